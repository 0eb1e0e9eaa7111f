/*
 * Supplies ChromeCastModelBase by resolving four dependencies and calling
 * PlayerModuleMovie.chromeCastModelMovie. get() calls the providers in argument order: player
 * model, player data, control views, then playlist item. Where the player model binding is a
 * singleton, every cast model receives the same player. Every get() constructs a new cast model,
 * and a null result from the module becomes a NullPointerException.
 */
package tv.alnera.limepremium.videoPlayer.dagger.movie;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tv.alnera.limepremium.fragments.videoContent.helpers.VideoPlayerData;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.playlistVod.data.PlaylistItem;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.cast.ChromeCastModelBase;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.PlayerModelBase;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.initialViews.PlayerControlViews;

public final class PlayerModuleMovie_ChromeCastModelMovieFactory implements Factory<ChromeCastModelBase> {
  private final PlayerModuleMovie module;

  /**
   * Source of the player model passed into each cast model; it is the only dependency here that is
   * itself another player model.
   */
  private final Provider<PlayerModelBase> playerModelBaseProvider;

  private final Provider<VideoPlayerData> videoPlayerDataProvider;

  private final Provider<PlayerControlViews> playerControlViewsProvider;

  /**
   * Supplies the whole item, which the cast model receives unchanged.
   */
  private final Provider<PlaylistItem> playlistItemProvider;

  public PlayerModuleMovie_ChromeCastModelMovieFactory(PlayerModuleMovie module,
      Provider<PlayerModelBase> playerModelBaseProvider,
      Provider<VideoPlayerData> videoPlayerDataProvider,
      Provider<PlayerControlViews> playerControlViewsProvider,
      Provider<PlaylistItem> playlistItemProvider) {
    this.module = module;
    this.playerModelBaseProvider = playerModelBaseProvider;
    this.videoPlayerDataProvider = videoPlayerDataProvider;
    this.playerControlViewsProvider = playerControlViewsProvider;
    this.playlistItemProvider = playlistItemProvider;
  }

  @Override
  public ChromeCastModelBase get() {
    // The four get() calls run left to right before the module method is invoked, so a failure in
    // any provider stops construction.
    return chromeCastModelMovie(module, playerModelBaseProvider.get(), videoPlayerDataProvider.get(), playerControlViewsProvider.get(), playlistItemProvider.get());
  }

  public static PlayerModuleMovie_ChromeCastModelMovieFactory create(PlayerModuleMovie module,
      Provider<PlayerModelBase> playerModelBaseProvider,
      Provider<VideoPlayerData> videoPlayerDataProvider,
      Provider<PlayerControlViews> playerControlViewsProvider,
      Provider<PlaylistItem> playlistItemProvider) {
    return new PlayerModuleMovie_ChromeCastModelMovieFactory(module, playerModelBaseProvider, videoPlayerDataProvider, playerControlViewsProvider, playlistItemProvider);
  }

  /**
   * Static path for callers with arguments already resolved; it follows the same null rule as
   * get().
   */
  public static ChromeCastModelBase chromeCastModelMovie(PlayerModuleMovie instance,
      PlayerModelBase playerModelBase, VideoPlayerData videoPlayerData,
      PlayerControlViews playerControlViews, PlaylistItem playlistItem) {
    return Preconditions.checkNotNull(instance.chromeCastModelMovie(playerModelBase, videoPlayerData, playerControlViews, playlistItem),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
