/*
 * Read-only content provider that serves bundled assets. The URI path without its leading slash
 * names the asset. Both file-opening methods return AssetManager.openFd descriptors, and query
 * returns one row of metadata. Every URI is reported as image/jpeg, and delete, insert, update and
 * openFile do nothing.
 */
package com.mivorio.dev866057.app986453;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

    /**
     * Formats the application's unable_to_open_file string with the URI; it is used for every
     * failed open.
     */
    private static String buildErrorMessage(Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file,
                uri);
    }

    private AssetManager assetManager;

    public FileAssetProvider() {
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        // Cached here once; every open and query reads assets through this manager.
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String fileName = uri.getPath().substring(1);
        if (fileName == null) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
        try {
            return assetManager.openFd(fileName);
        }
        catch (IOException ioex) {
            // openFd fails for missing assets and for assets stored compressed, and either case
            // comes out as FileNotFoundException.
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        String fileName = uri.getPath().substring(1);
        if (fileName == null) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
        try {
            // Same lookup as openAssetFile; the MIME filter and options are not read.
            return assetManager.openFd(fileName);
        }
        catch (IOException ioex) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        // Stays 0 when the asset cannot be opened, which drops the _size column from the result.
        long length = 0;

        String fileName = uri.getPath().substring(1);
        if (fileName != null) {
            try {
                // Opened only to read its length, then closed at once.
                AssetFileDescriptor afd = assetManager.openFd(fileName);
                if (afd != null) {
                    length = afd.getLength();
                    try {
                        afd.close();
                    }
                    catch (IOException ioex) {
                        // ignore
                    }
                }
            }
            catch (IOException ioex) {
                // ignore
            }
        }

        String[] columns = (length == 0)
                ? new String[] { "_display_name", "mime_type", "_data" }
                : new String[] { "_display_name", "_size", "mime_type", "_data" };

        MatrixCursor cursor = new MatrixCursor(columns);
        // For a 2048-byte asset at .../img/a.jpg the row is {a.jpg, 2048, image/jpeg, a.jpg};
        // _data holds the last path segment, not a file path.
        Object[] values = (length == 0)
                ? new Object[] { uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment() }
                : new Object[] { uri.getLastPathSegment(), length, "image/jpeg", uri.getLastPathSegment() };
        cursor.addRow(values);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
