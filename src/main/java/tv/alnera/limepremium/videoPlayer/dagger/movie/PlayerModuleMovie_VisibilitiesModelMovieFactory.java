/*
 * Supplies the movie player's VisibilitiesModelBase. get() resolves the video player data and the
 * control views from their providers and passes them to PlayerModuleMovie.visibilitiesModelMovie.
 * The static visibilitiesModelMovie method performs the call and refuses a null result.
 */
package tv.alnera.limepremium.videoPlayer.dagger.movie;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tv.alnera.limepremium.fragments.videoContent.helpers.VideoPlayerData;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.VisibilitiesModelBase;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.initialViews.PlayerControlViews;

public final class PlayerModuleMovie_VisibilitiesModelMovieFactory implements Factory<VisibilitiesModelBase> {
  private final PlayerModuleMovie module;

  private final Provider<VideoPlayerData> videoPlayerDataProvider;

  private final Provider<PlayerControlViews> playerControlViewsProvider;

  public PlayerModuleMovie_VisibilitiesModelMovieFactory(PlayerModuleMovie module,
      Provider<VideoPlayerData> videoPlayerDataProvider,
      Provider<PlayerControlViews> playerControlViewsProvider) {
    this.module = module;
    this.videoPlayerDataProvider = videoPlayerDataProvider;
    this.playerControlViewsProvider = playerControlViewsProvider;
  }

  @Override
  public VisibilitiesModelBase get() {
    // The data is resolved first, then the control views. Each call builds through the module
    // again, because this factory stores no result.
    return visibilitiesModelMovie(module, videoPlayerDataProvider.get(), playerControlViewsProvider.get());
  }

  public static PlayerModuleMovie_VisibilitiesModelMovieFactory create(PlayerModuleMovie module,
      Provider<VideoPlayerData> videoPlayerDataProvider,
      Provider<PlayerControlViews> playerControlViewsProvider) {
    return new PlayerModuleMovie_VisibilitiesModelMovieFactory(module, videoPlayerDataProvider, playerControlViewsProvider);
  }

  public static VisibilitiesModelBase visibilitiesModelMovie(PlayerModuleMovie module,
      VideoPlayerData videoPlayerData, PlayerControlViews playerControlViews) {
    // checkNotNull lets a non-null model through unchanged and throws a NullPointerException with
    // this message on null.
    return Preconditions.checkNotNull(module.visibilitiesModelMovie(videoPlayerData, playerControlViews), "Cannot return null from a non-@Nullable @Provides method");
  }
}
