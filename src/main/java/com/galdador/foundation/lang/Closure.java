package com.galdador.foundation.lang;

/**
 * An action run on one item.
 */
public interface Closure<T> {
    void execute(T item);
}
