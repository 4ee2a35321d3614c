/*
 * Event carrying the Result of fetching the credit limit configuration.
 */
package com.wellalia.wowojin.model.event;

import com.wellalia.wowojin.model.Result;

/**
 * 额度配置事件消息
 */
public class GetLoanConfigEvent extends EventMessage {
  public GetLoanConfigEvent(Result result) {
    super(result);
  }
}
