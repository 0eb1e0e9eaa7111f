/*
 * Supplies the SerialPlayModel for movie playback. get() resolves the video player data and the
 * current PlaylistItem from their providers and passes them to PlayerModuleMovie.serialPlayModel.
 * The static serialPlayModel method makes that call and rejects a null result.
 */
package tv.alnera.limepremium.videoPlayer.dagger.movie;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tv.alnera.limepremium.fragments.videoContent.helpers.VideoPlayerData;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.playlistVod.data.PlaylistItem;
import tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.models.playerModels.SerialPlayModel;

public final class PlayerModuleMovie_SerialPlayModelFactory implements Factory<SerialPlayModel> {
  private final PlayerModuleMovie module;

  private final Provider<VideoPlayerData> videoPlayerDataProvider;

  private final Provider<PlaylistItem> playlistItemProvider;

  public PlayerModuleMovie_SerialPlayModelFactory(PlayerModuleMovie module,
      Provider<VideoPlayerData> videoPlayerDataProvider,
      Provider<PlaylistItem> playlistItemProvider) {
    this.module = module;
    this.videoPlayerDataProvider = videoPlayerDataProvider;
    this.playlistItemProvider = playlistItemProvider;
  }

  @Override
  public SerialPlayModel get() {
    // The data provider is asked before the playlist item provider. A new module call is made each
    // time, and no instance is kept here.
    return serialPlayModel(module, videoPlayerDataProvider.get(), playlistItemProvider.get());
  }

  public static PlayerModuleMovie_SerialPlayModelFactory create(PlayerModuleMovie module,
      Provider<VideoPlayerData> videoPlayerDataProvider,
      Provider<PlaylistItem> playlistItemProvider) {
    return new PlayerModuleMovie_SerialPlayModelFactory(module, videoPlayerDataProvider, playlistItemProvider);
  }

  public static SerialPlayModel serialPlayModel(PlayerModuleMovie module,
      VideoPlayerData videoPlayerData, PlaylistItem playlistItem) {
    // When the module returns null, this throws a NullPointerException with the given message, so
    // callers of get() never receive null.
    return Preconditions.checkNotNull(module.serialPlayModel(videoPlayerData, playlistItem), "Cannot return null from a non-@Nullable @Provides method");
  }
}
