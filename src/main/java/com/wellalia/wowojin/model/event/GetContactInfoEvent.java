/*
 * Event carrying the Result of a contact information request.
 */
package com.wellalia.wowojin.model.event;

import com.wellalia.wowojin.model.Result;

public class GetContactInfoEvent extends EventMessage {
  public GetContactInfoEvent(Result result) {
    super(result);
  }
}
