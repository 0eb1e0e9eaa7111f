/*
 * Builds ChromeCastModelBase values from five dependencies. get resolves the player model,
 * EpgViewData, VideoPlayerData, PlayerControlViews and the analytics model in that order. The
 * static chromeCastModelTV then passes them, with the module, to the module method and rejects a
 * null result. The module marks this binding as singleton, but the factory keeps nothing between
 * calls, so each get builds a new model; keeping one instance for the scope is left to whatever
 * holds the factory.
 */
package tv.alnera.limepremium.videoPlayer.dagger.tv;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tv.alnera.limepremium.fragments.videoContent.helpers.VideoPlayerData;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.cast.ChromeCastModelBase;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.PlayerModelBase;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.analytics.WatchingAnalyticsModelBase;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.initialViews.PlayerControlViews;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.EpgViewData;

public final class PlayerModuleTV_ChromeCastModelTVFactory implements Factory<ChromeCastModelBase> {
  private final PlayerModuleTV module;

  /**
   * Supplies the player model passed first to the module method; under the module's singleton
   * binding this is the same player instance other models share.
   */
  private final Provider<PlayerModelBase> playerModelBaseProvider;

  private final Provider<EpgViewData> epgViewDataProvider;

  private final Provider<VideoPlayerData> videoPlayerDataProvider;

  private final Provider<PlayerControlViews> playerControlViewsProvider;

  /**
   * Only the analytics model is injected; extracting its cast callback happens inside the module
   * method, not here.
   */
  private final Provider<WatchingAnalyticsModelBase> watchingAnalyticsModelBaseProvider;

  public PlayerModuleTV_ChromeCastModelTVFactory(PlayerModuleTV module,
      Provider<PlayerModelBase> playerModelBaseProvider,
      Provider<EpgViewData> epgViewDataProvider,
      Provider<VideoPlayerData> videoPlayerDataProvider,
      Provider<PlayerControlViews> playerControlViewsProvider,
      Provider<WatchingAnalyticsModelBase> watchingAnalyticsModelBaseProvider) {
    this.module = module;
    this.playerModelBaseProvider = playerModelBaseProvider;
    this.epgViewDataProvider = epgViewDataProvider;
    this.videoPlayerDataProvider = videoPlayerDataProvider;
    this.playerControlViewsProvider = playerControlViewsProvider;
    this.watchingAnalyticsModelBaseProvider = watchingAnalyticsModelBaseProvider;
  }

  @Override
  public ChromeCastModelBase get() {
    return chromeCastModelTV(module, playerModelBaseProvider.get(), epgViewDataProvider.get(), videoPlayerDataProvider.get(), playerControlViewsProvider.get(), watchingAnalyticsModelBaseProvider.get());
  }

  public static PlayerModuleTV_ChromeCastModelTVFactory create(PlayerModuleTV module,
      Provider<PlayerModelBase> playerModelBaseProvider,
      Provider<EpgViewData> epgViewDataProvider,
      Provider<VideoPlayerData> videoPlayerDataProvider,
      Provider<PlayerControlViews> playerControlViewsProvider,
      Provider<WatchingAnalyticsModelBase> watchingAnalyticsModelBaseProvider) {
    return new PlayerModuleTV_ChromeCastModelTVFactory(module, playerModelBaseProvider, epgViewDataProvider, videoPlayerDataProvider, playerControlViewsProvider, watchingAnalyticsModelBaseProvider);
  }

  public static ChromeCastModelBase chromeCastModelTV(PlayerModuleTV instance,
      PlayerModelBase playerModel, EpgViewData epgViewData, VideoPlayerData videoPlayerData,
      PlayerControlViews playerControlViews, WatchingAnalyticsModelBase analyticsModel) {
    // A null from the module method is reported as a NullPointerException with this message rather
    // than handed to the injection point.
    return Preconditions.checkNotNull(instance.chromeCastModelTV(playerModel, epgViewData, videoPlayerData, playerControlViews, analyticsModel), "Cannot return null from a non-@Nullable @Provides method");
  }
}
