/*
 * Schedules and cancels telecast reminders through AlarmManager and keeps the stored reminder map
 * in step with them. createNewAlarm enables the receiver, adds the reminder to the caller's map
 * under its MD5 key, writes the whole map to the file, then schedules the alarm. cancelAlarm
 * cancels the alarm, removes the entry and rewrites the file. Both change and return the map they
 * were given. The alarm is tied to its PendingIntent by the AlarmData id used as the request code,
 * so each reminder needs its own id. Each step also reports an analytics event.
 */
package tv.alnera.limepremium.alarmNotification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.IOException;
import java.util.Map;

import tv.alnera.limepremium.Analytics.EventAppCenter;

public class AlarmNotification {

    private final Context context;
    private final NotificationMemoryManager notificationMemoryManager;

    public AlarmNotification(Context context) {
        this.context = context;
        notificationMemoryManager = new NotificationMemoryManager(context);
    }

    public Map<String, AlarmData> createNewAlarm(AlarmData alarmData, Map<String, AlarmData> alarmsMap) {

        ComponentName receiver = new ComponentName(context, AlarmReceiver.class);
        PackageManager pm = context.getPackageManager();

        // Enables AlarmReceiver at runtime so it gets the broadcasts it handles, including boot
        // and package replacement; DONT_KILL_APP keeps the process running through the change.
        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);

        // A reminder with the same start time, channel and title replaces the earlier map entry.
        alarmsMap.put(Md5Generator.generateMD5(alarmData.getTimeStart(), alarmData.getChannelId(), alarmData.getTelecastTitle()), alarmData);

        // A failed save is only logged and the alarm is still scheduled; AlarmReceiver reschedules
        // only what is stored in the file.
        try {
            notificationMemoryManager.saveData(alarmsMap);
        } catch (IOException e) {
            e.printStackTrace();
        }
        startAlarm(alarmData);
        return alarmsMap;
    }

    public void startAlarm(AlarmData alarmData) {
        Intent alarmIntent = new Intent(context, AlarmReceiver.class);

        // These extra keys must match the ones AlarmReceiver.onReceive reads back.
        alarmIntent.putExtra("telecastName", alarmData.getTelecastTitle());
        alarmIntent.putExtra("id", alarmData.getId());
        alarmIntent.putExtra("channelName", alarmData.getChannelName());
        alarmIntent.putExtra("channelId", alarmData.getChannelId());
        alarmIntent.putExtra("timeStart", alarmData.getTimeStart());

        // Request code = reminder id; FLAG_UPDATE_CURRENT replaces the extras of an existing
        // PendingIntent that has the same id.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, alarmData.getId(), alarmIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        EventAppCenter.centerTrack(context, new EventAppCenter.Builder().subject("Напоминание о телепередаче - создание").channelId(String.valueOf(alarmData.getChannelId())).channelName(alarmData.getChannelName()).epg(alarmData.getTelecastTitle()).timesOfDay(String.valueOf(alarmData.getTimeStart())).build());

        // From API 23, an exact alarm that also fires in Doze. Older devices get an inexact alarm
        // that repeats daily until it is cancelled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            manager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, alarmData.getTimeStart(),
                    pendingIntent);
        } else {
            manager.setInexactRepeating(AlarmManager.RTC_WAKEUP, alarmData.getTimeStart(),
                    AlarmManager.INTERVAL_DAY, pendingIntent);
        }
    }

    public Map<String, AlarmData> cancelAlarm(AlarmData alarmData, Map<String, AlarmData> alarmsMap) {

        Intent intent = new Intent(context, AlarmReceiver.class);
        // Extras play no part in PendingIntent matching, so an intent with no extras, the same
        // component and the same request code finds the scheduled alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, alarmData.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        // Also cancels the PendingIntent itself so it cannot be sent again.
        pendingIntent.cancel();

        // The key is rebuilt from the same three fields used in createNewAlarm.
        alarmsMap.remove(Md5Generator.generateMD5(alarmData.getTimeStart(), alarmData.getChannelId(), alarmData.getTelecastTitle()));

        try {
            notificationMemoryManager.saveData(alarmsMap);
        } catch (IOException e) {
            e.printStackTrace();
        }
        EventAppCenter.centerTrack(context, new EventAppCenter.Builder().subject("Напоминание о телепередаче - отмена").channelId(String.valueOf(alarmData.getChannelId())).channelName(alarmData.getChannelName()).epg(alarmData.getTelecastTitle()).timesOfDay(String.valueOf(alarmData.getTimeStart())).build());

        return alarmsMap;
    }

    public NotificationMemoryManager getNotificationMemoryManager() {
        return notificationMemoryManager;
    }
}
