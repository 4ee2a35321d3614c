/*
 * Event carrying the Result of a product list request.
 */
package com.wellalia.wowojin.model.event;

import com.wellalia.wowojin.model.Result;

public class ProductListReponseEvent  extends EventMessage {

  public ProductListReponseEvent(Result result) {
    super(result);
  }
}
