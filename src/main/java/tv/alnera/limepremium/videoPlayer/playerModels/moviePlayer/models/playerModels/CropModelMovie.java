/*
 * Lets the movie player cycle through its video scaling modes. init restores the position saved
 * under one preference key and applies it. Each press of the crop button advances the position by
 * one, saves it and applies the screen again.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.models.playerModels;

import android.content.Context;

import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.CropModelBase;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.initialViews.PlayerControlViews;

public class CropModelMovie extends CropModelBase {
    private final String SAVED_SCREEN = "savedScreen";

    public CropModelMovie(Context context, PlayerControlViews playerControlViews) {
        super(context, playerControlViews);
    }

    @Override
    public void init() {
        super.init();
        setBasicScreenPosition();
        playerControlViews.getBtn_crops().setOnClickListener(view -> {
            basicScreenPosition += 1;
            // Saved before applying, so the next init restores the mode last chosen.
            scaleChannelsPreferences.saveScale(SAVED_SCREEN, basicScreenPosition);
            setScreen();
        });
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    private void setBasicScreenPosition() {
        basicScreenPosition = scaleChannelsPreferences.getScale(SAVED_SCREEN);
        setScreen();
    }
}
