/*
 * Provides the movie player's ViewPagerDescriptionModelBase. get() resolves the video player data,
 * the control views and the current PlaylistItem and passes them to
 * PlayerModuleMovie.viewPagerDescriptionModelMovie in that order. This puts the data before the
 * controls, the reverse of the seek bar factory. The static viewPagerDescriptionModelMovie method
 * is the only place the module is called, and it rejects a null result.
 */
package tv.alnera.limepremium.videoPlayer.dagger.movie;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tv.alnera.limepremium.fragments.videoContent.helpers.VideoPlayerData;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.playlistVod.data.PlaylistItem;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.descriptionModels.ViewPagerDescriptionModelBase;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.initialViews.PlayerControlViews;

public final class PlayerModuleMovie_ViewPagerDescriptionModelMovieFactory implements Factory<ViewPagerDescriptionModelBase> {
  private final PlayerModuleMovie module;

  private final Provider<VideoPlayerData> videoPlayerDataProvider;

  private final Provider<PlayerControlViews> playerControlViewsProvider;

  /**
   * The playlist item provider is read on every get(), not once at construction.
   */
  private final Provider<PlaylistItem> playlistItemProvider;

  public PlayerModuleMovie_ViewPagerDescriptionModelMovieFactory(PlayerModuleMovie module,
      Provider<VideoPlayerData> videoPlayerDataProvider,
      Provider<PlayerControlViews> playerControlViewsProvider,
      Provider<PlaylistItem> playlistItemProvider) {
    this.module = module;
    this.videoPlayerDataProvider = videoPlayerDataProvider;
    this.playerControlViewsProvider = playerControlViewsProvider;
    this.playlistItemProvider = playlistItemProvider;
  }

  @Override
  public ViewPagerDescriptionModelBase get() {
    // Arguments are resolved left to right at each call, so an exception from the data provider
    // stops the other two from being asked.
    return viewPagerDescriptionModelMovie(module, videoPlayerDataProvider.get(), playerControlViewsProvider.get(), playlistItemProvider.get());
  }

  public static PlayerModuleMovie_ViewPagerDescriptionModelMovieFactory create(
      PlayerModuleMovie module, Provider<VideoPlayerData> videoPlayerDataProvider,
      Provider<PlayerControlViews> playerControlViewsProvider,
      Provider<PlaylistItem> playlistItemProvider) {
    // create takes the same three providers, in the same order, as the constructor it calls.
    return new PlayerModuleMovie_ViewPagerDescriptionModelMovieFactory(module, videoPlayerDataProvider, playerControlViewsProvider, playlistItemProvider);
  }

  public static ViewPagerDescriptionModelBase viewPagerDescriptionModelMovie(
      PlayerModuleMovie module, VideoPlayerData videoPlayerData,
      PlayerControlViews playerControlViews, PlaylistItem playlistItem) {
    // A null from the module raises a NullPointerException with this message rather than being
    // handed on.
    return Preconditions.checkNotNull(module.viewPagerDescriptionModelMovie(videoPlayerData, playerControlViews, playlistItem), "Cannot return null from a non-@Nullable @Provides method");
  }
}
