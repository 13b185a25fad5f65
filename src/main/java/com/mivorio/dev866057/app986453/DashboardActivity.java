/*
 * Base activity for dashboard screens. It either hides the action bar or works out which entry of
 * getActivityClasses() this activity is. It loads a content ad when asked and adds an
 * always-visible share action to the options menu. Subclasses choose hiding and ads through the
 * two abstract methods. Menu selections go first to share, then to AppIdResolver, then to the
 * superclass.
 */
package com.mivorio.dev866057.app986453;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A base class for use with dashboard elements.
 *
 * Override shouldHideActionBar() to specify whether or not the ActionBar should be
 * hidden
 */
public abstract class DashboardActivity extends MivorioRecyclerActivity {

    private ImageView backgroundImage;
    /**
     * Position of this activity in getActivityClasses(), or -1 when it is not listed or the action
     * bar is hidden.
     */
    int selectedIndex = -1;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (shouldHideActionBar()) {
            ActionBar ab = getSupportActionBar();
            if (ab != null) {
                ab.hide();
            }
        }
        else if (selectedIndex == -1) {
            // set the selected menu item
            String[] classNames = getActivityClasses();
            // Names are matched as application package + "." + entry. With package p and entries
            // {"A","B"}, an activity whose class is p.B gets index 1, and a class outside the
            // application package never matches.
            String activityName = getClass().getName();
            String pkg = this.getPackageName();
            String targetActivityName = pkg + ".";
            int index = -1;
            for (int i = 0; i < classNames.length; i++) {
                String compareName = targetActivityName + classNames[i];
                if (activityName.equals(compareName)) {
                    index = i;
                    break;
                }
            }
            selectedIndex = index;
        }

        // Runs whether or not the action bar was hidden; the ad is placed in the view with id
        // contentAdLayout from the activity's layout.
        if (shouldShowContentAd()) {
            LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
            AdLoader.loadContentAd(this, adLayout);
        }
        AdLoader.onActivityCreated();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater mi = getMenuInflater();
        if (mi != null) {
            mi.inflate(R.menu.dashboard_options_menu, menu);
        }
        MenuItem item;

        // Added after whatever dashboard_options_menu inflated, and always shown as an action
        // rather than in the overflow.
        item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
        if (item != null) {
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            item.setIcon(R.drawable.ic_share_black_24dp);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (backgroundImage != null) {
            backgroundImage.setImageDrawable(null);
            backgroundImage.setBackgroundDrawable(null);
            backgroundImage = null;
        }
    }

    /**
     * Share is checked first, so AppIdResolver never sees it; false is returned only when no
     * handler accepts the item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Route Share menu item to platform check
       if (item.getItemId() == R.id.share) {
            startActivity(PlatformCheck.getShareIntent(DashboardActivity.this));
            return true;
        }
        else if (AppIdResolver.handleMenuItem(this, item)) {
            // Handled as normal menu item
            return true;
        }
        else if (super.onOptionsItemSelected(item)) {
            return true;
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Return true if the ActionBar should be hidden
     */
    protected abstract boolean shouldHideActionBar();

    /**
     * Return true if a content ad should be displayed
     */
    protected abstract boolean shouldShowContentAd();


}
