/*
 * Robolectric tests of the banner shown during start-up, as set on the test server. A link banner
 * must show its title, text, image, skip button and link, update a stored counter, and leave for
 * the main screen on skip. A banner with a delay must close by itself. An adult-pack banner asks
 * for the user's age: declining leads to the main screen and confirming opens the buy screen.
 * banner() launches the app and returns the banner fragment's view once it exists; the tests pass
 * 10, 0 to setBanner for the link banner and 20, ADULT_PACK for the adult one.
 */
package tv.alnera.limepremium.fragments.startUpp;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import tv.alnera.limepremium.AppRun;
import tv.alnera.limepremium.R;
import tv.alnera.limepremium.fragments.mainFragment.MainFragment;
import tv.alnera.limepremium.fragments.sub.buySubscriptionWindow.BuySubscriptionScreen2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InfoBannerTest {

    /**
     * The pack id passed with the adult-pack banner.
     */
    private static final long ADULT_PACK = 140;

    /** Launches the app with the server's banner and waits until the banner is on screen. */
    private static View banner(AppRun app) {
        // The limit is 20 s, because the banner request comes last in the start chain that
        // StartChainTest checks.
        app.launch();
        app.idleUntil(() -> app.fragment(InfoBannerFragment.class) != null
                && app.fragment(InfoBannerFragment.class).getView() != null, 20000);
        return app.fragment(InfoBannerFragment.class).requireView();
    }

    @Test
    public void linkBannerShowsOpensItsLinkAndCanBeSkipped() throws Exception {
        try (AppRun app = new AppRun()) {
            app.server.setBanner(10, 0);
            View banner = banner(app);
            assertEquals("Попробуйте пакет", ((TextView) banner.findViewById(R.id.title_banner)).getText().toString());
            assertTrue(((TextView) banner.findViewById(R.id.textBanner)).getText().toString().startsWith("Новые каналы в пакете Базовый"));
            android.widget.ImageView image = banner.findViewById(R.id.image_banner);
            // The image loads asynchronously, so the test polls for a drawable.
            app.idleUntil(() -> image.getDrawable() != null, 5000);
            assertEquals(View.VISIBLE, banner.findViewById(R.id.skip_banner).getVisibility());
            assertEquals("Подробнее", ((TextView) banner.findViewById(R.id.btn_sub)).getText().toString());

            banner.findViewById(R.id.btn_sub).performClick();
            Intent link = shadowOf(app.activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, link.getAction());
            // The link is the server's URL plus the asset path.
            assertEquals(app.server.url() + "/uploads/asset_file/6/oferta.pdf", link.getDataString());
            // After the click, the SHOW_BANNER_INFO counter in the isShowBanner preferences reads
            // 5.
            assertEquals(5, app.activity.getSharedPreferences("isShowBanner", 0).getInt("SHOW_BANNER_INFO", 0));

            // Skipping replaces the banner with the main screen.
            banner.findViewById(R.id.skip_banner).performClick();
            app.idleUntil(() -> app.fragment(MainFragment.class) != null, 5000);
            assertNull(app.fragment(InfoBannerFragment.class));
        }
    }

    @Test
    public void bannerClosesItselfAfterItsDelay() throws Exception {
        try (AppRun app = new AppRun()) {
            app.server.setBanner(10, 0);
            // The check that at least 900 ms pass treats a delay of 1 as about one second, with
            // 100 ms of slack.
            app.server.setBannerDelay(1);
            banner(app);
            // The time is taken once the banner is on screen, so the elapsed time covers the
            // banner's delay.
            long shown = System.currentTimeMillis();
            app.idleUntil(() -> app.fragment(MainFragment.class) != null, 5000);
            assertTrue(System.currentTimeMillis() - shown >= 900);
            assertNull(app.fragment(InfoBannerFragment.class));
        }
    }

    @Test
    public void adultPackBannerAsksForAgeAndDecliningGoesOnToMainScreen() throws Exception {
        try (AppRun app = new AppRun()) {
            app.server.setBanner(20, ADULT_PACK);
            banner(app).findViewById(R.id.btn_sub).performClick();
            // The age question is the newest dialog, and its text must match adult_text.
            Dialog age = ShadowDialog.getLatestDialog();
            assertNotNull(age);
            assertEquals(app.activity.getString(R.string.adult_text),
                    ((TextView) age.findViewById(R.id.textViewAdult)).getText().toString());

            // Declining goes to the main screen and opens no buy screen.
            age.findViewById(R.id.setNo).performClick();
            app.idleUntil(() -> app.fragment(MainFragment.class) != null, 5000);
            assertNull(app.fragment(BuySubscriptionScreen2.class));
            assertNull(app.fragment(InfoBannerFragment.class));
        }
    }

    @Test
    public void adultPackBannerConfirmedOpensTheBuyScreen() throws Exception {
        try (AppRun app = new AppRun()) {
            app.server.setBanner(20, ADULT_PACK);
            banner(app).findViewById(R.id.btn_sub).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.setYes).performClick();
            // The buy screen is looked up by its fragment tag, then its class is checked.
            app.idleUntil(() -> app.activity.getSupportFragmentManager().findFragmentByTag("buySubscriptionScreen") != null, 5000);
            Fragment buy = app.activity.getSupportFragmentManager().findFragmentByTag("buySubscriptionScreen");
            assertTrue(buy instanceof BuySubscriptionScreen2);
            // The test waits for the pack's text on the buy screen; the main screen is gone while
            // it shows.
            app.idleUntil(() -> app.texts().contains("Ночной"), 5000);
            assertNull(app.fragment(MainFragment.class));
        }
    }
}
