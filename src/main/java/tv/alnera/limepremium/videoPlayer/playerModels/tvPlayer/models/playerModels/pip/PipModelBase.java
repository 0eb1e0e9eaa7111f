/*
 * Wires the player's PiP button. On API 23 and up, if the app may not draw overlays, a click opens
 * the system overlay-permission screen for this package and ends there. Otherwise, or on older
 * versions, the click calls the subclass's createPip. init must run for the button to react, and
 * destroy does nothing here.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.playerModels.pip;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.initialViews.PlayerControlViews;

public abstract class PipModelBase {
    private final PlayerControlViews playerControlViews;
    private final Activity activity;

    public PipModelBase(Activity activity, PlayerControlViews playerControlViews) {
        this.playerControlViews = playerControlViews;
        this.activity = activity;
    }

    public void init() {
        playerControlViews.getPipButton().setOnClickListener(v -> {
            if (Build.VERSION.SDK_INT >= 23) {
                if (!Settings.canDrawOverlays(activity)) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + activity.getPackageName()));
                    // This click does not go on to createPip, so a later click is needed.
                    activity.startActivityForResult(intent, 123);
                    return;
                }
            }
            createPip();
        });
    }

    /**
     * Called on the main thread from the click listener, only after the overlay check has passed
     * or been skipped.
     */
    public abstract void createPip();

    public void destroy() {

    }
}
