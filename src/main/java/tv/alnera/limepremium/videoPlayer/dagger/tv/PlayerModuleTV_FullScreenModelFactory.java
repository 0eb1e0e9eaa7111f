/*
 * Supplies FullScreenModel instances by resolving PlayerControlViews and VideoPlayerData from
 * providers and handing them to PlayerModuleTV.fullScreenModel. Resolution happens only in get, so
 * building the factory through create or the constructor requests nothing from the providers.
 */
package tv.alnera.limepremium.videoPlayer.dagger.tv;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tv.alnera.limepremium.fragments.videoContent.helpers.VideoPlayerData;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.initialViews.PlayerControlViews;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.playerModels.FullScreenModel;

public final class PlayerModuleTV_FullScreenModelFactory implements Factory<FullScreenModel> {
  private final PlayerModuleTV module;

  /**
   * Both providers are stored rather than resolved, so the objects they yield are fetched only
   * when get runs.
   */
  private final Provider<PlayerControlViews> playerControlViewsProvider;

  private final Provider<VideoPlayerData> videoPlayerDataProvider;

  public PlayerModuleTV_FullScreenModelFactory(PlayerModuleTV module,
      Provider<PlayerControlViews> playerControlViewsProvider,
      Provider<VideoPlayerData> videoPlayerDataProvider) {
    this.module = module;
    this.playerControlViewsProvider = playerControlViewsProvider;
    this.videoPlayerDataProvider = videoPlayerDataProvider;
  }

  @Override
  public FullScreenModel get() {
    // Java evaluates arguments left to right, so on every call the controls provider is queried
    // before the player data provider.
    return fullScreenModel(module, playerControlViewsProvider.get(), videoPlayerDataProvider.get());
  }

  public static PlayerModuleTV_FullScreenModelFactory create(PlayerModuleTV module,
      Provider<PlayerControlViews> playerControlViewsProvider,
      Provider<VideoPlayerData> videoPlayerDataProvider) {
    return new PlayerModuleTV_FullScreenModelFactory(module, playerControlViewsProvider, videoPlayerDataProvider);
  }

  public static FullScreenModel fullScreenModel(PlayerModuleTV module,
      PlayerControlViews playerControlViews, VideoPlayerData videoPlayerData) {
    // Returns the module's result unchanged when it is non-null; otherwise checkNotNull throws
    // NullPointerException with this message, so callers of get never receive null.
    return Preconditions.checkNotNull(module.fullScreenModel(playerControlViews, videoPlayerData), "Cannot return null from a non-@Nullable @Provides method");
  }
}
