/*
 * Builds MainActivity through its full lifecycle for each test and checks, through Robolectric
 * shadows, the launcher's grid and its Share menu item.
 */
package com.mivorio.dev866057.app986453;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The launcher: its grid of galleries and its Share item.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    @Test
    public void listsTheGalleryAndItsEntryOpensIt() {
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        // One child, because activity_000_classes lists a single gallery and the grid shows each
        // listed class.
        assertEquals(1, grid.getChildCount());
        TextView entry = (TextView) grid.getChildAt(0).findViewById(android.R.id.text1);
        // The entry shows the gallery's manifest label, which the test expects to equal its title
        // string.
        assertEquals(activity.getString(R.string.Gallery204758_activity_title), entry.getText().toString());

        entry.performClick();
        // The click goes through ActivityLauncher's interstitial, and the test expects the start
        // to be recorded already.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery204758.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void shareStartsAChooserForTheApp() {
        shadowOf(activity).clickMenuItem(R.id.share);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent in EXTRA_INTENT, the shape that
        // PlatformCheck.getShareIntent builds.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // Only the package name is checked, since the text holds the store address built from it.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(activity.getPackageName()));
    }
}
