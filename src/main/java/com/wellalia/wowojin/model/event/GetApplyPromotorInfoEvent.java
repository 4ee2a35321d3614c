/*
 * Event carrying the Result of fetching the user's promoter application record.
 */
package com.wellalia.wowojin.model.event;

import com.wellalia.wowojin.model.Result;

/**
 * 获取申请记录事件消息
 */
public class GetApplyPromotorInfoEvent extends EventMessage {
  public GetApplyPromotorInfoEvent(Result result) {
    super(result);
  }
}
