/*
 * Creates CropModelBase values on request by resolving VideoPlayerData, PlayerControlViews and
 * EpgViewData from their providers, in that order. It hands them, with the module, to the static
 * cropModelTV, which calls the module's cropModelTV and rejects null. No instance is cached, so
 * each get returns a new crop model, matching the unscoped binding in the module.
 */
package tv.alnera.limepremium.videoPlayer.dagger.tv;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tv.alnera.limepremium.fragments.videoContent.helpers.VideoPlayerData;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.CropModelBase;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.initialViews.PlayerControlViews;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.EpgViewData;

public final class PlayerModuleTV_CropModelTVFactory implements Factory<CropModelBase> {
  private final PlayerModuleTV module;

  private final Provider<VideoPlayerData> videoPlayerDataProvider;

  private final Provider<PlayerControlViews> playerControlViewsProvider;

  private final Provider<EpgViewData> epgViewDataProvider;

  /**
   * Providers are only stored here; none is asked for a value until get runs, which lets the
   * factory be created before its dependencies can be built.
   */
  public PlayerModuleTV_CropModelTVFactory(PlayerModuleTV module,
      Provider<VideoPlayerData> videoPlayerDataProvider,
      Provider<PlayerControlViews> playerControlViewsProvider,
      Provider<EpgViewData> epgViewDataProvider) {
    this.module = module;
    this.videoPlayerDataProvider = videoPlayerDataProvider;
    this.playerControlViewsProvider = playerControlViewsProvider;
    this.epgViewDataProvider = epgViewDataProvider;
  }

  @Override
  public CropModelBase get() {
    return cropModelTV(module, videoPlayerDataProvider.get(), playerControlViewsProvider.get(), epgViewDataProvider.get());
  }

  public static PlayerModuleTV_CropModelTVFactory create(PlayerModuleTV module,
      Provider<VideoPlayerData> videoPlayerDataProvider,
      Provider<PlayerControlViews> playerControlViewsProvider,
      Provider<EpgViewData> epgViewDataProvider) {
    return new PlayerModuleTV_CropModelTVFactory(module, videoPlayerDataProvider, playerControlViewsProvider, epgViewDataProvider);
  }

  public static CropModelBase cropModelTV(PlayerModuleTV instance,
      VideoPlayerData videoPlayerData, PlayerControlViews playerControlViews,
      EpgViewData epgViewData) {
    // The message states the rule enforced here: a provider not marked Nullable must not return
    // null. A null therefore surfaces here as a NullPointerException rather than at the injection
    // point.
    return Preconditions.checkNotNull(instance.cropModelTV(videoPlayerData, playerControlViews, epgViewData), "Cannot return null from a non-@Nullable @Provides method");
  }
}
