/*
 * Creates LockButtonModel instances for the TV player from VideoPlayerData and PlayerControlViews,
 * both fetched from providers when get is called. The static lockButtonModel method makes the
 * module call and the null check, and create just wraps the constructor.
 */
package tv.alnera.limepremium.videoPlayer.dagger.tv;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tv.alnera.limepremium.fragments.videoContent.helpers.VideoPlayerData;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.initialViews.PlayerControlViews;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.playerModels.LockButtonModel;

public final class PlayerModuleTV_LockButtonModelFactory implements Factory<LockButtonModel> {
  private final PlayerModuleTV module;

  private final Provider<VideoPlayerData> videoPlayerDataProvider;

  private final Provider<PlayerControlViews> playerControlViewsProvider;

  /**
   * Stores the three references as given and validates none of them, so a null provider fails only
   * later, inside get.
   */
  public PlayerModuleTV_LockButtonModelFactory(PlayerModuleTV module,
      Provider<VideoPlayerData> videoPlayerDataProvider,
      Provider<PlayerControlViews> playerControlViewsProvider) {
    this.module = module;
    this.videoPlayerDataProvider = videoPlayerDataProvider;
    this.playerControlViewsProvider = playerControlViewsProvider;
  }

  @Override
  public LockButtonModel get() {
    // Player data goes before control views here; this order must match the module method's
    // parameters, and it is the reverse of the order used by the FullScreenModel factory.
    return lockButtonModel(module, videoPlayerDataProvider.get(), playerControlViewsProvider.get());
  }

  public static PlayerModuleTV_LockButtonModelFactory create(PlayerModuleTV module,
      Provider<VideoPlayerData> videoPlayerDataProvider,
      Provider<PlayerControlViews> playerControlViewsProvider) {
    return new PlayerModuleTV_LockButtonModelFactory(module, videoPlayerDataProvider, playerControlViewsProvider);
  }

  public static LockButtonModel lockButtonModel(PlayerModuleTV module,
      VideoPlayerData videoPlayerData, PlayerControlViews playerControlViews) {
    // A null from the module is turned into a NullPointerException with this message rather than
    // being returned.
    return Preconditions.checkNotNull(module.lockButtonModel(videoPlayerData, playerControlViews), "Cannot return null from a non-@Nullable @Provides method");
  }
}
