/*
 * Handles double taps on the player: unless the player is locked, a double tap toggles fullscreen.
 * It also raises isDoubleTap for 500 ms, and OnSwipeTouchListener reads that flag to hide its
 * swipe overlay.
 */
package tv.alnera.limepremium.videoPlayer.gesture;

import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;

import tv.alnera.limepremium.fragments.videoContent.helpers.VideoPlayerData;
import tv.alnera.limepremium.videoPlayer.viewModel.UiStatusEnum;

public class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final VideoPlayerData videoPlayerData;
    /**
     * Read directly by OnSwipeTouchListener.move; true only during the 500 ms after a double tap.
     */
    protected boolean isDoubleTap;

    public MyGestureListener(VideoPlayerData videoPlayerData) {
        this.videoPlayerData = videoPlayerData;
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        if (videoPlayerData.getPlayerViewModel().getUiPlayerLiveData().getPlayerStatusEnum() != UiStatusEnum.PlayerStatus.LOCKED) {
            videoPlayerData.getPlayerViewModel().getUiOrientationLiveData().onToggleFullScreen();
        }
        isDoubleTap = true;
        // The Handler binds to the calling thread's looper, so the reset runs on that thread half
        // a second later.
        new Handler().postDelayed(() -> isDoubleTap = false, 500);
        // Returning true marks the double tap as consumed, and that becomes
        // OnSwipeTouchListener.onTouch's return value.
        return true;
    }
}
