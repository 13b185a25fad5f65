/*
 * Sends every activity start through one shared InterstitialHelper: launch wraps startActivity in
 * a Runnable and hands it to show, which decides when the start runs.
 */
package com.mivorio.dev866057.app986453;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts activities behind an interstitial ad, at the interstitial's ActionTiming.
 */
final class ActivityLauncher {
    /**
     * One instance for all launches, so every start goes through the same helper object.
     */
    private static final InterstitialHelperBase interstitial = new InterstitialHelper();

    private ActivityLauncher() {
    }

    static void launch(final Activity activity, final Intent intent) {
        interstitial.show(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
