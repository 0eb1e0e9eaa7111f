/*
 * Puts the player into Android picture-in-picture and restores it afterwards. createPip saves the
 * player view's status, resize mode and layout params, stretches the view to fill its parent, and
 * enters PiP. pipObserver follows the view model's PiP flag. While it is true, a receiver handles
 * broadcasts from three PiP buttons: previous, play/pause and next. When it turns false, the saved
 * state is put back. The player listener rebuilds the buttons whenever playback starts or stops.
 * Call init before any click and destroy when done.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.playerModels.pip;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Icon;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;

import java.util.ArrayList;

import tv.alnera.limepremium.R;
import tv.alnera.limepremium.fragments.videoContent.helpers.VideoPlayerData;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.initialViews.PlayerControlViews;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.EpgViewData;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.playerModels.ChannelOperationModel;
import tv.alnera.limepremium.videoPlayer.viewModel.UiStatusEnum;

@Deprecated
public class PipModelNew extends PipModelBase {

    /**
     * This field, lastLayoutParams and lastPlayerStatus are static, so every instance shares the
     * values saved by createPip and they outlive destroy, which clears only lastPlayerStatus.
     */
    private static int lastResizeMode;
    private static ViewGroup.LayoutParams lastLayoutParams;
    /**
     * Guards registration, so repeated true values register once and the observer and destroy
     * unregister at most once.
     */
    private boolean receiverRegistered;
    private static UiStatusEnum.PlayerStatus lastPlayerStatus;
    private final Activity activity;
    private final PlayerControlViews playerControlViews;
    private PictureInPictureParams.Builder mPictureInPictureParamsBuilder;
    private final VideoPlayerData videoPlayerData;
    private ChannelOperationModel channelOperationModel;
    private final EpgViewData epgViewData;

    /**
     * The action string and extra key tie the PendingIntents built in setActions to the receiver
     * below, so both sides must use the same values.
     */
    private final String ACTION_MEDIA_CONTROL = "ACTION_MEDIA_CONTROL";
    private final String EXTRA_CONTROL_TYPE = "EXTRA_CONTROL_TYPE";
    private final int NEXT_BUTTON = 1;
    private final int PREVIOUS_BUTTON = 2;
    private final int PAUSE_BUTTON = 3;

    /**
     * Handles taps on the PiP buttons. An intent with no control-type extra counts as play/pause.
     * Play/pause sets playWhenReady to the opposite of isPlaying, so a playing player pauses and a
     * paused or stopped one is asked to play.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || !ACTION_MEDIA_CONTROL.equals(intent.getAction())) {
                return;
            }
            switch (intent.getIntExtra(EXTRA_CONTROL_TYPE, PAUSE_BUTTON)) {
                case PREVIOUS_BUTTON:
                    previousButton();
                    break;
                case NEXT_BUTTON:
                    nextButton();
                    break;
                case PAUSE_BUTTON:
                    playerControlViews.getPlayerView().getPlayer().setPlayWhenReady(
                            !playerControlViews.getPlayerView().getPlayer().isPlaying()
                    );
                    break;
            }
        }
    };

    /**
     * Rebuilds the actions on every start or stop of playback, so the middle icon switches between
     * pause and play.
     */
    private final Player.EventListener eventListener = new Player.EventListener() {
        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            setActions(isPlaying);
        }
    };


    /**
     * Reacts to the view model's PiP flag. On true it registers the receiver once and publishes
     * the buttons. On false it restores what createPip saved and unregisters the receiver.
     */
    private final Observer<Boolean> pipObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean enablePip) {
            if (enablePip) {
                if (!receiverRegistered) {
                    activity.registerReceiver(receiver, new IntentFilter(ACTION_MEDIA_CONTROL));
                    receiverRegistered = true;
                }

                // Passes true, not the player's state, so the first middle icon is pause until
                // eventListener reports a change.
                setActions(true);
            } else {
                // The layout params saved by createPip are put back, with their constraints.
                if (lastLayoutParams != null)
                    playerControlViews.getPlayerView().setLayoutParams(lastLayoutParams);
                videoPlayerData.getPlayerViewModel().getUiPlayerLiveData().changePlayerStatus(lastPlayerStatus);
                playerControlViews.getPlayerView().setResizeMode(lastResizeMode);

                if (receiverRegistered) {
                    activity.unregisterReceiver(receiver);
                    receiverRegistered = false;
                }
            }
        }
    };

    public PipModelNew(Activity activity, PlayerControlViews playerControlViews, VideoPlayerData videoPlayerData, EpgViewData epgViewData, ChannelOperationModel channelOperationModel) {
        super(activity, playerControlViews);
        this.activity = activity;
        this.playerControlViews = playerControlViews;
        this.videoPlayerData = videoPlayerData;
        this.epgViewData = epgViewData;
        this.channelOperationModel = channelOperationModel;
    }

    public void init() {
        // The builder must exist before the listener is added, because the listener calls
        // setActions, which uses it; createPip needs it too.
        mPictureInPictureParamsBuilder = new PictureInPictureParams.Builder();

        // Because the observer is bound to the lifecycle owner, LiveData stops calling it once
        // that owner is destroyed; destroy also removes it explicitly.
        videoPlayerData.getPlayerViewModel().getEnablePipLifeData().observe(videoPlayerData.getLifecycleOwner(), pipObserver);
        playerControlViews.getPlayerView().getPlayer().addListener(eventListener);
        super.init();
    }

    @Override
    public void createPip() {
        // Status, resize mode and layout params are saved before any of them change, so
        // pipObserver can put the originals back when PiP ends.
        lastPlayerStatus = videoPlayerData.getPlayerViewModel().getUiPlayerLiveData()
                .getPlayerStatusEnum();
        lastResizeMode = playerControlViews.getPlayerView().getResizeMode();
        lastLayoutParams = playerControlViews.getPlayerView().getLayoutParams();
        // Fills the parent and uses RESIZE_MODE_FILL, which stretches the video to the view
        // whatever its aspect ratio, so it covers the small window.
        playerControlViews.getPlayerView().setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT));
        videoPlayerData.getPlayerViewModel().getUiPlayerLiveData().changePlayerStatus(UiStatusEnum.PlayerStatus.PIP);
        playerControlViews.getPlayerView().setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);

        // The params carry the actions setActions last put on the shared builder, or none if it
        // has not run yet.
        activity.enterPictureInPictureMode(mPictureInPictureParamsBuilder.build());
    }

    public void destroy() {
        videoPlayerData.getPlayerViewModel().getEnablePipLifeData().removeObserver(pipObserver);
        playerControlViews.getPlayerView().getPlayer().removeListener(eventListener);
        if (receiverRegistered) {
            activity.unregisterReceiver(receiver);
            receiverRegistered = false;
        }
        lastPlayerStatus = null;
    }

    /**
     * Builds the three buttons in a fixed order, previous, play/pause and next, each a broadcast
     * carrying its control type, and pushes them to the activity's PiP params. Each uses its own
     * request code, because intents that differ only in extras match the same PendingIntent. With
     * one shared code, FLAG_UPDATE_CURRENT would leave all three buttons sending the last extra.
     */
    private void setActions(boolean isPlaying) {
        ArrayList<RemoteAction> list = new ArrayList<>();

        list.add(new RemoteAction(
                Icon.createWithResource(activity, getPreviousButton()),
                "title",
                "title",
                PendingIntent.getBroadcast(activity, 675,
                        new Intent(ACTION_MEDIA_CONTROL).putExtra(EXTRA_CONTROL_TYPE, PREVIOUS_BUTTON),
                        PendingIntent.FLAG_UPDATE_CURRENT)
        ));

        list.add(new RemoteAction(
                Icon.createWithResource(activity, getPauseButton(isPlaying)),
                "title",
                "title",
                PendingIntent.getBroadcast(activity, 676,
                        new Intent(ACTION_MEDIA_CONTROL).putExtra(EXTRA_CONTROL_TYPE, PAUSE_BUTTON),
                        PendingIntent.FLAG_UPDATE_CURRENT)
        ));

        list.add(new RemoteAction(
                Icon.createWithResource(activity, getNextButton()),
                "title",
                "title",
                PendingIntent.getBroadcast(activity, 677,
                        new Intent(ACTION_MEDIA_CONTROL).putExtra(EXTRA_CONTROL_TYPE, NEXT_BUTTON),
                        PendingIntent.FLAG_UPDATE_CURRENT)
        ));

        mPictureInPictureParamsBuilder.setActions(list);
        activity.setPictureInPictureParams(mPictureInPictureParamsBuilder.build());
    }

    /**
     * A live telecast shows previous and next channel icons; anything else shows rewind and
     * fast-forward, matching what previousButton and nextButton do.
     */
    private int getPreviousButton() {
        return epgViewData.isTelecastOnline() ? R.drawable.exo_controls_previous : R.drawable.exo_controls_rewind;
    }

    private int getNextButton() {
        return epgViewData.isTelecastOnline() ? R.drawable.exo_controls_next : R.drawable.exo_controls_fastforward;
    }

    /**
     * Live: posts the next channel id to the channel-change LiveData. setValue needs the main
     * thread, where this receiver runs because it is registered without a handler. Otherwise it
     * jumps 10000 ms ahead, for example from 65000 to 75000.
     */
    private void nextButton() {
        if (epgViewData.isTelecastOnline()) {
            videoPlayerData.getPlayerViewModel().getChannelChangeLiveData().setValue(channelOperationModel.getNextChannelId());
        } else {
            playerControlViews.getPlayerView().getPlayer().seekTo(playerControlViews.getPlayerView().getPlayer().getCurrentPosition() + 10000);
        }
    }

    /**
     * Mirrors nextButton: when live it posts the previous channel id, otherwise it seeks 10000 ms
     * back, for example from 65000 to 55000.
     */
    private void previousButton() {
        if (epgViewData.isTelecastOnline()) {
            videoPlayerData.getPlayerViewModel().getChannelChangeLiveData().setValue(channelOperationModel.getPreviousChannelId());
        } else {
            playerControlViews.getPlayerView().getPlayer().seekTo(playerControlViews.getPlayerView().getPlayer().getCurrentPosition() - 10000);
        }
    }

    private int getPauseButton(boolean isPlaying) {
        return isPlaying ? R.drawable.exo_controls_pause : R.drawable.exo_controls_play;
    }

}
