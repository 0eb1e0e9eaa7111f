package tv.alnera.limepremium;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Makes Glide's annotation processor generate GlideApp and GlideRequests in this package. It
 * keeps Glide's default options and loaders.
 */
@GlideModule
public final class ImageGlideModule extends AppGlideModule {
}
