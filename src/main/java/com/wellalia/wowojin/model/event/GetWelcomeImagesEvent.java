/*
 * Event carrying the Result of fetching the welcome page images.
 */
package com.wellalia.wowojin.model.event;

import com.wellalia.wowojin.model.Result;

/**
 * 获取欢迎页图片事件消息
 */
public class GetWelcomeImagesEvent extends EventMessage {
  public GetWelcomeImagesEvent(Result result) {
    super(result);
  }
}
