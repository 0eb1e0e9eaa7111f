/*
 * Assembles a PipModelOld from four inputs: the control views, the video player data, the base
 * player model and the watching analytics model. Each is taken from a provider when get runs and
 * passed to PlayerModuleTV.pipModelOld. It has more inputs than any other factory here, and it is
 * the only one taking a PlayerModelBase or a WatchingAnalyticsModelBase. PlayerModelBase is the
 * type that PlayerModuleTV_PlayerModelTVFactory produces, but which provider is actually supplied
 * is decided by whoever calls create.
 */
package tv.alnera.limepremium.videoPlayer.dagger.tv;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tv.alnera.limepremium.fragments.videoContent.helpers.VideoPlayerData;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.PlayerModelBase;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.analytics.WatchingAnalyticsModelBase;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.initialViews.PlayerControlViews;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.playerModels.pip.PipModelOld;

public final class PlayerModuleTV_PipModelOldFactory implements Factory<PipModelOld> {
  private final PlayerModuleTV module;

  private final Provider<PlayerControlViews> playerControlViewsProvider;

  private final Provider<VideoPlayerData> videoPlayerDataProvider;

  /**
   * Typed as the base class, so any PlayerModelBase the provider yields is accepted and reaches
   * the module as that type.
   */
  private final Provider<PlayerModelBase> playerModelBaseProvider;

  private final Provider<WatchingAnalyticsModelBase> watchingAnalyticsModelBaseProvider;

  /**
   * Each provider is kept as given, with no null checks; a null provider shows up only as a
   * NullPointerException when get runs.
   */
  public PlayerModuleTV_PipModelOldFactory(PlayerModuleTV module,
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
    // All four providers are queried in argument order on every call, and nothing is kept between
    // calls, so two get calls give the module whatever the providers return each time, whether or
    // not those are the same objects.
    return pipModelOld(module, playerControlViewsProvider.get(), videoPlayerDataProvider.get(), playerModelBaseProvider.get(), watchingAnalyticsModelBaseProvider.get());
  }

  public static PlayerModuleTV_PipModelOldFactory create(PlayerModuleTV module,
      Provider<PlayerControlViews> playerControlViewsProvider,
      Provider<VideoPlayerData> videoPlayerDataProvider,
      Provider<PlayerModelBase> playerModelBaseProvider,
      Provider<WatchingAnalyticsModelBase> watchingAnalyticsModelBaseProvider) {
    return new PlayerModuleTV_PipModelOldFactory(module, playerControlViewsProvider, videoPlayerDataProvider, playerModelBaseProvider, watchingAnalyticsModelBaseProvider);
  }

  public static PipModelOld pipModelOld(PlayerModuleTV module,
      PlayerControlViews playerControlViews, VideoPlayerData videoPlayerData,
      PlayerModelBase playerModelBase, WatchingAnalyticsModelBase watchingAnalyticsModelBase) {
    // Only the module's result is null-checked; the four inputs reach pipModelOld exactly as the
    // providers returned them.
    return Preconditions.checkNotNull(module.pipModelOld(playerControlViews, videoPlayerData, playerModelBase, watchingAnalyticsModelBase), "Cannot return null from a non-@Nullable @Provides method");
  }
}
