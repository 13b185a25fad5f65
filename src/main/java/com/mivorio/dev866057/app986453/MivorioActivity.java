/*
 * Base of the app's activities. onCreate applies the theme from getThemeOverride before the window
 * exists; subclasses then call initializeActivity, which inflates the layout, sets the title, adds
 * the Up arrow unless the activity is the root, and loads ads when showPromo is true. Up presses
 * end in finish through AppIdResolver, and PromoHelper judges a setting string.
 */
package com.mivorio.dev866057.app986453;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * The base of the app's activities: theme, layout, title, Up arrow and ads come from the hooks
 * that each activity implements.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /** Whether this activity is the top of the app, so that it has no Up arrow. */
    protected abstract boolean isRootActivity();

    /** The class names, relative to the package, of the activities the dashboard lists. */
    public abstract String[] getActivityClasses();

    protected abstract String getActivityType();

    protected abstract String getActivityTitle();

    /** Whether loadAds runs when the activity is initialized. */
    protected abstract boolean showPromo();

    /** Sets the content view. */
    protected abstract void inflateLayout();

    /**
     * The theme applied before super.onCreate.
     */
    protected int getThemeOverride() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A theme must be set before the window is made in super.onCreate.
        setTheme(getThemeOverride());
        super.onCreate(savedInstanceState);
    }

    /**
     * Subclasses load their ads here, after calling super.
     */
    public void loadAds() {
    }

    /**
     * Must run after super.onCreate, because inflateLayout sets the content view and the steps
     * after it use the support action bar.
     */
    protected void initializeActivity() {
        inflateLayout();
        setTitle(getActivityTitle());
        ActionBar ab = getSupportActionBar();
        // The action bar can be null, e.g. under a theme without one, so it is checked before use.
        if (ab != null && !isRootActivity()) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
        if (showPromo()) {
            loadAds();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up goes back to the parent
        return AppIdResolver.handleMenuItem(this, item) || super.onOptionsItemSelected(item);
    }

    /**
     * Tells whether a promotion is shown for an activity's setting.
     */
    public static class PromoHelper {
        public boolean show(Activity activity, String setting) {
            // Every setting except the exact string none shows a promotion, null included; e.g.
            // none gives false, while None gives true.
            return !"none".equals(setting);
        }
    }
}
