/*
 * Event carrying the Result of a wallet withdrawal request.
 */
package com.wellalia.wowojin.model.event;

import com.wellalia.wowojin.model.Result;

/**
 * 钱包提现事件消息
 */
public class WalletWithdrawEvent extends EventMessage {
  public WalletWithdrawEvent(Result result) {
    super(result);
  }
}
