/*
 * Event carrying the Result of fetching the home page advertisement images.
 */
package com.wellalia.wowojin.model.event;

import com.wellalia.wowojin.model.Result;

/**
 * 首页广告图片事件消息
 */
public class GetHomePageADsEvent extends EventMessage {
  public GetHomePageADsEvent(Result result) {
    super(result);
  }
}
