/*
 * Applies the view settings (visibility, enabled state, alpha, icons and controller behaviour) for
 * each player status on the TV player controls. Every status method except the PiP one first runs
 * setOrientationChangeVisibilities with its own status and then overrides what it needs. Because
 * the status settings come second, they win. For example, LOCKED hides the channel list and arrows
 * even after the fullscreen pass showed them. The channels-panel flag is fixed at construction and
 * controls whether the channel list and arrows are ever shown.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.playerModels.visibility;

import android.view.View;

import tv.alnera.limepremium.R;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.initialViews.PlayerControlViews;
import tv.alnera.limepremium.videoPlayer.viewModel.UiStatusEnum;

class VisibilityHelperTV {
    private final PlayerControlViews playerControlViews;
    private final boolean isShowChannelsPanel;

    public VisibilityHelperTV(PlayerControlViews playerControlViews, boolean isShowChannelsPanel) {
        this.playerControlViews = playerControlViews;
        this.isShowChannelsPanel = isShowChannelsPanel;
    }

    /**
     * A 5000 ms controller timeout with hide-on-touch lets the controls auto-hide. PiP is
     * re-enabled at full alpha and the headset icon reset, which undoes what
     * changeOnlySoundVisibilities dims and recolours.
     */
    public void changeDefaultVisibilities(UiStatusEnum uiStatusEnum) {
        setOrientationChangeVisibilities(uiStatusEnum, UiStatusEnum.PlayerStatus.DEFAULT);

        playerControlViews.getPlayerView().setUseController(true);
        playerControlViews.getPlayerView().setControllerShowTimeoutMs(5000);
        playerControlViews.getPlayerView().setControllerHideOnTouch(true);

        playerControlViews.getLockButton().setImageResource(R.drawable.ic_lock_open_24dp);
        playerControlViews.getPipButton().setEnabled(true);
        playerControlViews.getPipButton().setAlpha(1.0f);
        playerControlViews.getOnlySoundButton().setImageResource(R.drawable.ic_headset_24_white);

        playerControlViews.getArchiveControlsContainer().setVisibility(View.GONE);
        playerControlViews.getCastThisChannelButton().setVisibility(View.GONE);
        playerControlViews.getCastTextView().setVisibility(View.GONE);
        playerControlViews.getCastButton().setVisibility(View.VISIBLE);
        playerControlViews.getQuality_image().setVisibility(View.VISIBLE);
        playerControlViews.getContainerBottomActions().setVisibility(View.VISIBLE);
        playerControlViews.getPipButton().setVisibility(View.VISIBLE);
    }

    /**
     * A timeout of 0 keeps the controller from auto-hiding, and touch no longer hides it, so the
     * controls stay on screen while only sound plays. The PiP button stays visible but is disabled
     * and dimmed to 0.3 alpha, and the red headset icon marks the mode as active.
     */
    public void changeOnlySoundVisibilities(UiStatusEnum uiStatusEnum) {
        setOrientationChangeVisibilities(uiStatusEnum, UiStatusEnum.PlayerStatus.ONLY_SOUND);

        playerControlViews.getPlayerView().setControllerShowTimeoutMs(0);
        playerControlViews.getPlayerView().setControllerHideOnTouch(false);

        playerControlViews.getOnlySoundButton().setVisibility(View.VISIBLE);
        playerControlViews.getCastButton().setVisibility(View.VISIBLE);
        playerControlViews.getPipButton().setVisibility(View.VISIBLE);
        playerControlViews.getPipButton().setEnabled(false);
        playerControlViews.getPipButton().setAlpha(0.3f);
        playerControlViews.getOnlySoundButton().setImageResource(R.drawable.ic_headset_24_red);

        playerControlViews.getCastTextView().setVisibility(View.VISIBLE);
        playerControlViews.getContainerBottomActions().setVisibility(View.VISIBLE);
        playerControlViews.getCastButton().setVisibility(View.GONE);
        playerControlViews.getQuality_image().setVisibility(View.GONE);
    }

    /**
     * Shows the archive controls container and hides the sound-only button and quality button. The
     * channel list and arrows are already hidden by the archive branch of the orientation pass.
     */
    public void changeArchiveVisibilities(UiStatusEnum uiStatusEnum) {
        setOrientationChangeVisibilities(uiStatusEnum, UiStatusEnum.PlayerStatus.ARCHIVE);

        playerControlViews.getPipButton().setEnabled(true);
        playerControlViews.getPipButton().setAlpha(1.0f);
        playerControlViews.getLockButton().setImageResource(R.drawable.ic_lock_open_24dp);
        playerControlViews.getPlayerView().setUseController(true);
        playerControlViews.getPlayerView().setControllerShowTimeoutMs(5000);
        playerControlViews.getPlayerView().setControllerHideOnTouch(true);

        playerControlViews.getCastTextView().setVisibility(View.GONE);
        playerControlViews.getOnlySoundButton().setVisibility(View.GONE);
        playerControlViews.getBtn_quality().setVisibility(View.GONE);
        playerControlViews.getArchiveControlsContainer().setVisibility(View.VISIBLE);
        playerControlViews.getCastButton().setVisibility(View.VISIBLE);
        playerControlViews.getContainerBottomActions().setVisibility(View.VISIBLE);
        playerControlViews.getPipButton().setVisibility(View.VISIBLE);
    }

    /**
     * Hides nearly every control, including the channel arrows the orientation pass may just have
     * shown. The lock button's own visibility is left to the orientation pass, so it stays visible
     * only in fullscreen, where it can unlock again.
     */
    public void changeLockButtonVisibilities(UiStatusEnum uiStatusEnum) {
        setOrientationChangeVisibilities(uiStatusEnum, UiStatusEnum.PlayerStatus.LOCKED);

        playerControlViews.getArchiveControlsContainer().setVisibility(View.GONE);
        playerControlViews.getCastButton().setVisibility(View.GONE);
        playerControlViews.getChannelsRecyclerView().setVisibility(View.GONE);
        playerControlViews.getPipButton().setVisibility(View.GONE);
        playerControlViews.getOnlySoundButton().setVisibility(View.GONE);

        playerControlViews.getContainerBottomActions().setVisibility(View.GONE);
        playerControlViews.getChannelUpArrow().setVisibility(View.GONE);
        playerControlViews.getChannelDownArrow().setVisibility(View.GONE);
    }

    /**
     * The controller is shown and then kept up with a timeout of 0 and no hide-on-touch, so the
     * cast text and cast button stay reachable while playback is remote.
     */
    public void changeCastVisibilities(UiStatusEnum uiStatusEnum) {
        setOrientationChangeVisibilities(uiStatusEnum, UiStatusEnum.PlayerStatus.CAST);

        playerControlViews.getArchiveControlsContainer().setVisibility(View.GONE);
        playerControlViews.getOnlySoundButton().setVisibility(View.GONE);
        playerControlViews.getPipButton().setVisibility(View.GONE);

        playerControlViews.getCastButton().setVisibility(View.VISIBLE);
        playerControlViews.getPlayerView().showController();
        playerControlViews.getPlayerView().setControllerShowTimeoutMs(0);
        playerControlViews.getPlayerView().setControllerHideOnTouch(false);

        playerControlViews.getCastTextView().setVisibility(View.VISIBLE);
        playerControlViews.getContainerBottomActions().setVisibility(View.GONE);
    }

    /**
     * Same as changeCastVisibilities, except the orientation pass receives CAST_ARCHIVE, so
     * channel switching is also hidden.
     */
    public void changeCastArchiveVisibilities(UiStatusEnum uiStatusEnum) {
        setOrientationChangeVisibilities(uiStatusEnum, UiStatusEnum.PlayerStatus.CAST_ARCHIVE);

        playerControlViews.getArchiveControlsContainer().setVisibility(View.GONE);
        playerControlViews.getContainerBottomActions().setVisibility(View.GONE);
        playerControlViews.getOnlySoundButton().setVisibility(View.GONE);
        playerControlViews.getPipButton().setVisibility(View.GONE);

        playerControlViews.getCastButton().setVisibility(View.VISIBLE);
        playerControlViews.getPlayerView().showController();
        playerControlViews.getPlayerView().setControllerShowTimeoutMs(0);
        playerControlViews.getPlayerView().setControllerHideOnTouch(false);

        playerControlViews.getCastTextView().setVisibility(View.VISIBLE);
    }

    /**
     * Skips the orientation pass: in picture-in-picture the controller is disabled and hidden, and
     * the other views are left in their previous state.
     */
    public void changePIPVisibilities() {
        playerControlViews.getPlayerView().setUseController(false);
        playerControlViews.getPlayerView().hideController();
    }

    /**
     * Also called directly on orientation change with the last stored player status. Example:
     * fullscreen with the panel enabled and status ARCHIVE first shows the channel list, lock
     * button and arrows, then the archive branch hides the list and arrows again, leaving only the
     * lock button. Outside fullscreen the channel list and lock button are always hidden.
     */
    public void setOrientationChangeVisibilities(UiStatusEnum uiStatusEnum, UiStatusEnum.PlayerStatus playerStatus) {
        playerControlViews.getChannelDownArrow().setVisibility(isShowChannelsPanel ? View.VISIBLE : View.GONE);
        playerControlViews.getChannelUpArrow().setVisibility(isShowChannelsPanel ? View.VISIBLE : View.GONE);

        // Only fullscreen can show the channel list, and only when the preference allows it. No
        // status method here sets the list visible.
        if (uiStatusEnum == UiStatusEnum.FULLSCREEN) {
            playerControlViews.getPlayerView().showController();
            playerControlViews.getChannelsRecyclerView().setVisibility(isShowChannelsPanel ? View.VISIBLE : View.GONE);
            playerControlViews.getLockButton().setVisibility(View.VISIBLE);
            playerControlViews.getmFullscreenButton().setImageResource(R.drawable.ic_fullscreen_exit_24);
        } else {
            playerControlViews.getChannelsRecyclerView().setVisibility(View.GONE);
            playerControlViews.getLockButton().setVisibility(View.GONE);
            playerControlViews.getmFullscreenButton().setImageResource(R.drawable.ic_fullscreen_24);
        }

        // archive playback hides channel switching regardless of orientation
        if (playerStatus == UiStatusEnum.PlayerStatus.ARCHIVE || playerStatus == UiStatusEnum.PlayerStatus.CAST_ARCHIVE) {
            playerControlViews.getChannelsRecyclerView().setVisibility(View.GONE);
            playerControlViews.getChannelDownArrow().setVisibility(View.GONE);
            playerControlViews.getChannelUpArrow().setVisibility(View.GONE);
        }
    }
}
