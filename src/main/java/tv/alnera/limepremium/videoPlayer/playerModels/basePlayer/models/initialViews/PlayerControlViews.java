/*
 * Holds references to the widgets of a video player's control overlay, so other code can reach
 * them through getters instead of looking them up again. Values are written only through the
 * nested Builder. Each Builder setter assigns one private field of a single instance and returns
 * the builder for chaining, and build() then hands that instance out. Nothing is validated or
 * copied on the way in or out. A field whose setter was never called stays null, and its getter
 * returns null. The class never calls a method on any view it stores.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.initialViews;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.PlayerView;

/**
 * Has only the implicit public no-argument constructor and no setters of its own, so an instance
 * made with new outside the Builder keeps every field null with no way to fill them.
 */
public class PlayerControlViews {

    /**
     * The quality label is typed as TextView and its grouping as LinearLayout, so callers can use
     * those widget methods without casting; quality_image is only a plain View.
     */
    private TextView btn_quality;
    private View quality_image;
    private LinearLayout group_quality;
    private View archiveControlsContainer;
    /**
     * Typed as ImageView, unlike most controls here, so callers can change its drawable directly
     * through the getter.
     */
    private ImageView mPauseButton;
    /**
     * Two fields per declaration, but each still has its own getter and Builder setter.
     */
    private View mediaLeft, mediaRight;
    private View channelUpArrow, channelDownArrow;
    private View channelLogoView, textLive;
    private SeekBar seekBar;
    private TextView seekStart;
    private TextView castThisChannelButton;
    /**
     * A MediaRouteButton from androidx.mediarouter, kept apart from the TextView-based cast
     * controls declared beside it.
     */
    private MediaRouteButton castButton;
    private TextView castTextView;
    private View channelNameText;
    private View backButton;
    private View btn_crops;
    private ImageView lockButton;
    private ImageView onlySoundButton;
    private ImageView pipButton;
    private ImageButton mFullscreenButton;
    /**
     * The channel list widget; callers attach adapters through this reference rather than finding
     * it again.
     */
    private RecyclerView channelsRecyclerView;
    /**
     * The player view itself, stored beside the widgets that PlayerViewsInitialModel finds inside
     * it.
     */
    private PlayerView playerView;
    /**
     * Both are plain Views with setters, but the lookup in PlayerViewsInitialModel never calls
     * those setters, so they are null on objects built there.
     */
    private View currentEpgView, nextEpgView;
    private ConstraintLayout containerBottomActions;

    /**
     * Every getter returns the stored reference as is, with no lazy lookup, so the result is null
     * whenever the matching Builder setter was not called.
     */
    public TextView getBtn_quality() {
        return btn_quality;
    }

    public View getQuality_image() {
        return quality_image;
    }

    public LinearLayout getGroup_quality() {
        return group_quality;
    }

    public View getArchiveControlsContainer() {
        return archiveControlsContainer;
    }

    public ImageView getmPauseButton() {
        return mPauseButton;
    }

    public View getMediaLeft() {
        return mediaLeft;
    }

    public View getMediaRight() {
        return mediaRight;
    }

    public View getChannelDownArrow() {
        return channelDownArrow;
    }

    public View getChannelUpArrow() {
        return channelUpArrow;
    }

    public View getChannelLogoView() {
        return channelLogoView;
    }

    public View getTextLive() {
        return textLive;
    }

    public SeekBar getSeekBar() {
        return seekBar;
    }

    public TextView getSeekStart() {
        return seekStart;
    }

    public TextView getCastThisChannelButton() {
        return castThisChannelButton;
    }

    public MediaRouteButton getCastButton() {
        return castButton;
    }

    public TextView getCastTextView() {
        return castTextView;
    }

    public View getNextEpgView() {
        return nextEpgView;
    }

    public View getChannelNameText() {
        return channelNameText;
    }

    public View getCurrentEpgView() {
        return currentEpgView;
    }

    public View getBackButton() {
        return backButton;
    }

    public View getBtn_crops() {
        return btn_crops;
    }

    public ImageView getLockButton() {
        return lockButton;
    }

    public ImageView getOnlySoundButton() {
        return onlySoundButton;
    }

    public ImageView getPipButton() {
        return pipButton;
    }

    public ImageButton getmFullscreenButton() {
        return mFullscreenButton;
    }

    public RecyclerView getChannelsRecyclerView() {
        return channelsRecyclerView;
    }

    public PlayerView getPlayerView() {
        return playerView;
    }

    public ConstraintLayout getContainerBottomActions() {
        return containerBottomActions;
    }

    /**
     * Creates its one target object when the builder itself is constructed. Setters write straight
     * into that object's private fields, which a nested class may access, and each returns this
     * for chaining.
     */
    public static class Builder {

        /**
         * Final, so the builder always targets one object: a second build() returns the same
         * instance, and a setter called after build() changes the object already handed out.
         */
        private final PlayerControlViews playerControlViews = new PlayerControlViews();

        /**
         * Accepts null, and a later call for the same field simply overwrites the earlier value;
         * the same holds for every setter below.
         */
        public Builder setBtn_quality(TextView btn_quality) {
            playerControlViews.btn_quality = btn_quality;
            return this;
        }

        public Builder setQuality_image(View quality_image) {
            playerControlViews.quality_image = quality_image;
            return this;
        }

        public Builder setGroup_quality(LinearLayout group_quality) {
            playerControlViews.group_quality = group_quality;
            return this;
        }

        public Builder setArchiveControlsContainer(View archiveControlsContainer) {
            playerControlViews.archiveControlsContainer = archiveControlsContainer;
            return this;
        }

        public Builder setmPauseButton(ImageView mPauseButton) {
            playerControlViews.mPauseButton = mPauseButton;
            return this;
        }

        public Builder setMediaLeft(View mediaLeft) {
            playerControlViews.mediaLeft = mediaLeft;
            return this;
        }

        public Builder setMediaRight(View mediaRight) {
            playerControlViews.mediaRight = mediaRight;
            return this;
        }

        public Builder setChannelDownArrow(View channelDownArrow) {
            playerControlViews.channelDownArrow = channelDownArrow;
            return this;
        }

        public Builder setChannelUpArrow(View channelUpArrow) {
            playerControlViews.channelUpArrow = channelUpArrow;
            return this;
        }

        public Builder setChannelLogoView(View channelLogoView) {
            playerControlViews.channelLogoView = channelLogoView;
            return this;
        }

        public Builder setTextLive(View textLive) {
            playerControlViews.textLive = textLive;
            return this;
        }

        public Builder setSeekBar(SeekBar seekBar) {
            playerControlViews.seekBar = seekBar;
            return this;
        }

        public Builder setCastThisChannelButton(TextView castThisChannelButton) {
            playerControlViews.castThisChannelButton = castThisChannelButton;
            return this;
        }

        public Builder setCastButton(MediaRouteButton castButton) {
            playerControlViews.castButton = castButton;
            return this;
        }

        public Builder setCastTextView(TextView castTextView) {
            playerControlViews.castTextView = castTextView;
            return this;
        }

        public Builder setNextEpgView(View nextEpgView) {
            playerControlViews.nextEpgView = nextEpgView;
            return this;
        }

        public Builder setChannelNameText(View channelNameText) {
            playerControlViews.channelNameText = channelNameText;
            return this;
        }

        public Builder setCurrentEpgView(View currentEpgView) {
            playerControlViews.currentEpgView = currentEpgView;
            return this;
        }

        public Builder setBackButton(View backButton) {
            playerControlViews.backButton = backButton;
            return this;
        }

        public Builder setBtn_crops(View btn_crops) {
            playerControlViews.btn_crops = btn_crops;
            return this;
        }

        public Builder setLockButton(ImageView lockButton) {
            playerControlViews.lockButton = lockButton;
            return this;
        }

        public Builder setOnlySoundButton(ImageView onlySoundButton) {
            playerControlViews.onlySoundButton = onlySoundButton;
            return this;
        }

        public Builder setPipButton(ImageView pipButton) {
            playerControlViews.pipButton = pipButton;
            return this;
        }

        public Builder setmFullscreenButton(ImageButton mFullscreenButton) {
            playerControlViews.mFullscreenButton = mFullscreenButton;
            return this;
        }

        public Builder setChannelsRecyclerView(RecyclerView channelsRecyclerView) {
            playerControlViews.channelsRecyclerView = channelsRecyclerView;
            return this;
        }

        public Builder setPlayerView(PlayerView playerView) {
            playerControlViews.playerView = playerView;
            return this;
        }

        public Builder setSeekStart(TextView seekStart) {
            playerControlViews.seekStart = seekStart;
            return this;
        }

        public Builder setContainerBottomActions(ConstraintLayout containerBottomActions) {
            playerControlViews.containerBottomActions = containerBottomActions;
            return this;
        }

        /**
         * Returns the shared instance without copying it or checking that any field was set.
         */
        public PlayerControlViews build() {
            return playerControlViews;
        }
    }
}
