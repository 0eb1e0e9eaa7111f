/*
 * Supplies the core player model as PlayerModelBase, built by PlayerModuleTV.playerModelTV from a
 * PlayerView, VideoPlayerData and EpgViewData taken from providers. PipModelOld's factory accepts
 * this same base type as an input, so this factory's output can fill that provider when the two
 * are wired together.
 */
package tv.alnera.limepremium.videoPlayer.dagger.tv;

import com.google.android.exoplayer2.ui.PlayerView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tv.alnera.limepremium.fragments.videoContent.helpers.VideoPlayerData;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.PlayerModelBase;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.EpgViewData;

public final class PlayerModuleTV_PlayerModelTVFactory implements Factory<PlayerModelBase> {
  private final PlayerModuleTV module;

  /**
   * Queried first on each get call, before the player data and EPG providers.
   */
  private final Provider<PlayerView> playerViewProvider;

  private final Provider<VideoPlayerData> videoPlayerDataProvider;

  private final Provider<EpgViewData> epgViewDataProvider;

  public PlayerModuleTV_PlayerModelTVFactory(PlayerModuleTV module,
      Provider<PlayerView> playerViewProvider, Provider<VideoPlayerData> videoPlayerDataProvider,
      Provider<EpgViewData> epgViewDataProvider) {
    this.module = module;
    this.playerViewProvider = playerViewProvider;
    this.videoPlayerDataProvider = videoPlayerDataProvider;
    this.epgViewDataProvider = epgViewDataProvider;
  }

  @Override
  public PlayerModelBase get() {
    // This class caches nothing and repeats the module call on every get, so sharing a single
    // player model across callers has to come from outside it.
    return playerModelTV(module, playerViewProvider.get(), videoPlayerDataProvider.get(), epgViewDataProvider.get());
  }

  public static PlayerModuleTV_PlayerModelTVFactory create(PlayerModuleTV module,
      Provider<PlayerView> playerViewProvider, Provider<VideoPlayerData> videoPlayerDataProvider,
      Provider<EpgViewData> epgViewDataProvider) {
    return new PlayerModuleTV_PlayerModelTVFactory(module, playerViewProvider, videoPlayerDataProvider, epgViewDataProvider);
  }

  /**
   * Can be called directly with already resolved values; the module must be non-null, and a null
   * result throws NullPointerException with the fixed message.
   */
  public static PlayerModelBase playerModelTV(PlayerModuleTV module, PlayerView playerView,
      VideoPlayerData videoPlayerData, EpgViewData epgViewData) {
    return Preconditions.checkNotNull(module.playerModelTV(playerView, videoPlayerData, epgViewData), "Cannot return null from a non-@Nullable @Provides method");
  }
}
