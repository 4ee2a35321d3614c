package com.galdador.foundation.lang;

/**
 * A yes/no test on one item.
 */
public interface Predicate<T> {
    boolean eval(T item);
}
