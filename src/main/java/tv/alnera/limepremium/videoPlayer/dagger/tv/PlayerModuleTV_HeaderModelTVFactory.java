/*
 * Produces the player header model, typed as HeaderModelBase, from VideoPlayerData and EpgViewData
 * taken from providers, and leaves construction to PlayerModuleTV.HeaderModelTV. Callers see only
 * the base type.
 */
package tv.alnera.limepremium.videoPlayer.dagger.tv;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tv.alnera.limepremium.fragments.videoContent.helpers.VideoPlayerData;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.header.HeaderModelBase;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.EpgViewData;

/**
 * As a Dagger Factory, it can be used wherever a Provider of HeaderModelBase is expected.
 */
public final class PlayerModuleTV_HeaderModelTVFactory implements Factory<HeaderModelBase> {
  private final PlayerModuleTV module;

  private final Provider<VideoPlayerData> videoPlayerDataProvider;

  private final Provider<EpgViewData> epgViewDataProvider;

  public PlayerModuleTV_HeaderModelTVFactory(PlayerModuleTV module,
      Provider<VideoPlayerData> videoPlayerDataProvider,
      Provider<EpgViewData> epgViewDataProvider) {
    this.module = module;
    this.videoPlayerDataProvider = videoPlayerDataProvider;
    this.epgViewDataProvider = epgViewDataProvider;
  }

  @Override
  public HeaderModelBase get() {
    // Each call resolves both providers again in argument order and calls the module again; any
    // reuse of the header depends on the providers and the module, not on this class.
    return HeaderModelTV(module, videoPlayerDataProvider.get(), epgViewDataProvider.get());
  }

  public static PlayerModuleTV_HeaderModelTVFactory create(PlayerModuleTV module,
      Provider<VideoPlayerData> videoPlayerDataProvider,
      Provider<EpgViewData> epgViewDataProvider) {
    return new PlayerModuleTV_HeaderModelTVFactory(module, videoPlayerDataProvider, epgViewDataProvider);
  }

  /**
   * Static, so a caller that already holds both values can build the header without a factory
   * instance; the module must be non-null.
   */
  public static HeaderModelBase HeaderModelTV(PlayerModuleTV module,
      VideoPlayerData videoPlayerData, EpgViewData epgViewData) {
    return Preconditions.checkNotNull(module.HeaderModelTV(videoPlayerData, epgViewData), "Cannot return null from a non-@Nullable @Provides method");
  }
}
