/*
 * Business-info result event; it subclasses GetAccountEvent, so checks for that type also match
 * it.
 */
package com.wellalia.wowojin.model.event;

import com.wellalia.wowojin.model.Result;

public class GetBusinessInfoEvent extends GetAccountEvent {
  public GetBusinessInfoEvent(Result result) {
    super(result);
  }
}
