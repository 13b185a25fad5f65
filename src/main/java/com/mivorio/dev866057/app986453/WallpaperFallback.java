/*
 * Checks for and starts the platform's ACTION_SET_WALLPAPER picker; isAvailable asks the package
 * manager, through the application instance, whether any activity handles that action.
 */
package com.mivorio.dev866057.app986453;

import android.app.Activity;
import android.content.Intent;

/**
 * The platform's wallpaper picker, for when no app takes a photo to set as wallpaper.
 */
final class WallpaperFallback {
    private WallpaperFallback() {
    }

    static boolean isAvailable() {
        return new Intent(Intent.ACTION_SET_WALLPAPER)
                .resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }

    static void launch(Activity activity) {
        // Callers check isAvailable first, since startActivity throws ActivityNotFoundException
        // when no activity handles the action.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    /**
     * Whether old platforms take the export-and-chooser path too, as newer ones do.
     */
    static boolean hasLegacySupport() {
        return isAvailable();
    }
}
