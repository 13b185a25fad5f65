// Stand-in for the ad network's interstitial (not rebuilt here): the network never has an ad
// ready, so show(...) runs the pending action at once.
package com.mivorio.dev866057.app986453;

import android.app.Activity;

final class InterstitialHelper extends InterstitialHelperBase {
    @Override
    protected int getState() {
        return ActionTiming.AFTER_SHOW;
    }

    @Override
    protected void loadAd() {
    }

    @Override
    protected boolean isLoading() {
        return false;
    }

    @Override
    protected boolean isAdReady() {
        return false;
    }

    @Override
    protected boolean isEnabled() {
        return false;
    }

    @Override
    protected boolean isReadyFor(Activity activity) {
        return false;
    }
}
