/*
 * Event carrying the Result of a registration request.
 */
package com.wellalia.wowojin.model.event;

import com.wellalia.wowojin.model.Result;

/**
 * 注册事件消息
 */
public class RegisterEvent extends EventMessage {
  public RegisterEvent(Result result) {
    super(result);
  }
}
