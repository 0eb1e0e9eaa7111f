/*
 * Drives the settings screen through the running app: openSettings goes from the menu to the
 * settings fragment, click taps a preference row and returns its dialog, and choose picks a list
 * entry and checks the stored value. Effects are checked in default shared preferences, in app
 * state, in requests to the test server and, for the sleep timer, in dialogs shown after the main
 * looper's clock is advanced. The settings screen is a platform fragment found through the
 * activity's platform fragment manager, not among the support fragments AppRun searches.
 */
package tv.alnera.limepremium.SettingsFolder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.DialogPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import tv.alnera.limepremium.AppRun;
import tv.alnera.limepremium.ChannelsFolder.recyclerView.ChannelsRecyclerViewAdapter;
import tv.alnera.limepremium.Data.SettingsData;
import tv.alnera.limepremium.R;
import tv.alnera.limepremium.fragments.menuFragment.MenuFragment;
import tv.alnera.limepremium.fragments.menuFragment.recyclerView.ItemsEnum;
import tv.alnera.limepremium.fragments.settings.SettingsContainerFragment;
import tv.alnera.limepremium.fragments.videoContent.videoFragmentTV.VideoFragmentTV;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** Menu → Settings → time: local time is stored under "time" and the playlist and EPG are loaded again in local time. */
    @Test
    public void localTimeChoiceReloadsPlaylistAndEpg() throws Exception {
        try (AppRun app = new AppRun()) {
            app.start();
            SettingsFragment settings = openSettings(app);
            assertTrue(app.texts(), app.texts().contains("Московское время"));
            // Number of requests so far; only the ones sent after the choice are searched below.
            int before = app.server.requests().size();

            choose(app, settings, "time", 0); // "Местное время - HH:mm"

            assertEquals("dev", prefs(app).getString("time", null));
            app.idleUntil(() -> {
                // subList from before sees only requests sent after the choice; the wait ends once
                // both a playlist post and a guide download with msk=0 have gone out.
                List<String> sent = app.server.requests().subList(before, app.server.requests().size());
                return sent.stream().anyMatch(r -> r.startsWith("POST /api/premium/playlist"))
                        && sent.stream().anyMatch(r -> r.startsWith("GET /api/v1/all?msk=0"));
            }, 10000);
        }
    }

    /** Region, quality and player choices: the region re-sorts the regional tab; high stability is stored; the native player turns it off and disables the quality choice. */
    @Test
    public void regionAndPlayerChoicesTakeEffect() throws Exception {
        try (AppRun app = new AppRun()) {
            app.start();
            SettingsFragment settings = openSettings(app);
            // With no region chosen, channel id 6 must be first in getIds(3); after choosing
            // region code 2, channel id 8 must be.
            assertEquals(Long.valueOf(6), app.activity.getIds(3).get(0)); // no region: "Регион 1" first

            choose(app, settings, "regional_default", 2); // region code 2 (KZ)
            assertEquals("2", prefs(app).getString("regional_default", null));
            // The choice must reach the SettingsData singleton as well as the stored preferences.
            assertEquals("2", SettingsData.getInstance().getiReg());
            assertEquals(Long.valueOf(8), app.activity.getIds(3).get(0)); // "Регион 2" first

            Dialog quality = click(app, settings, "quality_dialog");
            ((android.widget.CheckBox) quality.findViewById(R.id.high_stability_checkbox)).setChecked(true);
            ((AlertDialog) quality).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Runs the tasks posted by the OK click before the stored flag and the summary are
            // checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(prefs(app).getBoolean("high_stability", false));
            assertEquals("Повышенная стабильность", settings.findPreference("quality_dialog").getSummary().toString());

            choose(app, settings, "player", 1); // native
            // Choosing the player replaces the settings fragment, so the test waits for a
            // different resumed instance and reads through current() from here on, never through
            // the old reference.
            app.idleUntil(() -> current(app) != settings && current(app).isResumed(), 3000);
            // Each default is the opposite of the expected value, so a missing key fails the check
            // instead of passing.
            assertTrue(prefs(app).getBoolean("isNative", false));
            assertFalse(prefs(app).getBoolean("high_stability", true));
            assertFalse(current(app).findPreference("quality_dialog").isEnabled());

            choose(app, current(app), "player", 0); // back to the advanced player
            // Choosing the advanced player must enable the quality row again; the test waits up to
            // 3 seconds for it.
            app.idleUntil(() -> current(app).findPreference("quality_dialog").isEnabled(), 3000);
            assertFalse(prefs(app).getBoolean("isNative", true));
        }
    }

    /** Sleep timer of 10 minutes: the player asks to stop after 10 minutes, not before. */
    @Test
    public void sleepTimerChoiceStopsPlayerAfterItsTime() throws Exception {
        try (AppRun app = new AppRun()) {
            app.start();
            SettingsFragment settings = openSettings(app);
            Dialog dialog = click(app, settings, "sleep_time");
            ((SeekBar) dialog.findViewById(R.id.sleep_time_value)).setProgress(1);
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(prefs(app).getBoolean("sleep_time_usage", false));
            // Progress 1 on the seek bar must be stored as 10 minutes and shown as "10 мин.".
            assertEquals(10, prefs(app).getInt("sleep_time_value", 0));
            assertEquals("10 мин.", settings.findPreference("sleep_time").getSummary().toString());

            // Leaves settings and opens the live TV list so a channel can start playing, since the
            // timer is checked in the player.
            app.activity.onBackPressed();
            app.idleUntil(() -> app.fragment(SettingsContainerFragment.class) == null, 3000);
            app.activity.findViewById(R.id.live_tv).performClick();
            RecyclerView[] channels = new RecyclerView[1];
            app.idleUntil(() -> (channels[0] = shownList(app.activity.getWindow().getDecorView())) != null
                    && channels[0].getChildCount() > 0, 5000);
            channels[0].getChildAt(0).performClick();
            app.idleUntil(() -> app.fragment(VideoFragmentTV.class) != null && app.fragment(VideoFragmentTV.class).isResumed(), 5000);
            // Remembers the latest dialog before the wait, so a dialog shown earlier is not taken
            // for the timer's.
            Dialog beforeOpen = ShadowDialog.getLatestDialog();

            // Advances the looper clock by 9 minutes: either no new dialog or one without a cancel
            // button may appear, so the sleep dialog must not have shown yet.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(9));
            assertTrue(ShadowDialog.getLatestDialog() == beforeOpen || ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn) == null);
            // One more minute reaches 10, at which the sleep dialog with its cancel button must be
            // showing.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
            Dialog sleep = ShadowDialog.getLatestDialog();
            assertTrue(sleep.isShowing());
            assertNotNull(sleep.findViewById(R.id.cancel_btn));
            // The number shown in time_text must be at least 9.
            assertTrue(Integer.parseInt(((android.widget.TextView) sleep.findViewById(R.id.time_text)).getText().toString()) >= 9);
            sleep.findViewById(R.id.cancel_btn).performClick(); // stops the countdown thread
        }
    }

    // ---- steps ----

    private static SettingsFragment openSettings(AppRun app) {
        app.activity.findViewById(R.id.menu).performClick();
        RecyclerView[] menu = new RecyclerView[1];
        // Waits until the menu list has laid out more children than the settings item's position,
        // so that view holder exists.
        app.idleUntil(() -> app.fragment(MenuFragment.class) != null && app.fragment(MenuFragment.class).getView() != null
                && (menu[0] = app.fragment(MenuFragment.class).requireView().findViewById(R.id.recycler_view)).getChildCount() > ItemsEnum.SETTINGS_ITEM.id, 5000);
        // ItemsEnum.SETTINGS_ITEM.id is used as the adapter position of the settings row.
        menu[0].findViewHolderForAdapterPosition(ItemsEnum.SETTINGS_ITEM.id).itemView.findViewById(R.id.default_item_menu).performClick();
        app.idleUntil(() -> current(app) != null && current(app).isResumed() && current(app).getView() != null, 5000);
        return current(app);
    }

    private static SettingsFragment current(AppRun app) {
        // The fragment under R.id.content in the platform fragment manager; null passes the cast,
        // while any other fragment type there throws ClassCastException.
        return (SettingsFragment) app.activity.getFragmentManager().findFragmentById(R.id.content);
    }

    /** Taps the preference's row in the settings list and returns the dialog it opens. */
    private static Dialog click(AppRun app, SettingsFragment settings, String key) {
        ListView list = settings.getView().findViewById(android.R.id.list);
        // The list's adapter can be set after the view exists, so this waits up to 2 seconds for
        // it.
        app.idleUntil(() -> list.getAdapter() != null, 2000);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                // Clicks the row through the list's item click handling, which is what opens the
                // preference's dialog.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getItemIdAtPosition(i));
                shadowOf(Looper.getMainLooper()).idle();
                // Only dialog preferences work here; any other preference type fails this cast.
                return ((DialogPreference) item).getDialog();
            }
        }
        throw new AssertionError("no preference " + key);
    }

    /** Picks the entry at that index in a list preference's dialog. */
    private static void choose(AppRun app, SettingsFragment settings, String key, int entry) {
        // Entries in the dialog's list are clicked by index, so the index must match the
        // preference's entry values.
        ListView entries = ((AlertDialog) click(app, settings, key)).getListView();
        entries.performItemClick(entries.getAdapter().getView(entry, null, entries), entry, entries.getItemIdAtPosition(entry));
        shadowOf(Looper.getMainLooper()).idle();
        // The stored string must be the entry value at the same index; for example, entry 2 of
        // regional_default stores "2".
        assertEquals(((ListPreference) settings.findPreference(key)).getEntryValues()[entry].toString(),
                prefs(app).getString(key, null));
    }

    private static SharedPreferences prefs(AppRun app) {
        // The activity's default shared preferences, where the settings screen's values are
        // checked.
        return PreferenceManager.getDefaultSharedPreferences(app.activity);
    }

    private static RecyclerView shownList(android.view.View v) {
        // Same depth-first search as in ViewingStatisticsTest: the first shown RecyclerView whose
        // adapter is a ChannelsRecyclerViewAdapter.
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof ChannelsRecyclerViewAdapter && v.isShown()) return (RecyclerView) v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = shownList(((android.view.ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        return null;
    }
}
