/*
 * Drives the TV channel player end to end under Robolectric, against the test server that AppRun
 * runs, with the device zone set to Moscow by the rule from TvPlayerScreen. The long test opens
 * the first channel row and then walks through channel switching, sound-only mode, crop per
 * channel, the fullscreen channel strip, the lock button, a volume swipe, the EPG day tabs with
 * the description dialog, back navigation, and a locked channel's pack screen. Progress is judged
 * from the server's request log (how often a playlist or EPG URL was asked for) and from view
 * state, and every wait is bounded by an idleUntil timeout. Two more tests share a helper that
 * forces a UTC device zone and checks that the day tabs and programme times follow the stored time
 * setting.
 */
package tv.alnera.limepremium.fragments.videoContent.videoFragmentTV;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import tv.alnera.limepremium.AppRun;
import tv.alnera.limepremium.R;
import tv.alnera.limepremium.fragments.subscriptionItems.EmptyPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PlayChannelJobTest {

    /**
     * The rule saves the default zone, sets Moscow before each test and restores the saved zone
     * after it, so the UTC zone the helper below sets does not leak into later tests.
     */
    @Rule
    public final TestRule moscow = TvPlayerScreen.moscowDevice();

    @Test
    public void tapOnChannelRowPlaysItWithHeaderControlsEpgAndLockScreen() throws Exception {
        // The programme store outlives a single test in the JVM, so it is emptied here to make the
        // app load the guide from the server; the EPG request counts below rely on that.
        TvPlayerScreen.firstRunEpg();
        try (AppRun app = new AppRun()) {
            app.start();
            // Set before the player opens, so the window's starting brightness comes from this
            // value: 128 / 255 ≈ 0.502, inside the 0.01 tolerance of 0.5.
            Settings.System.putInt(app.activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
            // The expected titles are read from the server for the current clock rather than
            // fixed, because the programme on air depends on when the test runs.
            String onAir1 = TvPlayerScreen.onAir(app, 1), onAir2 = TvPlayerScreen.onAir(app, 2);

            TvPlayerScreen tv = TvPlayerScreen.openRow(app, 0);
            tv.waitReady("/hls/live/1/index.m3u8");
            assertEquals("Первый тестовый", tv.text(R.id.channelName));
            assertEquals(onAir1, tv.text(R.id.telecastTitle));
            // The window starts at the system brightness (128 of 255).
            assertEquals(0.5f, app.activity.getWindow().getAttributes().screenBrightness, 0.01f);

            // Channel up, sound only and back, crop kept per channel.
            tv.click(R.id.channel_up_button_arrow);
            // Channel up from the first channel loads channel 2's live playlist.
            tv.waitReady("/hls/live/2/index.m3u8");
            assertEquals("Новости 24", tv.text(R.id.channelName));
            assertEquals(onAir2, tv.text(R.id.telecastTitle));
            tv.click(R.id.only_sound_button);
            // Sound-only mode switches to a separate playlist under /hls/sound/.
            tv.waitReady("/hls/sound/2/index.m3u8");
            assertEquals(app.activity.getString(R.string.only_sound_on), tv.text(R.id.cast_text_view));
            tv.click(R.id.only_sound_button);
            // Turning sound-only off asks for channel 2's live playlist again, so its count goes
            // from 1 (after channel up) to 2.
            app.idleUntil(() -> tv.count("/hls/live/2/index.m3u8") == 2, 5000);
            PlayerView playerView = tv.view(R.id.playerView);
            tv.click(R.id.crop);
            // Crop is set on channel 2 only; the checks below show channel 1 back at FIT and
            // channel 2 at FILL again, so the choice is stored per channel.
            assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FILL, playerView.getResizeMode());

            // Fullscreen: the channel strip switches channels; the lock hides the controls.
            tv.click(R.id.media_controller_full_screen);
            RecyclerView strip = tv.view(R.id.channels_list);
            assertEquals(View.VISIBLE, strip.getVisibility());
            // The strip is laid out on later looper passes, so the test waits for its first view
            // holder before tapping it.
            app.idleUntil(() -> strip.findViewHolderForAdapterPosition(0) != null, 5000);
            strip.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.channel_icon).performClick();
            tv.waitReady("/hls/live/1/index.m3u8");
            assertEquals("Первый тестовый", tv.text(R.id.channelName));
            assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FIT, playerView.getResizeMode());
            tv.click(R.id.channel_down_button_arrow);
            // Switching channels on a fresh screen is not awaited by waitReady here, so the test
            // waits for the name text instead; crop FILL then comes back for channel 2.
            app.idleUntil(() -> "Новости 24".equals(tv.text(R.id.channelName)), 5000);
            assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FILL, playerView.getResizeMode());
            tv.click(R.id.lock_button);
            // With the lock on, both the bottom actions and the channel arrows are gone; a second
            // tap brings the actions back.
            assertEquals(View.GONE, tv.view(R.id.container_bottom_actions).getVisibility());
            assertEquals(View.GONE, tv.view(R.id.channel_up_button_arrow).getVisibility());
            tv.click(R.id.lock_button);
            assertEquals(View.VISIBLE, tv.view(R.id.container_bottom_actions).getVisibility());
            tv.click(R.id.media_controller_full_screen);
            // Leaving fullscreen hides the channel strip again.
            assertEquals(View.GONE, strip.getVisibility());

            // An upward swipe on the right half raises the volume.
            AudioManager audio = (AudioManager) app.activity.getSystemService(Context.AUDIO_SERVICE);
            int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
            // The controls are hidden before the swipe, so the gesture starts on the bare player.
            playerView.hideController();
            // x at three quarters of the width is in the right half; y at 90% of the height leaves
            // room to move up.
            float x = playerView.getWidth() * 0.75f, y = playerView.getHeight() * 0.9f;
            long t = SystemClock.uptimeMillis();
            playerView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            // Twenty moves 10 ms apart, each 3 px higher, lift the finger 60 px in 200 ms; the
            // ACTION_UP below ends at that same point.
            for (int i = 1; i <= 20; i++) {
                playerView.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 3, 0));
            }
            assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > volume);
            // Checked before the finger is lifted, while the gesture is still in progress.
            assertEquals(View.VISIBLE, tv.view(R.id.containerChangeableViews).getVisibility());
            playerView.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y - 60, 0));

            // EPG: a day without data is asked for; a future programme opens its description.
            int asked = tv.count("get-epg?id=2");
            RecyclerView firstDay = tv.programmes(0);
            assertEquals(asked + 1, tv.count("get-epg?id=2"));
            assertEquals("00:00 - 01:00", tv.programmeTime(firstDay, 0));
            // Today's tab is four from the end (see the helper below), so tabCount - 4 is
            // tomorrow.
            RecyclerView tomorrow = tv.programmes(tv.dayTabs().getTabCount() - 4);
            // The latest dialog is kept so the wait below can tell a newly shown dialog from an
            // older one.
            Dialog before = ShadowDialog.getLatestDialog();
            tv.tapProgramme(tomorrow, 0);
            app.idleUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing(), 5000);
            Dialog description = ShadowDialog.getLatestDialog();
            assertTrue(tv.requested("get-epg-description?id="));
            assertTrue(((TextView) description.findViewById(R.id.epgInfo)).getText().toString().contains("Новости 24"));
            // Closing the dialog before pressing back keeps back from going to the dialog.
            description.findViewById(R.id.btn_dismiss).performClick();

            // Back leaves the player.
            app.activity.onBackPressed();
            app.idleUntil(() -> app.fragment(VideoFragmentTV.class) == null, 5000);

            // A locked channel shows the lock screen with its packs instead of playing.
            TvPlayerScreen locked = TvPlayerScreen.openRow(app, 2);
            app.idleUntil(() -> app.fragment(EmptyPlayer.class) != null && app.fragment(EmptyPlayer.class).getView() != null, 5000);
            RecyclerView packs = app.fragment(EmptyPlayer.class).requireView().findViewById(R.id.recycler_view_subscriptions_horizontal_list);
            // The pack list fills in after loading, so the test waits for items before checking
            // texts.
            app.idleUntil(() -> packs.getAdapter() != null && packs.getAdapter().getItemCount() > 0, 5000);
            assertEquals(View.VISIBLE, locked.view(R.id.linear_layout_description_packet_container).getVisibility());
            // No player is attached on the lock screen.
            assertNull(locked.player());
            assertTrue(app.texts().contains("Спорт HD"));
            app.activity.onBackPressed();
            app.idleUntil(() -> app.fragment(VideoFragmentTV.class) == null, 5000);
            // Back from the lock screen returns to the main fragment.
            assertNotNull(app.fragment(tv.alnera.limepremium.fragments.mainFragment.MainFragment.class));
        }
    }

    /** A channel with a web address has no archive; it plays with the five EPG days of such channels. */
    @Test
    public void channelWithWebAddressPlaysWithItsEpgDays() throws Exception {
        try (AppRun app = new AppRun()) {
            // Put before start so the channel list the app fetches carries a web address for
            // channel 1.
            app.server.hrefs.put(1L, "https://tv.example/first");
            app.start();
            TvPlayerScreen tv = TvPlayerScreen.openRow(app, 0);
            tv.waitReady("/hls/live/1/index.m3u8");
            assertEquals("Первый тестовый (сайт)", tv.text(R.id.channelName));
            // The four tabs that follow today come on top of the five EPG days.
            app.idleUntil(() -> tv.dayTabs().getTabCount() == 5 + 4, 5000);
        }
    }

    /** On a UTC device under Moscow time (the default): Moscow days, Moscow times. */
    @Test
    public void epgDaysAndTimesAreMoscowsUnderMoscowTime() throws Exception {
        epgDaysAndTimesOnAUtcDevice("msk", "Europe/Moscow");
    }

    /** On a UTC device under local time: UTC days, UTC times. */
    @Test
    public void epgDaysAndTimesAreTheDevicesUnderLocalTime() throws Exception {
        epgDaysAndTimesOnAUtcDevice("dev", "UTC");
    }

    /** The day tabs' labels, each day's programmes and the times shown, in the zone the time setting picks. */
    private static void epgDaysAndTimesOnAUtcDevice(String timeSetting, String shownZone) throws Exception {
        // Set after the Moscow rule has run; the rule restores the earlier zone when the test
        // ends.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat label = new SimpleDateFormat("dd.MM E", Locale.getDefault());
        // Labels are formatted in the zone the setting should pick: at 22:00 UTC, for example,
        // Moscow is already on the next date, so the two settings would give different labels.
        label.setTimeZone(TimeZone.getTimeZone(shownZone));
        TvPlayerScreen.firstRunEpg();
        try (AppRun app = new AppRun()) {
            // Stored before start so the app has the time setting when it first builds the guide.
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                    .putString(RuntimeEnvironment.getApplication().getString(R.string.pref_key_time), timeSetting).commit();
            app.start();
            TvPlayerScreen tv = TvPlayerScreen.openRow(app, 0);
            // Today is always the fifth tab from the end, with four tabs after it.
            int today = tv.dayTabs().getTabCount() - 5;
            // The last tab is past the server's guide.
            for (int day = 0; day < tv.dayTabs().getTabCount() - 1; day++) {
                // Each tab's date is today's shifted by whole days; for example two tabs before
                // today the offset is -2 × 86,400,000 ms.
                String date = label.format(new Date(System.currentTimeMillis() + (day - today) * 86400000L));
                // Today's tab shows a word instead of a date.
                assertEquals(day == today ? "Сегодня" : date, tv.dayTabs().getTabAt(day).getText().toString());
                RecyclerView programmes = tv.programmes(day);
                // Each day holds 24 hourly programmes whose first row reads 00:00 - 01:00, so days
                // and times are cut in the same zone under either setting.
                assertEquals(24, programmes.getAdapter().getItemCount());
                assertEquals("00:00 - 01:00", tv.programmeTime(programmes, 0));
            }
            if ("msk".equals(timeSetting)) {
                // The description's own text gives the programme's Moscow time.
                Dialog before = ShadowDialog.getLatestDialog();
                // Row 2 of tomorrow is the 02:00 - 03:00 programme.
                tv.tapProgramme(tv.programmes(today + 1), 2);
                app.idleUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing(), 5000);
                Dialog description = ShadowDialog.getLatestDialog();
                assertEquals("02:00 - 03:00", ((TextView) description.findViewById(R.id.time_epg)).getText().toString());
                // The description text is filled in later and uses an en dash and a Moscow marker,
                // unlike the row's time text.
                app.idleUntil(() -> ((TextView) description.findViewById(R.id.epgInfo)).getText().toString().contains("02:00–03:00 (МСК)"), 5000);
            }
        }
    }
}
