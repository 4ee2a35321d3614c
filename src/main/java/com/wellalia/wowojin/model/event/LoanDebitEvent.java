/*
 * Event carrying the Result of confirming a loan deduction.
 */
package com.wellalia.wowojin.model.event;

import com.wellalia.wowojin.model.Result;

/**
 * 确认扣款事件
 */
public class LoanDebitEvent extends EventMessage {
  public LoanDebitEvent(Result result) {
    super(result);
  }
}
