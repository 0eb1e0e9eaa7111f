/*
 * Supplies the movie player's PlayerErrorModelBase. get() takes the ExoPlayer PlayerView and the
 * video player data from their providers and passes them to
 * PlayerModuleMovie.playerErrorModelMovie. The static method of the same name makes the call and
 * refuses a null result.
 */
package tv.alnera.limepremium.videoPlayer.dagger.movie;

import com.google.android.exoplayer2.ui.PlayerView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tv.alnera.limepremium.fragments.videoContent.helpers.VideoPlayerData;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.PlayerErrorModelBase;

public final class PlayerModuleMovie_PlayerErrorModelMovieFactory implements Factory<PlayerErrorModelBase> {
  private final PlayerModuleMovie module;

  private final Provider<PlayerView> playerViewProvider;

  private final Provider<VideoPlayerData> videoPlayerDataProvider;

  public PlayerModuleMovie_PlayerErrorModelMovieFactory(PlayerModuleMovie module,
      Provider<PlayerView> playerViewProvider,
      Provider<VideoPlayerData> videoPlayerDataProvider) {
    this.module = module;
    this.playerViewProvider = playerViewProvider;
    this.videoPlayerDataProvider = videoPlayerDataProvider;
  }

  @Override
  public PlayerErrorModelBase get() {
    // Each call fetches both dependencies again and asks the module for a fresh result, so this
    // factory holds no error model of its own.
    return playerErrorModelMovie(module, playerViewProvider.get(), videoPlayerDataProvider.get());
  }

  public static PlayerModuleMovie_PlayerErrorModelMovieFactory create(PlayerModuleMovie module,
      Provider<PlayerView> playerViewProvider,
      Provider<VideoPlayerData> videoPlayerDataProvider) {
    return new PlayerModuleMovie_PlayerErrorModelMovieFactory(module, playerViewProvider, videoPlayerDataProvider);
  }

  public static PlayerErrorModelBase playerErrorModelMovie(PlayerModuleMovie module,
      PlayerView playerView, VideoPlayerData videoPlayerData) {
    // A null return from the module is turned into a NullPointerException carrying this message.
    return Preconditions.checkNotNull(module.playerErrorModelMovie(playerView, videoPlayerData), "Cannot return null from a non-@Nullable @Provides method");
  }
}
