/*
 * Declares a product-list query built from a key-value map, and an order call that takes a JSON
 * string.
 */
package com.wellalia.wowojin.manager;

import java.util.Map;

public interface ProductManager {

    void queryProductList(Map<String, Object> map);

    void orderProduct(String json);
}
