package com.wellalia.wowojin.model;

import java.io.Serializable;

/**
 * Common supertype of the serializable models; it declares no members.
 */
public class BaseObject implements Serializable {
}
