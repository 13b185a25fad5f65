// Stand-in for the ad network's loader (not rebuilt here): no ad network, no ads shown.
package com.mivorio.dev866057.app986453;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdLoader {
    private AdLoader() {
    }

    public static void loadContentAd(Activity activity, LinearLayout layout) {
    }

    public static void onActivityCreated() {
    }

    public static void onInterstitialFinished() {
    }

    public static void load(Activity activity, LinearLayout layout) {
    }

    public static void loadBannerAd(Activity activity, LinearLayout layout, AdConfig.Placement placement) {
    }
}
