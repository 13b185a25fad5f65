/*
 * Drives Gallery204758_Content opened at index_position 1 through an ActivityController that each
 * test instance builds afresh. Pages are reached through pagerAdapter.fragmentsByPosition, a map
 * from position to weak references of live fragments. Menu items are clicked through the
 * activity's shadow, and the intent wrapped in the started chooser is checked. viewer() rereads
 * the controller each time, so after recreate() it returns the new activity.
 */
package com.mivorio.dev866057.app986453;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.ref.WeakReference;

/**
 * The photo viewer: its pages, options menu and context menu.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {
    /**
     * Prefix of the content URIs the viewer shares. The file name follows it, and is one higher
     * than the page position: page 1 shares photo_2.jpg.
     */
    private static final String STREAM = "content://com.mivorio.dev866057.app986453.provider.FileAssetProvider/"
            + "Gallery204758/gallery_986453_866057_204758/";

    /**
     * setup() takes the activity through create, start and resume. Index 1 is the middle page, so
     * the pager also creates its neighbours 0 and 2.
     */
    private final ActivityController<Gallery204758_Content> controller = Robolectric.buildActivity(
            Gallery204758_Content.class,
            new Intent(RuntimeEnvironment.getApplication(), Gallery204758_Content.class)
                    .putExtra("index_position", 1)).setup();

    private Gallery204758_Content viewer() {
        return controller.get();
    }

    /**
     * Consumes the next started activity, requires it to be a chooser, and returns the intent the
     * chooser wraps.
     */
    private Intent sharedIntent() {
        Intent chooser = shadowOf(viewer()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** The caption panels' visibility on each live page; at page 1 all three pages live. */
    private void assertCaptions(int visibility) {
        // page.get() is assumed non-null, that is, the fragments are still reachable while the
        // test runs.
        for (WeakReference<Fragment> page : viewer().pagerAdapter.fragmentsByPosition.values()) {
            assertEquals(visibility, page.get().getView().findViewById(R.id.caption_panel).getVisibility());
        }
        // Requiring three entries makes sure the loop above checked every page and did not pass
        // over an empty map.
        assertEquals(3, viewer().pagerAdapter.fragmentsByPosition.size());
    }

    @Test
    public void showsEachPhotoWithTitleAndCaption() {
        // Page 2 is already live from the start at 1, so its fragment can be read at once. The
        // caption array is indexed by the page position itself (2), while the shared file for this
        // page would be photo_3.jpg.
        viewer().viewPager.setCurrentItem(2);
        View page = viewer().pagerAdapter.fragmentsByPosition.get(2).get().getView();
        assertEquals("Blue", ((android.widget.TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals(viewer().getResources().getStringArray(R.array.Gallery204758_photo_captions)[2],
                ((android.widget.TextView) page.findViewById(R.id.caption)).getText().toString());
    }

    @Test
    public void shareGivesTheCurrentPhoto() {
        shadowOf(viewer()).clickMenuItem(R.id.share);
        assertEquals(STREAM + "photo_2.jpg", sharedIntent().getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    @Test
    public void captionsToggleOnEveryLivePageAndSurviveRecreation() {
        assertCaptions(View.VISIBLE);
        shadowOf(viewer()).clickMenuItem(R.id.captions);
        assertCaptions(View.GONE);

        // recreate() destroys and rebuilds the activity. The hidden-caption setting must come
        // through the saved state. Idling the main looper lets the rebuilt pager attach its
        // fragments before they are checked.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertCaptions(View.GONE);
        shadowOf(viewer()).clickMenuItem(R.id.captions);
        assertCaptions(View.VISIBLE);
    }

    @Test
    public void setAsWallpaperExportsTheCurrentPhoto() {
        // Granting the write permission lets the export go ahead, and the file is then checked in
        // the public Pictures directory.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(viewer()).clickMenuItem(R.id.set_as_wallpaper);
        Intent chooser = shadowOf(viewer()).getNextStartedActivity();
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertTrue(new java.io.File(android.os.Environment.getExternalStoragePublicDirectory(
                android.os.Environment.DIRECTORY_PICTURES), "Amoled Wallpapers HD/wallpaper.jpg").exists());
    }

    @Test
    public void aLongPressOnThePhotoOpensItsContextMenu() {
        View photo = viewer().pagerAdapter.fragmentsByPosition.get(1).get().getView().findViewById(R.id.photo);
        // performLongClick() returns true only when a long-click listener handled the press.
        assertTrue(photo.performLongClick());
        android.app.AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, menu.getListView().getAdapter().getCount());

        // The second of the two context-menu items shares the current photo, with the same URI as
        // the options-menu share at page 1.
        shadowOf(menu).clickOnItem(1);
        assertEquals(STREAM + "photo_2.jpg", sharedIntent().getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }
}
