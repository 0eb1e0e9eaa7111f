/*
 * Builds the PipModelOld for the movie player graph. get() resolves control views, video player
 * data, the base player model and the watching analytics model from four providers and passes them
 * in that order to PlayerModuleMovie.pipModelOld. The static pipModelOld method is the single
 * route to the module and rejects a null result. create builds the factory from the same four
 * providers as the constructor.
 */
package tv.alnera.limepremium.videoPlayer.dagger.movie;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tv.alnera.limepremium.fragments.videoContent.helpers.VideoPlayerData;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.PlayerModelBase;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.analytics.WatchingAnalyticsModelBase;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.initialViews.PlayerControlViews;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.playerModels.pip.PipModelOld;

/**
 * The module and all four providers are fixed at construction, and the factory changes no state
 * after that.
 */
public final class PlayerModuleMovie_PipModelOldFactory implements Factory<PipModelOld> {
  private final PlayerModuleMovie module;

  private final Provider<PlayerControlViews> playerControlViewsProvider;

  private final Provider<VideoPlayerData> videoPlayerDataProvider;

  private final Provider<PlayerModelBase> playerModelBaseProvider;

  private final Provider<WatchingAnalyticsModelBase> watchingAnalyticsModelBaseProvider;

  public PlayerModuleMovie_PipModelOldFactory(PlayerModuleMovie module,
      Provider<PlayerControlViews> playerControlViewsProvider,
      Provider<VideoPlayerData> videoPlayerDataProvider,
      Provider<PlayerModelBase> playerModelBaseProvider,
      Provider<WatchingAnalyticsModelBase> watchingAnalyticsModelBaseProvider) {
    this.module = module;
    this.playerControlViewsProvider = playerControlViewsProvider;
    this.videoPlayerDataProvider = videoPlayerDataProvider;
    this.playerModelBaseProvider = playerModelBaseProvider;
    this.watchingAnalyticsModelBaseProvider = watchingAnalyticsModelBaseProvider;
  }

  @Override
  public PipModelOld get() {
    // Java evaluates these provider calls left to right, so if an earlier provider throws, the
    // later ones are never asked and the module is not reached.
    return pipModelOld(module, playerControlViewsProvider.get(), videoPlayerDataProvider.get(), playerModelBaseProvider.get(), watchingAnalyticsModelBaseProvider.get());
  }

  public static PlayerModuleMovie_PipModelOldFactory create(PlayerModuleMovie module,
      Provider<PlayerControlViews> playerControlViewsProvider,
      Provider<VideoPlayerData> videoPlayerDataProvider,
      Provider<PlayerModelBase> playerModelBaseProvider,
      Provider<WatchingAnalyticsModelBase> watchingAnalyticsModelBaseProvider) {
    return new PlayerModuleMovie_PipModelOldFactory(module, playerControlViewsProvider, videoPlayerDataProvider, playerModelBaseProvider, watchingAnalyticsModelBaseProvider);
  }

  public static PipModelOld pipModelOld(PlayerModuleMovie module,
      PlayerControlViews playerControlViews, VideoPlayerData videoPlayerData,
      PlayerModelBase playerModelBase, WatchingAnalyticsModelBase analyticsModelBase) {
    // The last argument comes from watchingAnalyticsModelBaseProvider even though it is named
    // analyticsModelBase here. A null from the module throws a NullPointerException with this
    // message.
    return Preconditions.checkNotNull(module.pipModelOld(playerControlViews, videoPlayerData, playerModelBase, analyticsModelBase), "Cannot return null from a non-@Nullable @Provides method");
  }
}
