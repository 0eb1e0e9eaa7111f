/*
 * Supplies CropModelBase by resolving VideoPlayerData and PlayerControlViews and passing them to
 * PlayerModuleMovie.cropModelMovie. That method keeps only the Context from the player data. Each
 * get() produces a new model, and a null result is rejected with a NullPointerException.
 */
package tv.alnera.limepremium.videoPlayer.dagger.movie;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tv.alnera.limepremium.fragments.videoContent.helpers.VideoPlayerData;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.CropModelBase;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.initialViews.PlayerControlViews;

public final class PlayerModuleMovie_CropModelMovieFactory implements Factory<CropModelBase> {
  private final PlayerModuleMovie module;

  /**
   * The VideoPlayerData this returns must be non-null, because the module method calls
   * getContext() on it straight away.
   */
  private final Provider<VideoPlayerData> videoPlayerDataProvider;

  private final Provider<PlayerControlViews> playerControlViewsProvider;

  public PlayerModuleMovie_CropModelMovieFactory(PlayerModuleMovie module,
      Provider<VideoPlayerData> videoPlayerDataProvider,
      Provider<PlayerControlViews> playerControlViewsProvider) {
    this.module = module;
    this.videoPlayerDataProvider = videoPlayerDataProvider;
    this.playerControlViewsProvider = playerControlViewsProvider;
  }

  @Override
  public CropModelBase get() {
    // The arguments follow the module method's parameter order: player data first, then control
    // views.
    return cropModelMovie(module, videoPlayerDataProvider.get(), playerControlViewsProvider.get());
  }

  public static PlayerModuleMovie_CropModelMovieFactory create(PlayerModuleMovie module,
      Provider<VideoPlayerData> videoPlayerDataProvider,
      Provider<PlayerControlViews> playerControlViewsProvider) {
    return new PlayerModuleMovie_CropModelMovieFactory(module, videoPlayerDataProvider, playerControlViewsProvider);
  }

  /**
   * Lets a caller holding resolved values skip the providers while keeping the null check.
   */
  public static CropModelBase cropModelMovie(PlayerModuleMovie instance,
      VideoPlayerData videoPlayerData, PlayerControlViews playerControlViews) {
    return Preconditions.checkNotNull(instance.cropModelMovie(videoPlayerData, playerControlViews),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
