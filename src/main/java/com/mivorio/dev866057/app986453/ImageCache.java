/*
 * Keeps one process-wide LruCache of decoded asset drawables. loadBitmap answers from the cache or
 * starts the given ImageLoadTask, which decodes in the background and calls put, so a later
 * loadBitmap for that name hits.
 */
package com.mivorio.dev866057.app986453;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;

/**
 * The app's one memory cache of decoded asset images, keyed by asset name.
 */
public final class ImageCache {
    private static ImageCache instance;

    // An eighth of the heap, counted in kilobytes
    private final LruCache<String, BitmapDrawable> cache =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
                @Override
                protected int sizeOf(String key, BitmapDrawable value) {
                    // Sizes are in kilobytes to match the kilobyte budget, and the minimum of 1
                    // makes every entry count against that budget.
                    return Math.max(1, value.getBitmap().getByteCount() / 1024);
                }
            };

    private ImageCache() {
    }

    /**
     * Synchronized so that concurrent first calls, such as one from a background load, create only
     * one instance.
     */
    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    /**
     * The cached drawable of the asset, or null after starting the task that loads it.
     */
    public BitmapDrawable loadBitmap(String assetName, ImageLoadTask task) {
        BitmapDrawable drawable = cache.get(assetName);
        if (drawable == null) {
            // A miss never blocks: the caller gets null while the task fills the cache. The task
            // must not be null on a miss, and an AsyncTask can be executed only once.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        return drawable;
    }

    void put(String assetName, BitmapDrawable drawable) {
        cache.put(assetName, drawable);
    }
}
