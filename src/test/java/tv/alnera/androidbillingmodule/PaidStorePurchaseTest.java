/*
 * Runs the whole app under Robolectric with a billing service whose store contents come from the
 * static maps offeredSkus and ownedPurchases of LimeBillingServices. One test buys a pack from the
 * purchase page opened from a locked channel, then checks the stored pack, one playlist reload,
 * the unlocked channel, playback and the closed page. The other seeds an owned purchase before
 * start and checks that it is restored. The maps are process-wide static state, so each test
 * stocks them before its AppRun starts and the @After method empties them.
 */
package tv.alnera.androidbillingmodule;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.alnera.androidbillingmodule.service.PurchaseData;
import tv.alnera.androidbillingmodule.service.SkuDetailData;
import tv.alnera.limepremium.AppRun;
import tv.alnera.limepremium.Data.Channels;
import tv.alnera.limepremium.R;
import tv.alnera.limepremium.billing.SubsPack;
import tv.alnera.limepremium.fragments.sub.buySubscriptionWindow.BuySubscriptionScreen2;
import tv.alnera.limepremium.fragments.subscriptionItems.EmptyPlayer;
import tv.alnera.limepremium.fragments.videoContent.videoFragmentTV.VideoFragmentTV;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import tv.alnera.limepremium.fragments.sub.ShopJobTest;
import static tv.alnera.limepremium.fragments.sub.ShopJobTest.openLockedChannel;
import static tv.alnera.limepremium.fragments.sub.ShopJobTest.openPage;
import static tv.alnera.limepremium.fragments.sub.ShopJobTest.card;

/** With a store that offers the pack, buying it from a locked channel adds the pack, reloads the playlist and unlocks. */
@RunWith(RobolectricTestRunner.class)
public class PaidStorePurchaseTest {

    /**
     * Runs after every test, passed or failed, so a later test in the same process never sees this
     * test's offered or owned products.
     */
    @After
    public void unstockStore() {
        LimeBillingServices.offeredSkus.clear();
        LimeBillingServices.ownedPurchases.clear();
    }

    @Test
    public void purchaseFromLockedChannelAddsPackReloadsAndUnlocks() throws Exception {
        // The store is stocked before the app starts, so the purchase page can find this pack's
        // details when it opens.
        LimeBillingServices.offeredSkus.put("pack.base.v1", new SkuDetailData(99_000_000L, "RUB", "P14D"));
        try (AppRun app = new AppRun()) {
            app.start();
            // Channel id 4 must start locked (available 0), so the value 1 checked at the end can
            // only come from the purchase.
            assertEquals(0, Channels.getInstance().getChannels().get(4L).getAvailable());
            RecyclerView cards = openLockedChannel(app, "Спорт HD");
            BuySubscriptionScreen2 page = openPage(app, card(app, cards, "Базовый"));
            // Counts the playlist requests sent so far, so the check after the purchase can demand
            // exactly one more.
            int playlists = 0;
            for (String r : app.server.requests()) if (r.startsWith("POST /api/premium/playlist")) playlists++;

            page.requireView().findViewById(R.id.button_buy_subscription).performClick();
            // the store has charged the account; the server learns the purchase token is genuine
            String token = LimeBillingServices.ownedPurchases.get("pack.base.v1").getPurchaseToken();
            app.server.acceptPurchaseToken(token);

            // Waits up to 10 seconds, idling the main looper, for the EmptyPlayer fragment to
            // leave the screen before the results are checked.
            app.idleUntil(() -> app.fragment(EmptyPlayer.class) == null, 10000);
            assertTrue(SubsPack.subsPacks.toString(), SubsPack.subsPacks.toString().contains(token));
            int reloaded = 0;
            for (String r : app.server.requests()) if (r.startsWith("POST /api/premium/playlist")) reloaded++;
            // Exactly one reload: for example, 2 playlist requests before the click must become 3,
            // not 4.
            assertEquals(playlists + 1, reloaded);
            assertEquals(1, Channels.getInstance().getChannels().get(4L).getAvailable());
            PlayerView player = app.fragment(VideoFragmentTV.class).requireView().findViewById(R.id.playerView);
            // Playback must reach STATE_READY on the channel that was locked, and afterwards no
            // purchase page may remain.
            app.idleUntil(() -> player.getPlayer() != null && player.getPlayer().getPlaybackState() == Player.STATE_READY, 10000);
            assertEquals(null, app.fragment(BuySubscriptionScreen2.class));
        }
    }

    /** A pack the store account already owns is restored at the start: its card is "bought" and its channels open. */
    @Test
    public void ownedPurchaseIsRestoredAtStart() throws Exception {
        LimeBillingServices.offeredSkus.put("pack.cinema.v1", new SkuDetailData(149_000_000L, "RUB", null));
        LimeBillingServices.ownedPurchases.put("pack.cinema.v1", new PurchaseData(
                "pack.cinema.v1", "owned-token", "tv.alnera.limepremium", "{}", ""));
        try (AppRun app = new AppRun()) {
            // The token is accepted before start because the restore runs during start-up and must
            // find it already accepted.
            app.server.acceptPurchaseToken("owned-token");
            app.start();
            // Channel id 5 is open straight after start, with no purchase step in this test.
            assertEquals(1, Channels.getInstance().getChannels().get(5L).getAvailable());
            RecyclerView cards = ShopJobTest.openShop(app).requireView().findViewById(R.id.recyclerView);
            View card = card(app, cards, "Кинозал");
            // The card's texts serve as the failure message, so a failing run shows everything the
            // card displayed.
            assertTrue(AppRun.texts(card), AppRun.texts(card).contains("Подписка оформлена"));
        }
    }
}
