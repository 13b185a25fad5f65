/*
 * Queries and opens the provider's content URIs through a ContentResolver and compares its answers
 * with the asset bytes read straight from AssetManager. Each URI is BASE followed by an asset
 * path, and the tests expect the provider to serve that asset or report it missing.
 */
package com.mivorio.dev866057.app986453;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * The provider that serves the photos to other apps, as a ContentResolver reaches it.
 */
@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {
    /**
     * The authority is the package name plus .provider.FileAssetProvider, the same form that
     * GalleryTest expects in a shared photo's URI.
     */
    private static final String BASE = "content://com.mivorio.dev866057.app986453.provider.FileAssetProvider/";
    private static final String PHOTO = "Gallery204758/gallery_986453_866057_204758/photo_1.jpg";

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /** The stream's bytes, up to 64 KB; closes it. */
    static byte[] read(InputStream in) throws Exception {
        byte[] bytes = new byte[64 * 1024];
        int length = 0;
        // Stops when read returns -1, or once the buffer is full and a zero-length read returns 0;
        // e.g. a 70 KB asset yields only its first 65536 bytes.
        for (int n; (n = in.read(bytes, length, bytes.length - length)) > 0; ) {
            length += n;
        }
        in.close();
        // Trims the buffer to the bytes actually read.
        return Arrays.copyOf(bytes, length);
    }

    @Test
    public void servesNameSizeTypeAndBytesOfAnAsset() throws Exception {
        byte[] asset = read(RuntimeEnvironment.getApplication().getAssets().open(PHOTO));
        Uri uri = Uri.parse(BASE + PHOTO);

        Cursor cursor = resolver.query(uri, null, null, null, null);
        assertTrue(cursor.moveToFirst());
        // The display name is the last path segment, and the size must equal the asset's byte
        // count.
        assertEquals("photo_1.jpg", cursor.getString(cursor.getColumnIndexOrThrow("_display_name")));
        assertEquals(asset.length, cursor.getLong(cursor.getColumnIndexOrThrow("_size")));
        assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndexOrThrow("mime_type")));
        cursor.close();

        AssetFileDescriptor afd = resolver.acquireContentProviderClient(uri).openAssetFile(uri, "r");
        assertArrayEquals(asset, read(afd.createInputStream()));
    }

    @Test
    public void aMissingAssetHasNoSizeAndCannotBeOpened() {
        Uri uri = Uri.parse(BASE + "Gallery204758/missing.jpg");

        Cursor cursor = resolver.query(uri, null, null, null, null);
        // -1 means a missing asset's cursor has no _size column at all, yet it still has a row
        // with the name.
        assertEquals(-1, cursor.getColumnIndex("_size"));
        assertTrue(cursor.moveToFirst());
        assertEquals("missing.jpg", cursor.getString(cursor.getColumnIndexOrThrow("_display_name")));
        cursor.close();

        try {
            resolver.openAssetFileDescriptor(uri, "r");
            fail();
        } catch (FileNotFoundException e) {
            // The exact message is compared, so it must end with the full URI.
            assertEquals("Unable to open file: " + uri, e.getMessage());
        }
    }
}
