/*
 * Base for player view-visibility models: it holds the shared control views and player data,
 * starts in unknown orientation with the default player status, and leaves observer setup and
 * teardown as empty hooks.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models;

import androidx.lifecycle.LifecycleOwner;

import tv.alnera.limepremium.fragments.videoContent.helpers.VideoPlayerData;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.initialViews.PlayerControlViews;
import tv.alnera.limepremium.videoPlayer.viewModel.UiStatusEnum;

public class VisibilitiesModelBase {

    protected UiStatusEnum uiStatusEnum = UiStatusEnum.ORIENTATION_UNKNOWN;
    protected UiStatusEnum.PlayerStatus playerStatus = UiStatusEnum.PlayerStatus.DEFAULT;

    protected final PlayerControlViews playerControlViews;
    protected final VideoPlayerData videoPlayerData;

    public VisibilitiesModelBase(VideoPlayerData videoPlayerData, PlayerControlViews playerControlViews) {
        this.playerControlViews = playerControlViews;
        this.videoPlayerData = videoPlayerData;
    }

    /**
     * No-op in this base, as is destroy; both are hooks a subclass can override.
     */
    public void setChangeViewListener(LifecycleOwner lifecycleOwner) {

    }

    public void destroy() {

    }
}
