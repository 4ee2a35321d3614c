/*
 * Base event type: it wraps one Result that subclasses pass through unchanged.
 */
package com.wellalia.wowojin.model.event;

import com.wellalia.wowojin.model.Result;

/**
 * 事件对象父类
 */
public class EventMessage {
  /**
   * Public and final, so it is set once in the constructor and read directly.
   */
  public final Result result;

  public EventMessage(Result result) {
    this.result = result;
  }
}
