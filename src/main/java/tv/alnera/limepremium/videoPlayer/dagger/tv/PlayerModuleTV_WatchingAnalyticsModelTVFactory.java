/*
 * Supplies a WatchingAnalyticsModelBase to the Dagger graph by calling
 * PlayerModuleTV.watchingAnalyticsModelTV. Unlike the two sibling factories, its providers and
 * arguments run VideoPlayerData, then PlayerControlViews, then EpgViewData, following that module
 * method's parameter order. Each get() resolves all three providers and passes the values through
 * the static helper. The helper rejects a null result with a NullPointerException.
 */
package tv.alnera.limepremium.videoPlayer.dagger.tv;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tv.alnera.limepremium.fragments.videoContent.helpers.VideoPlayerData;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.analytics.WatchingAnalyticsModelBase;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.initialViews.PlayerControlViews;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.EpgViewData;

public final class PlayerModuleTV_WatchingAnalyticsModelTVFactory implements Factory<WatchingAnalyticsModelBase> {
  private final PlayerModuleTV module;

  private final Provider<VideoPlayerData> videoPlayerDataProvider;

  /**
   * Declared before epgViewDataProvider, unlike the sibling factories; this order is kept through
   * the constructor, create and the helper.
   */
  private final Provider<PlayerControlViews> playerControlViewsProvider;

  private final Provider<EpgViewData> epgViewDataProvider;

  public PlayerModuleTV_WatchingAnalyticsModelTVFactory(PlayerModuleTV module,
      Provider<VideoPlayerData> videoPlayerDataProvider,
      Provider<PlayerControlViews> playerControlViewsProvider,
      Provider<EpgViewData> epgViewDataProvider) {
    this.module = module;
    this.videoPlayerDataProvider = videoPlayerDataProvider;
    this.playerControlViewsProvider = playerControlViewsProvider;
    this.epgViewDataProvider = epgViewDataProvider;
  }

  @Override
  public WatchingAnalyticsModelBase get() {
    // Argument order must match watchingAnalyticsModelTV's parameters; swapping the last two would
    // not compile because the types differ.
    return watchingAnalyticsModelTV(module, videoPlayerDataProvider.get(), playerControlViewsProvider.get(), epgViewDataProvider.get());
  }

  public static PlayerModuleTV_WatchingAnalyticsModelTVFactory create(PlayerModuleTV module,
      Provider<VideoPlayerData> videoPlayerDataProvider,
      Provider<PlayerControlViews> playerControlViewsProvider,
      Provider<EpgViewData> epgViewDataProvider) {
    return new PlayerModuleTV_WatchingAnalyticsModelTVFactory(module, videoPlayerDataProvider, playerControlViewsProvider, epgViewDataProvider);
  }

  public static WatchingAnalyticsModelBase watchingAnalyticsModelTV(PlayerModuleTV instance,
      VideoPlayerData videoPlayerData, PlayerControlViews playerControlViews,
      EpgViewData epgViewData) {
    // A null from the module becomes a NullPointerException with the message shown, so get() never
    // returns null.
    return Preconditions.checkNotNull(instance.watchingAnalyticsModelTV(videoPlayerData, playerControlViews, epgViewData), "Cannot return null from a non-@Nullable @Provides method");
  }
}
