/*
 * Supplies FullScreenModel, a TV-player class, to the movie player by resolving control views and
 * player data and calling PlayerModuleMovie.fullScreenModel. The binding is the concrete type, not
 * a base type, so injection sites request FullScreenModel itself. Every get() builds a new model,
 * and a null from the module throws a NullPointerException.
 */
package tv.alnera.limepremium.videoPlayer.dagger.movie;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tv.alnera.limepremium.fragments.videoContent.helpers.VideoPlayerData;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.initialViews.PlayerControlViews;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.playerModels.FullScreenModel;

public final class PlayerModuleMovie_FullScreenModelFactory implements Factory<FullScreenModel> {
  private final PlayerModuleMovie module;

  /**
   * Queried first in get(), matching the parameter order of the module method.
   */
  private final Provider<PlayerControlViews> playerControlViewsProvider;

  private final Provider<VideoPlayerData> videoPlayerDataProvider;

  public PlayerModuleMovie_FullScreenModelFactory(PlayerModuleMovie module,
      Provider<PlayerControlViews> playerControlViewsProvider,
      Provider<VideoPlayerData> videoPlayerDataProvider) {
    this.module = module;
    this.playerControlViewsProvider = playerControlViewsProvider;
    this.videoPlayerDataProvider = videoPlayerDataProvider;
  }

  @Override
  public FullScreenModel get() {
    return fullScreenModel(module, playerControlViewsProvider.get(), videoPlayerDataProvider.get());
  }

  public static PlayerModuleMovie_FullScreenModelFactory create(PlayerModuleMovie module,
      Provider<PlayerControlViews> playerControlViewsProvider,
      Provider<VideoPlayerData> videoPlayerDataProvider) {
    return new PlayerModuleMovie_FullScreenModelFactory(module, playerControlViewsProvider, videoPlayerDataProvider);
  }

  /**
   * Runs the module method on values the caller has already resolved and applies the same null
   * check as get().
   */
  public static FullScreenModel fullScreenModel(PlayerModuleMovie instance,
      PlayerControlViews playerControlViews, VideoPlayerData videoPlayerData) {
    return Preconditions.checkNotNull(instance.fullScreenModel(playerControlViews, videoPlayerData),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
