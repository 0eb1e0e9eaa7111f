/*
 * Provides the TV player's error model, typed as PlayerErrorModelBase, from EpgViewData, the
 * ExoPlayer PlayerView and VideoPlayerData, all taken from providers and passed to
 * PlayerModuleTV.playerErrorModelTV. Unlike the factories built on PlayerControlViews, it takes
 * the PlayerView directly.
 */
package tv.alnera.limepremium.videoPlayer.dagger.tv;

import com.google.android.exoplayer2.ui.PlayerView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tv.alnera.limepremium.fragments.videoContent.helpers.VideoPlayerData;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.PlayerErrorModelBase;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.EpgViewData;

public final class PlayerModuleTV_PlayerErrorModelTVFactory implements Factory<PlayerErrorModelBase> {
  private final PlayerModuleTV module;

  private final Provider<EpgViewData> epgViewDataProvider;

  /**
   * ExoPlayer's UI PlayerView, supplied by whichever provider was passed in; this class neither
   * creates nor releases it.
   */
  private final Provider<PlayerView> playerViewProvider;

  private final Provider<VideoPlayerData> videoPlayerDataProvider;

  public PlayerModuleTV_PlayerErrorModelTVFactory(PlayerModuleTV module,
      Provider<EpgViewData> epgViewDataProvider, Provider<PlayerView> playerViewProvider,
      Provider<VideoPlayerData> videoPlayerDataProvider) {
    this.module = module;
    this.epgViewDataProvider = epgViewDataProvider;
    this.playerViewProvider = playerViewProvider;
    this.videoPlayerDataProvider = videoPlayerDataProvider;
  }

  @Override
  public PlayerErrorModelBase get() {
    // The order here is EPG data, player view, player data, and it must match both the static
    // method and the module call; the compiler enforces this because the three types differ.
    return playerErrorModelTV(module, epgViewDataProvider.get(), playerViewProvider.get(), videoPlayerDataProvider.get());
  }

  public static PlayerModuleTV_PlayerErrorModelTVFactory create(PlayerModuleTV module,
      Provider<EpgViewData> epgViewDataProvider, Provider<PlayerView> playerViewProvider,
      Provider<VideoPlayerData> videoPlayerDataProvider) {
    return new PlayerModuleTV_PlayerErrorModelTVFactory(module, epgViewDataProvider, playerViewProvider, videoPlayerDataProvider);
  }

  public static PlayerErrorModelBase playerErrorModelTV(PlayerModuleTV module,
      EpgViewData epgViewData, PlayerView playerView, VideoPlayerData videoPlayerData) {
    // A null return from the module becomes a NullPointerException with this message instead of
    // reaching the caller.
    return Preconditions.checkNotNull(module.playerErrorModelTV(epgViewData, playerView, videoPlayerData), "Cannot return null from a non-@Nullable @Provides method");
  }
}
