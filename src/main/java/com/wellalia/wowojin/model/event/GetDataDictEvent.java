/*
 * Event carrying the Result of a data dictionary request.
 */
package com.wellalia.wowojin.model.event;

import com.wellalia.wowojin.model.Result;

/**
 * 获取数据字典事件消息
 */
public class GetDataDictEvent extends EventMessage {
  public GetDataDictEvent(Result result) {
    super(result);
  }
}
