/*
 * Event carrying the Result of an authentication request.
 */
package com.wellalia.wowojin.model.event;

import com.wellalia.wowojin.model.Result;

/**
 * 认证事件消息
 */
public class AuthEvent extends EventMessage {

  public AuthEvent(Result result) {
    super(result);
  }
}
