/*
 * Promoter-conditions result event that also records a Class, given at construction and returned
 * unchanged by getReciver.
 */
package com.wellalia.wowojin.model.event;

import com.wellalia.wowojin.model.Result;

/**
 * 获取推广员申请条件事件消息
 */
public class GetPromotorInfoEvent extends EventMessage {
  /**
   * Raw Class chosen by the sender, so handlers can compare it against their own type.
   */
  private Class reciver;

  public GetPromotorInfoEvent(Result result, Class reciver) {
    super(result);
    this.reciver = reciver;
  }

  public Class getReciver() {
    return reciver;
  }
}
