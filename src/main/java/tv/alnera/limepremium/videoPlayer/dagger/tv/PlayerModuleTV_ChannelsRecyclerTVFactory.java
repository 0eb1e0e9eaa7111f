/*
 * Creates ChannelsRecyclerModel objects for injection from three dependencies. get resolves
 * PlayerControlViews, VideoPlayerData and EpgViewData in that order and hands them, with the
 * module, to the static channelsRecyclerTV, which calls the module's provider of the same name.
 * Its null check turns a null module result into a NullPointerException. Each get builds a new
 * model, because nothing is stored between calls.
 */
package tv.alnera.limepremium.videoPlayer.dagger.tv;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tv.alnera.limepremium.fragments.videoContent.helpers.VideoPlayerData;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.initialViews.PlayerControlViews;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.EpgViewData;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.playerModels.channelsRecycler.ChannelsRecyclerModel;

public final class PlayerModuleTV_ChannelsRecyclerTVFactory implements Factory<ChannelsRecyclerModel> {
  private final PlayerModuleTV module;

  private final Provider<PlayerControlViews> playerControlViewsProvider;

  private final Provider<VideoPlayerData> videoPlayerDataProvider;

  /**
   * Third dependency, queried last in get because arguments are evaluated left to right.
   */
  private final Provider<EpgViewData> epgViewDataProvider;

  public PlayerModuleTV_ChannelsRecyclerTVFactory(PlayerModuleTV module,
      Provider<PlayerControlViews> playerControlViewsProvider,
      Provider<VideoPlayerData> videoPlayerDataProvider,
      Provider<EpgViewData> epgViewDataProvider) {
    this.module = module;
    this.playerControlViewsProvider = playerControlViewsProvider;
    this.videoPlayerDataProvider = videoPlayerDataProvider;
    this.epgViewDataProvider = epgViewDataProvider;
  }

  @Override
  public ChannelsRecyclerModel get() {
    return channelsRecyclerTV(module, playerControlViewsProvider.get(), videoPlayerDataProvider.get(), epgViewDataProvider.get());
  }

  public static PlayerModuleTV_ChannelsRecyclerTVFactory create(PlayerModuleTV module,
      Provider<PlayerControlViews> playerControlViewsProvider,
      Provider<VideoPlayerData> videoPlayerDataProvider,
      Provider<EpgViewData> epgViewDataProvider) {
    return new PlayerModuleTV_ChannelsRecyclerTVFactory(module, playerControlViewsProvider, videoPlayerDataProvider, epgViewDataProvider);
  }

  /**
   * Parameter order here matches both get and the module method, so the values pass straight
   * through without reordering.
   */
  public static ChannelsRecyclerModel channelsRecyclerTV(PlayerModuleTV instance,
      PlayerControlViews playerControlViews, VideoPlayerData videoPlayerData,
      EpgViewData epgViewData) {
    return Preconditions.checkNotNull(instance.channelsRecyclerTV(playerControlViews, videoPlayerData, epgViewData), "Cannot return null from a non-@Nullable @Provides method");
  }
}
