/*
 * Tracks the player's layout state and publishes it as a UiStatusData value. Orientation changes
 * reset it to landscape or portrait, and the fullscreen methods move it into or out of FULLSCREEN.
 */
package tv.alnera.limepremium.videoPlayer.viewModel.changeUi.LiveData;

import androidx.lifecycle.LiveData;

import tv.alnera.limepremium.videoPlayer.viewModel.UiStatusEnum;
import tv.alnera.limepremium.videoPlayer.viewModel.changeUi.data.UiStatusData;

public class OrientationLiveData extends LiveData<UiStatusData> {

    /**
     * Last published state. It is null until a method runs, so a first toggle always enters
     * FULLSCREEN.
     */
    private UiStatusEnum uiStatusEnum;

    public void changeOrientation(int orientation) {
        // Values 2 and 6 are treated as landscape, everything else as portrait
        if (orientation == 2 || orientation == 6) {
            uiStatusEnum = UiStatusEnum.ORIENTATION_LANDSCAPE;
        } else {
            uiStatusEnum = UiStatusEnum.ORIENTATION_PORTRAIT;
        }
        setValue(new UiStatusData(uiStatusEnum));
    }

    /**
     * Flips between FULLSCREEN and ORIENTATION_UNKNOWN and never restores the earlier orientation,
     * e.g. LANDSCAPE, then FULLSCREEN, then ORIENTATION_UNKNOWN.
     */
    public void onToggleFullScreen() {
        if (uiStatusEnum != UiStatusEnum.FULLSCREEN) {
            uiStatusEnum = UiStatusEnum.FULLSCREEN;
        } else {
            uiStatusEnum = UiStatusEnum.ORIENTATION_UNKNOWN;
        }
        setValue(new UiStatusData(uiStatusEnum));
    }

    public void toFullScreen() {
        uiStatusEnum = UiStatusEnum.FULLSCREEN;
        setValue(new UiStatusData(uiStatusEnum));
    }

    /**
     * Publishes only when currently fullscreen, so repeated calls emit nothing extra.
     */
    public void exitFromFullScreenIfNeed() {
        if (uiStatusEnum == UiStatusEnum.FULLSCREEN) {
            uiStatusEnum = UiStatusEnum.ORIENTATION_UNKNOWN;
            setValue(new UiStatusData(uiStatusEnum));
        }
    }
}
