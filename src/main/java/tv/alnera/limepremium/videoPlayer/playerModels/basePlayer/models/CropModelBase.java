/*
 * Applies a screen scale choice to the player view: basicScreenPosition selects one of five resize
 * modes, and init creates the scale preferences object.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models;

import android.content.Context;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;

import tv.alnera.limepremium.Preferences.ScaleChannelsPreferences;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.initialViews.PlayerControlViews;

public class CropModelBase {
    
    protected final Context context;
    protected final PlayerControlViews playerControlViews;
    protected ScaleChannelsPreferences scaleChannelsPreferences;

    /**
     * Valid values are 0 to 4; setScreen resets any other value to 0.
     */
    protected int basicScreenPosition;
    
    public CropModelBase(Context context, PlayerControlViews playerControlViews) {
        this.playerControlViews = playerControlViews;
        this.context = context;
    }

    public void init() {
        // scaleChannelsPreferences stays null until this runs.
        scaleChannelsPreferences = new ScaleChannelsPreferences(context);
    }

    public void destroy() {

    }

    /**
     * Values 1 to 4 pick fill, zoom, fixed height and fixed width; anything else, for example 5
     * after stepping past 4, is reset to 0 and fits the whole video in the view.
     */
    protected void setScreen() {
        switch (basicScreenPosition) {
            case 1:
                playerControlViews.getPlayerView().setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                break;
            case 2:
                playerControlViews.getPlayerView().setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
                break;
            case 3:
                playerControlViews.getPlayerView().setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT);
                break;
            case 4:
                playerControlViews.getPlayerView().setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
                break;
            default:
                basicScreenPosition = 0;
                playerControlViews.getPlayerView().setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        }
    }
}
