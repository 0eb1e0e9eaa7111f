/*
 * Declares how Dagger builds the movie player's models from PlayerView, VideoPlayerData,
 * PlayerControlViews and the PlaylistItem bound in the included DataModuleMovie. Each provider
 * method constructs a movie-specific or TV-player model and, for most bindings, returns it under
 * its base type, so injection sites ask for the base type. Two methods are @Singleton, so within
 * one component PlayerModelBase and WatchingAnalyticsModelBase are shared instances. The
 * chrome-cast and picture-in-picture models built from them therefore work on the same player and
 * analytics objects. PlaylistItem fields such as the title, the serial flag and the service id are
 * read once, when the model is built.
 */
package tv.alnera.limepremium.videoPlayer.dagger.movie;

import com.google.android.exoplayer2.ui.PlayerView;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import tv.alnera.limepremium.fragments.videoContent.helpers.VideoPlayerData;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.playlistVod.data.PlaylistItem;
import tv.alnera.limepremium.videoPlayer.gesture.OnSwipeTouchListener;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.cast.ChromeCastModelBase;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.descriptionModels.ViewPagerDescriptionModelBase;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.header.HeaderModelBase;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.ArchiveButtonModelBase;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.CropModelBase;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.PlayerErrorModelBase;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.PlayerModelBase;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.SeekBarModelBase;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.VisibilitiesModelBase;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.analytics.WatchingAnalyticsModelBase;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.bitrate.BitrateModelBase;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.initialViews.PlayerControlViews;
import tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.descriptionModels.ViewPagerDescriptionModelMovie;
import tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.header.HeaderModelMovie;
import tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.models.analytics.WatchingAnalyticsModelMovie;
import tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.models.playerModels.ArchiveButtonModelMovie;
import tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.models.playerModels.BitrateModelMovie;
import tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.models.playerModels.ChromeCastModelMovie;
import tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.models.playerModels.CropModelMovie;
import tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.models.playerModels.PlayerErrorModelMovie;
import tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.models.playerModels.PlayerModelMovie;
import tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.models.playerModels.SeekBarModelMovie;
import tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.models.playerModels.SerialPlayModel;
import tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.models.visibility.VisibilitiesModelMovie;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.playerModels.FullScreenModel;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.playerModels.LockButtonModel;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.playerModels.pip.PipModelOld;

/**
 * Including DataModuleMovie brings in the PlaylistItem binding that several methods below take as
 * a parameter; without it those parameters would have no source.
 */
@Module(includes = DataModuleMovie.class)
public class PlayerModuleMovie {

  @Singleton
  @Provides
  public PlayerModelBase playerModelMovie(PlayerView playerView, VideoPlayerData videoPlayerData){
    return new PlayerModelMovie(playerView, videoPlayerData);
  }

  /**
   * This method is unscoped, so each injection builds a new header model, and that model receives
   * only the item's title as read at build time.
   */
  @Provides
  public HeaderModelBase headerModelMovie(
    VideoPlayerData videoPlayerData,
    PlaylistItem playlistItem
  ) {
    return new HeaderModelMovie(
      videoPlayerData,
      playlistItem.getTitle()
    );
  }
  /**
   * The movie visibility model is bound as VisibilitiesModelBase, so a site that asks for the base
   * type gets this movie variant.
   */
  @Provides
  public VisibilitiesModelBase visibilitiesModelMovie(
    VideoPlayerData videoPlayerData,
    PlayerControlViews playerControlViews
  ) {
    return new VisibilitiesModelMovie(videoPlayerData, playerControlViews);
  }

  /**
   * Unlike the header, the seek bar model receives the whole PlaylistItem rather than one of its
   * fields.
   */
  @Provides
  public SeekBarModelBase seekBarModelMovie(
    PlayerControlViews playerControlViews,
    VideoPlayerData videoPlayerData,
    PlaylistItem playlistItem
  ) {
    return new SeekBarModelMovie(playerControlViews, videoPlayerData, playlistItem);
  }

  /**
   * This method takes PlayerModelBase, so requesting it forces the singleton player model to exist
   * first.
   */
  @Provides
  public ChromeCastModelBase chromeCastModelMovie(
    PlayerModelBase playerModelBase,
    VideoPlayerData videoPlayerData,
    PlayerControlViews playerControlViews,
    PlaylistItem playlistItem
  ) {
    return new ChromeCastModelMovie(playerModelBase, videoPlayerData, playerControlViews, playlistItem);
  }

  @Provides
  @Singleton
  public WatchingAnalyticsModelBase watchingAnalyticsModelMovie(
    VideoPlayerData videoPlayerData,
    PlayerControlViews playerControlViews,
    PlaylistItem playlistItem
  ) {
    return new WatchingAnalyticsModelMovie(videoPlayerData, playerControlViews, playlistItem);
  }

  /**
   * Only the Context taken from VideoPlayerData is passed on, not the VideoPlayerData itself.
   */
  @Provides
  public CropModelBase cropModelMovie(
    VideoPlayerData videoPlayerData,
    PlayerControlViews playerControlViews
  ) {
    return new CropModelMovie(videoPlayerData.getContext(), playerControlViews);
  }

  @Provides
  public BitrateModelBase bitrateModelMovie(
    PlayerControlViews playerControlViews,
    VideoPlayerData videoPlayerData
  ) {
    return new BitrateModelMovie(playerControlViews, videoPlayerData);
  }

  @Provides
  public ViewPagerDescriptionModelBase viewPagerDescriptionModelMovie(
    VideoPlayerData videoPlayerData,
    PlayerControlViews playerControlViews,
    PlaylistItem playlistItem
  ) {
    return new ViewPagerDescriptionModelMovie(videoPlayerData, playerControlViews, playlistItem);
  }

  /**
   * Like playerModelMovie, the error model works with the PlayerView directly rather than with the
   * control views.
   */
  @Provides
  public PlayerErrorModelBase playerErrorModelMovie(
    PlayerView playerView,
    VideoPlayerData videoPlayerData
  ) {
    return new PlayerErrorModelMovie(playerView, videoPlayerData);
  }

  /**
   * The item is reduced to its isSerial() flag, so the archive button model sees no other item
   * data.
   */
  @Provides
  public ArchiveButtonModelBase archiveButtonModelMovie(
    PlayerControlViews playerControlViews,
    VideoPlayerData videoPlayerData,
    PlaylistItem playlistItem
  ) {
    return new ArchiveButtonModelMovie(playerControlViews, videoPlayerData, playlistItem.isSerial());
  }

  /**
   * The item's service id is read once here and passed along with the player data.
   */
  @Provides
  public SerialPlayModel serialPlayModel(
    VideoPlayerData videoPlayerData,
    PlaylistItem playlistItem
  ) {
    return new SerialPlayModel(videoPlayerData, playlistItem.getServiceId());
  }

  /**
   * The analytics singleton must exist before this model is built, because its getPipCallBack()
   * result is handed in; the activity comes from VideoPlayerData.getActivity().
   */
  @Provides
  public PipModelOld pipModelOld(
    PlayerControlViews playerControlViews,
    VideoPlayerData videoPlayerData,
    PlayerModelBase playerModelBase,
    WatchingAnalyticsModelBase watchingAnalyticsModel
    ) {
    return new PipModelOld(
      videoPlayerData.getActivity(),
      playerControlViews,
      playerModelBase,
      videoPlayerData,
      watchingAnalyticsModel.getPipCallBack()
    );
  }


  /**
   * getActivity() is read when the listener is built, from the same VideoPlayerData that is also
   * passed in.
   */
  @Provides
  public OnSwipeTouchListener onSwipeTouchListener(VideoPlayerData videoPlayerData, PlayerControlViews playerControlViews) {
    return new OnSwipeTouchListener(videoPlayerData, playerControlViews, videoPlayerData.getActivity());
  }

  /**
   * FullScreenModel and LockButtonModel come from the TV-player package and are bound here by
   * their concrete types.
   */
  @Provides
  public FullScreenModel fullScreenModel(PlayerControlViews playerControlViews, VideoPlayerData videoPlayerData) {
    return new FullScreenModel(playerControlViews, videoPlayerData);
  }

  /**
   * The parameter order differs from fullScreenModel, but Dagger matches dependencies by type, so
   * the order has no effect on resolution.
   */
  @Provides
  public LockButtonModel lockButtonModel(VideoPlayerData videoPlayerData, PlayerControlViews playerControlViews) {
    return new LockButtonModel(videoPlayerData, playerControlViews);
  }

}
