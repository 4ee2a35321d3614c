/*
 * Event carrying the Result of fetching the account's form-filling state.
 */
package com.wellalia.wowojin.model.event;

import com.wellalia.wowojin.model.Result;

/**
 * 获取填单状态事件消息
 */
public class GetAccountFillingStateEvent extends EventMessage {
  public GetAccountFillingStateEvent(Result result) {
    super(result);
  }
}
