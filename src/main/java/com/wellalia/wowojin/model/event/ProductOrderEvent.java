/*
 * Event carrying the Result of a product order request.
 */
package com.wellalia.wowojin.model.event;

import com.wellalia.wowojin.model.Result;

public class ProductOrderEvent  extends EventMessage {

  public ProductOrderEvent(Result result) {
    super(result);
  }
}
