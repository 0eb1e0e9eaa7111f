/*
 * Implements Dagger's MembersInjector for VideoScreenControllerBase. It holds one javax.inject
 * Provider for each @Inject field, and injectMembers asks each provider for a value and writes it
 * into the matching protected field of the given controller. create is the static factory, and the
 * public static inject* methods each perform one of those field writes. Writing protected fields
 * directly works because this class is in the same package as the controller. The constructor-set
 * videoPlayerData and rootView, plus pipModelNew and isInitializePlayer, are never touched here.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.basePlayer;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.tabs.TabLayout;

import dagger.MembersInjector;

import javax.inject.Provider;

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
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.playerModels.FullScreenModel;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.playerModels.LockButtonModel;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.playerModels.pip.PipModelOld;

public final class VideoScreenControllerBase_MembersInjector implements MembersInjector<VideoScreenControllerBase> {
  /**
   * Each provider is called only inside injectMembers, once per injected instance. Whether
   * repeated calls return one shared object or a new one depends on how the provider is scoped,
   * not on this class.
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

  private final Provider<PlayerView> playerViewProvider;

  private final Provider<ViewPager2> viewPagerProvider;

  private final Provider<TabLayout> tabLayoutProvider;

  private final Provider<View> includeProvider;

  private final Provider<OnSwipeTouchListener> onSwipeTouchListenerProvider;

  /**
   * The parameters are positional, but every provider has a distinct generic type. Because
   * generics are invariant, Provider<View> and Provider<PlayerView> do not match, so passing two
   * arguments in swapped order fails to compile instead of wiring the wrong object.
   */
  public VideoScreenControllerBase_MembersInjector(
      Provider<PlayerControlViews> playerControlViewsProvider,
      Provider<PlayerModelBase> playerModelProvider,
      Provider<HeaderModelBase> headerModelProvider,
      Provider<VisibilitiesModelBase> visibilitiesModelProvider,
      Provider<SeekBarModelBase> seekBarModelProvider,
      Provider<ChromeCastModelBase> chromeCastModelProvider,
      Provider<CropModelBase> cropModelProvider, Provider<PipModelOld> pipModelOldProvider,
      Provider<BitrateModelBase> bitrateModelBaseProvider,
      Provider<PlayerErrorModelBase> playerErrorModelProvider,
      Provider<LockButtonModel> lockButtonModelProvider,
      Provider<ArchiveButtonModelBase> archiveButtonModelProvider,
      Provider<WatchingAnalyticsModelBase> watchingAnalyticsModelBaseProvider,
      Provider<ViewPagerDescriptionModelBase> viewPagerModelBaseProvider,
      Provider<FullScreenModel> fullScreenModelProvider, Provider<PlayerView> playerViewProvider,
      Provider<ViewPager2> viewPagerProvider, Provider<TabLayout> tabLayoutProvider,
      Provider<View> includeProvider,
      Provider<OnSwipeTouchListener> onSwipeTouchListenerProvider) {
    // Only the providers are stored; none is called here, so no model or view is built until
    // injectMembers runs.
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
  }

  /**
   * Passes its arguments straight through, in the same order, to the constructor. There is no
   * caching, so each call returns a new injector around the same providers.
   */
  public static MembersInjector<VideoScreenControllerBase> create(
      Provider<PlayerControlViews> playerControlViewsProvider,
      Provider<PlayerModelBase> playerModelProvider,
      Provider<HeaderModelBase> headerModelProvider,
      Provider<VisibilitiesModelBase> visibilitiesModelProvider,
      Provider<SeekBarModelBase> seekBarModelProvider,
      Provider<ChromeCastModelBase> chromeCastModelProvider,
      Provider<CropModelBase> cropModelProvider, Provider<PipModelOld> pipModelOldProvider,
      Provider<BitrateModelBase> bitrateModelBaseProvider,
      Provider<PlayerErrorModelBase> playerErrorModelProvider,
      Provider<LockButtonModel> lockButtonModelProvider,
      Provider<ArchiveButtonModelBase> archiveButtonModelProvider,
      Provider<WatchingAnalyticsModelBase> watchingAnalyticsModelBaseProvider,
      Provider<ViewPagerDescriptionModelBase> viewPagerModelBaseProvider,
      Provider<FullScreenModel> fullScreenModelProvider, Provider<PlayerView> playerViewProvider,
      Provider<ViewPager2> viewPagerProvider, Provider<TabLayout> tabLayoutProvider,
      Provider<View> includeProvider,
      Provider<OnSwipeTouchListener> onSwipeTouchListenerProvider) {
    // Calling create with the same providers twice gives two separate injectors that fill fields
    // identically.
    return new VideoScreenControllerBase_MembersInjector(playerControlViewsProvider, playerModelProvider, headerModelProvider, visibilitiesModelProvider, seekBarModelProvider, chromeCastModelProvider, cropModelProvider, pipModelOldProvider, bitrateModelBaseProvider, playerErrorModelProvider, lockButtonModelProvider, archiveButtonModelProvider, watchingAnalyticsModelBaseProvider, viewPagerModelBaseProvider, fullScreenModelProvider, playerViewProvider, viewPagerProvider, tabLayoutProvider, includeProvider, onSwipeTouchListenerProvider);
  }

  /**
   * Fields are filled in their declaration order, and no write depends on an earlier one. The
   * instance is not null-checked: with null, the first provider is still called, and the first
   * field write then throws NullPointerException.
   */
  @Override
  public void injectMembers(VideoScreenControllerBase instance) {
    // Each get() is called just before its own field write. If a provider throws, every field
    // after it keeps its previous value, which is null on a new controller.
    injectPlayerControlViews(instance, playerControlViewsProvider.get());
    injectPlayerModel(instance, playerModelProvider.get());
    injectHeaderModel(instance, headerModelProvider.get());
    injectVisibilitiesModel(instance, visibilitiesModelProvider.get());
    injectSeekBarModel(instance, seekBarModelProvider.get());
    injectChromeCastModel(instance, chromeCastModelProvider.get());
    injectCropModel(instance, cropModelProvider.get());
    injectPipModelOld(instance, pipModelOldProvider.get());
    injectBitrateModelBase(instance, bitrateModelBaseProvider.get());
    injectPlayerErrorModel(instance, playerErrorModelProvider.get());
    injectLockButtonModel(instance, lockButtonModelProvider.get());
    injectArchiveButtonModel(instance, archiveButtonModelProvider.get());
    injectWatchingAnalyticsModelBase(instance, watchingAnalyticsModelBaseProvider.get());
    injectViewPagerModelBase(instance, viewPagerModelBaseProvider.get());
    injectFullScreenModel(instance, fullScreenModelProvider.get());
    // playerView is the view that initPlayer later gives the swipe touch listener.
    injectPlayerView(instance, playerViewProvider.get());
    injectViewPager(instance, viewPagerProvider.get());
    injectTabLayout(instance, tabLayoutProvider.get());
    injectInclude(instance, includeProvider.get());
    // This is the last write. initPlayer calls onSwipeTouchListener.initData at once, so it
    // depends on this field being filled.
    injectOnSwipeTouchListener(instance, onSwipeTouchListenerProvider.get());
  }

  /**
   * Each static setter is a plain field write with no null check and no return value. A null
   * argument leaves the field null, and initPlayer or destroyPlayer then fails when it uses that
   * field.
   */
  public static void injectPlayerControlViews(VideoScreenControllerBase instance,
      PlayerControlViews playerControlViews) {
    instance.playerControlViews = playerControlViews;
  }

  public static void injectPlayerModel(VideoScreenControllerBase instance,
      PlayerModelBase playerModel) {
    instance.playerModel = playerModel;
  }

  public static void injectHeaderModel(VideoScreenControllerBase instance,
      HeaderModelBase headerModel) {
    // headerModel is released by destroy(), which does not check isInitializePlayer, so this field
    // must be set even for a controller that never started its player.
    instance.headerModel = headerModel;
  }

  public static void injectVisibilitiesModel(VideoScreenControllerBase instance,
      VisibilitiesModelBase visibilitiesModel) {
    instance.visibilitiesModel = visibilitiesModel;
  }

  public static void injectSeekBarModel(VideoScreenControllerBase instance,
      SeekBarModelBase seekBarModel) {
    instance.seekBarModel = seekBarModel;
  }

  public static void injectChromeCastModel(VideoScreenControllerBase instance,
      ChromeCastModelBase chromeCastModel) {
    instance.chromeCastModel = chromeCastModel;
  }

  /**
   * cropModel is only released by destroyPlayer, after a successful initPlayer.
   */
  public static void injectCropModel(VideoScreenControllerBase instance, CropModelBase cropModel) {
    instance.cropModel = cropModel;
  }

  public static void injectPipModelOld(VideoScreenControllerBase instance, PipModelOld pipModelOld) {
    instance.pipModelOld = pipModelOld;
  }

  public static void injectBitrateModelBase(VideoScreenControllerBase instance,
      BitrateModelBase bitrateModelBase) {
    instance.bitrateModelBase = bitrateModelBase;
  }

  public static void injectPlayerErrorModel(VideoScreenControllerBase instance,
      PlayerErrorModelBase playerErrorModel) {
    // playerErrorModel is destroyed right after playerModel in destroyPlayer, so both must be
    // present whenever the flag is true.
    instance.playerErrorModel = playerErrorModel;
  }

  public static void injectLockButtonModel(VideoScreenControllerBase instance,
      LockButtonModel lockButtonModel) {
    // lockButtonModel is used twice: it is initialised inside the task that initPlayer posts, and
    // destroyed in destroyPlayer.
    instance.lockButtonModel = lockButtonModel;
  }

  public static void injectArchiveButtonModel(VideoScreenControllerBase instance,
      ArchiveButtonModelBase archiveButtonModel) {
    instance.archiveButtonModel = archiveButtonModel;
  }

  public static void injectWatchingAnalyticsModelBase(VideoScreenControllerBase instance,
      WatchingAnalyticsModelBase watchingAnalyticsModelBase) {
    instance.watchingAnalyticsModelBase = watchingAnalyticsModelBase;
  }

  /**
   * viewPagerModelBase is released together with headerModel by destroy(), whether or not the
   * player was started.
   */
  public static void injectViewPagerModelBase(VideoScreenControllerBase instance,
      ViewPagerDescriptionModelBase viewPagerModelBase) {
    instance.viewPagerModelBase = viewPagerModelBase;
  }

  /**
   * fullScreenModel is read only inside the posted task, which runs after initPlayer returns. It
   * must still be set by then; replacing it between the post and the run would initialise the new
   * object.
   */
  public static void injectFullScreenModel(VideoScreenControllerBase instance,
      FullScreenModel fullScreenModel) {
    instance.fullScreenModel = fullScreenModel;
  }

  /**
   * If this setter is called again after initPlayer, the new PlayerView has no touch listener
   * until initPlayer runs again.
   */
  public static void injectPlayerView(VideoScreenControllerBase instance, PlayerView playerView) {
    instance.playerView = playerView;
  }

  public static void injectViewPager(VideoScreenControllerBase instance, ViewPager2 viewPager) {
    instance.viewPager = viewPager;
  }

  public static void injectTabLayout(VideoScreenControllerBase instance, TabLayout tabLayout) {
    instance.tabLayout = tabLayout;
  }

  public static void injectInclude(VideoScreenControllerBase instance, View include) {
    instance.include = include;
  }

  public static void injectOnSwipeTouchListener(VideoScreenControllerBase instance,
      OnSwipeTouchListener onSwipeTouchListener) {
    // initPlayer calls initData on this listener before attaching it, and destroyPlayer destroys
    // it, so one listener object spans a full start and teardown.
    instance.onSwipeTouchListener = onSwipeTouchListener;
  }
}
