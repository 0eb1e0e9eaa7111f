/*
 * Supplies ArchiveButtonModelBase instances by delegating to PlayerModuleTV.archiveButtonModelTV.
 * get pulls PlayerControlViews and then VideoPlayerData from their providers and passes them, with
 * the stored module, to the static helper. The helper calls the module method and rejects a null
 * result. Nothing is cached, so each get builds a new model.
 */
package tv.alnera.limepremium.videoPlayer.dagger.tv;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tv.alnera.limepremium.fragments.videoContent.helpers.VideoPlayerData;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.ArchiveButtonModelBase;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.initialViews.PlayerControlViews;

public final class PlayerModuleTV_ArchiveButtonModelTVFactory implements Factory<ArchiveButtonModelBase> {
  /**
   * The module instance is kept because its provider methods are instance methods.
   */
  private final PlayerModuleTV module;

  private final Provider<PlayerControlViews> playerControlViewsProvider;

  private final Provider<VideoPlayerData> videoPlayerDataProvider;

  public PlayerModuleTV_ArchiveButtonModelTVFactory(PlayerModuleTV module,
      Provider<PlayerControlViews> playerControlViewsProvider,
      Provider<VideoPlayerData> videoPlayerDataProvider) {
    this.module = module;
    this.playerControlViewsProvider = playerControlViewsProvider;
    this.videoPlayerDataProvider = videoPlayerDataProvider;
  }

  @Override
  public ArchiveButtonModelBase get() {
    return archiveButtonModelTV(module, playerControlViewsProvider.get(), videoPlayerDataProvider.get());
  }

  public static PlayerModuleTV_ArchiveButtonModelTVFactory create(PlayerModuleTV module,
      Provider<PlayerControlViews> playerControlViewsProvider,
      Provider<VideoPlayerData> videoPlayerDataProvider) {
    return new PlayerModuleTV_ArchiveButtonModelTVFactory(module, playerControlViewsProvider, videoPlayerDataProvider);
  }

  public static ArchiveButtonModelBase archiveButtonModelTV(PlayerModuleTV instance,
      PlayerControlViews playerControlViews, VideoPlayerData videoPlayerData) {
    // Dagger's checkNotNull throws a NullPointerException carrying this message if the module
    // method returns null, so a null never reaches an injection point.
    return Preconditions.checkNotNull(instance.archiveButtonModelTV(playerControlViews, videoPlayerData), "Cannot return null from a non-@Nullable @Provides method");
  }
}
