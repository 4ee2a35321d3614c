/*
 * Declares a single area query; it returns void, so no areas come back from the call itself.
 */
package com.wellalia.wowojin.manager;

public interface AreaManager {
    void queryAreas();
}
