/*
 * Supplies LockButtonModel, a TV-player class bound by its concrete type, by resolving
 * VideoPlayerData and PlayerControlViews and calling PlayerModuleMovie.lockButtonModel. Each get()
 * builds a new model from freshly resolved dependencies, and nothing is stored between calls. A
 * null from the module method becomes a NullPointerException with a fixed message.
 */
package tv.alnera.limepremium.videoPlayer.dagger.movie;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tv.alnera.limepremium.fragments.videoContent.helpers.VideoPlayerData;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.initialViews.PlayerControlViews;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.playerModels.LockButtonModel;

public final class PlayerModuleMovie_LockButtonModelFactory implements Factory<LockButtonModel> {
  /**
   * Its lockButtonModel does the construction, while this factory only resolves and forwards the
   * arguments.
   */
  private final PlayerModuleMovie module;

  private final Provider<VideoPlayerData> videoPlayerDataProvider;

  private final Provider<PlayerControlViews> playerControlViewsProvider;

  public PlayerModuleMovie_LockButtonModelFactory(PlayerModuleMovie module,
      Provider<VideoPlayerData> videoPlayerDataProvider,
      Provider<PlayerControlViews> playerControlViewsProvider) {
    this.module = module;
    this.videoPlayerDataProvider = videoPlayerDataProvider;
    this.playerControlViewsProvider = playerControlViewsProvider;
  }

  @Override
  public LockButtonModel get() {
    return lockButtonModel(module, videoPlayerDataProvider.get(), playerControlViewsProvider.get());
  }

  public static PlayerModuleMovie_LockButtonModelFactory create(PlayerModuleMovie module,
      Provider<VideoPlayerData> videoPlayerDataProvider,
      Provider<PlayerControlViews> playerControlViewsProvider) {
    return new PlayerModuleMovie_LockButtonModelFactory(module, videoPlayerDataProvider, playerControlViewsProvider);
  }

  /**
   * Static path for callers with resolved values; the parameter order mirrors the module method,
   * with player data before control views.
   */
  public static LockButtonModel lockButtonModel(PlayerModuleMovie instance,
      VideoPlayerData videoPlayerData, PlayerControlViews playerControlViews) {
    return Preconditions.checkNotNull(instance.lockButtonModel(videoPlayerData, playerControlViews),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
