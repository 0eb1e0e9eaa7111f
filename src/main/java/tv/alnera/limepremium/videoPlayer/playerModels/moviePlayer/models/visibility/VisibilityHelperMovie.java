/*
 * Applies the movie player's control layout for each player status by toggling visibility, icons
 * and the PlayerView controller settings on views from PlayerControlViews. DEFAULT, LOCKED and
 * CAST first call setOrientationChangeVisibilities, which shows the controller and picks the lock
 * button visibility and fullscreen icon for FULLSCREEN versus any other value. Each mode sets only
 * the views it names, so any view it leaves out keeps the state set by the previous mode.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.models.visibility;

import android.view.View;

import tv.alnera.limepremium.R;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.initialViews.PlayerControlViews;
import tv.alnera.limepremium.videoPlayer.viewModel.UiStatusEnum;

public class VisibilityHelperMovie {
    private final PlayerControlViews playerControlViews;

    public VisibilityHelperMovie(PlayerControlViews playerControlViews) {
        this.playerControlViews = playerControlViews;
    }

    /**
     * Restores the normal layout. Archive controls, bottom actions, cast and PiP buttons are
     * shown, and PiP is re-enabled at full opacity. The channel list, channel arrows, cast text
     * and only-sound button are hidden. The controller hides itself after 5000 ms or on touch.
     */
    public void changeDefaultVisibilities(UiStatusEnum uiStatusEnum) {
        // Enabled before the orientation call, because PlayerView.showController does nothing
        // while the controller is disabled, for example after PIP or HIDDEN.
        playerControlViews.getPlayerView().setUseController(true);
        setOrientationChangeVisibilities(uiStatusEnum);

        playerControlViews.getPlayerView().setControllerShowTimeoutMs(5000);
        playerControlViews.getPlayerView().setControllerHideOnTouch(true);

        playerControlViews.getLockButton().setImageResource(R.drawable.ic_lock_open_24dp);

        playerControlViews.getCastThisChannelButton().setVisibility(View.GONE);

        playerControlViews.getPipButton().setEnabled(true);
        playerControlViews.getPipButton().setAlpha(1.0F);

        playerControlViews.getOnlySoundButton().setImageResource(R.drawable.ic_headset_24_white);

        playerControlViews.getArchiveControlsContainer().setVisibility(View.VISIBLE);

        playerControlViews.getCastTextView().setVisibility(View.GONE);
        playerControlViews.getChannelsRecyclerView().setVisibility(View.GONE);
        playerControlViews.getOnlySoundButton().setVisibility(View.GONE);
        playerControlViews.getChannelUpArrow().setVisibility(View.GONE);
        playerControlViews.getChannelDownArrow().setVisibility(View.GONE);
        playerControlViews.getQuality_image().setVisibility(View.VISIBLE);
        playerControlViews.getCastButton().setVisibility(View.VISIBLE);
        playerControlViews.getContainerBottomActions().setVisibility(View.VISIBLE);
        playerControlViews.getPipButton().setVisibility(View.VISIBLE);
    }

    /**
     * Locked mode keeps the controller with its 5000 ms auto-hide, but hides archive controls,
     * cast, PiP, only-sound and bottom actions. In FULLSCREEN the lock button stays visible
     * through the orientation call. Its icon is not changed here.
     */
    public void changeLockButtonVisibilities(UiStatusEnum uiStatusEnum) {
        playerControlViews.getPlayerView().setUseController(true);
        setOrientationChangeVisibilities(uiStatusEnum);

        playerControlViews.getArchiveControlsContainer().setVisibility(View.GONE);

        playerControlViews.getCastTextView().setVisibility(View.GONE);
        playerControlViews.getCastButton().setVisibility(View.GONE);
        playerControlViews.getPipButton().setVisibility(View.GONE);

        playerControlViews.getOnlySoundButton().setVisibility(View.GONE);

        playerControlViews.getPlayerView().setControllerShowTimeoutMs(5000);
        playerControlViews.getPlayerView().setControllerHideOnTouch(true);

        playerControlViews.getContainerBottomActions().setVisibility(View.GONE);
    }

    /**
     * Disabling first means touches on the player can no longer bring the controller back; the
     * hide call then removes one already on screen.
     */
    public void changePIPVisibilities() {
        playerControlViews.getPlayerView().setUseController(false);
        playerControlViews.getPlayerView().hideController();
    }

    /**
     * Cast mode shows only the cast button and cast text among the optional views, and keeps the
     * controller on screen.
     */
    public void changeCastVisibilities(UiStatusEnum uiStatusEnum) {
        setOrientationChangeVisibilities(uiStatusEnum);

        playerControlViews.getArchiveControlsContainer().setVisibility(View.GONE);
        playerControlViews.getChannelUpArrow().setVisibility(View.GONE);
        playerControlViews.getChannelDownArrow().setVisibility(View.GONE);
        playerControlViews.getContainerBottomActions().setVisibility(View.GONE);
        playerControlViews.getOnlySoundButton().setVisibility(View.GONE);
        playerControlViews.getPipButton().setVisibility(View.GONE);

        playerControlViews.getCastButton().setVisibility(View.VISIBLE);
        playerControlViews.getCastTextView().setVisibility(View.VISIBLE);

        // The controller is re-enabled and shown again here, because the showController inside the
        // earlier orientation call is ignored if PIP or HIDDEN had disabled it.
        playerControlViews.getPlayerView().setUseController(true);
        playerControlViews.getPlayerView().showController();
        // With a timeout of 0 the controller does not auto-hide, and it does not hide on touch, so
        // it stays up until another mode changes these settings.
        playerControlViews.getPlayerView().setControllerShowTimeoutMs(0);
        playerControlViews.getPlayerView().setControllerHideOnTouch(false);
    }

    /**
     * Same end state as PiP mode: controller hidden and disabled so touches do not reopen it.
     */
    public void changeHiddenVisibility() {
        playerControlViews.getPlayerView().hideController();
        playerControlViews.getPlayerView().setUseController(false);
    }

    /**
     * Also called on its own by the orientation observer. It asks the controller to show on every
     * call, which has no effect while a PIP or HIDDEN mode has it disabled. A null value takes the
     * non-fullscreen branch.
     */
    public void setOrientationChangeVisibilities(UiStatusEnum uiStatusEnum) {
        playerControlViews.getPlayerView().showController();
        if (uiStatusEnum == UiStatusEnum.FULLSCREEN) {
            playerControlViews.getLockButton().setVisibility(View.VISIBLE);
            playerControlViews.getmFullscreenButton().setImageResource(R.drawable.ic_fullscreen_exit_24);
        } else {
            playerControlViews.getLockButton().setVisibility(View.GONE);
            playerControlViews.getmFullscreenButton().setImageResource(R.drawable.ic_fullscreen_24);
        }
    }
}
