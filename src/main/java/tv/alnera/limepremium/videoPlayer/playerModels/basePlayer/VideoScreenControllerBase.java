/*
 * Sets up and tears down the player controls of a video screen, using parts that are supplied by
 * field injection. A subclass builds it with the player data and root view, and must have every
 * @Inject field filled before it calls any method here. The subclass supplies the header and pager
 * setup and then calls initPlayer. destroyPlayer tears down the player-side parts only if
 * initPlayer has run, while destroy releases just the header and description pager. The
 * isInitializePlayer flag is the only state that links start and teardown.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.basePlayer;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.tabs.TabLayout;

import javax.inject.Inject;

import tv.alnera.limepremium.fragments.videoContent.helpers.VideoPlayerData;
import tv.alnera.limepremium.fragments.videoContent.view.MyConstraintLayoutView;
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
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.playerModels.pip.PipModelNew;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.playerModels.pip.PipModelOld;
import tv.alnera.limepremium.videoPlayer.viewModel.UiStatusEnum;

public abstract class VideoScreenControllerBase {
    /**
     * Gives access to the player view model, whose UI live data initPlayer reads and updates to
     * set the player status.
     */
    protected final VideoPlayerData videoPlayerData;
    protected MyConstraintLayoutView rootView;

    @Inject protected PlayerControlViews playerControlViews;
    @Inject protected PlayerModelBase playerModel;
    @Inject protected HeaderModelBase headerModel;
    @Inject protected VisibilitiesModelBase visibilitiesModel;
    @Inject protected SeekBarModelBase seekBarModel;
    @Inject protected ChromeCastModelBase chromeCastModel;
    @Inject protected CropModelBase cropModel;
    @Inject protected PipModelOld pipModelOld;
    @Inject protected BitrateModelBase bitrateModelBase;
    @Inject protected PlayerErrorModelBase playerErrorModel;
    @Inject protected LockButtonModel lockButtonModel;
    @Inject protected ArchiveButtonModelBase archiveButtonModel;
    @Inject protected WatchingAnalyticsModelBase watchingAnalyticsModelBase;
    @Inject protected ViewPagerDescriptionModelBase viewPagerModelBase;

    @Inject protected FullScreenModel fullScreenModel;

    @Inject protected PlayerView playerView;
    @Inject protected ViewPager2 viewPager;
    @Inject protected TabLayout tabLayout;
    @Inject protected View include;

    @Inject protected OnSwipeTouchListener onSwipeTouchListener;

    /**
     * Not injected and not set in this class, so it stays null unless a subclass assigns it.
     */
    protected PipModelNew pipModelNew;

    /**
     * Starts false, so destroyPlayer does nothing for a controller whose player was never started.
     * It is set by initPlayer and never cleared here, so each later destroyPlayer call runs the
     * full teardown again.
     */
    protected boolean isInitializePlayer;

    public VideoScreenControllerBase(VideoPlayerData videoPlayerData, MyConstraintLayoutView rootView) {
        this.videoPlayerData = videoPlayerData;
        this.rootView = rootView;
    }

    /**
     * Left to each concrete screen; this class never calls either hook itself.
     */
    public abstract void initHeader(Activity activity);
    public abstract void initViewPager();

    public void initPlayer(Activity activity) {
        isInitializePlayer = true;

        // initData runs before the listener is attached to playerView, so the first touch is
        // handled with prepared data.
        onSwipeTouchListener.initData();
        playerView.setOnTouchListener(onSwipeTouchListener);

        // new Handler() binds to the calling thread's Looper, so initPlayer must run on a thread
        // that has one. The posted task runs on a later turn of that looper, after initPlayer has
        // returned and the status below has been set.
        new Handler().post(() -> {
            fullScreenModel.init();
            lockButtonModel.init();
        });

        // A CAST status is kept so casting continues; any other status, for example an earlier
        // error state, is reset to DEFAULT.
        if (videoPlayerData.getPlayerViewModel().getUiPlayerLiveData().getPlayerStatusEnum() != UiStatusEnum.PlayerStatus.CAST) {
            videoPlayerData.getPlayerViewModel().getUiPlayerLiveData().changePlayerStatus(UiStatusEnum.PlayerStatus.DEFAULT);
        }
    }

    /**
     * playerModel is torn down first, before the models around it. The other parts follow in a
     * fixed order and run only after a successful initPlayer.
     */
    public void destroyPlayer() {
        if (isInitializePlayer) {
            playerModel.destroyPlayer();
            playerErrorModel.destroy();
            visibilitiesModel.destroy();
            seekBarModel.destroy();
            chromeCastModel.destroy();
            cropModel.destroy();
            lockButtonModel.destroy();
            bitrateModelBase.destroy();
            pipModelOld.destroy();
            onSwipeTouchListener.destroy();
            watchingAnalyticsModelBase.destroy();
        }
    }

    /**
     * Runs whether or not initPlayer was called, and does not call destroyPlayer; full teardown
     * needs both calls.
     */
    public void destroy() {
        headerModel.destroy();
        viewPagerModelBase.destroy();
    }
}
