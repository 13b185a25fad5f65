/*
 * Shows a grid of thumbnail images bundled as app assets and lets the user open, share or set one
 * as the wallpaper. Tapping a thumbnail starts a content activity found by class name. The
 * long-press menu sends the wallpaper choice through a storage-permission check, then into
 * setWallpaper. setWallpaper either streams the asset straight to WallpaperManager or copies it to
 * the public pictures folder, registers it with MediaStore and offers it through an "attach data"
 * chooser. The wallpaperPending flag links the direct WallpaperManager paths to a broadcast
 * receiver, which shows a success toast when the system reports the wallpaper change.
 */
package com.mivorio.dev866057.app986453;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery204758 extends MivorioActivity implements ItemClickListener {

    /**
     * Computed once when the class loads and shared by every instance; it controls both whether
     * the wallpaper menu entry is added and whether setWallpaper does anything.
     */
    private static boolean canSetWallpaper = !PlatformCheck.isWallpaperRestricted();
    private static boolean canShare = true;

    /**
     * Static, so one helper serves every instance of this activity.
     */
    private static MivorioActivity.PromoHelper promoHelper = new MivorioActivity.PromoHelper();

    /**
     * -1 means not yet resolved; onCreate fills it once through AppIdResolver.
     */
    int sourceId = -1;

    /**
     * Adapter position of the photo picked for the wallpaper, kept here so
     * onRequestPermissionsResult can finish the action after the permission dialog returns.
     */
    private int pendingPosition;
    private int lastSelected = -1;
    /**
     * Request code sent with the storage permission request; onRequestPermissionsResult only acts
     * on the value 2.
     */
    int permissionRequestCode;

    /**
     * True only while a direct WallpaperManager call is in progress or has just succeeded; the
     * receiver reads it to decide whether the wallpaper-changed broadcast came from this screen.
     */
    private boolean wallpaperPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
     * activity.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Both values are derived from the display size in onCreate; columnWidth is also the square
     * thumbnail size given to the adapter.
     */
    private int columnWidth = 0;
    private int columnCount = 0;

    /**
     * Fixed at 1, so onCreate always builds the grid layout and adds spacing between items.
     */
    private int layoutMode = 1;
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;

    ThumbnailAdapter adapter;

    /**
     * Export a photo asset into the shared pictures directory
     *
     * @param number source photo index
     * @param wallpaper indicating sharing as wallpaper
     */
    private Uri exportPhoto(int number, boolean wallpaper) {
        File outFile = null;
        Uri path = null;

        // photoPath returns an empty string for an empty array entry, in which case nothing is
        // exported and null is returned.
        String photoPath = photoPath(number);
        if (photoPath != "") {
            Uri imageUri = Uri.parse(photoPath);
            if (imageUri != null) {
                String filename = imageUri.getLastPathSegment();
                // The extension keeps the leading dot, for example "sunset.png" gives ".png".
                String extension = filename.substring(filename.lastIndexOf("."));

                // For wallpaper exports only the extension is kept and the base name becomes
                // "wallpaper", so "sunset.png" is saved as wallpaper.png, or wallpaper1.png if
                // that file already exists.
                if (wallpaper) {
                    if (filename == null || "".equals(filename)) {
                        filename = "wallpaper";
                        extension = ".jpg";
                    } else {
                        extension = filename.substring(filename.lastIndexOf("."));
                        filename = "wallpaper";
                    }
                } else if (filename == null || "".equals(filename)) {
                    filename = "image";
                    extension = ".jpg";
                }

                File folder;
                // Newer platforms ask the system for the public pictures directory; older ones
                // build the same Pictures path by hand under external storage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {

                    folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                            , File.separator + "Amoled Wallpapers HD");
                } else {
                    folder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures"
                            + File.separator + "Amoled Wallpapers HD");
                }
                if (!folder.exists())
                    folder.mkdirs();
                String uri = folder.getAbsolutePath();
                if (uri != null) {
                    uri = uniqueFileUri(uri, filename, extension);
                }
                if (uri != null) {
                    path = Uri.parse(uri);
                    if (path != null) {
                        outFile = new File(path.getPath());
                    }
                }

                if (outFile != null) {
                    AssetFileDescriptor afd = null;
                    try {
                        AssetManager manager = getResources().getAssets();
                        // openFd works only for assets stored uncompressed in the package;
                        // otherwise it throws, and the catch below runs.
                        afd = manager.openFd(photoPath);
                        copyStream(afd, outFile);
                        // Asks the media scanner to index the new file, so gallery apps and the
                        // MediaStore lookup in setWallpaper can find it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, path));
                    } catch (IOException e) {
                        e.printStackTrace();
                        outFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        // Null when the photo entry is empty or no output path was built. Because path is set
        // before the copy, it is still returned when the copy throws, but the partial file is
        // deleted and the user told, so the caller finds no file to offer.
        return path;
    }

    /**
     * Helper method to generate a unique filename in a particular folder
     *
     * @param folder output folder
     * @param name preferred file name
     * @param extension file name extension
     * @return complete unique path and file name
     */
    private static String uniqueFileUri(String folder, String name, String extension) {
        // Tries name+extension first, then appends a counter: with image.jpg and image1.jpg
        // present the result is image2.jpg. The loop ends at the first free name.
        String proposal = name + extension;
        File test = new File(folder, proposal);
        int i = 0;
        while (test.exists()) {
            proposal = name + ++i + extension;
            test = new File(folder, proposal);
        }
        proposal = "file://" + folder + File.separator + proposal;
        return proposal;
    }

    /**
     * Helper method to copy a file asset to a file
     *
     * @param afd source asset
     * @param file destination file
     * @throws IOException if there is an I/O failure during the copy
     */
    private static void copyStream(AssetFileDescriptor afd, File file) throws IOException {
        InputStream is = null;
        OutputStream os = null;
        try {
            // Copies in 8 KB chunks until read returns -1 at end of stream; a partial last chunk
            // is written with its real length.
            byte[] buffer = new byte[8192];
            int read;
            is = new BufferedInputStream(afd.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(file));
            while (true) {
                read = is.read(buffer);
                if (read == -1) break;
                os.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (is != null) is.close();
                if (os != null) os.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Get the photo path as a string
     *
     * @param number index to photo
     * @return photo path
     */

    private String photoPath(int number) {
        Resources resources = getResources();
        // The index must fall within the photo_files array or the lookup throws. The folder prefix
        // matches the one the adapter uses for thumbnails.
        String photoPaths[] = resources.getStringArray(R.array.Gallery204758_photo_files);
        return !"".equals(photoPaths[number]) ? "Gallery204758/gallery_986453_866057_204758/" + photoPaths[number] : "";
    }

    /**
     * Set a photo as the wallpaper
     *
     * @param number index to photo
     */

    private void setWallpaper(int number) {

        // Repeats the static capability check, since the permission callback can also reach this
        // method.
        if (!canSetWallpaper)
            return;

        // before android 2.3, set the wallpaper directly
        if ( (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !WallpaperFallback.hasLegacySupport() ) {

            // On very old platforms without the legacy fallback, the asset is streamed directly to
            // WallpaperManager with no file export and no chooser.
            String filePath = photoPath(number);
            if (filePath != "") {
                try {
                    InputStream is = null;
                    // Set before setStream so that the wallpaper-changed broadcast, which can
                    // arrive during or after the call, produces the success toast. The catch below
                    // resets it so that a failed attempt shows no toast.
                    wallpaperPending = true;
                    AssetManager manager = getResources().getAssets();
                    is = manager.open(filePath);
                    try {
                        WallpaperManager.getInstance(Gallery204758.this).setStream(is);
                    } finally {
                        is.close();
                    }
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(Gallery204758.this,
                            R.string.failed_to_set_wallpaper,
                            Toast.LENGTH_LONG).show();
                }
            }

            // Ends here so the export-and-chooser path below never runs on these platforms.
            return;
        }

        // otherwise export the photo and offer it through a chooser
        if (canSetWallpaper) {
            String filePath = photoPath(number);
            if (filePath != "") {
                // canSetWallpaper is always true at this point, so the export is named as a
                // wallpaper file.
                Uri path = exportPhoto(number, canSetWallpaper);
                File file = new File(path.getPath());
                String abspath = file.getAbsolutePath();
                ContentResolver resolver = getContentResolver();
                Uri uri = null;
                // Looks for an existing MediaStore row whose DATA column equals the exported
                // file's absolute path, so the chooser gets a content URI instead of a file URI.
                Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns._ID}, MediaStore.Images.ImageColumns.DATA + "=? ", new String[]{abspath}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    // A matching row turns into a content URI by appending its _ID to the external
                    // images URI, for example row 42 gives .../images/media/42.
                    int index = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                    uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(index));
                } else if (file.exists()) {
                    // When the scanner has not indexed the file yet but it exists, a new
                    // MediaStore row is inserted with just its path to get a content URI at once.
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.ImageColumns.DATA, abspath);
                    uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                }
                if (cursor != null)
                    cursor.close();

                if (uri != null) {
                    // ACTION_ATTACH_DATA with an image type lists the apps that can use the image,
                    // such as wallpaper or contact-photo pickers.
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(uri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // The receiving app gets temporary read and write access to the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // Starts the chooser in a new task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        // no activity can handle the chooser, so fall back

                        if (WallpaperFallback.isAvailable()) {
                            // When no app handles the chooser, the platform fallback is tried
                            // first; otherwise the asset is streamed straight to WallpaperManager,
                            // using the same pending-flag scheme as the legacy branch.
                            WallpaperFallback.launch(this);
                        } else {
                            // try the wallpaper manager version instead

                            try {
                                if (filePath != "") {
                                    InputStream is = null;
                                    wallpaperPending = true;
                                    AssetManager manager = getResources().getAssets();
                                    is = manager.open(filePath);
                                    try {
                                        WallpaperManager.getInstance(Gallery204758.this).setStream(is);
                                    } finally {
                                        is.close();
                                    }
                                }

                            } catch (IOException e2) {
                                wallpaperPending = false;
                                Toast.makeText(Gallery204758.this,
                                        R.string.failed_to_set_wallpaper,
                                        Toast.LENGTH_LONG).show();
                            } catch (NullPointerException e2) {
                                // ignored
                            }
                        }

                    }
                }

            }
        }

    }

    @Override
    protected final boolean isRootActivity() {
        return false;
    }

    @Override
    public final String[] getActivityClasses() {
        // Returns the list of activity class names from resources, which the base activity uses.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityType() {
        return "Photo Index";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery204758_activity_title);
    }

    @Override
    protected final boolean showPromo() {
        // Uses the shared static helper with the "none" key.
        return promoHelper.show(this, "none");
    }

    @Override
    protected final void inflateLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public final void loadAds() {
        // Ads go into the same contentAdLayout container that onCreate also fills.
        super.loadAds();
        LinearLayout layout;
        layout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.load(this, layout);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // This supplies the info we need regarding an item selected on the context menu.

        int image = item.getItemId();
        // getAdapterPosition returns -1 when the holder is no longer bound, so such items go to
        // the base class.
        if (image == -1) {
            return super.onContextItemSelected(item);
        }

        // Group ids match those added in onCreateContextMenu: 1 is wallpaper and 3 is share. The
        // item id carries the adapter position.
        switch (item.getGroupId()) {
            case 1:  // wallpaper
                if (canSetWallpaper) {
                    // The code and position are stored before any permission request, so the
                    // result callback can resume with the same photo.
                    permissionRequestCode = 2;
                    pendingPosition = image;
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // When the system says a rationale should be shown, the dialog explains
                        // the storage need first. Only its positive button leads to the permission
                        // request.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(Gallery204758.this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )) {

                            String message = getString(R.string.file_save_permission_request);
                            android.support.v7.app.AlertDialog alertDialog = new android.support.v7.app.AlertDialog.Builder(this).setMessage(message)
                                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            switch (which) {
                                                case DialogInterface.BUTTON_POSITIVE:
                                                    ActivityCompat.requestPermissions(Gallery204758.this,
                                                            new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                                            permissionRequestCode
                                                    );
                                                    break;
                                                case DialogInterface.BUTTON_NEGATIVE:
                                                    break;
                                            }
                                        }
                                    })
                                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            switch (which) {
                                                case DialogInterface.BUTTON_POSITIVE:
                                                    ActivityCompat.requestPermissions(Gallery204758.this,
                                                            new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                                            permissionRequestCode
                                                    );
                                                    break;
                                                case DialogInterface.BUTTON_NEGATIVE:
                                                    break;
                                            }
                                        }
                                    }).create();
                            alertDialog.show();
                            // The action is handled; the wallpaper is set later, from
                            // onRequestPermissionsResult.
                            return true;

                        } else {
                            // directly request for required permissions, without explanation
                            ActivityCompat.requestPermissions(this,
                                    new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                    permissionRequestCode
                            );
                        }
                        return true;
                    } else {
                        // Permission is already granted, so the export path can run right away.
                        setWallpaper(pendingPosition);
                    }
                }
                break;

            case 3:  // share
                if (canShare) {
                    Intent shareIntent = null;
                    // Shares the asset without copying it: the stream URI points at the app's
                    // content provider with the asset path appended.
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("image/jpeg");
                    String filePath = photoPath(image);
                    if (filePath != "") {
                        sendIntent.putExtra(Intent.EXTRA_STREAM,
                                Uri.parse("content://com.mivorio.dev866057.app986453.provider.FileAssetProvider/"
                                        + filePath));
                        shareIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
                    }

                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                    // Returns true even when the entry is empty and no chooser starts, so the base
                    // class never sees share items.
                    return true;
                }
                break;

            // Group 2 is never added to the menu; it is consumed here without action.
            case 2:
                break;

            default:
                return super.onContextItemSelected(item);
        }

        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Listens for system wallpaper changes so that the direct WallpaperManager paths can
        // confirm success.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        if (sourceId == -1) {
            sourceId = AppIdResolver.resolve(this);
        }

        // The recycler lookup follows this call. If the view is absent, grid setup is skipped and
        // only the ads load.
        initializeActivity();

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(MivorioActivity.WINDOW_SERVICE)).getDefaultDisplay();

            // Aims for about three columns on the shorter side. On 1000x1920: min(333,640)=333,
            // 1000/333=3, and since 3 < 3.003 the count rounds up to 4, giving a width of
            // 1000/4=250. On 1080x1920 the division is exact: 3 columns of 360.
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / columnWidth;
            if (columnCount < ((double) display.getWidth() / columnWidth)) {
                columnCount += 1;
            }
            // Recomputed so that the columns fill the full display width exactly, leaving no gap.
            columnWidth = display.getWidth() / columnCount;
            recyclerView.setHasFixedSize(true);

            switch (layoutMode) {
                case 0:  // list
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:  // grid
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }
            recyclerView.setLayoutManager(layoutManager);

            adapter = new ThumbnailAdapter(this, columnWidth, this);
            // Spacing is added only in grid mode.
            if (layoutMode == 1)
                recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0F));
            recyclerView.setAdapter(adapter);
        }

        LinearLayout layout;
        layout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.load(this, layout);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public void onRequestPermissionsResult(int permissionRequestCode, String[] permissions, int[] grantResults) {
        // Only code 2, set by the wallpaper menu action, is handled here; other codes go to the
        // base class.
        switch (permissionRequestCode) {
            case 2:  // allowing export to SDCard
                // An empty results array means the request was interrupted, so the wallpaper is
                // set only on an explicit grant.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(pendingPosition);
                }
                break;

            default:
                super.onRequestPermissionsResult(permissionRequestCode, permissions, grantResults);
        }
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
     * Listener for click events on each index element
     */
    @Override
    public final void onItemClick(int position) {
        Class<?> clazz = null;
        // The content activity is loaded by name at run time. If it is absent, the click does
        // nothing.
        final String contentClassName = "com.mivorio.dev866057.app986453.Gallery204758_Content";
        try {
            clazz = Class.forName(contentClassName);
            Intent intent = new Intent(Gallery204758.this, clazz);
            // CLEAR_TOP removes any activities above an existing instance instead of stacking a
            // new copy. index_position tells it which photo to show.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.launch(Gallery204758.this, intent);
        } catch (ClassNotFoundException e) {
            // the content activity is optional
        }
    }

    /**
     * Static so that it holds no reference to the activity. Thumbnails come from the
     * photo_index_files array, which is separate from the full-size photo_files array that
     * photoPath reads.
     */
    public static final class ThumbnailAdapter extends RecyclerView.Adapter {
        int photoIndexArrayRes = R.array.Gallery204758_photo_index_files;
        private final LayoutInflater inflater;
        Resources resources;
        String[] photoFiles;
        private ImageCache imageCache = null;
        private int thumbnailSize;
        private ItemClickListener clickListener;

        public ThumbnailAdapter(Context context, int size, ItemClickListener listener) {

            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            // Read once at construction, so the item count is fixed for the adapter's lifetime.
            photoFiles = resources.getStringArray(photoIndexArrayRes);
            thumbnailSize = size;
            clickListener = listener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            ThumbnailHolder viewHolder = (ThumbnailHolder) holder;
            if ((viewHolder != null) && (viewHolder.thumbnail != null)) {
                // Uses the same asset folder prefix as photoPath.
                String assetName = "Gallery204758/gallery_986453_866057_204758/" + photoFiles[position];
                ImageLoadTask task = new ImageLoadTask(viewHolder.thumbnail, assetName);
                // The tag is set before loading. When the cache returns a drawable right away, it
                // is shown and the tag cleared; otherwise the view keeps the tag, and the task
                // handed to the cache holds the view and the asset name.
                viewHolder.thumbnail.setTag(assetName);
                BitmapDrawable bitmapDrawable;
                bitmapDrawable = imageCache.loadBitmap(assetName, task);
                if (bitmapDrawable != null) {
                    viewHolder.thumbnail.setImageDrawable(bitmapDrawable);
                    viewHolder.thumbnail.setTag(null);
                }
            }

        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ThumbnailHolder viewHolder;
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View view = layoutInflater.inflate(R.layout.index_grid_entry, parent, false);
            // Every holder gets the same square size and click listener that the adapter received.
            viewHolder = new ThumbnailHolder(view, thumbnailSize, clickListener);

            return viewHolder;
        }

        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ItemClickListener clickListener;

            public ThumbnailHolder(View view, int size, ItemClickListener listener) {
                super(view);
                clickListener = listener;
                view.setOnClickListener(this);
                // The long-press menu is attached only when at least one of its actions is
                // available.
                if (canSetWallpaper || canShare) {
                    view.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces a square thumbnail of the computed column width on both axes.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
                    thumbnail.setLayoutParams(layoutParams);
                }
            }

            @Override
            public final void onClick(View view) {
                if (clickListener != null) {
                    // Reports the current adapter position, which may differ from the position
                    // this holder was bound with if items moved.
                    int position = getAdapterPosition();
                    clickListener.onItemClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view,
                                                  ContextMenu.ContextMenuInfo menuInfo) {
                // Each item id is the adapter position, and onContextItemSelected reads it back to
                // find the photo.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (canSetWallpaper)
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                if (canShare)
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
            }
        }
    }

    /**
     * Manages the set wallpaper confirmation
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Toasts only for changes this screen started; changes by other apps while the flag is
            // false are ignored. Clearing the flag keeps one change from producing a second toast.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }

        }
    }
}
