/*
 * Event carrying the Result of fetching the bound withdrawal account name.
 */
package com.wellalia.wowojin.model.event;

import com.wellalia.wowojin.model.Result;

/**
 * 获取绑定提现账户名称事件消息
 */
public class GetBankNameEvent extends EventMessage {
  public GetBankNameEvent(Result result) {
    super(result);
  }
}
