/*
 * Robolectric tests that walk through the shop as a user would. They open a pack card from the
 * shop tab or from a locked channel's cards. On the pack page they check the text, the price and
 * the channel rows. Buying with an unpaid store only shows a toast and changes nothing. A pack
 * paid on the server shows as bought, with no buy button. The public static step helpers can be
 * called from other tests. row() scrolls through the adapter one position at a time and matches
 * against the children that are laid out. count() reads the server's recorded requests, and idle()
 * waits a given span of wall-clock time.
 */
package tv.alnera.limepremium.fragments.sub;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.PlayerView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import tv.alnera.limepremium.AppRun;
import tv.alnera.limepremium.ChannelsFolder.ChannelsFragment;
import tv.alnera.limepremium.Preferences.SharedPrefManager;
import tv.alnera.limepremium.R;
import tv.alnera.limepremium.billing.SubsPack;
import tv.alnera.limepremium.fragments.mainFragment.MainFragment;
import tv.alnera.limepremium.fragments.sub.buySubscriptionWindow.BuySubscriptionScreen2;
import tv.alnera.limepremium.fragments.subscriptionItems.EmptyPlayer;
import tv.alnera.limepremium.fragments.videoContent.videoFragmentTV.VideoFragmentTV;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static tv.alnera.limepremium.AppRun.texts;

/** The shop: pack cards, the pack page, buying with the unpaid store, and the paid rule. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobTest {

    /**
     * The toast text shown when buying is attempted.
     */
    private static final String NOT_AVAILABLE = "Подписки сейчас недоступны";

    @Test
    public void shopTabCardOpensPackPageAndBuyingIsNotAvailable() throws Exception {
        try (AppRun app = new AppRun()) {
            app.start();
            SubscriptionFragment shop = openShop(app);
            RecyclerView cards = shop.requireView().findViewById(R.id.recyclerView);
            View card = card(app, cards, "Кинозал");
            assertTrue(texts(card), texts(card).contains("149 руб. в месяц"));
            assertFalse(texts(card), texts(card).contains("Подписка оформлена"));
            // The playlist request count is taken before buying, so an equal count afterwards
            // shows the attempt triggered no playlist reload.
            int playlists = count(app, "POST /api/premium/playlist");

            BuySubscriptionScreen2 page = openPage(app, card);
            String pageTexts = texts(page.requireView());
            assertTrue(pageTexts, pageTexts.contains("Кино круглые сутки"));
            assertTrue(pageTexts, pageTexts.contains("Стоимость подписки: 149 руб."));
            assertEquals("Кинозал", channelRows(page));
            View buy = page.requireView().findViewById(R.id.button_buy_subscription);
            assertEquals(View.VISIBLE, buy.getVisibility());

            buy.performClick();
            app.idleUntil(() -> ShadowToast.getLatestToast() != null, 5000);
            assertEquals(NOT_AVAILABLE, ShadowToast.getTextOfLatestToast());
            // The extra 300 ms leaves time for any late effect of the click to show before the
            // checks.
            idle(app, 300);
            // The static SubsPack.subsPacks stays empty after a failed buy.
            assertEquals(0, SubsPack.subsPacks.length());
            assertEquals(playlists, count(app, "POST /api/premium/playlist"));
            assertNotNull(app.fragment(BuySubscriptionScreen2.class));
        }
    }

    /** A pack paid on the server (here by a promo code) is "bought" on its card and its page has no buy button. */
    @Test
    public void packPaidByPromoShowsBoughtWithoutBuyButton() throws Exception {
        try (AppRun app = new AppRun()) {
            // Signs in and activates the code straight over HTTP before the app starts, then
            // stores the token so the app starts signed in.
            String token = new JSONObject(post(app, "/api/v1/login", "email=test@example.com&password=secret1")).getString("token");
            assertTrue(post(app, "/api/v1/activate-promo", "email=test@example.com&code=BASE30").contains("\"success\":true"));
            SharedPrefManager.getInstance(RuntimeEnvironment.getApplication()).userToken(token);
            try {
                app.start();
                RecyclerView cards = openShop(app).requireView().findViewById(R.id.recyclerView);
                View unpaid = card(app, cards, "Кинозал");
                assertFalse(texts(unpaid), texts(unpaid).contains("Подписка оформлена"));
                View paid = card(app, cards, "Базовый");
                assertTrue(texts(paid), texts(paid).contains("Подписка оформлена"));
                assertFalse(texts(paid), texts(paid).contains("руб. в месяц"));

                BuySubscriptionScreen2 page = openPage(app, paid);
                assertEquals(View.GONE, page.requireView().findViewById(R.id.button_buy_subscription).getVisibility());
            } finally {
                // Logging out in finally keeps the token from carrying into other tests, even
                // after a failure.
                SharedPrefManager.getInstance(RuntimeEnvironment.getApplication()).logout();
            }
        }
    }

    /** A locked channel offers its packs; with the unpaid store the buy button starts nothing and the channel stays locked. */
    @Test
    public void lockedChannelLeadsToPackPageAndStaysLockedUnpaid() throws Exception {
        try (AppRun app = new AppRun()) {
            app.start();
            RecyclerView cards = openLockedChannel(app, "Спорт HD");
            // Only one pack card is offered for this channel.
            assertEquals(1, cards.getAdapter().getItemCount());
            BuySubscriptionScreen2 page = openPage(app, card(app, cards, "Базовый"));
            assertEquals("Спорт HD, Детский", channelRows(page));

            page.requireView().findViewById(R.id.button_buy_subscription).performClick();
            app.idleUntil(() -> ShadowToast.getLatestToast() != null, 5000);
            assertEquals(NOT_AVAILABLE, ShadowToast.getTextOfLatestToast());
            idle(app, 300);
            assertEquals(0, SubsPack.subsPacks.length());
            // The lock screen stays, and the player view has no player attached.
            assertNotNull(app.fragment(EmptyPlayer.class));
            PlayerView player = app.fragment(VideoFragmentTV.class).requireView().findViewById(R.id.playerView);
            assertNull(player.getPlayer());
        }
    }

    // ---- the user's steps ----

    public static SubscriptionFragment openShop(AppRun app) {
        app.fragment(MainFragment.class).requireView().findViewById(R.id.shop).performClick();
        app.idleUntil(() -> app.fragment(SubscriptionFragment.class) != null
                && app.fragment(SubscriptionFragment.class).getView() != null, 5000);
        return app.fragment(SubscriptionFragment.class);
    }

    /** Taps the channel in the channel list and returns the lock screen's pack cards. */
    public static RecyclerView openLockedChannel(AppRun app, String channel) {
        RecyclerView rows = app.fragment(ChannelsFragment.class).requireView().findViewById(R.id.recycler_view_channels);
        // The channel row is found by its text and clicked; the test then waits for EmptyPlayer
        // and its first pack card.
        row(app, rows, channel).performClick();
        app.idleUntil(() -> app.fragment(EmptyPlayer.class) != null && app.fragment(EmptyPlayer.class).getView() != null, 5000);
        RecyclerView cards = app.fragment(EmptyPlayer.class).requireView().findViewById(R.id.recycler_view_subscriptions_horizontal_list);
        app.idleUntil(() -> cards.getChildCount() > 0, 5000);
        return cards;
    }

    /** Taps a pack card and waits for the pack page with its rows. */
    public static BuySubscriptionScreen2 openPage(AppRun app, View card) {
        // The card is opened with a touch on its inner container and not with performClick.
        tap(app, card.findViewById(R.id.constraint_layout_container));
        app.idleUntil(() -> app.fragment(BuySubscriptionScreen2.class) != null
                && app.fragment(BuySubscriptionScreen2.class).getView() != null, 5000);
        BuySubscriptionScreen2 page = app.fragment(BuySubscriptionScreen2.class);
        RecyclerView rows = page.requireView().findViewById(R.id.recycler_view_subscribe_channels);
        // The wait lasts until more than two rows are laid out, so the rows can be read.
        app.idleUntil(() -> rows.getChildCount() > 2, 5000);
        return page;
    }

    // ---- helpers ----

    /** A finger's tap on the middle of the view, dispatched through the window like a real touch. */
    public static void tap(AppRun app, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Centre of the view in window coordinates; for example, a view at (100, 200) that is 80 ×
        // 40 gives (140, 220).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View root = view.getRootView();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        // The up event is stamped 50 ms after the down at the same point; the meta state is 0.
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        // Dispatching from the root view sends the event through hit-testing to whatever view lies
        // under the point.
        root.dispatchTouchEvent(down);
        root.dispatchTouchEvent(up);
        // The events are returned to the pool and are not used again.
        down.recycle();
        up.recycle();
        // Drains pending work for up to 1000 ms so the tap's effects run before the caller goes
        // on.
        app.idleUntil(() -> true, 1000);
    }

    /** The pack card with that title, scrolling to it. */
    public static View card(AppRun app, RecyclerView cards, String title) {
        // The title must match exactly; a laid-out child with no title view makes the match throw.
        return row(app, cards, v -> title.equals(((TextView) v.findViewById(R.id.text_view_title_card_view)).getText().toString()), title);
    }

    /** The row of the list that shows the text, scrolling to it. */
    public static View row(AppRun app, RecyclerView list, String text) {
        return row(app, list, v -> texts(v).contains(text), text);
    }

    private static View row(AppRun app, RecyclerView list, java.util.function.Predicate<View> match, String text) {
        app.idleUntil(() -> list.getAdapter() != null && list.getChildCount() > 0, 5000);
        // Each position is scrolled into view in turn, and every laid-out child is tested; the
        // first match is returned, so a row far down the list is found once it is on screen.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            // The loop waits until layout has settled after the scroll, so the children reflect
            // the new position.
            app.idleUntil(() -> !list.isLayoutRequested(), 2000);
            for (int c = 0; c < list.getChildCount(); c++) {
                if (match.test(list.getChildAt(c))) return list.getChildAt(c);
            }
        }
        // If no row matches, the failure lists all the list's text.
        throw new AssertionError("no row with " + text + " in " + texts(list));
    }

    /** The channel names listed on the pack page. */
    private static String channelRows(BuySubscriptionScreen2 page) {
        RecyclerView rows = page.requireView().findViewById(R.id.recycler_view_subscribe_channels);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.text_view_name_channel);
            // Names are joined with ", ", only laid-out rows are read, and rows with no name view
            // are skipped.
            if (name != null) sb.append(sb.length() > 0 ? ", " : "").append(name.getText());
        }
        return sb.toString();
    }

    static int count(AppRun app, String request) {
        int n = 0;
        // Counts the recorded requests with this prefix, so query strings do not matter.
        for (String r : app.server.requests()) if (r.startsWith(request)) n++;
        return n;
    }

    static void idle(AppRun app, long ms) {
        long end = System.currentTimeMillis() + ms;
        // The limit is ms + 5000, so idleUntil does not time out before the wall-clock end is
        // reached.
        app.idleUntil(() -> System.currentTimeMillis() > end, ms + 5000);
    }

    private static String post(AppRun app, String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(app.server.url() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // The body is sent as a URL-encoded form in UTF-8.
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8")) {
            // The \A delimiter makes next() return the whole response body; an empty body makes
            // next() throw NoSuchElementException.
            return s.useDelimiter("\\A").next();
        }
    }
}
