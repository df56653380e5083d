package com.zendavel.qmanagerhd;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module. Glide's annotation processor (see the glide-apt execution in pom.xml)
 * generates {@link GlideApp} and {@link GlideRequests} in this package from it.
 */
@GlideModule
public final class QmanagerGlideModule extends AppGlideModule {

    /** Every component is registered here, none through manifest meta-data. */
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
