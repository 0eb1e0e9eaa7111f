package tv.alnera.limepremium.alarmNotification;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import tv.alnera.limepremium.Data.Channels;
import tv.alnera.limepremium.R;
import tv.alnera.limepremium.activity.IDefaultValues;
import tv.alnera.limepremium.fragments.FragmentOperations;
import tv.alnera.limepremium.fragments.mainFragment.BackStackName;
import tv.alnera.limepremium.fragments.videoContent.videoFragmentTV.VideoFragmentTV;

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

    /**
     * Opens the channel's player as a channel-list tap does (tab 1, all channels). A channel that
     * is not in the channel map is ignored. On a fresh start the channel list has not built the
     * tab ids yet, so they are built here first, as the list's pager does on attach.
     */
    private void openFragment(Activity activity, long channelId) {
        FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        if (Channels.getInstance().getChannels().get(channelId) != null
                && FragmentOperations.checkIsNotOpened(fragmentManager, "VideoViewFragment")) {
            ((IDefaultValues) activity).getDefaultTabValues().initValues(activity);
            fragmentManager.beginTransaction()
                    .add(R.id.frame, VideoFragmentTV.newInstance(channelId, 1), "VideoViewFragment")
                    .addToBackStack(String.valueOf(BackStackName.TV.id))
                    .commit();
        }
    }

    /**
     * Pops an open player, and whatever was stacked over it, so the notified channel's player
     * replaces it.
     */
    private void removeFragmentIfFragmentOpen(Activity activity){
        FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        if (fragmentManager.findFragmentByTag("VideoViewFragment") != null) {
            fragmentManager.popBackStackImmediate(String.valueOf(BackStackName.TV.id), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }
}
