/*
 * Staff-info result event; as a GetAccountEvent subclass, it also matches checks for that type.
 */
package com.wellalia.wowojin.model.event;

import com.wellalia.wowojin.model.Result;

public class GetStaffInfoEvent extends GetAccountEvent {
  public GetStaffInfoEvent(Result result) {
    super(result);
  }
}
