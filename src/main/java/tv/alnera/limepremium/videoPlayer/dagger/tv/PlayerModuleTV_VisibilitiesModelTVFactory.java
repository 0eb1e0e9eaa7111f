/*
 * Supplies a VisibilitiesModelBase to the Dagger graph. Each get() resolves VideoPlayerData,
 * EpgViewData and PlayerControlViews from their providers and hands them to
 * PlayerModuleTV.visibilitiesModelTV through the static helper. The static create only stores the
 * module and providers, and nothing is resolved until get(). A null from the module is rejected
 * with a NullPointerException rather than handed on.
 */
package tv.alnera.limepremium.videoPlayer.dagger.tv;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tv.alnera.limepremium.fragments.videoContent.helpers.VideoPlayerData;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.VisibilitiesModelBase;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.initialViews.PlayerControlViews;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.EpgViewData;

public final class PlayerModuleTV_VisibilitiesModelTVFactory implements Factory<VisibilitiesModelBase> {
  /**
   * Module whose visibilitiesModelTV method does the actual construction.
   */
  private final PlayerModuleTV module;

  private final Provider<VideoPlayerData> videoPlayerDataProvider;

  private final Provider<EpgViewData> epgViewDataProvider;

  private final Provider<PlayerControlViews> playerControlViewsProvider;

  public PlayerModuleTV_VisibilitiesModelTVFactory(PlayerModuleTV module,
      Provider<VideoPlayerData> videoPlayerDataProvider,
      Provider<EpgViewData> epgViewDataProvider,
      Provider<PlayerControlViews> playerControlViewsProvider) {
    this.module = module;
    this.videoPlayerDataProvider = videoPlayerDataProvider;
    this.epgViewDataProvider = epgViewDataProvider;
    this.playerControlViewsProvider = playerControlViewsProvider;
  }

  @Override
  public VisibilitiesModelBase get() {
    // Providers are asked on every call, so a new model is built per get() unless the graph caches
    // this binding elsewhere.
    return visibilitiesModelTV(module, videoPlayerDataProvider.get(), epgViewDataProvider.get(), playerControlViewsProvider.get());
  }

  public static PlayerModuleTV_VisibilitiesModelTVFactory create(PlayerModuleTV module,
      Provider<VideoPlayerData> videoPlayerDataProvider,
      Provider<EpgViewData> epgViewDataProvider,
      Provider<PlayerControlViews> playerControlViewsProvider) {
    return new PlayerModuleTV_VisibilitiesModelTVFactory(module, videoPlayerDataProvider, epgViewDataProvider, playerControlViewsProvider);
  }

  public static VisibilitiesModelBase visibilitiesModelTV(PlayerModuleTV instance,
      VideoPlayerData videoPlayerData, EpgViewData epgViewData,
      PlayerControlViews playerControlViews) {
    // Wraps the module call so a null result fails immediately with the message shown, instead of
    // surfacing later in a caller.
    return Preconditions.checkNotNull(instance.visibilitiesModelTV(videoPlayerData, epgViewData, playerControlViews), "Cannot return null from a non-@Nullable @Provides method");
  }
}
