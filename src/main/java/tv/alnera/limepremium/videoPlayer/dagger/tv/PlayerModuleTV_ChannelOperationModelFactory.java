/*
 * Produces ChannelOperationModel instances, bound by their concrete type rather than a base type.
 * It passes the module and the values resolved from the two providers to the module's
 * channelOperationModel method. The static helper wraps that call in a null check, and no instance
 * is retained, so repeated get calls give separate models.
 */
package tv.alnera.limepremium.videoPlayer.dagger.tv;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tv.alnera.limepremium.fragments.videoContent.helpers.VideoPlayerData;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.initialViews.PlayerControlViews;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.playerModels.ChannelOperationModel;

public final class PlayerModuleTV_ChannelOperationModelFactory implements Factory<ChannelOperationModel> {
  private final PlayerModuleTV module;

  private final Provider<PlayerControlViews> playerControlViewsProvider;

  private final Provider<VideoPlayerData> videoPlayerDataProvider;

  /**
   * Only stores the module and providers; nothing is resolved until get runs, so creating the
   * factory needs no dependency to exist yet.
   */
  public PlayerModuleTV_ChannelOperationModelFactory(PlayerModuleTV module,
      Provider<PlayerControlViews> playerControlViewsProvider,
      Provider<VideoPlayerData> videoPlayerDataProvider) {
    this.module = module;
    this.playerControlViewsProvider = playerControlViewsProvider;
    this.videoPlayerDataProvider = videoPlayerDataProvider;
  }

  @Override
  public ChannelOperationModel get() {
    return channelOperationModel(module, playerControlViewsProvider.get(), videoPlayerDataProvider.get());
  }

  public static PlayerModuleTV_ChannelOperationModelFactory create(PlayerModuleTV module,
      Provider<PlayerControlViews> playerControlViewsProvider,
      Provider<VideoPlayerData> videoPlayerDataProvider) {
    return new PlayerModuleTV_ChannelOperationModelFactory(module, playerControlViewsProvider, videoPlayerDataProvider);
  }

  public static ChannelOperationModel channelOperationModel(PlayerModuleTV instance,
      PlayerControlViews playerControlViews, VideoPlayerData videoPlayerData) {
    // A null from the module method is turned into a NullPointerException here instead of being
    // returned.
    return Preconditions.checkNotNull(instance.channelOperationModel(playerControlViews, videoPlayerData), "Cannot return null from a non-@Nullable @Provides method");
  }
}
