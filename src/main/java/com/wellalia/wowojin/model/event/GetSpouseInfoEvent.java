/*
 * Event carrying the Result of a spouse information request.
 */
package com.wellalia.wowojin.model.event;

import com.wellalia.wowojin.model.Result;

public class GetSpouseInfoEvent extends EventMessage {
  public GetSpouseInfoEvent(Result result) {
    super(result);
  }
}
