/*
 * Collects the player overlay widgets into a PlayerControlViews by looking each one up by resource
 * id inside one PlayerView. The PlayerView is fixed at construction. Each call to
 * initControllerView runs every lookup again and returns a new, separate PlayerControlViews.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.initialViews;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.PlayerView;

import tv.alnera.limepremium.R;

public class PlayerViewsInitialModel {

    /**
     * Root of every lookup; findViewById searches this view and its descendants, so controls
     * outside it cannot be found here.
     */
    private final PlayerView playerView;

    public PlayerViewsInitialModel(PlayerView playerView) {
        this.playerView = playerView;
    }

    /**
     * findViewById returns null when no view with that id is in the hierarchy, and the cast then
     * passes null through. A view of a different class makes the cast throw ClassCastException.
     * The logo, live text, back button and both Epg views are not set in this chain, so their
     * getters return null on the result. The PlayerView itself is stored as the last field before
     * build().
     */
    public PlayerControlViews initControllerView() {
        return new PlayerControlViews.Builder()
                .setBtn_quality((TextView) playerView.findViewById(R.id.btn_quality))
                .setQuality_image(playerView.findViewById(R.id.quality_image))
                .setGroup_quality((LinearLayout) playerView.findViewById(R.id.group_quality))
                .setArchiveControlsContainer(playerView.findViewById(R.id.media_container))
                .setmPauseButton((ImageView) playerView.findViewById(R.id.media_controller_play))
                .setMediaLeft(playerView.findViewById(R.id.media_controller_left))
                .setMediaRight(playerView.findViewById(R.id.media_controller_right))
                .setChannelUpArrow(playerView.findViewById(R.id.channel_up_button_arrow))
                .setChannelDownArrow(playerView.findViewById(R.id.channel_down_button_arrow))
                .setContainerBottomActions((ConstraintLayout) playerView.findViewById(R.id.container_bottom_actions))
                .setSeekBar((SeekBar) playerView.findViewById(R.id.seek_bar))
                .setSeekStart((TextView) playerView.findViewById(R.id.seek_start))
                .setCastThisChannelButton((TextView) playerView.findViewById(R.id.cast_this_channel_button))
                .setCastButton((MediaRouteButton) playerView.findViewById(R.id.cast_button))
                .setCastTextView((TextView) playerView.findViewById(R.id.cast_text_view))
                .setChannelNameText(playerView.findViewById(R.id.chanel_name))
                .setBtn_crops(playerView.findViewById(R.id.crop))
                .setLockButton((ImageView) playerView.findViewById(R.id.lock_button))
                .setOnlySoundButton((ImageView) playerView.findViewById(R.id.only_sound_button))
                .setPipButton((ImageView) playerView.findViewById(R.id.pip_button))
                .setmFullscreenButton((ImageButton) playerView.findViewById(R.id.media_controller_full_screen))
                .setChannelsRecyclerView((RecyclerView) playerView.findViewById(R.id.channels_list))
                .setPlayerView(playerView)
                .build();
    }
}
