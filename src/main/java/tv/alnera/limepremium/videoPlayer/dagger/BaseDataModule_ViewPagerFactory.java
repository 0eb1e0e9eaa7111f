/*
 * Provider for the ViewPager2 with id viewPager. get() goes through the static method, which calls
 * the module and refuses null.
 */
package tv.alnera.limepremium.videoPlayer.dagger;

import androidx.viewpager2.widget.ViewPager2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BaseDataModule_ViewPagerFactory implements Factory<ViewPager2> {
  private final BaseDataModule module;

  public BaseDataModule_ViewPagerFactory(BaseDataModule module) {
    this.module = module;
  }

  @Override
  public ViewPager2 get() {
    return viewPager(module);
  }

  public static BaseDataModule_ViewPagerFactory create(BaseDataModule module) {
    return new BaseDataModule_ViewPagerFactory(module);
  }

  public static ViewPager2 viewPager(BaseDataModule instance) {
    // A missing viewPager id yields null from findViewById, so the call throws
    // NullPointerException here.
    return Preconditions.checkNotNull(instance.viewPager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
