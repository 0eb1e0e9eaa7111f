/*
 * Supplies an OnSwipeTouchListener to the movie player's Dagger graph. It resolves the video
 * player data and the player control views from their providers and hands both to
 * PlayerModuleMovie.onSwipeTouchListener. The instance get() and the static onSwipeTouchListener
 * method share one path, so a caller that already holds both arguments can skip the providers.
 */
package tv.alnera.limepremium.videoPlayer.dagger.movie;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tv.alnera.limepremium.fragments.videoContent.helpers.VideoPlayerData;
import tv.alnera.limepremium.videoPlayer.gesture.OnSwipeTouchListener;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.initialViews.PlayerControlViews;

public final class PlayerModuleMovie_OnSwipeTouchListenerFactory implements Factory<OnSwipeTouchListener> {
  private final PlayerModuleMovie module;

  private final Provider<VideoPlayerData> videoPlayerDataProvider;

  private final Provider<PlayerControlViews> playerControlViewsProvider;

  public PlayerModuleMovie_OnSwipeTouchListenerFactory(PlayerModuleMovie module,
      Provider<VideoPlayerData> videoPlayerDataProvider,
      Provider<PlayerControlViews> playerControlViewsProvider) {
    this.module = module;
    this.videoPlayerDataProvider = videoPlayerDataProvider;
    this.playerControlViewsProvider = playerControlViewsProvider;
  }

  @Override
  public OnSwipeTouchListener get() {
    // Both providers are asked on every call, left to right, and the module is called again each
    // time, so this class keeps no listener between calls.
    return onSwipeTouchListener(module, videoPlayerDataProvider.get(), playerControlViewsProvider.get());
  }

  public static PlayerModuleMovie_OnSwipeTouchListenerFactory create(PlayerModuleMovie module,
      Provider<VideoPlayerData> videoPlayerDataProvider,
      Provider<PlayerControlViews> playerControlViewsProvider) {
    return new PlayerModuleMovie_OnSwipeTouchListenerFactory(module, videoPlayerDataProvider, playerControlViewsProvider);
  }

  public static OnSwipeTouchListener onSwipeTouchListener(PlayerModuleMovie module,
      VideoPlayerData videoPlayerData, PlayerControlViews playerControlViews) {
    // If the module method returns null, this throws a NullPointerException with the given message
    // rather than letting null reach whatever injected the listener.
    return Preconditions.checkNotNull(module.onSwipeTouchListener(videoPlayerData, playerControlViews), "Cannot return null from a non-@Nullable @Provides method");
  }
}
