/*
 * Event carrying the Result of a base information request.
 */
package com.wellalia.wowojin.model.event;

import com.wellalia.wowojin.model.Result;

public class GetBaseInfoEvent extends EventMessage {
  public GetBaseInfoEvent(Result result) {
    super(result);
  }
}
