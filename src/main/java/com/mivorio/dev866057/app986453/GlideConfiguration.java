/*
 * A Glide module that changes only the bitmap decode format for images Glide loads.
 */
package com.mivorio.dev866057.app986453;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule
{
    @Override
    public final void applyOptions(final Context context, final GlideBuilder builder) {
        // Decodes images as ARGB_8888 rather than Glide's default RGB_565.
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    /**
     * No components are registered here, so Glide keeps its default loaders and decoders.
     */
    @Override
    public final void registerComponents(final Context context, final Glide glide) {
    }
}
