/*
 * Checks under Robolectric that the app's manifest declares exactly one Glide module,
 * GlideConfiguration, and that the Glide instance built for the application then decodes with
 * PREFER_ARGB_8888 rather than Glide's default.
 */
package com.mivorio.dev866057.app986453;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.module.ManifestParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GlideConfigurationTest {
    @Test
    public void glideTakesTheModuleFromTheManifestAndAppliesIt() {
        Context context = RuntimeEnvironment.getApplication();
        // ManifestParser reads the GlideModule entries declared in the manifest metadata, so a
        // missing or extra declaration fails the size check.
        List<GlideModule> modules = new ManifestParser(context).parse();
        assertEquals(1, modules.size());
        assertEquals(GlideConfiguration.class, modules.get(0).getClass());

        // Glide's own default is PREFER_RGB_565
        assertEquals(DecodeFormat.PREFER_ARGB_8888, ReflectionHelpers.getField(Glide.get(context), "decodeFormat"));
    }
}
