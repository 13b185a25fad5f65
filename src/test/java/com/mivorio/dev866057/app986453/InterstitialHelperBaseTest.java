/*
 * Tests when the action handed to show() runs relative to the ad and to the activity's stop and
 * destroy callbacks. ReadyInterstitial always reports a ready, enabled ad, and its constructor
 * fixes the timing that getState() returns, which is the only thing that differs between cases.
 * The shared action bumps the runs field, so each test reads how often it fired. A separate test
 * checks that ActivityLauncher.launch starts its intent exactly once.
 */
package com.mivorio.dev866057.app986453;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * When the start that waits behind an interstitial ad runs.
 */
@RunWith(RobolectricTestRunner.class)
public class InterstitialHelperBaseTest {

    /** An interstitial whose ad is ready, shown with the given timing. */
    private static final class ReadyInterstitial extends InterstitialHelperBase {
        /**
         * One of the ActionTiming constants. getState() hands it to the base class, which picks
         * the moment the action runs.
         */
        private final int timing;

        ReadyInterstitial(int timing) {
            this.timing = timing;
        }

        @Override protected int getState() { return timing; }
        @Override protected void loadAd() { }
        @Override protected boolean isLoading() { return false; }
        @Override protected boolean isAdReady() { return true; }
        @Override protected boolean isEnabled() { return true; }
        @Override protected boolean isReadyFor(Activity activity) { return true; }
    }

    /**
     * JUnit builds a new test instance per method, so this starts at 0 in each test. The loop in
     * showRunsTheActionOnceBeforeOrAfterTheAd resets it per timing.
     */
    private int runs;

    private final Runnable action = new Runnable() {
        @Override
        public void run() {
            runs++;
        }
    };

    @Test
    public void activityLauncherStartsTheIntentOnce() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent intent = new Intent(activity, Gallery204758.class);
        ActivityLauncher.launch(activity, intent);

        // The queue of started activities is consumed one at a time, so the null on the next read
        // proves a second start never happened.
        assertSame(intent, shadowOf(activity).getNextStartedActivity());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void showRunsTheActionOnceBeforeOrAfterTheAd() {
        // For both timings the action must have run by the time show() returns. The stop and
        // destroy callbacks that follow must not run it again, so runs stays at 1.
        for (int timing : new int[] { ActionTiming.BEFORE_SHOW, ActionTiming.AFTER_SHOW }) {
            runs = 0;
            InterstitialHelperBase interstitial = new ReadyInterstitial(timing);
            interstitial.show(action);
            interstitial.onActivityStopped();
            interstitial.onActivityDestroyed();
            assertEquals(1, runs);
        }
    }

    @Test
    public void onStopWaitsForTheStop() {
        InterstitialHelperBase interstitial = new ReadyInterstitial(ActionTiming.ON_STOP);
        interstitial.show(action);
        // A destroy alone does not release an ON_STOP action. The repeated stop afterwards checks
        // that the action fires only on the first stop.
        interstitial.onActivityDestroyed();
        assertEquals(0, runs);
        interstitial.onActivityStopped();
        interstitial.onActivityStopped();
        assertEquals(1, runs);
    }

    @Test
    public void onStopOrDestroyRunsAtTheFirstOfThem() {
        InterstitialHelperBase interstitial = new ReadyInterstitial(ActionTiming.ON_STOP_OR_DESTROY);
        interstitial.show(action);
        assertEquals(0, runs);
        // Destroy arrives first and runs the action. The stop after it must not add a second run.
        interstitial.onActivityDestroyed();
        interstitial.onActivityStopped();
        assertEquals(1, runs);
    }
}
