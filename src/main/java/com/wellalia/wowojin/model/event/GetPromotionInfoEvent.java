/*
 * Event carrying the Result of fetching the promoter's promotion information.
 */
package com.wellalia.wowojin.model.event;

import com.wellalia.wowojin.model.Result;

/**
 * 获取推广员信息事件消息
 */
public class GetPromotionInfoEvent extends EventMessage {
  public GetPromotionInfoEvent(Result result) {
    super(result);
  }
}
