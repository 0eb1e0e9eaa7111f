/*
 * Supplies a ViewPagerDescriptionModelBase to the Dagger graph by delegating to
 * PlayerModuleTV.viewPagerDescriptionModelTV. Each get() pulls a VideoPlayerData, an EpgViewData
 * and a PlayerControlViews from their providers and passes them to the static helper. The helper
 * can also be called directly with values already resolved. It turns a null result from the module
 * into a NullPointerException carrying the message shown.
 */
package tv.alnera.limepremium.videoPlayer.dagger.tv;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tv.alnera.limepremium.fragments.videoContent.helpers.VideoPlayerData;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.descriptionModels.ViewPagerDescriptionModelBase;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.initialViews.PlayerControlViews;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.EpgViewData;

public final class PlayerModuleTV_ViewPagerDescriptionModelTVFactory implements Factory<ViewPagerDescriptionModelBase> {
  /**
   * Module instance whose provides-method builds the model; every get() goes through it.
   */
  private final PlayerModuleTV module;

  private final Provider<VideoPlayerData> videoPlayerDataProvider;

  private final Provider<EpgViewData> epgViewDataProvider;

  private final Provider<PlayerControlViews> playerControlViewsProvider;

  public PlayerModuleTV_ViewPagerDescriptionModelTVFactory(PlayerModuleTV module,
      Provider<VideoPlayerData> videoPlayerDataProvider,
      Provider<EpgViewData> epgViewDataProvider,
      Provider<PlayerControlViews> playerControlViewsProvider) {
    this.module = module;
    this.videoPlayerDataProvider = videoPlayerDataProvider;
    this.epgViewDataProvider = epgViewDataProvider;
    this.playerControlViewsProvider = playerControlViewsProvider;
  }

  @Override
  public ViewPagerDescriptionModelBase get() {
    // Each call resolves all three providers again, so whether instances are shared depends only
    // on how those providers are scoped.
    return viewPagerDescriptionModelTV(module, videoPlayerDataProvider.get(), epgViewDataProvider.get(), playerControlViewsProvider.get());
  }

  /**
   * Static entry point that builds the factory from the module and providers without touching
   * them; nothing is resolved until get().
   */
  public static PlayerModuleTV_ViewPagerDescriptionModelTVFactory create(PlayerModuleTV module,
      Provider<VideoPlayerData> videoPlayerDataProvider,
      Provider<EpgViewData> epgViewDataProvider,
      Provider<PlayerControlViews> playerControlViewsProvider) {
    return new PlayerModuleTV_ViewPagerDescriptionModelTVFactory(module, videoPlayerDataProvider, epgViewDataProvider, playerControlViewsProvider);
  }

  public static ViewPagerDescriptionModelBase viewPagerDescriptionModelTV(PlayerModuleTV instance,
      VideoPlayerData videoPlayerData, EpgViewData epgViewData,
      PlayerControlViews playerControlViews) {
    // checkNotNull rejects a null from the module, so callers of get() never receive null.
    return Preconditions.checkNotNull(instance.viewPagerDescriptionModelTV(videoPlayerData, epgViewData, playerControlViews), "Cannot return null from a non-@Nullable @Provides method");
  }
}
