/*
 * Event carrying the Result of a supplementary information request.
 */
package com.wellalia.wowojin.model.event;

import com.wellalia.wowojin.model.Result;

public class GetSupplementEvent extends EventMessage {
  public GetSupplementEvent(Result result) {
    super(result);
  }
}
