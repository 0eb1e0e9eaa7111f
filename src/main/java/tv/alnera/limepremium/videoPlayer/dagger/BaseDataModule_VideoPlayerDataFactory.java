/*
 * Provider for the VideoPlayerData given to BaseDataModule's constructor. It reaches the module
 * through a static method that rejects null.
 */
package tv.alnera.limepremium.videoPlayer.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import tv.alnera.limepremium.fragments.videoContent.helpers.VideoPlayerData;

public final class BaseDataModule_VideoPlayerDataFactory implements Factory<VideoPlayerData> {
  private final BaseDataModule module;

  public BaseDataModule_VideoPlayerDataFactory(BaseDataModule module) {
    this.module = module;
  }

  @Override
  public VideoPlayerData get() {
    return videoPlayerData(module);
  }

  public static BaseDataModule_VideoPlayerDataFactory create(BaseDataModule module) {
    return new BaseDataModule_VideoPlayerDataFactory(module);
  }

  public static VideoPlayerData videoPlayerData(BaseDataModule instance) {
    // The module returns its stored field unchanged. So a null passed to the BaseDataModule
    // constructor is only caught here, and every get() then throws NullPointerException.
    return Preconditions.checkNotNull(instance.videoPlayerData(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
