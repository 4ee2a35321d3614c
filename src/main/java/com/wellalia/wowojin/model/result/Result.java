/*
 * Empty abstract base type that AllAuthResult extends; it declares nothing.
 */
package com.wellalia.wowojin.model.result;

public abstract class Result {
}
