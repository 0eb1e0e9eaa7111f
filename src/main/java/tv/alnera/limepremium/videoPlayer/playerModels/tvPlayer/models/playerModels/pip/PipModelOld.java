/*
 * Gives a windowed player in place of system picture-in-picture. createPip computes a window size
 * from the display. It writes that size, the video path and the current position to shared
 * preferences, then starts PlayerWindowedService, switches the UI status to PIP_OLD and opens the
 * home screen. Three local broadcast receivers then handle position updates, pause/play and
 * play-ended, mostly by feeding the PiP analytics callback. When the fragment lifecycle reports
 * ON_RESUME, the service is stopped. init registers the receivers and observer, and destroy
 * removes them.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.playerModels.pip;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;

import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import tv.alnera.limepremium.fragments.videoContent.helpers.VideoPlayerData;
import tv.alnera.limepremium.videoPlayer.PlayerWindowedService;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.PlayerModelBase;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.initialViews.PlayerControlViews;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.playerModels.analitycs.PipAnalyticsCallBack;
import tv.alnera.limepremium.videoPlayer.viewModel.UiStatusEnum;
import tv.alnera.limepremium.videoPlayer.viewModel.changeUi.data.FragmentLifeCycleStatusEnum;

public class PipModelOld extends PipModelBase {

    /**
     * Names of intent extras and shared-preference entries, and the three local broadcast actions
     * this class listens for.
     */
    public static final String PLAYER_POSITION = "playerPosition";
    public static final String PLAYER_URL_WINDOW_MODE = "url_on_window";
    public static final String PLAYER_IS_PLAYING = "isPlaying";
    public static final String HEIGHT_PLAYER_WINDOW_MODE = "height_on_window";
    public static final String PLAYER_POSITION_WINDOW_MODE = "player_pos_on_window";
    public static final String WIDTH_PLAYER_WINDOW_MODE = "width_on_window";
    public static final String ACTION_UPDATE_PLAYER_POSITION = "updatePlayerPosition";
    public static final String ACTION_PAUSE_PLAY = "pausePlay";
    public static final String ACTION_PLAY_ENDED = "playEnded";

    private final Activity activity;
    private final PlayerControlViews playerControlViews;
    private final PlayerModelBase playerModel;
    private final VideoPlayerData videoPlayerData;
    private final PipAnalyticsCallBack pipAnalyticsCallBack;

    /**
     * Starts as DEFAULT, so a position broadcast that arrives before createPip restores DEFAULT,
     * not null.
     */
    private UiStatusEnum.PlayerStatus lastPlayerStatus = UiStatusEnum.PlayerStatus.DEFAULT;
    /**
     * Non-null only from createPip until the next ON_RESUME, while the windowed service has been
     * started and not yet stopped here.
     */
    private Intent intent_service;

    /**
     * Window size in pixels, valid only after calculateLayoutParamsUnFullMode has run.
     */
    private int sub_width;
    private int sub_height;


    public PipModelOld(Activity activity, PlayerControlViews playerControlViews, PlayerModelBase playerModel, VideoPlayerData videoPlayerData, PipAnalyticsCallBack pipAnalyticsCallBack) {
        super(activity, playerControlViews);
        this.activity = activity;
        this.playerControlViews = playerControlViews;
        this.playerModel = playerModel;
        this.videoPlayerData = videoPlayerData;
        this.pipAnalyticsCallBack = pipAnalyticsCallBack;
    }

    @Override
    public void init() {
        // LocalBroadcastManager delivers only broadcasts sent inside this app process, and destroy
        // must unregister all three receivers.
        LocalBroadcastManager.getInstance(activity).registerReceiver(positionPlayerReceiver, new IntentFilter(ACTION_UPDATE_PLAYER_POSITION));
        LocalBroadcastManager.getInstance(activity).registerReceiver(playEndedReceiver, new IntentFilter(ACTION_PLAY_ENDED));
        LocalBroadcastManager.getInstance(activity).registerReceiver(pausePlayReceiver, new IntentFilter(ACTION_PAUSE_PLAY));

        videoPlayerData.getPlayerViewModel().getFragmentLifeCycleStatusEnumLiveData().observe(videoPlayerData.getLifecycleOwner(), fragmentLifeCycleStatusObserver);

        super.init();
    }

    private final Observer<FragmentLifeCycleStatusEnum> fragmentLifeCycleStatusObserver = new Observer<FragmentLifeCycleStatusEnum>() {
        @Override
        public void onChanged(FragmentLifeCycleStatusEnum statusEnum) {
            // Nulling the intent after stopping means later resumes do not stop the service again.
            if (statusEnum == FragmentLifeCycleStatusEnum.ON_RESUME) { // back in the app: stop the windowed player service
                if (intent_service != null) {
                    activity.stopService(intent_service);
                    intent_service = null;
                }
            }
        }
    };

    /**
     * Seeks to PLAYER_POSITION, or 0 if it is missing. It then restores the status saved by
     * createPip, and calls setPlayingStatus(true) only when PLAYER_IS_PLAYING is present and
     * false.
     */
    private final BroadcastReceiver positionPlayerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            playerControlViews.getPlayerView().getPlayer().seekTo(intent.getLongExtra(PLAYER_POSITION, 0));
            videoPlayerData.getPlayerViewModel().getUiPlayerLiveData().changePlayerStatus(lastPlayerStatus);
            if (!intent.getBooleanExtra(PLAYER_IS_PLAYING, true)) {
                videoPlayerData.getPlayerViewModel().getPlayingChangeLiveData().setPlayingStatus(true);
            }
        }
    };

    private final BroadcastReceiver playEndedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            pipAnalyticsCallBack.stopWatchingPip();
        }
    };

    private final BroadcastReceiver pausePlayReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing PLAYER_IS_PLAYING extra counts as false, so the PiP watching analytics
            // stop.
            if (intent.getBooleanExtra(PLAYER_IS_PLAYING, false)) {
                pipAnalyticsCallBack.startWatchingPip();
            } else {
                pipAnalyticsCallBack.stopWatchingPip();
            }
        }
    };

    @Override
    public void createPip() {
        // Size, video path and position go into the "mysettings" preferences before the service is
        // started.
        SharedPreferences settings = activity.getSharedPreferences("mysettings", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = settings.edit();
        // Must run before the puts, because it fills sub_width and sub_height.
        calculateLayoutParamsUnFullMode();
        editor.putInt(HEIGHT_PLAYER_WINDOW_MODE, sub_height);
        editor.putInt(WIDTH_PLAYER_WINDOW_MODE, sub_width);
        editor.putString(PLAYER_URL_WINDOW_MODE, playerModel.getPathVideo());
        editor.putLong(PLAYER_POSITION_WINDOW_MODE, playerControlViews.getPlayerView().getPlayer().getCurrentPosition());
        editor.apply();
        editor.commit();
        intent_service = new Intent(activity, PlayerWindowedService.class);
        activity.startService(intent_service);
        // The current status is saved before the switch to PIP_OLD, so positionPlayerReceiver can
        // restore it.
        lastPlayerStatus = videoPlayerData.getPlayerViewModel().getUiPlayerLiveData().getPlayerStatusEnum();
        videoPlayerData.getPlayerViewModel().getUiPlayerLiveData().changePlayerStatus(UiStatusEnum.PlayerStatus.PIP_OLD);
        // Opens the home screen in a new task, moving this activity into the background.
        svApp();
        if (!playerControlViews.getPlayerView().getPlayer().isPlaying()) {
            pipAnalyticsCallBack.startWatchingPip();
        }
    }

    @Override
    public void destroy() {
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(positionPlayerReceiver);
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(pausePlayReceiver);
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(playEndedReceiver);

        videoPlayerData.getPlayerViewModel().getFragmentLifeCycleStatusEnumLiveData().removeObserver(fragmentLifeCycleStatusObserver);
    }

    private void svApp() {
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(startMain);
    }

    /**
     * Sizes a 16:9 window from the display with integer division. Portrait 1080x1920: width
     * 1080/2=540, height 9*540/16=303. Landscape 1920x1080: height 1080/3=360, width 16*360/9=640.
     * A square display takes the landscape branch.
     */
    private void calculateLayoutParamsUnFullMode() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;

        if (height > width) {
            sub_width = width / 2;
            sub_height = 9 * sub_width / 16;
        } else {
            sub_height = height / 3;
            sub_width = 16 * sub_height / 9;
        }
    }

}
