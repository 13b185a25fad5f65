/*
 * Resolves the launcher activity from the package manager and builds it with a full setup(). It
 * then prints the activity's title and the text1 label of each child the grid has laid out.
 */
package com.mivorio.dev866057.app986453;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (README): does the host's part under Robolectric, starting the activity that the
 * manifest names as launcher, and prints what its screen shows. Not part of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Gives the manifest's MAIN/LAUNCHER entry. With no such entry it returns null, and the
        // next line throws.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the named launcher class is not an Activity.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        System.out.println("Title: " + activity.getTitle());
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        // getChildCount() counts only the views laid out on screen, so entries scrolled beyond the
        // first screen are not printed.
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView entry = (TextView) grid.getChildAt(i).findViewById(android.R.id.text1);
            System.out.println("Entry: " + entry.getText());
        }
    }
}
