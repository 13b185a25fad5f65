/*
 * Decodes one asset image on a pool thread and stores the drawable in ImageCache so that later
 * lookups hit. Back on the main thread, it shows the drawable only if the ImageView's tag still
 * names that asset, so callers set the tag before starting the task, as PhotoViewerFragment does.
 */
package com.mivorio.dev866057.app986453;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an asset image off the main thread into the ImageCache, and shows it in the view if the
 * view still waits for it (its tag names the asset).
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
    private final ImageView imageView;
    private final String assetName;
    private final Resources resources;

    public ImageLoadTask(ImageView imageView, String assetName) {
        this.imageView = imageView;
        this.assetName = assetName;
        this.resources = imageView.getResources();
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        InputStream in = null;
        try {
            in = resources.getAssets().open(assetName);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // decodeStream gives null for data it cannot decode; nothing is cached then, so a
            // later request tries again.
            if (bitmap == null) {
                return null;
            }
            BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
            // Cached here rather than in onPostExecute, so the drawable is stored even when the
            // view has since moved on to another asset.
            ImageCache.getInstance(imageView.getContext()).put(assetName, drawable);
            return drawable;
        } catch (IOException e) {
            Log.e("ImageLoadTask", "Cannot load " + assetName, e);
            return null;
        } finally {
            try {
                // Runs on every path; in is still null when open threw.
                if (in != null) in.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        // A recycled view may wait for another asset by now
        if (drawable != null && assetName.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
        }
    }
}
