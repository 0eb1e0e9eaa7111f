/*
 * Handles both fired reminders and system broadcasts. It first loads the stored reminder map. On
 * boot or package replacement it reschedules every stored reminder and stops. Otherwise it
 * rebuilds the reminder from the extras set by AlarmNotification.startAlarm, posts a notification
 * that opens ChannelsActivity at the channel, and logs an analytics event. It then drops the
 * reminder from the stored file and asks the alarm list view model to reload when the channel
 * screen's activity is alive.
 */
package tv.alnera.limepremium.alarmNotification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.lifecycle.ViewModelProvider;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

import tv.alnera.limepremium.Analytics.EventAppCenter;
import tv.alnera.limepremium.R;
import tv.alnera.limepremium.activity.ChannelsActivity;
import tv.alnera.limepremium.alarmNotification.MVVM.AlarmNotificationViewModel;
import tv.alnera.limepremium.fragments.channelFragm.ChannelsContainerFragment;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        AlarmNotification alarmNotification = new AlarmNotification(context);
        Map<String, AlarmData> alarmsMap = null;
        try {
            // openFileInput throws FileNotFoundException, an IOException, when no reminder has
            // been saved yet.
            alarmsMap = alarmNotification.getNotificationMemoryManager().readData();
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        // A missing or unparsable file leaves the map empty. A fired alarm is still shown, but
        // the file is not rewritten.
        boolean mapLoaded = alarmsMap != null;
        if (!mapLoaded) {
            alarmsMap = new HashMap<>();
        }

        // Intents built by startAlarm carry no action, so fired reminders skip this block.
        if (intent.getAction() != null && context != null) {
            if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")
                    || intent.getAction().equals("android.intent.action.MY_PACKAGE_REPLACED")
                    || intent.getAction().equals("android.intent.action.PACKAGE_REPLACED")
            ) {
                // startAlarm also logs a creation event for each reminder it reschedules. An exact
                // alarm whose time has passed is delivered right away by AlarmManager.
                for (AlarmData alarmData: alarmsMap.values()) {
                    alarmNotification.startAlarm(alarmData);
                }
                return;
            }
        }

        // Missing extras fall back to 0 or null.
        AlarmData alarmData = new AlarmData(
                intent.getExtras().getInt("id"),
                intent.getExtras().getLong("channelId"),
                intent.getExtras().getString("channelName"),
                intent.getExtras().getString("telecastName"),
                intent.getExtras().getLong("timeStart"));

        createNotification(context, alarmData);

        EventAppCenter.centerTrack(context, new EventAppCenter.Builder().subject("Напоминание о телепередаче - показ").channelId(String.valueOf(alarmData.getChannelId())).channelName(alarmData.getChannelName()).epg(alarmData.getTelecastTitle()).timesOfDay(String.valueOf(alarmData.getTimeStart())).build());

        try {
            if (mapLoaded) {
                // Rewriting only after a successful read keeps a failed read from overwriting the
                // file with an empty map, which would erase the other reminders.
                alarmsMap.remove(Md5Generator.generateMD5(alarmData.getTimeStart(), alarmData.getChannelId(), alarmData.getTelecastTitle()));
                alarmNotification.getNotificationMemoryManager().saveData(alarmsMap);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        tryUpdateAlarmList();
    }

    private void createNotification(Context context, AlarmData alarmData) {
        // Using the reminder id as the request code gives each reminder its own content intent;
        // FLAG_UPDATE_CURRENT refreshes the channel id extra.
        PendingIntent contentIntent = PendingIntent.getActivity(context, alarmData.getId(),
                generateResultIntent(context, alarmData.getChannelId()),
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);

        // "channel-01" must match the channel created below on API 26 and later; on older versions
        // the builder's sound, vibration and priority apply instead.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(context, "channel-01")
                        .setContentTitle("На канале " + alarmData.getChannelName())
                        .setContentText("Началась телепередача " + alarmData.getTelecastTitle())
                        .setAutoCancel(true)
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .setVibrate(new long[1])
                        .setPriority(Notification.PRIORITY_HIGH)
                        .setLights(Color.GREEN, 1, 1)
                        .setContentIntent(contentIntent)
                        .setColor(context.getResources().getColor(R.color.black))//filter color
                        .setSmallIcon(R.drawable.ic_notif)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),R.drawable.ic_notif));

        // Created on every alarm; the system keeps an existing channel's importance and does not
        // replace it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("channel-01",
                    "Уведомление о телепередачах",
                    NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.enableVibration(true);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // Same id as the reminder, so a second notification for that id replaces the first.
        notificationManager.notify(alarmData.getId(), notificationBuilder.build());
    }

    private Intent generateResultIntent(Context context, long channelId) {
        Intent intent = new Intent(context, ChannelsActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a ChannelsActivity already on top of its task and
        // delivers the intent to it, instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // These keys are read by
        // NotificationOpeningFragmentHelper.openFragmentIfIntentFromNotification.
        intent.putExtra(NotificationOpeningFragmentHelper.KEY_CHANNEL_ID, channelId);
        intent.putExtra(NotificationOpeningFragmentHelper.KEY_FROM_NOTIFICATION, true);
        return intent;
    }

    private void tryUpdateAlarmList(){
        // The static activity reference is null when the channel screen does not exist, and the
        // list is then not refreshed.
        if (ChannelsContainerFragment.fragmentActivity != null) {
            AlarmNotificationViewModel viewModel = new ViewModelProvider(ChannelsContainerFragment.fragmentActivity).get(AlarmNotificationViewModel.class);
            viewModel.loadData();
        }
    }
}
