/*
 * Event carrying the Result of fetching the loading-screen image.
 */
package com.wellalia.wowojin.model.event;

import com.wellalia.wowojin.model.Result;

/**
 * 加载图片消息
 */
public class GetLoadingImageEvent extends EventMessage {
  public GetLoadingImageEvent(Result result) {
    super(result);
  }
}
