/*
 * Supplies the movie player's PlayerModelBase. get() pulls the ExoPlayer PlayerView and the video
 * player data from their providers and passes them to PlayerModuleMovie.playerModelMovie. The
 * static playerModelMovie method makes the call and turns a null result into an exception.
 */
package tv.alnera.limepremium.videoPlayer.dagger.movie;

import com.google.android.exoplayer2.ui.PlayerView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tv.alnera.limepremium.fragments.videoContent.helpers.VideoPlayerData;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.PlayerModelBase;

public final class PlayerModuleMovie_PlayerModelMovieFactory implements Factory<PlayerModelBase> {
  private final PlayerModuleMovie module;

  private final Provider<PlayerView> playerViewProvider;

  private final Provider<VideoPlayerData> videoPlayerDataProvider;

  public PlayerModuleMovie_PlayerModelMovieFactory(PlayerModuleMovie module,
      Provider<PlayerView> playerViewProvider,
      Provider<VideoPlayerData> videoPlayerDataProvider) {
    this.module = module;
    this.playerViewProvider = playerViewProvider;
    this.videoPlayerDataProvider = videoPlayerDataProvider;
  }

  @Override
  public PlayerModelBase get() {
    // Every call resolves the view and the data again and reaches the module again, so nothing is
    // cached in this class.
    return playerModelMovie(module, playerViewProvider.get(), videoPlayerDataProvider.get());
  }

  public static PlayerModuleMovie_PlayerModelMovieFactory create(PlayerModuleMovie module,
      Provider<PlayerView> playerViewProvider,
      Provider<VideoPlayerData> videoPlayerDataProvider) {
    return new PlayerModuleMovie_PlayerModelMovieFactory(module, playerViewProvider, videoPlayerDataProvider);
  }

  public static PlayerModelBase playerModelMovie(PlayerModuleMovie module, PlayerView playerView,
      VideoPlayerData videoPlayerData) {
    // checkNotNull returns the model unchanged when it is non-null and throws a
    // NullPointerException with this message otherwise.
    return Preconditions.checkNotNull(module.playerModelMovie(playerView, videoPlayerData), "Cannot return null from a non-@Nullable @Provides method");
  }
}
