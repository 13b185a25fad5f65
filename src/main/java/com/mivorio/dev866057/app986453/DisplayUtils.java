/*
 * Reads display facts from resources: a boolean flag for adaptive columns, and the shorter side of
 * the display in pixels.
 */
package com.mivorio.dev866057.app986453;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Display facts for layouts.
 */
final class DisplayUtils {
    private DisplayUtils() {
    }

    static boolean useAdaptiveColumns(Context context) {
        return context.getResources().getBoolean(R.bool.adaptive_columns);
    }

    /**
     * The display's width in portrait, in pixels.
     */
    static int getReferenceWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The shorter side is the portrait width in any rotation, e.g. 720 for a 1280 by 720
        // landscape display.
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }
}
