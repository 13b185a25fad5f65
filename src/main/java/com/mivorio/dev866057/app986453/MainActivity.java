/*
 * Supplies the dashboard's answers to MivorioActivity's hooks: it is the root, so it gets no Up
 * arrow; it lists the activities in the activity_000_classes array, takes the app name as its
 * title, and shows no promotion or content ad.
 */
package com.mivorio.dev866057.app986453;

/**
 * The launcher: a dashboard of the app's galleries.
 */
public class MainActivity extends DashboardActivity {

    @Override
    protected boolean isRootActivity() {
        return true;
    }

    @Override
    public String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityType() {
        return "Dashboard";
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.app_name);
    }

    @Override
    protected boolean showPromo() {
        // False means MivorioActivity.initializeActivity skips loadAds.
        return false;
    }

    @Override
    protected void inflateLayout() {
        setContentView(R.layout.dashboard_main);
    }

    @Override
    protected boolean shouldHideActionBar() {
        return false;
    }

    @Override
    protected boolean shouldShowContentAd() {
        return false;
    }
}
