package com.galdador.foundation.sqlite;

import android.database.Cursor;

import com.galdador.foundation.lang.Closure;

/**
 * Runs a closure over cursor rows and closes the cursor afterwards, also when the closure throws.
 * A null cursor does nothing.
 */
public class CursorTemplate {

    /**
     * Runs the closure on the first row only, if there is one.
     */
    public static void one(Cursor cursor, Closure<Cursor> closure) {
        if (cursor == null) {
            return;
        }
        try {
            if (cursor.moveToFirst()) {
                closure.execute(cursor);
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Runs the closure on every row, in cursor order.
     */
    public static void each(Cursor cursor, Closure<Cursor> closure) {
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                closure.execute(cursor);
            }
        } finally {
            cursor.close();
        }
    }
}
