/*
 * Event carrying the Result of a promoter's withdrawal request.
 */
package com.wellalia.wowojin.model.event;

import com.wellalia.wowojin.model.Result;

/**
 * 推广员提现事件
 */
public class PromotionWithdrawDepositEvent extends EventMessage {
  public PromotionWithdrawDepositEvent(Result result) {
    super(result);
  }
}
