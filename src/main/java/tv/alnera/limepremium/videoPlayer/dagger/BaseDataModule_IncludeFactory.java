/*
 * Provider for the view with id include. get() forwards to the static include method, which asks
 * the module for the view and refuses a null result.
 */
package tv.alnera.limepremium.videoPlayer.dagger;

import android.view.View;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BaseDataModule_IncludeFactory implements Factory<View> {
  private final BaseDataModule module;

  public BaseDataModule_IncludeFactory(BaseDataModule module) {
    this.module = module;
  }

  @Override
  public View get() {
    return include(module);
  }

  public static BaseDataModule_IncludeFactory create(BaseDataModule module) {
    return new BaseDataModule_IncludeFactory(module);
  }

  public static View include(BaseDataModule instance) {
    // If the root layout has no view with id include, findViewById yields null and this throws
    // NullPointerException with the message given.
    return Preconditions.checkNotNull(instance.include(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
