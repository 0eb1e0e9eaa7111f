/*
 * Provider for the TabLayout with id tabs_days. get() delegates to the static method, which calls
 * the module and rejects null.
 */
package tv.alnera.limepremium.videoPlayer.dagger;

import com.google.android.material.tabs.TabLayout;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BaseDataModule_TabLayoutFactory implements Factory<TabLayout> {
  private final BaseDataModule module;

  public BaseDataModule_TabLayoutFactory(BaseDataModule module) {
    this.module = module;
  }

  @Override
  public TabLayout get() {
    return tabLayout(module);
  }

  public static BaseDataModule_TabLayoutFactory create(BaseDataModule module) {
    return new BaseDataModule_TabLayoutFactory(module);
  }

  public static TabLayout tabLayout(BaseDataModule instance) {
    // A layout without tabs_days makes the module return null, so this throws NullPointerException
    // with the message shown.
    return Preconditions.checkNotNull(instance.tabLayout(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
