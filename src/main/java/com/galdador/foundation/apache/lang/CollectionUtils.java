/*
 * Null-tolerant helpers that walk a collection in iteration order, either returning the first item
 * a predicate accepts or running a closure on each item.
 */
package com.galdador.foundation.apache.lang;

import com.galdador.foundation.lang.Closure;
import com.galdador.foundation.lang.Predicate;

import java.util.Collection;

/**
 * Operations on {@link Collection} instances.
 */
public class CollectionUtils {
    /**
     * Returns null for a null or empty collection, a null predicate or no match, so a null result
     * cannot be told apart from a matching null item.
     */
    public static <T> T one(Collection<T> items, Predicate<T> predicate) {
        if (items == null || items.size() == 0) {
            return null;
        }
        if (predicate == null) {
            return null;
        }

        for (T item : items) {
            if (predicate.eval(item)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Does nothing when the collection or closure is null or the collection is empty.
     */
    public static <T> void each(Collection<T> items, Closure<T> closure) {
        if (items == null || items.size() == 0) {
            return;
        }
        if (closure == null) {
            return;
        }

        for (T item : items) {
            closure.execute(item);
        }
    }
}
