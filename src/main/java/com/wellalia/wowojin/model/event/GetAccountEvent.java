/*
 * Event carrying the Result of fetching the funds account.
 */
package com.wellalia.wowojin.model.event;

import com.wellalia.wowojin.model.Result;

/**
 * 获取资金账户事件消息
 */
public class GetAccountEvent extends EventMessage {
  public GetAccountEvent(Result result) {
    super(result);
  }
}
