package tv.alnera.limepremium.themeHelper;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Shows or hides the status bar of an activity's window. A null activity is ignored.
 */
public class StatusBarChanger {

    public void setVisibleStatusBar(Activity activity) {
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void setInvisibleStatusBar(Activity activity) {
        if (activity != null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
