/*
 * Fills the injected fields of a VideoScreenControllerTV from twenty-four Provider objects. The
 * first twenty go to base-class fields through the static setters of
 * VideoScreenControllerBase_MembersInjector. The last four go to the controller's own fields
 * through this class's static setters. Providers are only stored when the injector is built. Each
 * provider's get() runs once per injectMembers call, so whether instances are shared between
 * controllers depends on how each provider is scoped.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.tabs.TabLayout;

import dagger.MembersInjector;

import javax.inject.Provider;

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
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.EpgViewDataModel;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.playerModels.ChannelOperationModel;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.playerModels.FullScreenModel;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.playerModels.LockButtonModel;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.playerModels.OnlySoundModel;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.playerModels.channelsRecycler.ChannelsRecyclerModel;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.playerModels.pip.PipModelOld;

/**
 * Final and stateless apart from the providers, so one injector can fill any number of
 * controllers.
 */
public final class VideoScreenControllerTV_MembersInjector implements MembersInjector<VideoScreenControllerTV> {
  /**
   * The providers from here through onSwipeTouchListenerProvider feed fields declared in the base
   * controller class.
   */
  private final Provider<PlayerControlViews> playerControlViewsProvider;

  private final Provider<PlayerModelBase> playerModelProvider;

  private final Provider<HeaderModelBase> headerModelProvider;

  private final Provider<VisibilitiesModelBase> visibilitiesModelProvider;

  private final Provider<SeekBarModelBase> seekBarModelProvider;

  private final Provider<ChromeCastModelBase> chromeCastModelProvider;

  private final Provider<CropModelBase> cropModelProvider;

  private final Provider<PipModelOld> pipModelOldProvider;

  private final Provider<BitrateModelBase> bitrateModelBaseProvider;

  private final Provider<PlayerErrorModelBase> playerErrorModelProvider;

  private final Provider<LockButtonModel> lockButtonModelProvider;

  private final Provider<ArchiveButtonModelBase> archiveButtonModelProvider;

  private final Provider<WatchingAnalyticsModelBase> watchingAnalyticsModelBaseProvider;

  private final Provider<ViewPagerDescriptionModelBase> viewPagerModelBaseProvider;

  private final Provider<FullScreenModel> fullScreenModelProvider;

  /**
   * These five providers supply views and a touch listener rather than models; they are injected
   * the same way as the models.
   */
  private final Provider<PlayerView> playerViewProvider;

  private final Provider<ViewPager2> viewPagerProvider;

  private final Provider<TabLayout> tabLayoutProvider;

  private final Provider<View> includeProvider;

  private final Provider<OnSwipeTouchListener> onSwipeTouchListenerProvider;

  /**
   * The last four providers feed the TV controller's own protected fields.
   */
  private final Provider<ChannelsRecyclerModel> channelsRecyclerModelProvider;

  private final Provider<EpgViewDataModel> epgViewDataModelProvider;

  private final Provider<OnlySoundModel> onlySoundModelProvider;

  private final Provider<ChannelOperationModel> channelOperationModelProvider;

  /**
   * Only stores the providers; no get() is called, so nothing is created until injectMembers.
   * Every parameter has a distinct Provider type, so passing them in the wrong order fails to
   * compile.
   */
  public VideoScreenControllerTV_MembersInjector(
      Provider<PlayerControlViews> playerControlViewsProvider,
      Provider<PlayerModelBase> playerModelProvider,
      Provider<HeaderModelBase> headerModelProvider,
      Provider<VisibilitiesModelBase> visibilitiesModelProvider,
      Provider<SeekBarModelBase> seekBarModelProvider,
      Provider<ChromeCastModelBase> chromeCastModelProvider,
      Provider<CropModelBase> cropModelProvider,
      Provider<PipModelOld> pipModelOldProvider,
      Provider<BitrateModelBase> bitrateModelBaseProvider,
      Provider<PlayerErrorModelBase> playerErrorModelProvider,
      Provider<LockButtonModel> lockButtonModelProvider,
      Provider<ArchiveButtonModelBase> archiveButtonModelProvider,
      Provider<WatchingAnalyticsModelBase> watchingAnalyticsModelBaseProvider,
      Provider<ViewPagerDescriptionModelBase> viewPagerModelBaseProvider,
      Provider<FullScreenModel> fullScreenModelProvider, Provider<PlayerView> playerViewProvider,
      Provider<ViewPager2> viewPagerProvider, Provider<TabLayout> tabLayoutProvider,
      Provider<View> includeProvider,
      Provider<OnSwipeTouchListener> onSwipeTouchListenerProvider,
      Provider<ChannelsRecyclerModel> channelsRecyclerModelProvider,
      Provider<EpgViewDataModel> epgViewDataModelProvider,
      Provider<OnlySoundModel> onlySoundModelProvider,
      Provider<ChannelOperationModel> channelOperationModelProvider) {
    this.playerControlViewsProvider = playerControlViewsProvider;
    this.playerModelProvider = playerModelProvider;
    this.headerModelProvider = headerModelProvider;
    this.visibilitiesModelProvider = visibilitiesModelProvider;
    this.seekBarModelProvider = seekBarModelProvider;
    this.chromeCastModelProvider = chromeCastModelProvider;
    this.cropModelProvider = cropModelProvider;
    this.pipModelOldProvider = pipModelOldProvider;
    this.bitrateModelBaseProvider = bitrateModelBaseProvider;
    this.playerErrorModelProvider = playerErrorModelProvider;
    this.lockButtonModelProvider = lockButtonModelProvider;
    this.archiveButtonModelProvider = archiveButtonModelProvider;
    this.watchingAnalyticsModelBaseProvider = watchingAnalyticsModelBaseProvider;
    this.viewPagerModelBaseProvider = viewPagerModelBaseProvider;
    this.fullScreenModelProvider = fullScreenModelProvider;
    this.playerViewProvider = playerViewProvider;
    this.viewPagerProvider = viewPagerProvider;
    this.tabLayoutProvider = tabLayoutProvider;
    this.includeProvider = includeProvider;
    this.onSwipeTouchListenerProvider = onSwipeTouchListenerProvider;
    this.channelsRecyclerModelProvider = channelsRecyclerModelProvider;
    this.epgViewDataModelProvider = epgViewDataModelProvider;
    this.onlySoundModelProvider = onlySoundModelProvider;
    this.channelOperationModelProvider = channelOperationModelProvider;
  }

  /**
   * Static factory taking the same twenty-four providers in the same order as the constructor, and
   * passing them straight through.
   */
  public static MembersInjector<VideoScreenControllerTV> create(
      Provider<PlayerControlViews> playerControlViewsProvider,
      Provider<PlayerModelBase> playerModelProvider,
      Provider<HeaderModelBase> headerModelProvider,
      Provider<VisibilitiesModelBase> visibilitiesModelProvider,
      Provider<SeekBarModelBase> seekBarModelProvider,
      Provider<ChromeCastModelBase> chromeCastModelProvider,
      Provider<CropModelBase> cropModelProvider,
      Provider<PipModelOld> pipModelOldProvider,
      Provider<BitrateModelBase> bitrateModelBaseProvider,
      Provider<PlayerErrorModelBase> playerErrorModelProvider,
      Provider<LockButtonModel> lockButtonModelProvider,
      Provider<ArchiveButtonModelBase> archiveButtonModelProvider,
      Provider<WatchingAnalyticsModelBase> watchingAnalyticsModelBaseProvider,
      Provider<ViewPagerDescriptionModelBase> viewPagerModelBaseProvider,
      Provider<FullScreenModel> fullScreenModelProvider, Provider<PlayerView> playerViewProvider,
      Provider<ViewPager2> viewPagerProvider, Provider<TabLayout> tabLayoutProvider,
      Provider<View> includeProvider,
      Provider<OnSwipeTouchListener> onSwipeTouchListenerProvider,
      Provider<ChannelsRecyclerModel> channelsRecyclerModelProvider,
      Provider<EpgViewDataModel> epgViewDataModelProvider,
      Provider<OnlySoundModel> onlySoundModelProvider,
      Provider<ChannelOperationModel> channelOperationModelProvider) {
    // Arguments are positional, so this order must stay aligned with the constructor's parameter
    // list.
    return new VideoScreenControllerTV_MembersInjector(playerControlViewsProvider, playerModelProvider, headerModelProvider, visibilitiesModelProvider, seekBarModelProvider, chromeCastModelProvider, cropModelProvider, pipModelOldProvider, bitrateModelBaseProvider, playerErrorModelProvider, lockButtonModelProvider, archiveButtonModelProvider, watchingAnalyticsModelBaseProvider, viewPagerModelBaseProvider, fullScreenModelProvider, playerViewProvider, viewPagerProvider, tabLayoutProvider, includeProvider, onSwipeTouchListenerProvider, channelsRecyclerModelProvider, epgViewDataModelProvider, onlySoundModelProvider, channelOperationModelProvider);
  }

  /**
   * Sets all twenty-four fields on the given instance. Each provider's get() is called exactly
   * once, in the order listed, so creation order and any side effects of providers follow this
   * sequence.
   */
  @Override
  public void injectMembers(VideoScreenControllerTV instance) {
    // The base fields are written first through the base injector's static setters, since those
    // fields are declared in VideoScreenControllerBase.
    VideoScreenControllerBase_MembersInjector.injectPlayerControlViews(instance, playerControlViewsProvider.get());
    VideoScreenControllerBase_MembersInjector.injectPlayerModel(instance, playerModelProvider.get());
    VideoScreenControllerBase_MembersInjector.injectHeaderModel(instance, headerModelProvider.get());
    // The field is typed as VisibilitiesModelBase; which concrete model arrives is decided by the
    // provider, not here.
    VideoScreenControllerBase_MembersInjector.injectVisibilitiesModel(instance, visibilitiesModelProvider.get());
    VideoScreenControllerBase_MembersInjector.injectSeekBarModel(instance, seekBarModelProvider.get());
    VideoScreenControllerBase_MembersInjector.injectChromeCastModel(instance, chromeCastModelProvider.get());
    VideoScreenControllerBase_MembersInjector.injectCropModel(instance, cropModelProvider.get());
    VideoScreenControllerBase_MembersInjector.injectPipModelOld(instance, pipModelOldProvider.get());
    VideoScreenControllerBase_MembersInjector.injectBitrateModelBase(instance, bitrateModelBaseProvider.get());
    VideoScreenControllerBase_MembersInjector.injectPlayerErrorModel(instance, playerErrorModelProvider.get());
    VideoScreenControllerBase_MembersInjector.injectLockButtonModel(instance, lockButtonModelProvider.get());
    VideoScreenControllerBase_MembersInjector.injectArchiveButtonModel(instance, archiveButtonModelProvider.get());
    VideoScreenControllerBase_MembersInjector.injectWatchingAnalyticsModelBase(instance, watchingAnalyticsModelBaseProvider.get());
    VideoScreenControllerBase_MembersInjector.injectViewPagerModelBase(instance, viewPagerModelBaseProvider.get());
    VideoScreenControllerBase_MembersInjector.injectFullScreenModel(instance, fullScreenModelProvider.get());
    VideoScreenControllerBase_MembersInjector.injectPlayerView(instance, playerViewProvider.get());
    VideoScreenControllerBase_MembersInjector.injectViewPager(instance, viewPagerProvider.get());
    VideoScreenControllerBase_MembersInjector.injectTabLayout(instance, tabLayoutProvider.get());
    VideoScreenControllerBase_MembersInjector.injectInclude(instance, includeProvider.get());
    // Last base field. After this line every inherited injected field on the instance is set.
    VideoScreenControllerBase_MembersInjector.injectOnSwipeTouchListener(instance, onSwipeTouchListenerProvider.get());
    // The TV fields are written only after all base fields, using this class's own static setters.
    injectChannelsRecyclerModel(instance, channelsRecyclerModelProvider.get());
    injectEpgViewDataModel(instance, epgViewDataModelProvider.get());
    injectOnlySoundModel(instance, onlySoundModelProvider.get());
    // Last of the twenty-four assignments; the instance is fully injected after this call.
    injectChannelOperationModel(instance, channelOperationModelProvider.get());
  }

  /**
   * Public and static so a single field can be set without the full injector. The direct write to
   * the protected field works because this class is in the same package as the controller.
   */
  public static void injectChannelsRecyclerModel(VideoScreenControllerTV instance,
      ChannelsRecyclerModel channelsRecyclerModel) {
    // No null check; whatever value is passed, including null, is stored.
    instance.channelsRecyclerModel = channelsRecyclerModel;
  }

  /**
   * Sets only the EPG model field, with the same direct, unchecked assignment.
   */
  public static void injectEpgViewDataModel(VideoScreenControllerTV instance,
      EpgViewDataModel epgViewDataModel) {
    instance.epgViewDataModel = epgViewDataModel;
  }

  /**
   * Sets only the only-sound model field, with the same direct, unchecked assignment.
   */
  public static void injectOnlySoundModel(VideoScreenControllerTV instance,
      OnlySoundModel onlySoundModel) {
    instance.onlySoundModel = onlySoundModel;
  }

  /**
   * Sets only the channel operation model field, with the same direct, unchecked assignment.
   */
  public static void injectChannelOperationModel(VideoScreenControllerTV instance,
      ChannelOperationModel channelOperationModel) {
    instance.channelOperationModel = channelOperationModel;
  }
}
