package com.galdador.foundation.utils;

import android.graphics.Bitmap;

/**
 * Bitmap helpers.
 */
public class BitmapUtils {

    /**
     * Scales the bitmap, keeping its aspect ratio, so that its longer side is size pixels (the
     * shorter side is at least 1). A null bitmap is returned as null.
     */
    public static Bitmap thumbnail2(Bitmap bitmap, int size) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int longer = Math.max(width, height);
        int newWidth = Math.max(1, Math.round((float) width * size / longer));
        int newHeight = Math.max(1, Math.round((float) height * size / longer));
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }
}
