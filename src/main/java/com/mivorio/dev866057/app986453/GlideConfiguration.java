package com.mivorio.dev866057.app986453;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule
{
    @Override
    public final void a(final GlideBuilder builder) {
        // Stores DecodeFormat.PREFER_ARGB_8888 in the builder's g field.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
