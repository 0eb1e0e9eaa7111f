/*
 * Supplies HeaderModelBase by resolving VideoPlayerData and the PlaylistItem and calling
 * PlayerModuleMovie.headerModelMovie, which builds the header from the item's title. Each get()
 * asks the item provider again. A header built later therefore uses whatever item that provider
 * yields at that moment.
 */
package tv.alnera.limepremium.videoPlayer.dagger.movie;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tv.alnera.limepremium.fragments.videoContent.helpers.VideoPlayerData;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.playlistVod.data.PlaylistItem;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.header.HeaderModelBase;

public final class PlayerModuleMovie_HeaderModelMovieFactory implements Factory<HeaderModelBase> {
  private final PlayerModuleMovie module;

  private final Provider<VideoPlayerData> videoPlayerDataProvider;

  /**
   * This comes from DataModuleMovie's binding, and its getTitle() result is read inside the module
   * method.
   */
  private final Provider<PlaylistItem> playlistItemProvider;

  public PlayerModuleMovie_HeaderModelMovieFactory(PlayerModuleMovie module,
      Provider<VideoPlayerData> videoPlayerDataProvider,
      Provider<PlaylistItem> playlistItemProvider) {
    this.module = module;
    this.videoPlayerDataProvider = videoPlayerDataProvider;
    this.playlistItemProvider = playlistItemProvider;
  }

  @Override
  public HeaderModelBase get() {
    return headerModelMovie(module, videoPlayerDataProvider.get(), playlistItemProvider.get());
  }

  public static PlayerModuleMovie_HeaderModelMovieFactory create(PlayerModuleMovie module,
      Provider<VideoPlayerData> videoPlayerDataProvider,
      Provider<PlaylistItem> playlistItemProvider) {
    return new PlayerModuleMovie_HeaderModelMovieFactory(module, videoPlayerDataProvider, playlistItemProvider);
  }

  /**
   * Only the returned model is null-checked, which throws a NullPointerException with a fixed
   * message; the title passed into it is not checked here.
   */
  public static HeaderModelBase headerModelMovie(PlayerModuleMovie instance,
      VideoPlayerData videoPlayerData, PlaylistItem playlistItem) {
    return Preconditions.checkNotNull(instance.headerModelMovie(videoPlayerData, playlistItem),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
