/*
 * Callback contract: implementers receive each EventMessage through onEvent.
 */
package com.wellalia.wowojin.activity;

import com.wellalia.wowojin.model.event.EventMessage;

public interface EventListener {

    public void onEvent(EventMessage eventMessage);
}
