/*
 * Holds the int codes that choose at which point of an interstitial ad's life the waiting action
 * runs; the class only carries constants and cannot be instantiated.
 */
package com.mivorio.dev866057.app986453;

/**
 * When InterstitialHelperBase runs the action that waits for an interstitial ad.
 */
final class ActionTiming {
    /** Before the ad shows. */
    static final int BEFORE_SHOW = 0;
    /** Once the ad has been shown. */
    static final int AFTER_SHOW = 1;
    /** When the activity under the ad stops. */
    static final int ON_STOP = 2;
    /** When that activity stops or is destroyed. */
    static final int ON_STOP_OR_DESTROY = 3;

    private ActionTiming() {
    }
}
