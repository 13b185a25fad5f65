/*
 * Base class for interstitial ad helpers. show stores a pending action, and the subclass's
 * getState timing decides when it runs: before the ad check, right after it, or when the hosting
 * activity stops or is destroyed. runPendingAction clears the action, so a stored action runs at
 * most once. Static audio state is also kept here and updated by a receiver.
 */
package com.mivorio.dev866057.app986453;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

public abstract class InterstitialHelperBase
{
    boolean isReady;
    private Runnable pendingAction;
    static Context appContext;
    static AudioItem currentAudioItem;
    static boolean awaitingPlayback;
    static AudioServiceReceiver audioReceiver;
    static LocalBroadcastManager broadcastManager;

    public InterstitialHelperBase() {
        this.isReady = true;
    }

    protected abstract int getState();

    protected abstract void loadAd();

    protected abstract boolean isLoading();

    protected abstract boolean isAdReady();

    protected abstract boolean isEnabled();

    protected abstract boolean isReadyFor(final Activity activity);

    protected void onHidden() {
    }

    /**
     * Cleared after running, so a second call with no new show does nothing.
     */
    private void runPendingAction() {
        if (this.pendingAction != null) {
            this.pendingAction.run();
            this.pendingAction = null;
        }
    }

    /**
     * Runs the action here for BEFORE_SHOW or AFTER_SHOW timing, or whenever no ad is ready. With
     * ON_STOP timing and a ready ad, it returns true and leaves the action for onActivityStopped.
     */
    public final boolean show(final Runnable pendingAction) {
        this.pendingAction = pendingAction;
        if (this.getState() == ActionTiming.BEFORE_SHOW) {
            this.runPendingAction();
            AdLoader.onInterstitialFinished();
        }
        final boolean adReady = this.isAdReady();
        if (!adReady || this.getState() == ActionTiming.AFTER_SHOW) {
            this.runPendingAction();
            AdLoader.onInterstitialFinished();
        }
        return adReady;
    }

    /**
     * ON_STOP and ON_STOP_OR_DESTROY timings run the action at stop; AdLoader is notified either
     * way.
     */
    protected final void onActivityStopped() {
        if (this.getState() == ActionTiming.ON_STOP || this.getState() == ActionTiming.ON_STOP_OR_DESTROY) {
            this.runPendingAction();
        }
        AdLoader.onInterstitialFinished();
    }

    /**
     * Only ON_STOP_OR_DESTROY runs the action here; if it already ran at stop, nothing is left.
     */
    protected final void onActivityDestroyed() {
        if (this.getState() == ActionTiming.ON_STOP_OR_DESTROY) {
            this.runPendingAction();
        }
        AdLoader.onInterstitialFinished();
    }

    /**
     * An IllegalArgumentException is logged and ignored; the field is cleared either way, so later
     * calls do nothing.
     */
    static void unregisterAudioReceiver() {
        if (InterstitialHelperBase.audioReceiver != null) {
            try {
                InterstitialHelperBase.broadcastManager.unregisterReceiver(InterstitialHelperBase.audioReceiver);
            }
            catch (IllegalArgumentException ex) {
                Log.e("InterstitialHelperBase", "IllegalArgumentException calling unRegisterReceiver: " + ex.getMessage());
                ex.printStackTrace();
            }
            InterstitialHelperBase.audioReceiver = null;
        }
    }

    /**
     * Only a Paused state while awaitingPlayback changes anything: it stores the item extra as
     * currentAudioItem and clears the flag.
     */
    public static class AudioServiceReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (intent == null || !"".equals(intent.getAction())) {
                return;
            }
            switch (AudioPlayer.State.valueOf(intent.getStringExtra(""))) {
                case Preparing:
                case Stopped: {
                    break;
                }
                case Paused: {
                    if (InterstitialHelperBase.awaitingPlayback) {
                        InterstitialHelperBase.currentAudioItem = intent.getParcelableExtra("");
                        InterstitialHelperBase.awaitingPlayback = false;
                    }
                    break;
                }
                case Playing: {
                    break;
                }
            }
        }
    }
}
