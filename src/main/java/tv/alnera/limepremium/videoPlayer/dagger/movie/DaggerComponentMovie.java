/*
 * Wires the movie player screen. The Builder collects three modules, the constructor sets up
 * providers in initialize, and include() pushes views and player models into a
 * VideoScreenControllerMovie through the members injectors. Views, VideoPlayerData,
 * PlayerControlViews, the player model and the watching-analytics model sit behind DoubleCheck
 * providers, so each is created at most once per component and shared by every model given it. The
 * remaining models come from private getters that call their factory on each use and keep nothing.
 * Because the views are found inside the root view held by BaseDataModule, a component is bound to
 * that one layout.
 */
package tv.alnera.limepremium.videoPlayer.dagger.movie;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.tabs.TabLayout;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tv.alnera.limepremium.fragments.videoContent.helpers.VideoPlayerData;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.playlistVod.data.PlaylistItem;
import tv.alnera.limepremium.videoPlayer.dagger.BaseDataModule;
import tv.alnera.limepremium.videoPlayer.dagger.BaseDataModule_IncludeFactory;
import tv.alnera.limepremium.videoPlayer.dagger.BaseDataModule_PlayerControlViewsFactory;
import tv.alnera.limepremium.videoPlayer.dagger.BaseDataModule_PlayerViewFactory;
import tv.alnera.limepremium.videoPlayer.dagger.BaseDataModule_TabLayoutFactory;
import tv.alnera.limepremium.videoPlayer.dagger.BaseDataModule_VideoPlayerDataFactory;
import tv.alnera.limepremium.videoPlayer.dagger.BaseDataModule_ViewPagerFactory;
import tv.alnera.limepremium.videoPlayer.gesture.OnSwipeTouchListener;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.VideoScreenControllerBase_MembersInjector;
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
import tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.VideoScreenControllerMovie;
import tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.VideoScreenControllerMovie_MembersInjector;
import tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.models.playerModels.SerialPlayModel;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.playerModels.FullScreenModel;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.playerModels.LockButtonModel;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.playerModels.pip.PipModelOld;

@SuppressWarnings("unchecked")
public final class DaggerComponentMovie implements ComponentMovie {
  /**
   * These are kept as fields because the uncached getters pass these modules to their factories on
   * each call. BaseDataModule is used only inside initialize and is not stored.
   */
  private final DataModuleMovie dataModuleMovie;

  private final PlayerModuleMovie playerModuleMovie;

  /**
   * The first get() builds the control views and later calls return that object. Every getter that
   * takes control views therefore receives the same instance.
   */
  private Provider<PlayerControlViews> playerControlViewsProvider;

  /**
   * This is separate from the lookup inside BaseDataModule.playerControlViews, which calls
   * playerView() itself. Both resolve the same view id.
   */
  private Provider<PlayerView> playerViewProvider;

  /**
   * It yields the object passed into BaseDataModule. The module returns the same field on each
   * call, so caching changes nothing about which object comes back.
   */
  private Provider<VideoPlayerData> videoPlayerDataProvider;

  /**
   * The player model is cached, so the controller, the cast model and the PiP model all receive
   * one shared PlayerModelBase.
   */
  private Provider<PlayerModelBase> playerModelMovieProvider;

  /**
   * This provider is not wrapped in DoubleCheck, so each get() re-reads the item held by
   * DataModuleMovie. Its only use is the analytics factory, which takes providers rather than
   * values.
   */
  private Provider<PlaylistItem> playlistItemProvider;

  /**
   * The analytics model is cached, so the controller and the PiP model share one analytics
   * instance.
   */
  private Provider<WatchingAnalyticsModelBase> watchingAnalyticsModelMovieProvider;

  /**
   * The view providers below are cached, so findViewById runs at most once per id for each
   * component.
   */
  private Provider<ViewPager2> viewPagerProvider;

  private Provider<TabLayout> tabLayoutProvider;

  private Provider<View> includeProvider;

  /**
   * Stores the two modules the getters need, then sets up the providers. Nothing is built yet,
   * because a provider only calls its factory on its first get().
   */
  private DaggerComponentMovie(PlayerModuleMovie playerModuleMovieParam,
      DataModuleMovie dataModuleMovieParam, BaseDataModule baseDataModuleParam) {
    this.dataModuleMovie = dataModuleMovieParam;
    this.playerModuleMovie = playerModuleMovieParam;
    initialize(playerModuleMovieParam, dataModuleMovieParam, baseDataModuleParam);
  }

  /**
   * Start here to create a component. Builder.build shows which modules must be set.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each getter like this asks a PlayerModuleMovie factory for a model. It passes in the cached
   * providers' values and the playlist item read straight from dataModuleMovie, and the result is
   * not stored, so calling it twice asks the factory twice.
   */
  private HeaderModelBase getHeaderModelBase() {
    return PlayerModuleMovie_HeaderModelMovieFactory.headerModelMovie(playerModuleMovie, videoPlayerDataProvider.get(), DataModuleMovie_PlaylistItemFactory.playlistItem(dataModuleMovie));
  }

  private VisibilitiesModelBase getVisibilitiesModelBase() {
    return PlayerModuleMovie_VisibilitiesModelMovieFactory.visibilitiesModelMovie(playerModuleMovie, videoPlayerDataProvider.get(), playerControlViewsProvider.get());
  }

  private SeekBarModelBase getSeekBarModelBase() {
    return PlayerModuleMovie_SeekBarModelMovieFactory.seekBarModelMovie(playerModuleMovie, playerControlViewsProvider.get(), videoPlayerDataProvider.get(), DataModuleMovie_PlaylistItemFactory.playlistItem(dataModuleMovie));
  }

  private ChromeCastModelBase getChromeCastModelBase() {
    return PlayerModuleMovie_ChromeCastModelMovieFactory.chromeCastModelMovie(playerModuleMovie, playerModelMovieProvider.get(), videoPlayerDataProvider.get(), playerControlViewsProvider.get(), DataModuleMovie_PlaylistItemFactory.playlistItem(dataModuleMovie));
  }

  private CropModelBase getCropModelBase() {
    return PlayerModuleMovie_CropModelMovieFactory.cropModelMovie(playerModuleMovie, videoPlayerDataProvider.get(), playerControlViewsProvider.get());
  }

  /**
   * This getter takes both the shared player model and the shared analytics model, so PiP receives
   * the same instances the controller holds.
   */
  private PipModelOld getPipModelOld() {
    return PlayerModuleMovie_PipModelOldFactory.pipModelOld(playerModuleMovie, playerControlViewsProvider.get(), videoPlayerDataProvider.get(), playerModelMovieProvider.get(), watchingAnalyticsModelMovieProvider.get());
  }

  private BitrateModelBase getBitrateModelBase() {
    return PlayerModuleMovie_BitrateModelMovieFactory.bitrateModelMovie(playerModuleMovie, playerControlViewsProvider.get(), videoPlayerDataProvider.get());
  }

  /**
   * This is the only getter that takes the PlayerView itself instead of PlayerControlViews.
   */
  private PlayerErrorModelBase getPlayerErrorModelBase() {
    return PlayerModuleMovie_PlayerErrorModelMovieFactory.playerErrorModelMovie(playerModuleMovie, playerViewProvider.get(), videoPlayerDataProvider.get());
  }

  private LockButtonModel getLockButtonModel() {
    return PlayerModuleMovie_LockButtonModelFactory.lockButtonModel(playerModuleMovie, videoPlayerDataProvider.get(), playerControlViewsProvider.get());
  }

  private ArchiveButtonModelBase getArchiveButtonModelBase() {
    return PlayerModuleMovie_ArchiveButtonModelMovieFactory.archiveButtonModelMovie(playerModuleMovie, playerControlViewsProvider.get(), videoPlayerDataProvider.get(), DataModuleMovie_PlaylistItemFactory.playlistItem(dataModuleMovie));
  }

  private ViewPagerDescriptionModelBase getViewPagerDescriptionModelBase() {
    return PlayerModuleMovie_ViewPagerDescriptionModelMovieFactory.viewPagerDescriptionModelMovie(playerModuleMovie, videoPlayerDataProvider.get(), playerControlViewsProvider.get(), DataModuleMovie_PlaylistItemFactory.playlistItem(dataModuleMovie));
  }

  private FullScreenModel getFullScreenModel() {
    return PlayerModuleMovie_FullScreenModelFactory.fullScreenModel(playerModuleMovie, playerControlViewsProvider.get(), videoPlayerDataProvider.get());
  }

  private OnSwipeTouchListener getOnSwipeTouchListener() {
    return PlayerModuleMovie_OnSwipeTouchListenerFactory.onSwipeTouchListener(playerModuleMovie, videoPlayerDataProvider.get(), playerControlViewsProvider.get());
  }

  /**
   * A movie-only model. Its result goes to VideoScreenControllerMovie's own injector, not the base
   * one.
   */
  private SerialPlayModel getSerialPlayModel() {
    return PlayerModuleMovie_SerialPlayModelFactory.serialPlayModel(playerModuleMovie, videoPlayerDataProvider.get(), DataModuleMovie_PlaylistItemFactory.playlistItem(dataModuleMovie));
  }

  /**
   * The order matters: create() captures the provider objects, not their values. So
   * playerViewProvider and videoPlayerDataProvider must be assigned before the player model
   * factory, and playerControlViewsProvider and playlistItemProvider before the analytics factory,
   * or a still-null field would be captured.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final PlayerModuleMovie playerModuleMovieParam,
      final DataModuleMovie dataModuleMovieParam, final BaseDataModule baseDataModuleParam) {
    this.playerControlViewsProvider = DoubleCheck.provider(BaseDataModule_PlayerControlViewsFactory.create(baseDataModuleParam));
    this.playerViewProvider = DoubleCheck.provider(BaseDataModule_PlayerViewFactory.create(baseDataModuleParam));
    this.videoPlayerDataProvider = DoubleCheck.provider(BaseDataModule_VideoPlayerDataFactory.create(baseDataModuleParam));
    this.playerModelMovieProvider = DoubleCheck.provider(PlayerModuleMovie_PlayerModelMovieFactory.create(playerModuleMovieParam, playerViewProvider, videoPlayerDataProvider));
    this.playlistItemProvider = DataModuleMovie_PlaylistItemFactory.create(dataModuleMovieParam);
    this.watchingAnalyticsModelMovieProvider = DoubleCheck.provider(PlayerModuleMovie_WatchingAnalyticsModelMovieFactory.create(playerModuleMovieParam, videoPlayerDataProvider, playerControlViewsProvider, playlistItemProvider));
    this.viewPagerProvider = DoubleCheck.provider(BaseDataModule_ViewPagerFactory.create(baseDataModuleParam));
    this.tabLayoutProvider = DoubleCheck.provider(BaseDataModule_TabLayoutFactory.create(baseDataModuleParam));
    this.includeProvider = DoubleCheck.provider(BaseDataModule_IncludeFactory.create(baseDataModuleParam));
  }

  /**
   * The controller is built by its caller, and this only assigns its injected members.
   */
  @Override
  public void include(VideoScreenControllerMovie videoScreenControllerMovie) {
    injectVideoScreenControllerMovie(videoScreenControllerMovie);
  }

  /**
   * Cached dependencies come from the providers and the other models come fresh from the getters.
   * The movie-only SerialPlayModel is set last through its own injector. Calling include again
   * reuses the cached views, player model and analytics, but builds new header, seek bar, crop and
   * other uncached models.
   */
  private VideoScreenControllerMovie injectVideoScreenControllerMovie(
      VideoScreenControllerMovie instance) {
    VideoScreenControllerBase_MembersInjector.injectPlayerControlViews(instance, playerControlViewsProvider.get());
    VideoScreenControllerBase_MembersInjector.injectPlayerModel(instance, playerModelMovieProvider.get());
    VideoScreenControllerBase_MembersInjector.injectHeaderModel(instance, getHeaderModelBase());
    VideoScreenControllerBase_MembersInjector.injectVisibilitiesModel(instance, getVisibilitiesModelBase());
    VideoScreenControllerBase_MembersInjector.injectSeekBarModel(instance, getSeekBarModelBase());
    VideoScreenControllerBase_MembersInjector.injectChromeCastModel(instance, getChromeCastModelBase());
    VideoScreenControllerBase_MembersInjector.injectCropModel(instance, getCropModelBase());
    VideoScreenControllerBase_MembersInjector.injectPipModelOld(instance, getPipModelOld());
    VideoScreenControllerBase_MembersInjector.injectBitrateModelBase(instance, getBitrateModelBase());
    VideoScreenControllerBase_MembersInjector.injectPlayerErrorModel(instance, getPlayerErrorModelBase());
    VideoScreenControllerBase_MembersInjector.injectLockButtonModel(instance, getLockButtonModel());
    VideoScreenControllerBase_MembersInjector.injectArchiveButtonModel(instance, getArchiveButtonModelBase());
    VideoScreenControllerBase_MembersInjector.injectWatchingAnalyticsModelBase(instance, watchingAnalyticsModelMovieProvider.get());
    VideoScreenControllerBase_MembersInjector.injectViewPagerModelBase(instance, getViewPagerDescriptionModelBase());
    VideoScreenControllerBase_MembersInjector.injectFullScreenModel(instance, getFullScreenModel());
    VideoScreenControllerBase_MembersInjector.injectPlayerView(instance, playerViewProvider.get());
    VideoScreenControllerBase_MembersInjector.injectViewPager(instance, viewPagerProvider.get());
    VideoScreenControllerBase_MembersInjector.injectTabLayout(instance, tabLayoutProvider.get());
    VideoScreenControllerBase_MembersInjector.injectInclude(instance, includeProvider.get());
    VideoScreenControllerBase_MembersInjector.injectOnSwipeTouchListener(instance, getOnSwipeTouchListener());
    VideoScreenControllerMovie_MembersInjector.injectSerialPlayModel(instance, getSerialPlayModel());
    return instance;
  }

  /**
   * Collects the module instances. Each setter rejects null at once with checkNotNull, so a null
   * argument fails at the call rather than later during injection.
   */
  public static final class Builder {
    private PlayerModuleMovie playerModuleMovie;

    private DataModuleMovie dataModuleMovie;

    private BaseDataModule baseDataModule;

    private Builder() {
    }

    public Builder playerModuleMovie(PlayerModuleMovie playerModuleMovie) {
      this.playerModuleMovie = Preconditions.checkNotNull(playerModuleMovie);
      return this;
    }

    public Builder dataModuleMovie(DataModuleMovie dataModuleMovie) {
      this.dataModuleMovie = Preconditions.checkNotNull(dataModuleMovie);
      return this;
    }

    public Builder baseDataModule(BaseDataModule baseDataModule) {
      this.baseDataModule = Preconditions.checkNotNull(baseDataModule);
      return this;
    }

    /**
     * PlayerModuleMovie is created here with its no-argument constructor when it was not supplied.
     * DataModuleMovie and BaseDataModule need constructor data (the playlist item, root view and
     * VideoPlayerData), so checkBuilderRequirement throws IllegalStateException if either was
     * never set.
     */
    public ComponentMovie build() {
      if (playerModuleMovie == null) {
        this.playerModuleMovie = new PlayerModuleMovie();
      }
      Preconditions.checkBuilderRequirement(dataModuleMovie, DataModuleMovie.class);
      Preconditions.checkBuilderRequirement(baseDataModule, BaseDataModule.class);
      return new DaggerComponentMovie(playerModuleMovie, dataModuleMovie, baseDataModule);
    }
  }
}
