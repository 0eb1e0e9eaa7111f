/*
 * Hides the system status and navigation bars with a Handler message and brings them back on
 * request. hideNavigationBar hides the bars at once, then sets a visibility listener. Whenever the
 * bars come back, the listener queues another hide after defaultControllerTimeout ms.
 * showNavigationBar cancels queued hides and drops the listener before clearing the flags, so the
 * bars stay visible. Which layout flags get added depends on a string set read once from the
 * default SharedPreferences in the constructor.
 */
package tv.alnera.limepremium.fragments.videoContent.helpers;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.Set;

import tv.alnera.limepremium.R;

public class NavigationBarHelper {
    /**
     * Message code for the hide action; the callback returns false for any other code, leaving the
     * message unhandled.
     */
    private final int HIDE_BARS = 0;
    /**
     * Delay in milliseconds before bars that the user revealed are hidden again.
     */
    public final static int defaultControllerTimeout = 3000;
    private final Activity activity;
    private final Handler handlerHideBar;
    /**
     * Null when the preference is absent; null and empty are treated alike, so both layout flags
     * are then added.
     */
    private final Set<String> propertiesOS;

    public NavigationBarHelper(Activity activity) {
        // The callback uses the captured constructor parameter, because the activity field is not
        // yet assigned here.
        handlerHideBar = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                if (msg.what == HIDE_BARS) {
                    View decorView = activity.getWindow().getDecorView();
                    int flags = View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;

                    // SYSTEM_UI_FLAG_IMMERSIVE exists only from API 19, so older devices get the
                    // base flags alone.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        flags = flags | View.SYSTEM_UI_FLAG_IMMERSIVE;
                    }
                    // LAYOUT_FULLSCREEN is added unless the set holds the status-bar marker
                    // string; a set holding only the nav-bar marker still gets it.
                    if (propertiesOS == null || propertiesOS.isEmpty() ||
                            !propertiesOS.contains(activity.getResources().getString(R.string.value_system_features_not_hiding_status_bar))) {
                        flags = flags | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                    }
                    // Same rule for LAYOUT_HIDE_NAVIGATION with the nav-bar marker string.
                    flags = (propertiesOS == null || propertiesOS.isEmpty() ) ||
                            propertiesOS.isEmpty() ||
                            !propertiesOS.contains(activity.getResources().getString(R.string.value_system_features_not_hiding_nav_bar)) ?
                            flags | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION : flags;

                    decorView.setSystemUiVisibility(flags);
                    return true;
                }
                return false;
            }
        });
        this.activity                   = activity;
        SharedPreferences preferences   = PreferenceManager.getDefaultSharedPreferences(activity);
        // Read once, so later changes to this preference are not seen by this instance.
        propertiesOS                    = preferences.getStringSet(activity.getResources().getString(R.string.pref_key_system_features), null);

    }

    public void hideNavigationBar() {
        Message message = handlerHideBar.obtainMessage(HIDE_BARS);
        handlerHideBar.sendMessage(message);
        View decorView = activity.getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(visibility -> {
            // The fullscreen bit cleared means the bars reappeared; a hide is queued for 3000 ms
            // later, and until then visibility is held at 0.
            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                Message message1 = handlerHideBar.obtainMessage(HIDE_BARS);
                handlerHideBar.sendMessageDelayed(message1, defaultControllerTimeout);
                if (decorView.getSystemUiVisibility() != 0) {
                    decorView.setSystemUiVisibility(0);
                }
            }

        });
    }

    public void showNavigationBar() {
        // A null token removes every pending message, including a delayed hide queued by the
        // listener.
        handlerHideBar.removeCallbacksAndMessages(null);
        View decorView = activity.getWindow().getDecorView();
        // The listener is removed before visibility is set to 0, so that change does not queue a
        // new hide.
        decorView.setOnSystemUiVisibilityChangeListener(null);
        decorView.setSystemUiVisibility(0);
    }
}
