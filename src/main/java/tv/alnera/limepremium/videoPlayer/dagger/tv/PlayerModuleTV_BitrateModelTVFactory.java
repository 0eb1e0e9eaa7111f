/*
 * Builds BitrateModelBase values on demand: get resolves PlayerControlViews and then
 * VideoPlayerData from the stored providers. It routes them through the static bitrateModelTV,
 * which invokes the module's provider and fails on null. Each get yields a new model, since no
 * scope or cache applies here.
 */
package tv.alnera.limepremium.videoPlayer.dagger.tv;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tv.alnera.limepremium.fragments.videoContent.helpers.VideoPlayerData;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.bitrate.BitrateModelBase;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.initialViews.PlayerControlViews;

public final class PlayerModuleTV_BitrateModelTVFactory implements Factory<BitrateModelBase> {
  private final PlayerModuleTV module;

  private final Provider<PlayerControlViews> playerControlViewsProvider;

  private final Provider<VideoPlayerData> videoPlayerDataProvider;

  public PlayerModuleTV_BitrateModelTVFactory(PlayerModuleTV module,
      Provider<PlayerControlViews> playerControlViewsProvider,
      Provider<VideoPlayerData> videoPlayerDataProvider) {
    this.module = module;
    this.playerControlViewsProvider = playerControlViewsProvider;
    this.videoPlayerDataProvider = videoPlayerDataProvider;
  }

  @Override
  public BitrateModelBase get() {
    // Java evaluates the arguments left to right, so the PlayerControlViews provider is asked
    // before the VideoPlayerData provider.
    return bitrateModelTV(module, playerControlViewsProvider.get(), videoPlayerDataProvider.get());
  }

  public static PlayerModuleTV_BitrateModelTVFactory create(PlayerModuleTV module,
      Provider<PlayerControlViews> playerControlViewsProvider,
      Provider<VideoPlayerData> videoPlayerDataProvider) {
    return new PlayerModuleTV_BitrateModelTVFactory(module, playerControlViewsProvider, videoPlayerDataProvider);
  }

  /**
   * Public and static, so a caller holding already-resolved arguments can build the model without
   * creating a factory. A null from the module triggers a NullPointerException with the message
   * below.
   */
  public static BitrateModelBase bitrateModelTV(PlayerModuleTV instance,
      PlayerControlViews playerControlViews, VideoPlayerData videoPlayerData) {
    return Preconditions.checkNotNull(instance.bitrateModelTV(playerControlViews, videoPlayerData), "Cannot return null from a non-@Nullable @Provides method");
  }
}
