/*
 * Drives the reminder feature end to end through the real UI. The tests schedule a reminder from
 * the player's programme guide, cancel one from the Menu's reminders list, and reschedule a stored
 * one after a boot broadcast. Each test checks the AlarmManager shadow, the list rows, the
 * NotificationMemoryManager store, the posted notification and the channel the player opens on.
 * The step helpers find views by walking the view tree and poll through AppRun.idleUntil, since
 * lists and dialogs appear only after loading.
 */
package tv.alnera.limepremium.alarmNotification;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;

import tv.alnera.epg.core.Epg;
import tv.alnera.limepremium.AppRun;
import tv.alnera.limepremium.ChannelsFolder.recyclerView.ChannelsRecyclerViewAdapter;
import tv.alnera.limepremium.R;
import tv.alnera.limepremium.activity.ChannelsActivity;
import tv.alnera.limepremium.alarmNotification.MVVM.AlarmNotificationViewModel;
import tv.alnera.limepremium.fragments.menuFragment.MenuFragment;
import tv.alnera.limepremium.fragments.menuFragment.recyclerView.ItemsEnum;
import tv.alnera.limepremium.fragments.notification.NotificationListFragment;
import tv.alnera.limepremium.fragments.videoContent.videoFragmentTV.VideoFragmentTV;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.VideoScreenControllerTV;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RemindersTest {

    private static final long CHANNEL = 1; // "Первый тестовый", first row of the list

    /** Player EPG → future programme → description → Remind; Menu → reminders list; the alarm fires; the notification opens the player. */
    @Test
    public void reminderFromPlayerEpgNotifiesAndOpensTheChannel() throws Exception {
        try (AppRun app = new AppRun()) {
            app.start();
            openPlayerOfFirstChannel(app);
            // Returns the Epg entry whose row was tapped; it gives the expected trigger time, list
            // row and notification texts below.
            Epg programme = tapFutureProgramme(app);

            // tapFutureProgramme waited until the latest dialog showed btn_remind, so this is the
            // programme's description.
            Dialog description = ShadowDialog.getLatestDialog();
            View remind = description.findViewById(R.id.btn_remind);
            assertEquals(View.VISIBLE, remind.getVisibility());
            remind.performClick();
            // Waits up to 2000 until the tap has closed the description dialog.
            app.idleUntil(() -> !description.isShowing(), 2000);

            ShadowAlarmManager alarms = shadowOf((AlarmManager) app.activity.getSystemService(Context.ALARM_SERVICE));
            assertEquals(1, alarms.getScheduledAlarms().size());
            ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
            // Epg begin is in seconds and the alarm is in milliseconds, so a begin of 3600 must
            // give a trigger at 3600000.
            assertEquals(programme.getBegin() * 1000L, alarm.getTriggerAtMs());

            // Back leaves the player, and openReminders then uses the activity's Menu button.
            app.activity.onBackPressed();
            app.idleUntil(() -> app.fragment(VideoFragmentTV.class) == null, 5000);
            RecyclerView list = openReminders(app);
            String row = rowTexts(list);
            // The row must show both the channel name and the programme title; on failure, the
            // message is the collected row text.
            assertTrue(row, row.contains("Первый тестовый") && row.contains(programme.getTitle()));

            alarms.fireAlarm(alarm);
            // Firing the alarm removes the reminder, so the list that is still open drains to no
            // items.
            app.idleUntil(() -> list.getAdapter().getItemCount() == 0, 3000);
            NotificationManager nm = (NotificationManager) app.activity.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification n = shadowOf(nm).getAllNotifications().get(0);
            assertEquals("На канале Первый тестовый", shadowOf(n).getContentTitle().toString());
            assertEquals("Началась телепередача " + programme.getTitle(), shadowOf(n).getContentText().toString());

            // The user opens the notification while the app is on top.
            app.controller.newIntent(shadowOf(n.contentIntent).getSavedIntent());
            app.idleUntil(() -> app.fragment(VideoFragmentTV.class) != null, 5000);
            // The player must open on the channel the reminder was set for, read from its
            // CHANNEL_ID argument.
            assertEquals(CHANNEL, app.fragment(VideoFragmentTV.class).requireArguments().getLong(VideoFragmentTV.CHANNEL_ID));
        }
    }

    /** A tap on a row of the reminders list cancels that reminder: alarm, stored entry and row. */
    @Test
    public void tapInRemindersListCancelsTheReminder() throws Exception {
        try (AppRun app = new AppRun()) {
            app.start();
            // Rounds down to the hour and adds three: with now at 5,000,000 ms, 5,000,000 /
            // 3,600,000 is 1, so start is 4 × 3,600,000 = 14,400,000, between two and three hours
            // ahead.
            long start = (System.currentTimeMillis() / 3600000 + 3) * 3600000;
            AlarmNotificationViewModel viewModel = new androidx.lifecycle.ViewModelProvider(app.activity).get(AlarmNotificationViewModel.class);
            viewModel.getMapMutableLiveData();
            viewModel.createNewAlarm(new AlarmData(42, 2, "Новости 24", "Экономика", start));
            ShadowAlarmManager alarms = shadowOf((AlarmManager) app.activity.getSystemService(Context.ALARM_SERVICE));
            // Creating the reminder schedules exactly one alarm right away.
            assertEquals(1, alarms.getScheduledAlarms().size());

            RecyclerView list = openReminders(app);
            assertTrue(rowTexts(list), rowTexts(list).contains("Новости 24"));
            // There is only one reminder, so the first row is the "Новости 24" one; the tap goes
            // to its container view.
            list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.constraint_layout_subscribe_fragment_item_channels_container).performClick();
            app.idleUntil(() -> list.getAdapter().getItemCount() == 0, 3000);

            // Cancelling must clear all three: the scheduled alarm, the stored entry in
            // NotificationMemoryManager and the list row waited for above.
            assertTrue(alarms.getScheduledAlarms().isEmpty());
            assertTrue(new NotificationMemoryManager(app.activity).readData().isEmpty());
        }
    }

    /** After a reboot the stored reminder is scheduled again; it fires in a running app whose list was never opened; its notification starts the app on the channel's player. */
    @Test
    public void rebootReschedulesAndNotificationStartsAppOnChannel() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Worked the same way as the start in the test above, but with five added, so it falls
        // between four and five hours ahead on a whole hour.
        long start = (System.currentTimeMillis() / 3600000 + 5) * 3600000;
        AlarmData stored = new AlarmData(7, 3, "Спорт HD", "Футбол", start);
        // The reminder is stored before any activity exists. Its key is Md5Generator.generateMD5
        // over the same start, channel 3 and title as the AlarmData.
        new NotificationMemoryManager(context).saveData(Collections.singletonMap(
                Md5Generator.generateMD5(start, 3, "Футбол"), stored));

        try (AppRun app = new AppRun()) {
            // The boot broadcast is limited to this package; idling the main looper lets its
            // receiver run before the alarms are counted.
            context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(context.getPackageName()));
            shadowOf(android.os.Looper.getMainLooper()).idle();
            ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
            assertEquals(1, alarms.getScheduledAlarms().size());
            // The stored start is already in milliseconds, so the alarm is set exactly at it.
            assertEquals(start, alarms.peekNextScheduledAlarm().getTriggerAtMs());

            app.start();
            // Fired with the app started but with the reminders list never opened.
            alarms.fireAlarm(alarms.peekNextScheduledAlarm());
            shadowOf(android.os.Looper.getMainLooper()).idle();
            List<Notification> posted = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
            assertEquals(1, posted.size());
            // Firing also removes the stored entry.
            assertTrue(new NotificationMemoryManager(context).readData().isEmpty());

            // The app is closed; the user opens the notification.
            Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
            // The first activity is destroyed and a new one is built with the notification's
            // intent, so the player must come from a cold start.
            app.controller.pause().stop().destroy();
            app.controller = Robolectric.buildActivity(ChannelsActivity.class, open).setup();
            app.activity = app.controller.get();
            // The longer 30000 allows for a whole start-up before the player fragment appears.
            app.idleUntil(() -> app.fragment(VideoFragmentTV.class) != null, 30000);
            assertEquals(3, app.fragment(VideoFragmentTV.class).requireArguments().getLong(VideoFragmentTV.CHANNEL_ID));
        }
    }

    // ---- steps ----

    private static void openPlayerOfFirstChannel(AppRun app) {
        // A one-element array lets the polling lambda hand back the view it finds.
        RecyclerView[] channels = new RecyclerView[1];
        // Only a shown RecyclerView with a ChannelsRecyclerViewAdapter that already has attached
        // rows counts; each poll searches the tree again.
        app.idleUntil(() -> (channels[0] = findShown(app.activity.getWindow().getDecorView(), ChannelsRecyclerViewAdapter.class)) != null
                && channels[0].getChildCount() > 0, 5000);
        // The first attached child is the first channel row, CHANNEL.
        channels[0].getChildAt(0).performClick();
        app.idleUntil(() -> app.fragment(VideoFragmentTV.class) != null, 5000);
    }

    /** Taps the first programme that begins more than a minute from now (today, else tomorrow) and waits for its description. */
    private static Epg tapFutureProgramme(AppRun app) {
        View player = app.fragment(VideoFragmentTV.class).requireView();
        TabLayout tabs = player.findViewById(R.id.tabs_days);
        ViewPager2 pager = player.findViewById(R.id.viewPager);
        List<String> days = VideoScreenControllerTV.getChannel(CHANNEL).getEpgDaysForTabs();
        // Waits until today's programmes are loaded and there is one tab per guide day, so day
        // indexes match tab positions.
        app.idleUntil(() -> VideoScreenControllerTV.getChannel(CHANNEL).getTeleprogrammsByDays().get("Сегодня") != null
                && tabs.getTabCount() == days.size(), 10000);
        int day = days.indexOf("Сегодня");
        List<Epg> list = VideoScreenControllerTV.getChannel(CHANNEL).getTeleprogrammsByDays().get(days.get(day));
        int pos = 0;
        while (pos < list.size() && list.get(pos).getBegin() * 1000L < System.currentTimeMillis() + 60000) pos++;
        // When no such programme is left today, the first programme of the next day tab is taken.
        if (pos == list.size()) {
            day++;
            pos = 0;
            list = VideoScreenControllerTV.getChannel(CHANNEL).getTeleprogrammsByDays().get(days.get(day));
        }
        tabs.getTabAt(day).select();
        // ViewPager2 holds its pages in a RecyclerView, its only child.
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        // Final copies for the lambda below.
        final int d = day, p = pos;
        RecyclerView[] rows = new RecyclerView[1];
        app.idleUntil(() -> {
            RecyclerView.ViewHolder page = pages.findViewHolderForAdapterPosition(d);
            if (page == null) return false;
            rows[0] = page.itemView.findViewById(R.id.recycler_view);
            // Scrolling on every poll brings row p into the page, so it gets a view holder.
            rows[0].scrollToPosition(p);
            return rows[0].findViewHolderForAdapterPosition(p) != null;
        }, 5000);
        rows[0].findViewHolderForAdapterPosition(p).itemView.findViewById(R.id.fon_themes_program).performClick();
        // The description counts as open only once the dialog shows and contains btn_remind.
        app.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_remind) != null, 5000);
        // This is the same list and index as the row tapped, so the returned Epg is that
        // programme.
        return list.get(pos);
    }

    private static RecyclerView openReminders(AppRun app) {
        app.activity.findViewById(R.id.menu).performClick();
        RecyclerView[] menu = new RecyclerView[1];
        app.idleUntil(() -> app.fragment(MenuFragment.class) != null && app.fragment(MenuFragment.class).getView() != null
                && (menu[0] = app.fragment(MenuFragment.class).requireView().findViewById(R.id.recycler_view)).getChildCount() > 0, 5000);
        // The NOTIFICATIONS id doubles as the menu row's adapter position; scrolling binds that
        // row before the tap.
        menu[0].scrollToPosition(ItemsEnum.NOTIFICATIONS.id);
        app.idleUntil(() -> menu[0].findViewHolderForAdapterPosition(ItemsEnum.NOTIFICATIONS.id) != null, 3000);
        menu[0].findViewHolderForAdapterPosition(ItemsEnum.NOTIFICATIONS.id).itemView.findViewById(R.id.default_item_menu).performClick();
        RecyclerView[] list = new RecyclerView[1];
        // The reminders list counts as ready once it is in NotificationListFragment's view and has
        // at least one attached row, so an empty list times out here.
        app.idleUntil(() -> app.fragment(NotificationListFragment.class) != null && app.fragment(NotificationListFragment.class).getView() != null
                && (list[0] = app.fragment(NotificationListFragment.class).requireView().findViewById(R.id.recycler_view)).getChildCount() > 0, 5000);
        // The screen text must contain the reminders heading; the failure message is every text
        // shown.
        assertTrue(app.texts(), app.texts().contains("Напоминания"));
        return list[0];
    }

    /**
     * Joins the texts of the attached rows only, with each TextView's text on its own line.
     */
    private static String rowTexts(RecyclerView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) collect(list.getChildAt(i), sb);
        return sb.toString();
    }

    /**
     * Works depth first, so a view's own text comes before its children's.
     */
    private static void collect(View v, StringBuilder sb) {
        if (v instanceof android.widget.TextView) sb.append(((android.widget.TextView) v).getText()).append('\n');
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), sb);
    }

    /**
     * Works depth first and returns the first match in child order, or null when none is shown.
     */
    private static RecyclerView findShown(View v, Class<?> adapterType) {
        if (v instanceof RecyclerView && adapterType.isInstance(((RecyclerView) v).getAdapter()) && v.isShown()) return (RecyclerView) v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = findShown(((android.view.ViewGroup) v).getChildAt(i), adapterType);
                if (r != null) return r;
            }
        return null;
    }
}
