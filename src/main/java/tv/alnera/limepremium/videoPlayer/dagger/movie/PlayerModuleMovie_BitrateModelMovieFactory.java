/*
 * Builds a BitrateModelBase on each get() by resolving PlayerControlViews and then VideoPlayerData
 * from their providers and passing them to the module's bitrateModelMovie. create builds the
 * factory. The static bitrateModelMovie runs the module method on values that are already resolved
 * and rejects a null result.
 */
package tv.alnera.limepremium.videoPlayer.dagger.movie;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tv.alnera.limepremium.fragments.videoContent.helpers.VideoPlayerData;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.bitrate.BitrateModelBase;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.initialViews.PlayerControlViews;

public final class PlayerModuleMovie_BitrateModelMovieFactory implements Factory<BitrateModelBase> {
  private final PlayerModuleMovie module;

  /**
   * This provider is resolved on every get(); whether it returns a shared or a new
   * PlayerControlViews depends on how that binding is scoped.
   */
  private final Provider<PlayerControlViews> playerControlViewsProvider;

  private final Provider<VideoPlayerData> videoPlayerDataProvider;

  public PlayerModuleMovie_BitrateModelMovieFactory(PlayerModuleMovie module,
      Provider<PlayerControlViews> playerControlViewsProvider,
      Provider<VideoPlayerData> videoPlayerDataProvider) {
    this.module = module;
    this.playerControlViewsProvider = playerControlViewsProvider;
    this.videoPlayerDataProvider = videoPlayerDataProvider;
  }

  @Override
  public BitrateModelBase get() {
    return bitrateModelMovie(module, playerControlViewsProvider.get(), videoPlayerDataProvider.get());
  }

  public static PlayerModuleMovie_BitrateModelMovieFactory create(PlayerModuleMovie module,
      Provider<PlayerControlViews> playerControlViewsProvider,
      Provider<VideoPlayerData> videoPlayerDataProvider) {
    return new PlayerModuleMovie_BitrateModelMovieFactory(module, playerControlViewsProvider, videoPlayerDataProvider);
  }

  public static BitrateModelBase bitrateModelMovie(PlayerModuleMovie instance,
      PlayerControlViews playerControlViews, VideoPlayerData videoPlayerData) {
    return Preconditions.checkNotNull(instance.bitrateModelMovie(playerControlViews, videoPlayerData),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
