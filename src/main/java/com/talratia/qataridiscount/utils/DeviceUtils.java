/*
 * Reads the display height in pixels from the context's resources, which follows the current
 * orientation.
 */
package com.talratia.qataridiscount.utils;

import android.content.Context;

public class DeviceUtils {

    /**
     * The screen height in pixels.
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
