/*
 * Event carrying the Result of a bank information request.
 */
package com.wellalia.wowojin.model.event;

import com.wellalia.wowojin.model.Result;

public class GetBankInfoEvent extends EventMessage {
  public GetBankInfoEvent(Result result) {
    super(result);
  }
}
