/*
 * Event carrying the Result of a children information request.
 */
package com.wellalia.wowojin.model.event;

import com.wellalia.wowojin.model.Result;

public class GetChildrenInfoEvent extends EventMessage {
  public GetChildrenInfoEvent(Result result) {
    super(result);
  }
}
