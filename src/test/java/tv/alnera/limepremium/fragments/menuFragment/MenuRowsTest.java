/*
 * Robolectric tests that drive the Menu tab's rows with real clicks and check what each row
 * starts. They cover the star-rating dialog and what it leaves on the server and in preferences,
 * the share and mail choosers, and the social links in the footer. Each test opens an AppRun in
 * try-with-resources and starts it. It then reaches a row through row(), which calls selectMenu()
 * first and waits until the menu list has laid out children. latestStars() and prefs() read the
 * dialog and the preferences back through the same AppRun's activity, and every wait polls
 * app.idleUntil with a millisecond limit instead of sleeping.
 */
package tv.alnera.limepremium.fragments.menuFragment;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import tv.alnera.limepremium.AppRun;
import tv.alnera.limepremium.Data.TemporaryData;
import tv.alnera.limepremium.R;
import tv.alnera.limepremium.fragments.menuFragment.recyclerView.ItemsEnum;
import tv.infolink.limehdtv.stars.StarsDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Robolectric runner makes dialogs, toasts and started intents readable through shadows, and
 * the assertions below rely on that.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuRowsTest {

    /** Rate with 2 stars: the comment and e-mail step, then the rating goes to the server and the prompt is off for good. */
    @Test
    public void lowRatingSendsCommentToServer() throws Exception {
        // The run is closed when the block ends, even after a failed assertion, so each test
        // starts from a fresh AppRun.
        try (AppRun app = new AppRun()) {
            app.start();
            row(app, ItemsEnum.RATE_APP).performClick();
            // latestStars() polls for up to 3000 ms and returns the newest dialog only once it is
            // a StarsDialog and is showing.
            Dialog stars = latestStars(app);
            ((RatingBar) stars.findViewById(R.id.stars_bar)).setRating(2);
            // With 2 stars the first send does not post anything; the assertion that follows shows
            // it switches the dialog to the comment step.
            stars.findViewById(R.id.send_btn).performClick();
            assertEquals(View.VISIBLE, stars.findViewById(R.id.feedback).getVisibility());
            ((EditText) stars.findViewById(R.id.feedback)).setText("Мало каналов");
            ((EditText) stars.findViewById(R.id.email_feedback)).setText("user@example.org");
            // The second send submits the rating together with the typed comment and e-mail.
            stars.findViewById(R.id.send_btn).performClick();

            // The rating reaches the server asynchronously, so the test polls up to 5000 ms for
            // the first recorded rating before reading it.
            app.idleUntil(() -> !app.server.ratings().isEmpty(), 5000);
            Map<String, String> rating = app.server.ratings().get(0);
            // The RatingBar value is a float, so 2 stars reads back as "2.0".
            assertEquals("2.0", rating.get("value"));
            assertEquals("user@example.org", rating.get("email"));
            // The whole comment is the assertion message, so a failure prints what was actually
            // sent: a rating line followed by the typed text at the end.
            assertTrue(rating.get("comment"), rating.get("comment").contains("Оценка: 2<br>")
                    && rating.get("comment").endsWith("Мало каналов"));
            assertFalse(stars.isShowing());
            // The flag is read with default false, so only a stored true passes.
            assertTrue(prefs(app).getBoolean("no_more_rate", false));
            // No activity is started, so a low rating does not open the store.
            assertNull(shadowOf(app.activity).getNextStartedActivity());
        }
    }

    /** Rate with more than three stars opens the store page and sends the rating without a comment step. */
    @Test
    public void highRatingOpensStore() throws Exception {
        try (AppRun app = new AppRun()) {
            app.start();
            row(app, ItemsEnum.RATE_APP).performClick();
            Dialog stars = latestStars(app);
            stars.findViewById(R.id.send_btn).performClick(); // five stars preset

            // This test reads the started intent from the application's shadow, while the other
            // tests here read it from the activity's shadow.
            Intent store = shadowOf(app.activity.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            // The store URI is the market scheme with the app's package id.
            assertEquals("market://details?id=tv.alnera.limepremium", store.getDataString());
            app.idleUntil(() -> !app.server.ratings().isEmpty(), 5000);
            assertEquals("5.0", app.server.ratings().get(0).get("value"));
        }
    }

    /** The prompt on the Menu tab: first only a deadline is stored; when it is due the stars show; closing without sending moves it by the server's rate_timeout. */
    @Test
    public void ratingPromptFollowsStoredDeadline() throws Exception {
        try (AppRun app = new AppRun()) {
            app.start();
            // TemporaryData is a shared singleton; its flag is set to false before the Menu tab is
            // selected for the first time in this test.
            TemporaryData.getInstance().setFirstChannelActivityRunning(false);
            // The time is taken before the tab opens, so the stored deadline can be checked
            // against a lower bound: 604800_000 ms is 604800 s, which is 7 × 86400 s, or seven
            // days.
            long before = System.currentTimeMillis();
            selectMenu(app);
            // The default is true, so the check passes only when the key was written as false.
            assertFalse(prefs(app).getBoolean("first_launch_before_rate_app", true));
            long deadline = prefs(app).getLong("rate_timer", 0);
            assertTrue(deadline >= before + 604800_000L);
            // On the first visit only the deadline is stored and no StarsDialog appears.
            assertFalse(ShadowDialog.getLatestDialog() instanceof StarsDialog);

            // commit() writes synchronously; a deadline 1000 ms in the past makes the prompt due
            // on the next visit.
            prefs(app).edit().putLong("rate_timer", before - 1000).commit();
            // Leaving for the live TV tab and selecting Menu again runs the prompt check a second
            // time.
            app.activity.findViewById(R.id.live_tv).performClick();
            selectMenu(app);
            Dialog stars = latestStars(app);
            stars.findViewById(R.id.cancel_btn).performClick();
            // Draining the main looper lets the work posted by cancel run before the checks.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(stars.isShowing());
            // The moved deadline must clear the same seven-day bound as the first one.
            assertTrue(prefs(app).getLong("rate_timer", 0) >= before + 604800_000L);
            // Closing with cancel sends no rating.
            assertTrue(app.server.ratings().isEmpty());
        }
    }

    /** Share opens the chooser with the app's share text. */
    @Test
    public void shareOpensChooserWithShareText() throws Exception {
        try (AppRun app = new AppRun()) {
            app.start();
            row(app, ItemsEnum.SHARE_APP).performClick();
            Intent chooser = shadowOf(app.activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // The chooser title and the inner send intent are both checked; getNextStartedActivity
            // returns the chooser, not the share target.
            assertEquals("Поделиться приложением", chooser.getStringExtra(Intent.EXTRA_TITLE));
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("text/plain", send.getType());
            assertEquals(app.activity.getString(R.string.share_txt), send.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    /**
     * Write to the developer: the report with device and tech data goes to the mail chooser; with
     * no mail app, a toast says one is needed.
     */
    @Test
    public void writeToDeveloperOpensMailChooserWithReport() throws Exception {
        try (AppRun app = new AppRun()) {
            app.start();
            // Registering the system chooser makes ACTION_CHOOSER resolvable while no app yet
            // handles message/rfc822, so the row must fall back to the toast.
            ResolveInfo chooserApp = new ResolveInfo();
            chooserApp.activityInfo = new ActivityInfo();
            chooserApp.activityInfo.packageName = "android";
            chooserApp.activityInfo.name = "com.android.internal.app.ChooserActivity";
            shadowOf(app.activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CHOOSER), chooserApp);
            row(app, ItemsEnum.WRITE_DEVELOP).performClick();
            // With no mail client, nothing is started.
            assertNull(shadowOf(app.activity).getNextStartedActivity());
            assertEquals(app.activity.getString(R.string.need_email_client), ShadowToast.getTextOfLatestToast());

            ResolveInfo mailApp = new ResolveInfo();
            mailApp.activityInfo = new ActivityInfo();
            mailApp.activityInfo.packageName = "mail.example";
            mailApp.activityInfo.name = "mail.example.ComposeActivity";
            // A fake mail app that handles SEND of message/rfc822 lets the second click go through
            // the chooser.
            shadowOf(app.activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("message/rfc822"), mailApp);
            row(app, ItemsEnum.WRITE_DEVELOP).performClick();
            Intent chooser = shadowOf(app.activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, mail.getAction());
            assertEquals("message/rfc822", mail.getType());
            assertEquals("support@tvservice.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
            String report = mail.getStringExtra(Intent.EXTRA_TEXT);
            // The report must hold the app version with its build number, the Android version, the
            // current screen and an IP part; the full report is the failure message.
            assertTrue(report, report.contains("Версия приложения: 2.4.1 (139)") && report.contains("Версия Android")
                    && report.contains("Экран: Меню") && report.contains("(IP:"));
        }
    }

    /** The social buttons open their addresses. */
    @Test
    public void socialLinksOpenTheirAddresses() throws Exception {
        try (AppRun app = new AppRun()) {
            app.start();
            // The footer row has no default_item_menu, so row() returns the whole item view and
            // the buttons are found inside it.
            View footer = row(app, ItemsEnum.FOOTER_DRAWER);
            footer.findViewById(R.id.btnVK).performClick();
            assertEquals("vk://vk.com/sampletv", shadowOf(app.activity).getNextStartedActivity().getDataString());
            footer.findViewById(R.id.btnTg).performClick();
            Intent tg = shadowOf(app.activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, tg.getAction());
            assertEquals("https://t.me/sampletv", tg.getDataString());
        }
    }

    // ---- steps ----

    static void selectMenu(AppRun app) {
        // Taps the Menu tab, then waits up to 5000 ms until MenuFragment exists, has a view, and
        // its recycler_view has at least one child.
        app.activity.findViewById(R.id.menu).performClick();
        app.idleUntil(() -> app.fragment(MenuFragment.class) != null && app.fragment(MenuFragment.class).getView() != null
                && ((RecyclerView) app.fragment(MenuFragment.class).requireView().findViewById(R.id.recycler_view)).getChildCount() > 0, 5000);
    }

    /** Opens the Menu tab and returns the row of that item, scrolled into view. */
    static View row(AppRun app, ItemsEnum item) {
        selectMenu(app);
        RecyclerView menu = app.fragment(MenuFragment.class).requireView().findViewById(R.id.recycler_view);
        // item.id is used as the adapter position, so the enum's ids must match the row order;
        // scrolling makes the holder get bound.
        menu.scrollToPosition(item.id);
        // The holder is null until layout has run for that position, so the test polls up to 3000
        // ms for it.
        app.idleUntil(() -> menu.findViewHolderForAdapterPosition(item.id) != null, 3000);
        View row = menu.findViewHolderForAdapterPosition(item.id).itemView;
        // Rows with an inner default_item_menu layout are clicked there; rows without one are
        // clicked on the whole item view.
        View clickable = row.findViewById(R.id.default_item_menu);
        return clickable != null ? clickable : row;
    }

    private static Dialog latestStars(AppRun app) {
        // Requiring both the StarsDialog type and isShowing keeps an older or dismissed dialog
        // from being returned.
        app.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof StarsDialog && ShadowDialog.getLatestDialog().isShowing(), 3000);
        return ShadowDialog.getLatestDialog();
    }

    private static SharedPreferences prefs(AppRun app) {
        // The activity's default shared preferences are the store where these tests read
        // rate_timer, no_more_rate and first_launch_before_rate_app.
        return PreferenceManager.getDefaultSharedPreferences(app.activity);
    }
}
