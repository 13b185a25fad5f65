/*
 * Matches an activity's full class name against the package-relative names that its
 * getActivityClasses() returns, and turns the Up item into finish().
 */
package com.mivorio.dev866057.app986453;

import android.app.Activity;
import android.view.MenuItem;

/**
 * Finds an activity among the app's listed activities, and handles their shared menu items.
 */
final class AppIdResolver {
    private AppIdResolver() {
    }

    /**
     * The activity's index in its getActivityClasses(), or -1 when it is not listed.
     */
    static int resolve(MivorioActivity activity) {
        String[] classNames = activity.getActivityClasses();
        String activityName = activity.getClass().getName();
        for (int i = 0; i < classNames.length; i++) {
            // Entries are package-relative, so each is prefixed with the package name; e.g.
            // package a.b and entry Gallery match class a.b.Gallery, and on duplicates the first
            // index wins.
            if (activityName.equals(activity.getPackageName() + "." + classNames[i])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Up finishes the activity, which goes back to its parent; other items are not handled.
     */
    static boolean handleMenuItem(Activity activity, MenuItem item) {
        // False lets the caller fall through to the superclass handler.
        if (item.getItemId() != android.R.id.home) {
            return false;
        }
        activity.finish();
        return true;
    }
}
