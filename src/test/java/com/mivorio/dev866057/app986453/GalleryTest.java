/*
 * Exercises Gallery204758, the photo index, and its viewer through Robolectric. start builds the
 * activity from an explicit intent, thumbnail finds a grid child by position, and contextMenu
 * long-presses a thumbnail, picks a menu item and drains the main looper. The wallpaper tests
 * compare exported files in a folder under the public Pictures directory with the asset bytes, and
 * follow the storage permission flow under request code 2.
 */
package com.mivorio.dev866057.app986453;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * The photo index: thumbnails, a tap to the viewer, and its context menu.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /**
     * The explicit intent names the gallery class under the app package; setup runs create, start
     * and resume and makes the activity visible, so the grid has children on return.
     */
    private Gallery204758 start() {
        Intent intent = new Intent().setClassName("com.mivorio.dev866057.app986453",
                "com.mivorio.dev866057.app986453.Gallery204758");
        return Robolectric.buildActivity(Gallery204758.class, intent).setup().get();
    }

    private View thumbnail(Gallery204758 gallery, int position) {
        // A child index equals the adapter position only while the grid shows from its first item,
        // as it does right after start.
        return ((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(position);
    }

    /** Long-presses the thumbnail and picks the context menu's item at the given index. */
    private void contextMenu(Gallery204758 gallery, int position, int item) {
        // performLongClick is true only when the press was handled, so a thumbnail without a
        // context menu fails here.
        assertTrue(thumbnail(gallery, position).performLongClick());
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(menu).clickOnItem(item);
        // Idling runs whatever the item click posted to the paused main looper before the test
        // checks results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bindsOneSquareThumbnailPerPhotoThroughImageCache() {
        // AsyncTasks then run inline on the calling thread instead of a pool, so each
        // ImageLoadTask's doInBackground finishes during binding.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // an empty cache, so that each thumbnail goes through its ImageLoadTask
        ReflectionHelpers.setStaticField(ImageCache.class, "instance", null);
        Gallery204758 gallery = start();
        // Runs the onPostExecute calls that the tasks posted, which set the drawables on the
        // still-tagged views.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView grid = (RecyclerView) gallery.findViewById(R.id.recycler);
        String[] files = gallery.getResources().getStringArray(R.array.Gallery204758_photo_index_files);
        // One grid child for each entry of the photo index files array, all laid out at once.
        assertEquals(files.length, grid.getChildCount());
        for (int i = 0; i < files.length; i++) {
            ImageView image = (ImageView) thumbnail(gallery, i).findViewById(R.id.thumbnail);
            // Square: the layout width and height are the same value.
            assertEquals(image.getLayoutParams().width, image.getLayoutParams().height);
            assertNotNull(image.getDrawable());
            // The null task is never run, because every asset is cached by now; the view must show
            // the very drawable the cache holds, so the ImageLoadTask path filled both.
            assertEquals(image.getDrawable(), ImageCache.getInstance(gallery).loadBitmap(
                    "Gallery204758/gallery_986453_866057_204758/" + files[i], null));
        }
    }

    @Test
    public void aTapOpensTheViewerAtThatPhoto() {
        Gallery204758 gallery = start();
        // Position 2 is the third photo.
        thumbnail(gallery, 2).performClick();

        Intent started = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery204758_Content.class.getName(), started.getComponent().getClassName());
        // The viewer gets the position as the index_position extra; -1 would mean the extra is
        // missing.
        assertEquals(2, started.getIntExtra("index_position", -1));
        Gallery204758_Content viewer =
                Robolectric.buildActivity(Gallery204758_Content.class, started).setup().get();
        // The viewer built from that intent opens its pager at the same page.
        assertEquals(2, viewer.viewPager.getCurrentItem());
    }

    @Test
    public void contextMenuSharesThePhotoThroughTheProvider() {
        Gallery204758 gallery = start();
        // Menu item 1 shares, and position 1 shows photo_2.jpg, because photo file names count
        // from 1.
        contextMenu(gallery, 1, 1);

        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The stream is the provider's content URI for the asset, the same form that
        // FileAssetProviderTest queries.
        assertEquals("content://com.mivorio.dev866057.app986453.provider.FileAssetProvider/"
                        + "Gallery204758/gallery_986453_866057_204758/photo_2.jpg",
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    /**
     * The export folder under the public Pictures directory, whose files are checked after each
     * export.
     */
    private final File folder = new File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Amoled Wallpapers HD");

    private static byte[] asset(String name) throws Exception {
        // Goes through FileAssetProviderTest.read, so an asset above 64 KB would be compared
        // truncated.
        return FileAssetProviderTest.read(RuntimeEnvironment.getApplication().getAssets().open(
                "Gallery204758/gallery_986453_866057_204758/" + name));
    }

    /**
     * The export is offered as an ATTACH_DATA intent for any image type, wrapped in a chooser.
     */
    private static void assertAttachDataChooser(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
    }

    @Test
    public void setAsWallpaperExportsThePhotoAndOffersIt() throws Exception {
        // Granted before the tap, so the export runs without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery204758 gallery = start();
        contextMenu(gallery, 1, 0);

        // Item 0 sets a wallpaper: photo_2.jpg is copied byte for byte to wallpaper.jpg.
        assertTrue(Arrays.equals(asset("photo_2.jpg"), Files.readAllBytes(new File(folder, "wallpaper.jpg").toPath())));
        assertAttachDataChooser(shadowOf(gallery).getNextStartedActivity());

        // a second export leaves the first one alone
        contextMenu(gallery, 0, 0);
        // The second export takes the next free name, wallpaper1.jpg, while wallpaper.jpg keeps
        // photo_2's bytes.
        assertTrue(Arrays.equals(asset("photo_1.jpg"), Files.readAllBytes(new File(folder, "wallpaper1.jpg").toPath())));
        assertTrue(Arrays.equals(asset("photo_2.jpg"), Files.readAllBytes(new File(folder, "wallpaper.jpg").toPath())));
    }

    @Test
    public void setAsWallpaperAsksForStorageFirst() {
        Gallery204758 gallery = start();
        // Nothing is granted this time, so choosing item 0 requests storage access.
        contextMenu(gallery, 1, 0);
        ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
        // Code 2 ties the result back to this request.
        assertEquals(2, request.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        shadowOf(gallery).getNextStartedActivity(); // the platform's permission dialog

        // a denied or empty result sets nothing
        gallery.onRequestPermissionsResult(2, request.requestedPermissions,
                new int[] { PackageManager.PERMISSION_DENIED });
        // An empty result array counts as no grant, just as a denial does.
        gallery.onRequestPermissionsResult(2, request.requestedPermissions, new int[0]);
        assertNull(shadowOf(gallery).getNextStartedActivity());
        // The folder may be absent or empty; either shows that nothing was exported.
        assertTrue(!folder.exists() || folder.list().length == 0);

        // a grant resumes the export for the chosen photo
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The shadow grant is set before the result arrives, as with a real grant, and the
        // activity must still know which photo was chosen.
        gallery.onRequestPermissionsResult(2, request.requestedPermissions,
                new int[] { PackageManager.PERMISSION_GRANTED });
        // The export lands in wallpaper.jpg, the first free name.
        assertTrue(new File(folder, "wallpaper.jpg").exists());
        assertAttachDataChooser(shadowOf(gallery).getNextStartedActivity());
    }

    @Test
    public void setAsWallpaperExplainsWhenThePlatformAsksForARationale() {
        Gallery204758 gallery = start();
        // With a rationale due, the tap shows an explanation dialog instead of requesting at once.
        shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        contextMenu(gallery, 0, 0);
        // No request has been made yet.
        assertNull(shadowOf(gallery).getLastRequestedPermission());

        // The rationale is a support-library AlertDialog, so it comes from ShadowDialog rather
        // than ShadowAlertDialog, which tracks only the platform class.
        android.support.v7.app.AlertDialog rationale = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the dialog sends the same request, with code 2.
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
    }
}
