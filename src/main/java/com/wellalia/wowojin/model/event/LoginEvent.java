/*
 * Event carrying the Result of a login request.
 */
package com.wellalia.wowojin.model.event;

import com.wellalia.wowojin.model.Result;

/**
 * 登录事件消息
 */
public class LoginEvent extends EventMessage {
  public LoginEvent(Result result) {
    super(result);
  }
}
