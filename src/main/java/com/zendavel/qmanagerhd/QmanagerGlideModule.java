package com.zendavel.qmanagerhd;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module. Glide's annotation processor (see the glide-apt execution in pom.xml)
 * generates {@link GlideApp} and {@link GlideRequests} in this package from it. It registers the
 * loaders of device pictures and device icons ({@link QmanagerGlideComponents}).
 */
@GlideModule
public final class QmanagerGlideModule extends AppGlideModule {

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        QmanagerGlideComponents.register(context, glide, registry);
    }

    /** Every component is registered here, none through manifest meta-data. */
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
