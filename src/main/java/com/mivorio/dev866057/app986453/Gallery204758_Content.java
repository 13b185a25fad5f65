/*
 * Shows the photos bundled as app assets, one per page of a swipeable pager, and lets the user
 * toggle captions, share a photo or set it as wallpaper. PhotoPagerAdapter builds each page's
 * fragment from three parallel string-array resources and keeps weak references by position. The
 * activity walks those references to push the caption setting to pages that are still alive. The
 * wallpaper action first passes a storage permission check; setAsWallpaper then copies the asset
 * into the public Pictures directory, finds or registers it in the media store and offers it to
 * other apps, with direct WallpaperManager calls as a fallback. The wallpaperPending flag is
 * shared with a receiver that reports success when a wallpaper-changed broadcast arrives, and
 * caption visibility survives recreation under the "CaptionState" key.
 */
package com.mivorio.dev866057.app986453;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery204758_Content extends MivorioActivity implements ViewPager.OnPageChangeListener
{
    /**
     * Created once in the static initializer and shared by every instance; showPromo hands it this
     * activity with the "none" argument.
     */
    private static MivorioActivity.PromoHelper activityHelper;
    int pendingPosition;
    /**
     * Set to 2 in ensureStoragePermission before the rationale dialog can read it, so a deferred
     * request carries the same code that onRequestPermissionsResult handles.
     */
    private int permissionRequestCode;
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager viewPager;
    /**
     * When true, onCreate opens the page named by the launching intent's "index_position" extra.
     */
    private boolean jumpToExtraIndex;
    /**
     * Fixed at construction from PlatformCheck.isWallpaperRestricted(); when false, the wallpaper
     * menu entries are not offered and setAsWallpaper returns at once.
     */
    private boolean wallpaperEnabled;
    private boolean shareEnabled;
    private boolean captionsEnabled;
    /**
     * Registered in onCreate for ACTION_WALLPAPER_CHANGED and unregistered in onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver;
    /**
     * Set just before a direct WallpaperManager.setStream call and cleared on its IOException or
     * by the next wallpaper-changed broadcast; while it is false, a change made elsewhere shows no
     * toast.
     */
    private boolean wallpaperPending;
    /**
     * Current caption toggle; new fragments start with it, and the pager listeners reapply it to
     * pages as they come into view.
     */
    private boolean captionsVisible;
    /**
     * Stays null until onCreate fetches the shared cache; getItem passes it to each fragment it
     * creates.
     */
    private ImageCache imageCache;

    public Gallery204758_Content() {
        this.pendingPosition = -1;
        this.jumpToExtraIndex = true;
        this.wallpaperEnabled = !PlatformCheck.isWallpaperRestricted();
        this.shareEnabled = true;
        this.captionsEnabled = true;
        this.wallpaperReceiver = new WallpaperSetReceiver();
        this.wallpaperPending = false;
        // captionsEnabled is true here, so captions start visible until onCreate or
        // onRestoreInstanceState reads a saved value.
        this.captionsVisible = this.captionsEnabled;
        this.imageCache = null;
    }

    @Override
    protected final String getActivityType() {
        return "Photo";
    }

    @Override
    protected final String getActivityTitle() {
        return this.getString(R.string.Gallery204758_activity_title);
    }

    /**
     * Swaps each of the two unpinned detail styles returned by the base class for its pinned
     * counterpart; any other style passes through unchanged.
     */
    @Override
    protected final int getThemeOverride() {
        final int themeOverride = super.getThemeOverride();
        if (themeOverride == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        if (themeOverride == R.style.DetailOverrides_UnpinnedNoImage) {
            return R.style.DetailOverrides_PinnedNoImage;
        }
        return themeOverride;
    }

    @Override
    public final String[] getActivityClasses() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final boolean showPromo() {
        return Gallery204758_Content.activityHelper.show(this, "none");
    }

    @Override
    protected final boolean isRootActivity() {
        return false;
    }

    @Override
    public final void loadAds() {
        super.loadAds();
        AdLoader.loadBannerAd(this, (LinearLayout)this.findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    @Override
    protected final void inflateLayout() {
        this.setContentView(R.layout.photo_main);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Dispatches by group id, matching the groups added in onCreateContextMenu: 1 for wallpaper
     * and 3 for share. Group 2 and the disabled cases are consumed with no action, and any other
     * group goes to the base class.
     */
    @Override
    public boolean onContextItemSelected(final MenuItem menuItem) {
        final int currentItem = this.viewPager.getCurrentItem();
        if (currentItem == -1) {
            return super.onContextItemSelected(menuItem);
        }
        // A wallpaper pick sets nothing yet; it starts the permission check, which calls
        // setAsWallpaper once write access is confirmed.
        switch (menuItem.getGroupId()) {
            case 1: {
                if (this.wallpaperEnabled) {
                    this.ensureStoragePermission();
                    break;
                }
                break;
            }
            case 2: {
                break;
            }
            case 3: {
                if (this.shareEnabled) {
                    final Intent shareIntent = this.createShareIntent(currentItem);
                    if (shareIntent != null) {
                        this.startActivity(shareIntent);
                        break;
                    }
                    break;
                } else {
                    break;
                }
            }
            default: {
                return super.onContextItemSelected(menuItem);
            }
        }
        return true;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initializeActivity();
        // A saved bundle wins over the default, and a bundle without the key yields true.
        this.captionsVisible = ((savedInstanceState != null) ? savedInstanceState.getBoolean("CaptionState", true) : this.captionsEnabled);
        // Also set before the adapter exists, since getItem hands imageCache to every fragment.
        this.imageCache = ImageCache.getInstance(this);
        // Registered before any wallpaper action can run, so the success broadcast is caught while
        // the activity exists.
        this.registerReceiver(this.wallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));
        this.pagerAdapter = new PhotoPagerAdapter(this.getSupportFragmentManager());
        (this.viewPager = (PhotoViewPager)this.findViewById(R.id.pager)).setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, this.getResources().getDisplayMetrics()));
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.setOnPageChangeListener(this);
        // A missing extras bundle or a missing key both give -1, which skips the jump; a real
        // index is applied without scroll animation.
        if (this.jumpToExtraIndex) {
            final int indexPosition = (this.getIntent().getExtras() != null) ? this.getIntent().getExtras().getInt("index_position", -1) : -1;
            if (indexPosition != -1) {
                this.viewPager.setCurrentItem(indexPosition, false);
            }
        }
        AdLoader.loadBannerAd(this, (LinearLayout)this.findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    @Override
    public void onCreateContextMenu(final ContextMenu contextMenu, final View view, final ContextMenu.ContextMenuInfo contextMenuInfo) {
        super.onCreateContextMenu(contextMenu, view, contextMenuInfo);
        contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
        // These group ids must match the cases in onContextItemSelected; item id and order are
        // both 0.
        if (this.wallpaperEnabled) {
            contextMenu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (this.shareEnabled) {
            contextMenu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    /**
     * Inflates the menu resource and removes entries for disabled features. It then adds the share
     * action in code as an always-shown action with a share icon.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        this.getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!this.captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!this.wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (this.shareEnabled) {
            final MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(this.wallpaperReceiver);
    }

    /**
     * Share opens a chooser for the current page, and set as wallpaper goes through the permission
     * check. Captions flips the shared toggle and pushes it to the live pages.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.share: {
                this.startActivity(this.createShareIntent(this.viewPager.getCurrentItem()));
                return true;
            }
            case R.id.set_as_wallpaper: {
                this.ensureStoragePermission();
                return true;
            }
            default: {
                if (menuItem.getItemId() == R.id.captions) {
                    // XOR with true flips the flag, so true becomes false and false becomes true.
                    this.captionsVisible ^= true;
                    final int currentItem = this.viewPager.getCurrentItem();
                    // Only the visible page animates its change; the loop below switches the
                    // others instantly.
                    this.applyCaptionState(currentItem, this.captionsVisible, true);
                    for (int i = 0; i < this.pagerAdapter.getCount(); ++i) {
                        // Only pages whose fragments are still alive are updated
                        Fragment fragment = null;
                        final WeakReference<Fragment> weakReference = this.pagerAdapter.fragmentsByPosition.get(i);
                        if (weakReference != null) {
                            fragment = weakReference.get();
                        }
                        final PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment)fragment;
                        // The current page is skipped because it was already updated with
                        // animation above.
                        if (i != currentItem && photoViewerFragment != null) {
                            photoViewerFragment.setCaptionVisible(this.captionsVisible, false);
                        }
                    }
                    return true;
                }
                return super.onOptionsItemSelected(menuItem);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Only request code 2, used by ensureStoragePermission, is handled here; other codes go to the
     * base class.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        switch (requestCode) {
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
            case 2: {
                // Code 2 matches ensureStoragePermission. Nothing happens unless at least one
                // result came back and the first result is a grant.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    break;
                }
                // The page is read when the result arrives, not when the request was made.
                this.setAsWallpaper(this.viewPager.getCurrentItem());
            }
        }
    }

    /**
     * Reads the caption flag before the base class restores view state, defaulting to true when
     * the key is absent.
     */
    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(final Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (bundle != null) {
            bundle.putBoolean("CaptionState", this.captionsVisible);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public final void onPageScrollStateChanged(final int state) {
    }

    @Override
    public final void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
        // Applies the current caption state to this page and the next without animation.
        // applyCaptionState ignores the next page when it is past the last one.
        this.applyCaptionState(position, this.captionsVisible, false);
        this.applyCaptionState(position + 1, this.captionsVisible, false);
    }

    @Override
    public final void onPageSelected(final int position) {
        // Clears the pager's selectedView before the caption state is reapplied to the new page.
        this.viewPager.selectedView = null;
        this.applyCaptionState(position, this.captionsVisible, false);
    }

    /**
     * Pushes caption visibility to the fragment at position, reusing or creating it through the
     * adapter. Positions outside 0 to getCount()-1 are ignored, so with 5 photos, position 5 does
     * nothing.
     */
    private void applyCaptionState(final int position, final boolean visible, final boolean animate) {
        if (position >= 0 && position < this.pagerAdapter.getCount()) {
            // instantiateItem returns the already attached fragment when there is one, and it also
            // refreshes the adapter's weak-reference entry for this position.
            final PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment)this.pagerAdapter.instantiateItem(this.viewPager, position);
            if (photoViewerFragment != null) {
                photoViewerFragment.setCaptionVisible(visible, animate);
            }
        }
    }

    /**
     * Builds the asset path for the photo at position. For example, file "x.jpg" gives
     * "Gallery204758/gallery_986453_866057_204758/x.jpg". Returns an empty string when position
     * is outside the file list.
     */
    private String getPhotoPath(final int position) {
        final String[] photoFiles = this.getResources().getStringArray(R.array.Gallery204758_photo_files);
        if (position >= 0 && position < photoFiles.length && !"".equals(photoFiles[position])) {
            return "Gallery204758/gallery_986453_866057_204758" + "/" + photoFiles[position];
        }
        return "";
    }

    private Uri copyToPictures(final int position, final boolean wallpaper) {
        final String photoPath = this.getPhotoPath(position);
        File file = null;
        if (photoPath == "") {
            return null;
        }
        final Uri photoUri = Uri.parse(photoPath);
        if (photoUri == null) {
            return null;
        }
        // This is the bundled file name, such as "x.jpg"; its extension runs from the last dot.
        final String filename = photoUri.getLastPathSegment();
        String extension = filename.substring(filename.lastIndexOf("."));
        String name = filename;
        if (wallpaper) {
            if (filename == null || "".equals(filename)) {
                name = "wallpaper";
                extension = ".jpg";
            }
            else {
                extension = filename.substring(filename.lastIndexOf("."));
                name = "wallpaper";
            }
        }
        else if (filename == null || "".equals(filename)) {
            name = "image";
            extension = ".jpg";
        }
        File folder;
        // FROYO and later use the platform's public Pictures directory; older builds assemble the
        // same path by hand from the external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Amoled Wallpapers HD");
        }
        else {
            folder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Amoled Wallpapers HD");
        }
        if (!folder.exists()) {
            folder.mkdirs();
        }
        final String absolutePath = folder.getAbsolutePath();
        String uniqueFileUrl;
        if (absolutePath != null) {
            uniqueFileUrl = uniqueFileUrl(absolutePath, name, extension);
        }
        else {
            uniqueFileUrl = null;
        }
        // Stays null when no name could be built; then nothing is written and null is returned.
        Uri path = null;
        if (uniqueFileUrl != null) {
            path = Uri.parse(uniqueFileUrl);
            if (path != null) {
                file = new File(path.getPath());
            }
        }
        if (file != null) {
            try {
                // The asset is opened through openFd, so a failure here surfaces as an
                // IOException. That exception is logged, the partial file deleted and the user
                // told, and the URI is still returned. setAsWallpaper therefore checks
                // file.exists() before registering the file.
                copyAsset(this.getResources().getAssets().openFd(photoPath), file);
                // Asks the media scanner to index the new file so the gallery and the media store
                // query in setAsWallpaper can see it.
                this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, path));
            }
            catch (IOException ex) {
                ex.printStackTrace();
                file.delete();
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
        return path;
    }

    /**
     * Wraps an ACTION_SEND intent for the photo at position in a chooser, or returns null when
     * sharing is off or the position has no file. The stream is a content URI for the app's file
     * asset provider with the asset path appended, so the receiving app reads the bundled asset
     * through that provider. The MIME type is image/jpeg whatever the file's extension.
     */
    private Intent createShareIntent(final int position) {
        if (!this.shareEnabled) {
            return null;
        }
        Intent sendIntent = null;
        if (this.shareEnabled) {
            sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("image/jpeg");
            final String photoPath = this.getPhotoPath(position);
            // An empty path means the position is out of range or its array entry is blank, so no
            // intent is produced.
            if (photoPath != "") {
                sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://" + "com.mivorio.dev866057.app986453" + ".provider.FileAssetProvider" + "/" + photoPath));
            }
            else {
                sendIntent = null;
            }
        }
        if (sendIntent != null) {
            return Intent.createChooser(sendIntent, this.getString(R.string.share_using));
        }
        return null;
    }

    /**
     * Sets the photo at position as wallpaper by one of two routes. Before Gingerbread, when
     * WallpaperFallback reports no legacy support, the asset is streamed straight into
     * WallpaperManager. Otherwise the photo is copied to Pictures, given a media store URI and
     * offered through an ACTION_ATTACH_DATA chooser so the user picks the app that applies it. If
     * no activity can take that intent, WallpaperFallback or a direct setStream is used instead.
     */
    private void setAsWallpaper(final int position) {
        if (!this.wallpaperEnabled) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperFallback.hasLegacySupport()) {
            final String photoPath = this.getPhotoPath(position);
            if (photoPath == "") {
                return;
            }
            try {
                // Raised before setStream so that WallpaperSetReceiver recognizes the
                // wallpaper-changed broadcast that follows and shows it as a success.
                this.wallpaperPending = true;
                final InputStream inputStream = this.getResources().getAssets().open(photoPath);
                try {
                    WallpaperManager.getInstance(this).setStream(inputStream);
                }
                finally {
                    inputStream.close();
                }
            }
            catch (IOException ex) {
                this.wallpaperPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                return;
            }
            return;
        }
        if (this.wallpaperEnabled) {
            final String photoPath = this.getPhotoPath(position);
            if (photoPath != "") {
                // wallpaperEnabled is true at this point, so the copy gets the "wallpaper" name.
                final File file = new File(this.copyToPictures(position, this.wallpaperEnabled).getPath());
                final String absolutePath = file.getAbsolutePath();
                // Looks for a media store row whose _data column equals the copy's absolute path,
                // so an already indexed file is reused rather than inserted again.
                final Cursor cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.ImageColumns._ID }, "_data=? ", new String[] { absolutePath }, null);
                Uri uri = null;
                if (cursor != null && cursor.moveToFirst()) {
                    // Builds the row URI from its id; for example, id 42 gives the images
                    // collection URI with "/42" appended.
                    uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID))));
                }
                else if (file.exists()) {
                    // Register the copied file with the media store so it can be handed to other apps
                    final ContentValues contentValues = new ContentValues();
                    contentValues.put(MediaStore.Images.ImageColumns.DATA, absolutePath);
                    uri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                }
                if (cursor != null) {
                    cursor.close();
                }
                if (uri != null) {
                    // ACTION_ATTACH_DATA with an image type asks other apps to make use of the
                    // picture; the "mimeType" extra repeats the type for apps that read it from
                    // there.
                    final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(uri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // Grants the chosen app access to the media store URI for this request.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    final Intent chooser = Intent.createChooser(intent, this.getString(R.string.set_as_chooser_title));
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        this.startActivity(chooser);
                        return;
                    }
                    catch (ActivityNotFoundException ex2) {
                        // Reached only when no activity can handle the chooser; the fallback
                        // screen is preferred over setting the wallpaper directly.
                        if (WallpaperFallback.isAvailable()) {
                            WallpaperFallback.launch(this);
                            return;
                        }
                        // The direct route streams the original asset, not the copy, into
                        // WallpaperManager and flags the result for WallpaperSetReceiver.
                        try {
                            if (photoPath != "") {
                                this.wallpaperPending = true;
                                final InputStream inputStream = this.getResources().getAssets().open(photoPath);
                                try {
                                    WallpaperManager.getInstance(this).setStream(inputStream);
                                }
                                finally {
                                    inputStream.close();
                                }
                                return;
                            }
                        }
                        catch (NullPointerException ex3) {}
                        catch (IOException ex4) {
                            this.wallpaperPending = false;
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs setAsWallpaper for the current page when write access to external storage is already
     * granted. Otherwise it shows a rationale dialog whose OK button requests the permission, or
     * it requests the permission at once. Either way the answer arrives in
     * onRequestPermissionsResult under code 2.
     */
    private void ensureStoragePermission() {
        this.permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                final DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(final DialogInterface dialogInterface, final int which) {
                        // Only the positive button triggers the permission request. Any other
                        // choice closes the dialog without asking.
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE: {
                                ActivityCompat.requestPermissions(Gallery204758_Content.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, Gallery204758_Content.this.permissionRequestCode);
                            }
                        }
                    }
                };
                // OK and Cancel share one listener; only BUTTON_POSITIVE leads to a request.
                new AlertDialog.Builder(this).setMessage(this.getString(R.string.file_save_permission_request)).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener).create().show();
                return;
            }
            // No rationale is needed, for example on the first request, so the system dialog is
            // shown directly.
            ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
        }
        else {
            this.setAsWallpaper(this.viewPager.getCurrentItem());
        }
    }

    private static String uniqueFileUrl(final String folder, final String name, final String extension) {
        String proposal = name + extension;
        File file = new File(folder, proposal);
        int i = 0;
        while (file.exists()) {
            ++i;
            proposal = name + i + extension;
            file = new File(folder, proposal);
        }
        return "file://" + folder + File.separator + proposal;
    }

    /**
     * Copies the asset described by the descriptor into file in 8 KB chunks, replacing any earlier
     * content. An IOException is logged and rethrown so copyToPictures can delete the partial
     * file. Both streams are closed in the finally block, input first.
     */
    private static void copyAsset(final AssetFileDescriptor assetFileDescriptor, final File file) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        final byte[] buffer = new byte[8192];
        try {
            inputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            while (true) {
                final int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                // Writes only the bytes actually read, so the last chunk may be shorter than the
                // buffer.
                outputStream.write(buffer, 0, read);
            }
        }
        catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        }
        finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                }
                catch (IOException ex2) {
                    ex2.printStackTrace();
                    throw ex2;
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                }
                catch (IOException ex3) {
                    ex3.printStackTrace();
                    throw ex3;
                }
            }
        }
    }

    static {
        Gallery204758_Content.activityHelper = new MivorioActivity.PromoHelper();
    }

    /**
     * Shows a success toast for a wallpaper change only while wallpaperPending is set, then clears
     * the flag so one direct set gives one toast.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver
    {
        @Override
        public final void onReceive(final Context context, final Intent intent) {
            if (Gallery204758_Content.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery204758_Content.this.wallpaperPending = false;
            }
        }
    }

    /**
     * A state-saving pager adapter can destroy and rebuild off-screen fragments, so positions map
     * to weak references; a missing or cleared reference means the page is not alive.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
    {
        // Weak references to the fragments currently created for each page
        Map<Integer, WeakReference<Fragment>> fragmentsByPosition;

        public PhotoPagerAdapter(final FragmentManager fragmentManager) {
            super(fragmentManager);
            this.fragmentsByPosition = new HashMap<Integer, WeakReference<Fragment>>();
        }

        @Override
        public final void destroyItem(final ViewGroup container, final int position, final Object object) {
            super.destroyItem(container, position, object);
            final WeakReference<Fragment> weakReference = this.fragmentsByPosition.get(position);
            if (weakReference != null) {
                weakReference.clear();
            }
        }

        /**
         * The length of the photo file array, read again from resources on each call.
         */
        @Override
        public final int getCount() {
            return Gallery204758_Content.this.getResources().getStringArray(R.array.Gallery204758_photo_files).length;
        }

        /**
         * Creates the fragment for position from the entries at the same index in the files,
         * titles and captions arrays, so the title and caption arrays must be at least as long as
         * the files array. The asset path uses the same prefix as getPhotoPath, and the fragment
         * starts with the caption setting current at creation.
         */
        @Override
        public final Fragment getItem(final int position) {
            final Resources resources = Gallery204758_Content.this.getResources();
            if (resources == null) {
                return null;
            }
            final String[] photoFiles = resources.getStringArray(R.array.Gallery204758_photo_files);
            final String[] titles = resources.getStringArray(R.array.Gallery204758_photo_titles);
            final String[] captions = resources.getStringArray(R.array.Gallery204758_photo_captions);
            if (photoFiles != null && titles != null && captions != null) {
                return PhotoViewerFragment.newInstance("Gallery204758/gallery_986453_866057_204758" + "/" + photoFiles[position], titles[position], captions[position], Gallery204758_Content.this.captionsVisible, Gallery204758_Content.this.imageCache);
            }
            return null;
        }

        @Override
        public final Object instantiateItem(final ViewGroup container, final int position) {
            final Object item = super.instantiateItem(container, position);
            if (item != null) {
                final PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment)item;
                final WeakReference<Fragment> weakReference = this.fragmentsByPosition.get(position);
                if (weakReference != null) {
                    weakReference.clear();
                }
                this.fragmentsByPosition.put(position, new WeakReference<Fragment>(photoViewerFragment));
            }
            return item;
        }
    }
}
