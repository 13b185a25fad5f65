/*
 * Answers platform questions through static helpers: whether setting a wallpaper is forbidden, and
 * which chooser shares the app.
 */
package com.mivorio.dev866057.app986453;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * What the platform allows the app to do.
 */
final class PlatformCheck {
    private PlatformCheck() {
    }

    /**
     * Whether this device or its user forbids setting a wallpaper.
     */
    static boolean isWallpaperRestricted() {
        // isSetWallpaperAllowed needs API 24 (N), so older platforms count as unrestricted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        // Uses the application instance, so MivorioApplication.onCreate must have run; failing
        // either check means restricted.
        WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        return !manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed();
    }

    /**
     * A chooser that shares the app's name and store page as text.
     */
    static Intent getShareIntent(Context context) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        // The text is the app name followed by its store page address, which is built from the
        // package name.
        send.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name)
                + " https://play.google.com/store/apps/details?id=" + context.getPackageName());
        // Wrapped in a chooser titled share_using, so the user picks the target app.
        return Intent.createChooser(send, context.getString(R.string.share_using));
    }
}
