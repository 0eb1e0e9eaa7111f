/*
 * Builds the OnlySoundModel from three inputs, PlayerControlViews, VideoPlayerData and
 * EpgViewData, each taken from its own provider when get runs. The static onlySoundModel method
 * passes them to PlayerModuleTV in that order and rejects a null result. create and the
 * constructor only record the providers, so the factory can be assembled before any of the three
 * objects is requested.
 */
package tv.alnera.limepremium.videoPlayer.dagger.tv;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tv.alnera.limepremium.fragments.videoContent.helpers.VideoPlayerData;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.initialViews.PlayerControlViews;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.EpgViewData;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.playerModels.OnlySoundModel;

public final class PlayerModuleTV_OnlySoundModelFactory implements Factory<OnlySoundModel> {
  private final PlayerModuleTV module;

  /**
   * One provider per module parameter; the fields are declared in the same order as the parameters
   * of the module call.
   */
  private final Provider<PlayerControlViews> playerControlViewsProvider;

  private final Provider<VideoPlayerData> videoPlayerDataProvider;

  private final Provider<EpgViewData> epgViewDataProvider;

  public PlayerModuleTV_OnlySoundModelFactory(PlayerModuleTV module,
      Provider<PlayerControlViews> playerControlViewsProvider,
      Provider<VideoPlayerData> videoPlayerDataProvider,
      Provider<EpgViewData> epgViewDataProvider) {
    this.module = module;
    this.playerControlViewsProvider = playerControlViewsProvider;
    this.videoPlayerDataProvider = videoPlayerDataProvider;
    this.epgViewDataProvider = epgViewDataProvider;
  }

  @Override
  public OnlySoundModel get() {
    // Providers are queried left to right (controls, then player data, then EPG data), so if one
    // throws, the providers after it are never queried on that call.
    return onlySoundModel(module, playerControlViewsProvider.get(), videoPlayerDataProvider.get(), epgViewDataProvider.get());
  }

  public static PlayerModuleTV_OnlySoundModelFactory create(PlayerModuleTV module,
      Provider<PlayerControlViews> playerControlViewsProvider,
      Provider<VideoPlayerData> videoPlayerDataProvider,
      Provider<EpgViewData> epgViewDataProvider) {
    return new PlayerModuleTV_OnlySoundModelFactory(module, playerControlViewsProvider, videoPlayerDataProvider, epgViewDataProvider);
  }

  public static OnlySoundModel onlySoundModel(PlayerModuleTV module,
      PlayerControlViews playerControlViews, VideoPlayerData videoPlayerData,
      EpgViewData epgViewData) {
    // A null result from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(module.onlySoundModel(playerControlViews, videoPlayerData, epgViewData), "Cannot return null from a non-@Nullable @Provides method");
  }
}
