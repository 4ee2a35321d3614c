/*
 * Event carrying the Result of submitting a promoter application.
 */
package com.wellalia.wowojin.model.event;

import com.wellalia.wowojin.model.Result;

/**
 * 推广员申请事件消息
 */
public class PromoterApplyInfoEvent extends EventMessage {
  public PromoterApplyInfoEvent(Result result) {
    super(result);
  }
}
