/*
 * Builds a VideoScreenControllerTV and fills it with its player, view and feature models, drawn
 * from three modules. The constructor runs initialize, which wraps the shared objects in caching
 * providers so that each exists once per component. The shared objects are the control views,
 * player view, player data, EPG data, player model, analytics model, cast model, pager, tabs and
 * include view. include then passes these cached objects, plus newly requested feature models, to
 * the members injectors in a fixed sequence. Builder supplies the modules and must receive a
 * BaseDataModule before build.
 */
package tv.alnera.limepremium.videoPlayer.dagger.tv;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.tabs.TabLayout;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tv.alnera.limepremium.fragments.videoContent.helpers.VideoPlayerData;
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
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.VideoScreenControllerTV;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.VideoScreenControllerTV_MembersInjector;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.EpgViewData;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.EpgViewDataModel;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.playerModels.ChannelOperationModel;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.playerModels.FullScreenModel;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.playerModels.LockButtonModel;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.playerModels.OnlySoundModel;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.playerModels.channelsRecycler.ChannelsRecyclerModel;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.playerModels.pip.PipModelOld;

/**
 * The constructor is private, so the only way to get an instance is Builder.build(). The cached
 * objects of one instance are shared by every controller passed to its include.
 */
public final class DaggerComponentTV implements ComponentTV {
  /**
   * Kept because the get helpers call the PlayerModuleTV factory methods directly on each request;
   * the other two modules are only needed while initialize sets up the providers.
   */
  private final PlayerModuleTV playerModuleTV;

  /**
   * Set once in initialize and cached, so the same PlayerControlViews reaches the controller and
   * every model built from it.
   */
  private Provider<PlayerControlViews> playerControlViewsProvider;

  private Provider<PlayerView> playerViewProvider;

  private Provider<VideoPlayerData> videoPlayerDataProvider;

  private Provider<EpgViewData> epgViewDataProvider;

  /**
   * Typed as PlayerModelBase, the type taken by the controller's injector and the other models; it
   * is built from the player view, player data and EPG data providers.
   */
  private Provider<PlayerModelBase> playerModelTVProvider;

  private Provider<WatchingAnalyticsModelBase> watchingAnalyticsModelTVProvider;

  /**
   * Depends on the player model and analytics providers, so the first get() here also creates and
   * caches those two.
   */
  private Provider<ChromeCastModelBase> chromeCastModelTVProvider;

  private Provider<ViewPager2> viewPagerProvider;

  private Provider<TabLayout> tabLayoutProvider;

  /**
   * A plain View from BaseDataModule, handed to injectInclude.
   */
  private Provider<View> includeProvider;

  /**
   * Stores only the player module, then assigns every provider before any injection can happen.
   */
  private DaggerComponentTV(PlayerModuleTV playerModuleTVParam, DataModuleTV dataModuleTVParam,
      BaseDataModule baseDataModuleParam) {
    this.playerModuleTV = playerModuleTVParam;
    initialize(playerModuleTVParam, dataModuleTVParam, baseDataModuleParam);

  }

  /**
   * Entry point for creating a component; the setters may be called in any order before build.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Unlike the provider fields, the get helpers cache nothing. Each call runs the module factory
   * again with the current cached inputs, so two include calls make two separate requests for a
   * header model.
   */
  private HeaderModelBase getHeaderModelBase() {
    return PlayerModuleTV_HeaderModelTVFactory.HeaderModelTV(playerModuleTV, videoPlayerDataProvider.get(), epgViewDataProvider.get());
  }

  private VisibilitiesModelBase getVisibilitiesModelBase() {
    return PlayerModuleTV_VisibilitiesModelTVFactory.visibilitiesModelTV(playerModuleTV, videoPlayerDataProvider.get(), epgViewDataProvider.get(), playerControlViewsProvider.get());
  }

  private SeekBarModelBase getSeekBarModelBase() {
    return PlayerModuleTV_SeekBarModelTVFactory.seekBarModelTV(playerModuleTV, epgViewDataProvider.get(), playerControlViewsProvider.get(), videoPlayerDataProvider.get());
  }

  private CropModelBase getCropModelBase() {
    return PlayerModuleTV_CropModelTVFactory.cropModelTV(playerModuleTV, videoPlayerDataProvider.get(), playerControlViewsProvider.get(), epgViewDataProvider.get());
  }

  /**
   * Receives the same cached player model and analytics model that are injected into the
   * controller, so this model and the controller share one of each.
   */
  private PipModelOld getPipModelOld() {
    return PlayerModuleTV_PipModelOldFactory.pipModelOld(playerModuleTV, playerControlViewsProvider.get(), videoPlayerDataProvider.get(), playerModelTVProvider.get(), watchingAnalyticsModelTVProvider.get());
  }

  private BitrateModelBase getBitrateModelBase() {
    return PlayerModuleTV_BitrateModelTVFactory.bitrateModelTV(playerModuleTV, playerControlViewsProvider.get(), videoPlayerDataProvider.get());
  }

  private PlayerErrorModelBase getPlayerErrorModelBase() {
    return PlayerModuleTV_PlayerErrorModelTVFactory.playerErrorModelTV(playerModuleTV, epgViewDataProvider.get(), playerViewProvider.get(), videoPlayerDataProvider.get());
  }

  private LockButtonModel getLockButtonModel() {
    return PlayerModuleTV_LockButtonModelFactory.lockButtonModel(playerModuleTV, videoPlayerDataProvider.get(), playerControlViewsProvider.get());
  }

  private ArchiveButtonModelBase getArchiveButtonModelBase() {
    return PlayerModuleTV_ArchiveButtonModelTVFactory.archiveButtonModelTV(playerModuleTV, playerControlViewsProvider.get(), videoPlayerDataProvider.get());
  }

  private ViewPagerDescriptionModelBase getViewPagerDescriptionModelBase() {
    return PlayerModuleTV_ViewPagerDescriptionModelTVFactory.viewPagerDescriptionModelTV(playerModuleTV, videoPlayerDataProvider.get(), epgViewDataProvider.get(), playerControlViewsProvider.get());
  }

  private FullScreenModel getFullScreenModel() {
    return PlayerModuleTV_FullScreenModelFactory.fullScreenModel(playerModuleTV, playerControlViewsProvider.get(), videoPlayerDataProvider.get());
  }

  /**
   * Requested anew each time, like the models above, from the player data and the control views.
   */
  private OnSwipeTouchListener getOnSwipeTouchListener() {
    return PlayerModuleTV_OnSwipeTouchListenerFactory.onSwipeTouchListener(playerModuleTV, videoPlayerDataProvider.get(), playerControlViewsProvider.get());
  }

  private ChannelsRecyclerModel getChannelsRecyclerModel() {
    return PlayerModuleTV_ChannelsRecyclerTVFactory.channelsRecyclerTV(playerModuleTV, playerControlViewsProvider.get(), videoPlayerDataProvider.get(), epgViewDataProvider.get());
  }

  private EpgViewDataModel getEpgViewDataModel() {
    return PlayerModuleTV_EpgViewDataModelFactory.epgViewDataModel(playerModuleTV, videoPlayerDataProvider.get(), epgViewDataProvider.get());
  }

  private OnlySoundModel getOnlySoundModel() {
    return PlayerModuleTV_OnlySoundModelFactory.onlySoundModel(playerModuleTV, playerControlViewsProvider.get(), videoPlayerDataProvider.get(), epgViewDataProvider.get());
  }

  private ChannelOperationModel getChannelOperationModel() {
    return PlayerModuleTV_ChannelOperationModelFactory.channelOperationModel(playerModuleTV, playerControlViewsProvider.get(), videoPlayerDataProvider.get());
  }

  /**
   * Order matters here because each create call receives the current field values. The player
   * view, player data and EPG data providers must be assigned before the player model line, and
   * the player model and analytics providers before the cast line. Reordering would hand a null
   * provider to a factory.
   */
  private void initialize(final PlayerModuleTV playerModuleTVParam,
      final DataModuleTV dataModuleTVParam, final BaseDataModule baseDataModuleParam) {
    // DoubleCheck runs each wrapped factory at most once, on the first get(), and returns that
    // same object afterwards; nothing is created until then.
    this.playerControlViewsProvider = DoubleCheck.provider(BaseDataModule_PlayerControlViewsFactory.create(baseDataModuleParam));
    this.playerViewProvider = DoubleCheck.provider(BaseDataModule_PlayerViewFactory.create(baseDataModuleParam));
    this.videoPlayerDataProvider = DoubleCheck.provider(BaseDataModule_VideoPlayerDataFactory.create(baseDataModuleParam));
    // The EPG data comes from DataModuleTV rather than BaseDataModule, and this is the only use of
    // that module.
    this.epgViewDataProvider = DoubleCheck.provider(DataModuleTV_EpgViewDataFactory.create(dataModuleTVParam));
    this.playerModelTVProvider = DoubleCheck.provider(PlayerModuleTV_PlayerModelTVFactory.create(playerModuleTVParam, playerViewProvider, videoPlayerDataProvider, epgViewDataProvider));
    this.watchingAnalyticsModelTVProvider = DoubleCheck.provider(PlayerModuleTV_WatchingAnalyticsModelTVFactory.create(playerModuleTVParam, videoPlayerDataProvider, playerControlViewsProvider, epgViewDataProvider));
    this.chromeCastModelTVProvider = DoubleCheck.provider(PlayerModuleTV_ChromeCastModelTVFactory.create(playerModuleTVParam, playerModelTVProvider, epgViewDataProvider, videoPlayerDataProvider, playerControlViewsProvider, watchingAnalyticsModelTVProvider));
    this.viewPagerProvider = DoubleCheck.provider(BaseDataModule_ViewPagerFactory.create(baseDataModuleParam));
    this.tabLayoutProvider = DoubleCheck.provider(BaseDataModule_TabLayoutFactory.create(baseDataModuleParam));
    this.includeProvider = DoubleCheck.provider(BaseDataModule_IncludeFactory.create(baseDataModuleParam));
  }

  /**
   * The value returned by the injector is dropped; callers see the effect through the controller
   * they passed in.
   */
  @Override
  public void include(VideoScreenControllerTV videoScreenControllerTV) {
    injectVideoScreenControllerTV(videoScreenControllerTV);
  }

  /**
   * Base-class members are filled first, then the four TV-specific ones. Worked order: the cast
   * line calls chromeCastModelTVProvider.get(), which creates and caches the analytics model. The
   * analytics line below then receives that same object rather than a second one.
   */
  private VideoScreenControllerTV injectVideoScreenControllerTV(VideoScreenControllerTV instance) {
    // On the first include, these get() calls are what create the shared objects; later include
    // calls reuse them.
    VideoScreenControllerBase_MembersInjector.injectPlayerControlViews(instance, playerControlViewsProvider.get());
    VideoScreenControllerBase_MembersInjector.injectPlayerModel(instance, playerModelTVProvider.get());
    VideoScreenControllerBase_MembersInjector.injectHeaderModel(instance, getHeaderModelBase());
    VideoScreenControllerBase_MembersInjector.injectVisibilitiesModel(instance, getVisibilitiesModelBase());
    VideoScreenControllerBase_MembersInjector.injectSeekBarModel(instance, getSeekBarModelBase());
    VideoScreenControllerBase_MembersInjector.injectChromeCastModel(instance, chromeCastModelTVProvider.get());
    VideoScreenControllerBase_MembersInjector.injectCropModel(instance, getCropModelBase());
    VideoScreenControllerBase_MembersInjector.injectPipModelOld(instance, getPipModelOld());
    VideoScreenControllerBase_MembersInjector.injectBitrateModelBase(instance, getBitrateModelBase());
    VideoScreenControllerBase_MembersInjector.injectPlayerErrorModel(instance, getPlayerErrorModelBase());
    VideoScreenControllerBase_MembersInjector.injectLockButtonModel(instance, getLockButtonModel());
    VideoScreenControllerBase_MembersInjector.injectArchiveButtonModel(instance, getArchiveButtonModelBase());
    VideoScreenControllerBase_MembersInjector.injectWatchingAnalyticsModelBase(instance, watchingAnalyticsModelTVProvider.get());
    VideoScreenControllerBase_MembersInjector.injectViewPagerModelBase(instance, getViewPagerDescriptionModelBase());
    VideoScreenControllerBase_MembersInjector.injectFullScreenModel(instance, getFullScreenModel());
    VideoScreenControllerBase_MembersInjector.injectPlayerView(instance, playerViewProvider.get());
    VideoScreenControllerBase_MembersInjector.injectViewPager(instance, viewPagerProvider.get());
    VideoScreenControllerBase_MembersInjector.injectTabLayout(instance, tabLayoutProvider.get());
    VideoScreenControllerBase_MembersInjector.injectInclude(instance, includeProvider.get());
    VideoScreenControllerBase_MembersInjector.injectOnSwipeTouchListener(instance, getOnSwipeTouchListener());
    // The TV-only members go through the TV injector and, like the base models, are requested anew
    // on every include.
    VideoScreenControllerTV_MembersInjector.injectChannelsRecyclerModel(instance, getChannelsRecyclerModel());
    VideoScreenControllerTV_MembersInjector.injectEpgViewDataModel(instance, getEpgViewDataModel());
    VideoScreenControllerTV_MembersInjector.injectOnlySoundModel(instance, getOnlySoundModel());
    VideoScreenControllerTV_MembersInjector.injectChannelOperationModel(instance, getChannelOperationModel());
    return instance;
  }

  /**
   * Collects the three modules. PlayerModuleTV and DataModuleTV fall back to no-argument defaults,
   * but BaseDataModule has none.
   */
  public static final class Builder {
    private PlayerModuleTV playerModuleTV;

    private DataModuleTV dataModuleTV;

    private BaseDataModule baseDataModule;

    private Builder() {
    }

    /**
     * A null argument is rejected at once by checkNotNull, not treated as a request for the
     * default module.
     */
    public Builder playerModuleTV(PlayerModuleTV playerModuleTV) {
      this.playerModuleTV = Preconditions.checkNotNull(playerModuleTV);
      return this;
    }

    public Builder dataModuleTV(DataModuleTV dataModuleTV) {
      this.dataModuleTV = Preconditions.checkNotNull(dataModuleTV);
      return this;
    }

    public Builder baseDataModule(BaseDataModule baseDataModule) {
      this.baseDataModule = Preconditions.checkNotNull(baseDataModule);
      return this;
    }

    /**
     * Creates new instances for any optional module that was not set, then fails if baseDataModule
     * was never supplied. The views and player data come from that module, so there is nothing to
     * build without it.
     */
    public ComponentTV build() {
      if (playerModuleTV == null) {
        this.playerModuleTV = new PlayerModuleTV();
      }
      if (dataModuleTV == null) {
        this.dataModuleTV = new DataModuleTV();
      }
      Preconditions.checkBuilderRequirement(baseDataModule, BaseDataModule.class);
      return new DaggerComponentTV(playerModuleTV, dataModuleTV, baseDataModule);
    }
  }
}
