/*
 * Builds an EpgViewDataModel on demand by taking a VideoPlayerData and an EpgViewData from their
 * providers and passing both to PlayerModuleTV.epgViewDataModel. The static epgViewDataModel
 * method holds the module call and the null check, so get and any direct caller share one path.
 */
package tv.alnera.limepremium.videoPlayer.dagger.tv;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tv.alnera.limepremium.fragments.videoContent.helpers.VideoPlayerData;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.EpgViewData;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.EpgViewDataModel;

public final class PlayerModuleTV_EpgViewDataModelFactory implements Factory<EpgViewDataModel> {
  /**
   * The module whose epgViewDataModel method does the construction; it must be non-null, because
   * the static helper calls it without a check.
   */
  private final PlayerModuleTV module;

  private final Provider<VideoPlayerData> videoPlayerDataProvider;

  private final Provider<EpgViewData> epgViewDataProvider;

  public PlayerModuleTV_EpgViewDataModelFactory(PlayerModuleTV module,
      Provider<VideoPlayerData> videoPlayerDataProvider,
      Provider<EpgViewData> epgViewDataProvider) {
    this.module = module;
    this.videoPlayerDataProvider = videoPlayerDataProvider;
    this.epgViewDataProvider = epgViewDataProvider;
  }

  @Override
  public EpgViewDataModel get() {
    // Nothing is cached here: each get call queries both providers again, video player data first,
    // and asks the module for its result anew.
    return epgViewDataModel(module, videoPlayerDataProvider.get(), epgViewDataProvider.get());
  }

  public static PlayerModuleTV_EpgViewDataModelFactory create(PlayerModuleTV module,
      Provider<VideoPlayerData> videoPlayerDataProvider,
      Provider<EpgViewData> epgViewDataProvider) {
    return new PlayerModuleTV_EpgViewDataModelFactory(module, videoPlayerDataProvider, epgViewDataProvider);
  }

  public static EpgViewDataModel epgViewDataModel(PlayerModuleTV module,
      VideoPlayerData videoPlayerData, EpgViewData epgViewData) {
    // A null from the module becomes a NullPointerException carrying this message; null values
    // coming from the providers are passed on unchecked.
    return Preconditions.checkNotNull(module.epgViewDataModel(videoPlayerData, epgViewData), "Cannot return null from a non-@Nullable @Provides method");
  }
}
