/*
 * Provides the movie player's WatchingAnalyticsModelBase, the same type the PipModelOld factory
 * takes from one of its providers. get() resolves the video player data, the control views and the
 * current PlaylistItem and passes them to PlayerModuleMovie.watchingAnalyticsModelMovie in that
 * order. The static watchingAnalyticsModelMovie method is the shared entry point and rejects a
 * null result.
 */
package tv.alnera.limepremium.videoPlayer.dagger.movie;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tv.alnera.limepremium.fragments.videoContent.helpers.VideoPlayerData;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.playlistVod.data.PlaylistItem;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.analytics.WatchingAnalyticsModelBase;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.initialViews.PlayerControlViews;

public final class PlayerModuleMovie_WatchingAnalyticsModelMovieFactory implements Factory<WatchingAnalyticsModelBase> {
  private final PlayerModuleMovie module;

  private final Provider<VideoPlayerData> videoPlayerDataProvider;

  private final Provider<PlayerControlViews> playerControlViewsProvider;

  /**
   * Reading the playlist item through a provider means each get() sees whatever item the provider
   * returns at that call.
   */
  private final Provider<PlaylistItem> playlistItemProvider;

  public PlayerModuleMovie_WatchingAnalyticsModelMovieFactory(PlayerModuleMovie module,
      Provider<VideoPlayerData> videoPlayerDataProvider,
      Provider<PlayerControlViews> playerControlViewsProvider,
      Provider<PlaylistItem> playlistItemProvider) {
    this.module = module;
    this.videoPlayerDataProvider = videoPlayerDataProvider;
    this.playerControlViewsProvider = playerControlViewsProvider;
    this.playlistItemProvider = playlistItemProvider;
  }

  @Override
  public WatchingAnalyticsModelBase get() {
    // The three providers are asked left to right on every call, and the module is then called
    // once with their results. Nothing is reused between calls.
    return watchingAnalyticsModelMovie(module, videoPlayerDataProvider.get(), playerControlViewsProvider.get(), playlistItemProvider.get());
  }

  public static PlayerModuleMovie_WatchingAnalyticsModelMovieFactory create(PlayerModuleMovie module,
      Provider<VideoPlayerData> videoPlayerDataProvider,
      Provider<PlayerControlViews> playerControlViewsProvider,
      Provider<PlaylistItem> playlistItemProvider) {
    return new PlayerModuleMovie_WatchingAnalyticsModelMovieFactory(module, videoPlayerDataProvider, playerControlViewsProvider, playlistItemProvider);
  }

  public static WatchingAnalyticsModelBase watchingAnalyticsModelMovie(PlayerModuleMovie module,
      VideoPlayerData videoPlayerData, PlayerControlViews playerControlViews,
      PlaylistItem playlistItem) {
    // A null return from the module throws a NullPointerException with this message, so get() only
    // ever returns a non-null model.
    return Preconditions.checkNotNull(module.watchingAnalyticsModelMovie(videoPlayerData, playerControlViews, playlistItem), "Cannot return null from a non-@Nullable @Provides method");
  }
}
