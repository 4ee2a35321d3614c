/*
 * Event carrying the Result of submitting authentication data.
 */
package com.wellalia.wowojin.model.event;

import com.wellalia.wowojin.model.Result;

/**
 * 提交认证事件消息
 */
public class AuthCommitEvent extends EventMessage {

  public AuthCommitEvent(Result result) {
    super(result);
  }
}
