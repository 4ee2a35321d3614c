/*
 * Event carrying the Result of fetching the wallet balance.
 */
package com.wellalia.wowojin.model.event;

import com.wellalia.wowojin.model.Result;

/**
 * 获取钱包余额事件消息
 */
public class GetWalletBalanceEvent extends EventMessage {
  public GetWalletBalanceEvent(Result result) {
    super(result);
  }
}
