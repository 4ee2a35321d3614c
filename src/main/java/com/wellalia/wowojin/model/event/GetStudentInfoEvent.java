/*
 * Student-info result event; as a GetAccountEvent subclass, it also matches checks for that type.
 */
package com.wellalia.wowojin.model.event;

import com.wellalia.wowojin.model.Result;

/**
 * 获取用户信息事件消息
 */
public class GetStudentInfoEvent extends GetAccountEvent {
  public GetStudentInfoEvent(Result result) {
    super(result);
  }
}
