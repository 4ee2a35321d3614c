/*
 * Event carrying the Result of creating a WeChat Pay pre-order.
 */
package com.wellalia.wowojin.model.event;

import com.wellalia.wowojin.model.Result;

/**
 * 微信支付预先下单事件消息
 */
public class WXPrePayEvent extends EventMessage {
  public WXPrePayEvent(Result result) {
    super(result);
  }
}
