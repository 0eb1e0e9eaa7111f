/*
 * Provides the movie player's SeekBarModelBase. get() resolves the control views, the video player
 * data and the current PlaylistItem from three providers and passes them to
 * PlayerModuleMovie.seekBarModelMovie in that order. The static seekBarModelMovie method is the
 * shared route to the module and fails on a null result. create is a static equivalent of the
 * constructor.
 */
package tv.alnera.limepremium.videoPlayer.dagger.movie;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tv.alnera.limepremium.fragments.videoContent.helpers.VideoPlayerData;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.playlistVod.data.PlaylistItem;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.SeekBarModelBase;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.initialViews.PlayerControlViews;

public final class PlayerModuleMovie_SeekBarModelMovieFactory implements Factory<SeekBarModelBase> {
  private final PlayerModuleMovie module;

  private final Provider<PlayerControlViews> playerControlViewsProvider;

  private final Provider<VideoPlayerData> videoPlayerDataProvider;

  /**
   * The playlist item is fetched fresh on each get(), so a seek bar model built later reflects
   * whatever item the provider returns at that moment.
   */
  private final Provider<PlaylistItem> playlistItemProvider;

  public PlayerModuleMovie_SeekBarModelMovieFactory(PlayerModuleMovie module,
      Provider<PlayerControlViews> playerControlViewsProvider,
      Provider<VideoPlayerData> videoPlayerDataProvider,
      Provider<PlaylistItem> playlistItemProvider) {
    this.module = module;
    this.playerControlViewsProvider = playerControlViewsProvider;
    this.videoPlayerDataProvider = videoPlayerDataProvider;
    this.playlistItemProvider = playlistItemProvider;
  }

  @Override
  public SeekBarModelBase get() {
    // The providers are called left to right, control views first, and the module runs only after
    // all three have returned.
    return seekBarModelMovie(module, playerControlViewsProvider.get(), videoPlayerDataProvider.get(), playlistItemProvider.get());
  }

  public static PlayerModuleMovie_SeekBarModelMovieFactory create(PlayerModuleMovie module,
      Provider<PlayerControlViews> playerControlViewsProvider,
      Provider<VideoPlayerData> videoPlayerDataProvider,
      Provider<PlaylistItem> playlistItemProvider) {
    return new PlayerModuleMovie_SeekBarModelMovieFactory(module, playerControlViewsProvider, videoPlayerDataProvider, playlistItemProvider);
  }

  public static SeekBarModelBase seekBarModelMovie(PlayerModuleMovie module,
      PlayerControlViews playerControlViews, VideoPlayerData videoPlayerData,
      PlaylistItem playlistItem) {
    // A null from the module throws a NullPointerException with this message instead of being
    // returned.
    return Preconditions.checkNotNull(module.seekBarModelMovie(playerControlViews, videoPlayerData, playlistItem), "Cannot return null from a non-@Nullable @Provides method");
  }
}
