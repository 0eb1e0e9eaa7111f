/*
 * Supplies the OnSwipeTouchListener for the TV player by combining VideoPlayerData and
 * PlayerControlViews from providers through PlayerModuleTV.onSwipeTouchListener. The factory holds
 * no state beyond its constructor arguments, so one instance can serve repeated get calls, each
 * returning whatever the module yields for the current provider values.
 */
package tv.alnera.limepremium.videoPlayer.dagger.tv;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tv.alnera.limepremium.fragments.videoContent.helpers.VideoPlayerData;
import tv.alnera.limepremium.videoPlayer.gesture.OnSwipeTouchListener;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.initialViews.PlayerControlViews;

public final class PlayerModuleTV_OnSwipeTouchListenerFactory implements Factory<OnSwipeTouchListener> {
  private final PlayerModuleTV module;

  private final Provider<VideoPlayerData> videoPlayerDataProvider;

  /**
   * Resolved only inside get, and on each call after the video player data provider.
   */
  private final Provider<PlayerControlViews> playerControlViewsProvider;

  public PlayerModuleTV_OnSwipeTouchListenerFactory(PlayerModuleTV module,
      Provider<VideoPlayerData> videoPlayerDataProvider,
      Provider<PlayerControlViews> playerControlViewsProvider) {
    this.module = module;
    this.videoPlayerDataProvider = videoPlayerDataProvider;
    this.playerControlViewsProvider = playerControlViewsProvider;
  }

  @Override
  public OnSwipeTouchListener get() {
    return onSwipeTouchListener(module, videoPlayerDataProvider.get(), playerControlViewsProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor; it adds no checks and no caching.
   */
  public static PlayerModuleTV_OnSwipeTouchListenerFactory create(PlayerModuleTV module,
      Provider<VideoPlayerData> videoPlayerDataProvider,
      Provider<PlayerControlViews> playerControlViewsProvider) {
    return new PlayerModuleTV_OnSwipeTouchListenerFactory(module, videoPlayerDataProvider, playerControlViewsProvider);
  }

  public static OnSwipeTouchListener onSwipeTouchListener(PlayerModuleTV module,
      VideoPlayerData videoPlayerData, PlayerControlViews playerControlViews) {
    // checkNotNull keeps a null listener from reaching the caller by throwing NullPointerException
    // with this message.
    return Preconditions.checkNotNull(module.onSwipeTouchListener(videoPlayerData, playerControlViews), "Cannot return null from a non-@Nullable @Provides method");
  }
}
