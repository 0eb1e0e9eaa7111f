/*
 * Supplies ArchiveButtonModelBase to Dagger. It pulls the control views, the player data and the
 * playlist item from their providers and hands them to PlayerModuleMovie.archiveButtonModelMovie.
 * Each get() fetches values from all three providers and builds a new model, and nothing is cached
 * here. A null from the module method ends in a NullPointerException with a fixed message.
 */
package tv.alnera.limepremium.videoPlayer.dagger.movie;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tv.alnera.limepremium.fragments.videoContent.helpers.VideoPlayerData;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.playlistVod.data.PlaylistItem;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.ArchiveButtonModelBase;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.initialViews.PlayerControlViews;

public final class PlayerModuleMovie_ArchiveButtonModelMovieFactory implements Factory<ArchiveButtonModelBase> {
  /**
   * The module instance whose provider method does the construction; it is held for the whole
   * lifetime of the factory.
   */
  private final PlayerModuleMovie module;

  private final Provider<PlayerControlViews> playerControlViewsProvider;

  private final Provider<VideoPlayerData> videoPlayerDataProvider;

  /**
   * Only the item's serial flag is used downstream, but the whole item is still requested from
   * this provider on every get().
   */
  private final Provider<PlaylistItem> playlistItemProvider;

  public PlayerModuleMovie_ArchiveButtonModelMovieFactory(PlayerModuleMovie module,
      Provider<PlayerControlViews> playerControlViewsProvider,
      Provider<VideoPlayerData> videoPlayerDataProvider,
      Provider<PlaylistItem> playlistItemProvider) {
    this.module = module;
    this.playerControlViewsProvider = playerControlViewsProvider;
    this.videoPlayerDataProvider = videoPlayerDataProvider;
    this.playlistItemProvider = playlistItemProvider;
  }

  @Override
  public ArchiveButtonModelBase get() {
    return archiveButtonModelMovie(module, playerControlViewsProvider.get(), videoPlayerDataProvider.get(), playlistItemProvider.get());
  }

  public static PlayerModuleMovie_ArchiveButtonModelMovieFactory create(PlayerModuleMovie module,
      Provider<PlayerControlViews> playerControlViewsProvider,
      Provider<VideoPlayerData> videoPlayerDataProvider,
      Provider<PlaylistItem> playlistItemProvider) {
    return new PlayerModuleMovie_ArchiveButtonModelMovieFactory(module, playerControlViewsProvider, videoPlayerDataProvider, playlistItemProvider);
  }

  /**
   * This static entry lets a caller that already has resolved arguments run the module method
   * directly, with the same null check as get().
   */
  public static ArchiveButtonModelBase archiveButtonModelMovie(PlayerModuleMovie instance,
      PlayerControlViews playerControlViews, VideoPlayerData videoPlayerData,
      PlaylistItem playlistItem) {
    return Preconditions.checkNotNull(instance.archiveButtonModelMovie(playerControlViews, videoPlayerData, playlistItem),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
