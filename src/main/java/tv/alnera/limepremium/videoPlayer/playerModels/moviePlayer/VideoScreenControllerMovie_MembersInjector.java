/*
 * Fills every injected field of a VideoScreenControllerMovie from a fixed set of providers,
 * implementing Dagger's MembersInjector. Twenty of the twenty-one providers feed fields that the
 * controller inherits. Those are applied through the static inject methods of
 * VideoScreenControllerBase_MembersInjector. The last provider feeds the movie controller's own
 * serialPlayModel. Providers are taken once at construction and are asked for values only when
 * injectMembers runs. That method assigns the inherited fields first and serialPlayModel last.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer;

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
import tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.models.playerModels.SerialPlayModel;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.playerModels.FullScreenModel;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.playerModels.LockButtonModel;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.playerModels.pip.PipModelOld;

/**
 * Final and stateless beyond its providers, so one injector can be applied to several controllers,
 * with values fetched afresh on each call.
 */
public final class VideoScreenControllerMovie_MembersInjector implements MembersInjector<VideoScreenControllerMovie> {
  /**
   * One provider per injected field; the same order is kept in the constructor, in create and in
   * injectMembers.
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
   * Feeds a separate playerView field on the controller, distinct from the PlayerView held inside
   * PlayerControlViews; whether both refer to the same view depends on the providers.
   */
  private final Provider<PlayerView> playerViewProvider;

  private final Provider<ViewPager2> viewPagerProvider;

  private final Provider<TabLayout> tabLayoutProvider;

  /**
   * Supplies the plain View kept in the controller's include field, which initHeader passes to the
   * header model.
   */
  private final Provider<View> includeProvider;

  private final Provider<OnSwipeTouchListener> onSwipeTouchListenerProvider;

  /**
   * The only provider for a field declared on the movie controller rather than on the base
   * controller.
   */
  private final Provider<SerialPlayModel> serialPlayModelProvider;

  /**
   * Stores the twenty-one providers without calling them, so no dependency is created at this
   * point. Nulls are not rejected here; a null provider fails only when injectMembers calls get()
   * on it.
   */
  public VideoScreenControllerMovie_MembersInjector(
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
      Provider<FullScreenModel> fullScreenModelProvider,
      Provider<PlayerView> playerViewProvider,
      Provider<ViewPager2> viewPagerProvider,
      Provider<TabLayout> tabLayoutProvider,
      Provider<View> includeProvider,
      Provider<OnSwipeTouchListener> onSwipeTouchListenerProvider,
      Provider<SerialPlayModel> serialPlayModelProvider) {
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
    this.serialPlayModelProvider = serialPlayModelProvider;
  }

  /**
   * Static factory that forwards its arguments, in order, to the constructor. Each Provider has a
   * distinct type argument, and generic types are invariant, so putting two arguments in the wrong
   * order fails to compile rather than swapping fields.
   */
  public static MembersInjector<VideoScreenControllerMovie> create(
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
      Provider<FullScreenModel> fullScreenModelProvider,
      Provider<PlayerView> playerViewProvider,
      Provider<ViewPager2> viewPagerProvider,
      Provider<TabLayout> tabLayoutProvider,
      Provider<View> includeProvider,
      Provider<OnSwipeTouchListener> onSwipeTouchListenerProvider,
      Provider<SerialPlayModel> serialPlayModelProvider) {
    return new VideoScreenControllerMovie_MembersInjector(playerControlViewsProvider, playerModelProvider, headerModelProvider, visibilitiesModelProvider, seekBarModelProvider, chromeCastModelProvider, cropModelProvider, pipModelOldProvider, bitrateModelBaseProvider, playerErrorModelProvider, lockButtonModelProvider, archiveButtonModelProvider, watchingAnalyticsModelBaseProvider, viewPagerModelBaseProvider, fullScreenModelProvider, playerViewProvider, viewPagerProvider, tabLayoutProvider, includeProvider, onSwipeTouchListenerProvider, serialPlayModelProvider);
  }

  /**
   * Calls get() on each provider exactly once per call. A provider that builds new objects
   * therefore gives each injected controller its own instances. Fields are assigned in the listed
   * order. If a get() throws, the fields before it are already set and those after it stay
   * unassigned.
   */
  @Override
  public void injectMembers(VideoScreenControllerMovie instance) {
    // Inherited fields are set through the base injector's static methods rather than written
    // here, so this class needs no access to how the base controller declares them.
    VideoScreenControllerBase_MembersInjector.injectPlayerControlViews(instance, playerControlViewsProvider.get());
    VideoScreenControllerBase_MembersInjector.injectPlayerModel(instance, playerModelProvider.get());
    VideoScreenControllerBase_MembersInjector.injectHeaderModel(instance, headerModelProvider.get());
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
    VideoScreenControllerBase_MembersInjector.injectOnSwipeTouchListener(instance, onSwipeTouchListenerProvider.get());
    // Assigned last, after every inherited field has its value.
    injectSerialPlayModel(instance, serialPlayModelProvider.get());
  }

  /**
   * Writes the protected field directly, which compiles because this class is in the controller's
   * package. It accepts any value, null included, with no check.
   */
  public static void injectSerialPlayModel(VideoScreenControllerMovie instance,
      SerialPlayModel serialPlayModel) {
    instance.serialPlayModel = serialPlayModel;
  }
}
