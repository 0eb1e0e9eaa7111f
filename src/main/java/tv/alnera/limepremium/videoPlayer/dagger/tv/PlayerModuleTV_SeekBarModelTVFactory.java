/*
 * Creates the TV player's seek bar model, typed as SeekBarModelBase, from EpgViewData,
 * PlayerControlViews and VideoPlayerData. get resolves the three providers in that order and hands
 * the values to the static seekBarModelTV, which calls PlayerModuleTV and guards against a null
 * result. create and the constructor only store references, so nothing is resolved until the first
 * get.
 */
package tv.alnera.limepremium.videoPlayer.dagger.tv;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tv.alnera.limepremium.fragments.videoContent.helpers.VideoPlayerData;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.SeekBarModelBase;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.initialViews.PlayerControlViews;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.EpgViewData;

public final class PlayerModuleTV_SeekBarModelTVFactory implements Factory<SeekBarModelBase> {
  private final PlayerModuleTV module;

  /**
   * EPG data comes first here, while the HeaderModelTV, EpgViewDataModel and PlayerModelTV
   * factories take it last; the order only has to match this module method's parameters.
   */
  private final Provider<EpgViewData> epgViewDataProvider;

  private final Provider<PlayerControlViews> playerControlViewsProvider;

  private final Provider<VideoPlayerData> videoPlayerDataProvider;

  public PlayerModuleTV_SeekBarModelTVFactory(PlayerModuleTV module,
      Provider<EpgViewData> epgViewDataProvider,
      Provider<PlayerControlViews> playerControlViewsProvider,
      Provider<VideoPlayerData> videoPlayerDataProvider) {
    this.module = module;
    this.epgViewDataProvider = epgViewDataProvider;
    this.playerControlViewsProvider = playerControlViewsProvider;
    this.videoPlayerDataProvider = videoPlayerDataProvider;
  }

  @Override
  public SeekBarModelBase get() {
    // No memoization: two get calls mean two rounds of provider lookups and two module calls.
    return seekBarModelTV(module, epgViewDataProvider.get(), playerControlViewsProvider.get(), videoPlayerDataProvider.get());
  }

  public static PlayerModuleTV_SeekBarModelTVFactory create(PlayerModuleTV module,
      Provider<EpgViewData> epgViewDataProvider,
      Provider<PlayerControlViews> playerControlViewsProvider,
      Provider<VideoPlayerData> videoPlayerDataProvider) {
    return new PlayerModuleTV_SeekBarModelTVFactory(module, epgViewDataProvider, playerControlViewsProvider, videoPlayerDataProvider);
  }

  public static SeekBarModelBase seekBarModelTV(PlayerModuleTV module, EpgViewData epgViewData,
      PlayerControlViews playerControlViews, VideoPlayerData videoPlayerData) {
    // checkNotNull returns the module's value unchanged, or throws NullPointerException with this
    // message when that value is null.
    return Preconditions.checkNotNull(module.seekBarModelTV(epgViewData, playerControlViews, videoPlayerData), "Cannot return null from a non-@Nullable @Provides method");
  }
}
