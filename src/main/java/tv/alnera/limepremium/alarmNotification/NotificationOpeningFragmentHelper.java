package tv.alnera.limepremium.alarmNotification;

import android.app.Activity;
import android.content.Intent;

public class NotificationOpeningFragmentHelper {


    /**
     * These keys are shared with the extras set in AlarmReceiver. FILE_NAME names the reminder
     * storage file.
     */
    public static String KEY_CHANNEL_ID = "CHANNEL_ID";
    public static String KEY_FROM_NOTIFICATION = "fromNotification";
    public static String FILE_NAME = "AlarmData";

    /**
     * Acts only on intents flagged as coming from a notification. The activity's intent is cleared
     * first, so the same notification is not handled again.
     */
    public void openFragmentIfIntentFromNotification(Activity activity, Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            if (intent.getBooleanExtra(KEY_FROM_NOTIFICATION, false)) {
                activity.setIntent(null);

                removeFragmentIfFragmentOpen(activity);
                openFragment(activity,
                             intent.getExtras().getLong(KEY_CHANNEL_ID));
            }
        }
    }

    private void openFragment(Activity activity, long channelId) {
    }

    private void removeFragmentIfFragmentOpen(Activity activity){
    }
}
