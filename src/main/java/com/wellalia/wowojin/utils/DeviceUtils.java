/*
 * Converts dp to px using the display density of the given context.
 */
package com.wellalia.wowojin.utils;

import android.content.Context;

/**
 * Display helpers.
 */
public class DeviceUtils {

    public static float getDisplayDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * dp times density, truncated like BaseActivity.getPx.
     */
    public static int getPx(Context context, int dp) {
        // At density 1.5, 15 dp gives 22.5, which truncates to 22 px.
        return (int) (dp * getDisplayDensity(context));
    }
}
