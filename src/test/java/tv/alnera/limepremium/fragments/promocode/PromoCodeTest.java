/*
 * Robolectric tests of the promo-code screen opened from the Menu. One test starts signed out,
 * signs up from the screen, activates a code, and checks the listed code, its end date, channel
 * availability and the requests that follow. The other test covers a failed list load with its
 * retry, an empty code refused locally, and unknown and reused codes that show the server's
 * message. Account steps come from AccountSteps. The local helpers find rows in the promo list by
 * view id, gather their title and description text, and type and submit a code.
 */
package tv.alnera.limepremium.fragments.promocode;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import tv.alnera.limepremium.AppRun;
import tv.alnera.limepremium.Data.Channels;
import tv.alnera.limepremium.R;
import tv.alnera.limepremium.fragments.loginRegister.AccountSteps;
import tv.alnera.limepremium.fragments.loginRegister.LoginRegisterFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static tv.alnera.limepremium.fragments.loginRegister.AccountSteps.dialogWith;
import static tv.alnera.limepremium.fragments.loginRegister.AccountSteps.loginScreen;
import static tv.alnera.limepremium.fragments.loginRegister.AccountSteps.openMenu;
import static tv.alnera.limepremium.fragments.loginRegister.AccountSteps.submit;
import static tv.alnera.limepremium.fragments.loginRegister.AccountSteps.text;

@RunWith(RobolectricTestRunner.class)
public class PromoCodeTest {

    /**
     * The hook runs both before and after each test, so an account left by one run, or by a failed
     * test, does not carry into the next.
     */
    @Before
    @After
    public void forgetEarlierAccount() throws Exception {
        AccountSteps.forgetEarlierRunsAccount();
    }

    /** Menu, promo-code row (row 4): the promo screen's list. */
    private static RecyclerView openPromo(AppRun app, RecyclerView menu) {
        // Adapter position 4 is the promo row. It must already be laid out, or
        // findViewHolderForAdapterPosition returns null and the click throws.
        menu.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.default_item_menu).performClick();
        // The test waits up to 5000 ms for PromoFragment to be visible with a view before reading
        // its list.
        app.idleUntil(() -> app.fragment(PromoFragment.class) != null && app.fragment(PromoFragment.class).isVisible()
                && app.fragment(PromoFragment.class).getView() != null, 5000);
        return app.fragment(PromoFragment.class).requireView().findViewById(R.id.promo_code_recycler_view);
    }

    /** The first row view holding a view with that id, or null. */
    private static View row(RecyclerView list, int id) {
        // Only laid-out children are searched; callers poll with idleUntil until the wanted row
        // appears.
        for (int i = 0; i < list.getChildCount(); i++) {
            View found = list.getChildAt(i).findViewById(id);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Title and description of each child are added one per line, and rows with neither add
     * nothing; with only the activation row shown the result is "".
     */
    private static String rowsText(RecyclerView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            for (int id : new int[]{R.id.promo_code_item_title_text_view, R.id.promo_code_item_description_text_view}) {
                TextView t = child.findViewById(id);
                if (t != null) sb.append(t.getText()).append('\n');
            }
        }
        return sb.toString();
    }

    /**
     * Both the input and the button must be laid out, or row() returns null and this throws.
     */
    private static void activate(RecyclerView list, String code) {
        ((EditText) row(list, R.id.input_promo_code_edit_text)).setText(code);
        row(list, R.id.activate_promo_code_button).performClick();
    }

    private static String date(long millis) {
        // The time is formatted with the default locale to minute precision, so it can be compared
        // with the end date shown on the screen.
        return new SimpleDateFormat("dd MMMM yyyy, HH:mm", Locale.getDefault()).format(new Date(millis));
    }

    private static int available(long channelId) {
        // The channel is read from the shared Channels singleton by id; an unknown id makes get()
        // return null and the call throws.
        return Channels.getInstance().getChannels().get(channelId).getAvailable();
    }

    @Test
    public void signUpFromPromoScreenThenActivateACode() throws Exception {
        try (AppRun app = new AppRun()) {
            app.start();
            RecyclerView list = openPromo(app, openMenu(app));
            // Signed out: the screen offers sign-up, which opens the account screen.
            app.idleUntil(() -> row(list, R.id.auth_button) != null, 5000);
            row(list, R.id.auth_button).performClick();
            // The sign-up button opens the account screen; submit fills it with these credentials,
            // then the test waits up to 10 s for the screen to close.
            submit(loginScreen(app), "test@example.com", "secret1");
            app.idleUntil(() -> app.fragment(LoginRegisterFragment.class) == null, 10000);

            // Signed in: the activation row, no codes yet.
            app.idleUntil(() -> row(list, R.id.activate_promo_code_button) != null, 10000);
            assertEquals("", rowsText(list));
            // Channel 3 is locked before any code is used.
            assertEquals(0, available(3));

            // The time is taken before activating so the expected end date can be bracketed.
            long before = System.currentTimeMillis();
            activate(list, "BASE30");
            app.idleUntil(() -> rowsText(list).contains("BASE30"), 10000);
            // With the date it ends: the server's active_to, 30 days on.
            String until = app.activity.getString(R.string.promo_code_time_active) + " ";
            // The date shows minutes, so it can roll over between taking the time and reading it,
            // for example 12:00:59 before and 12:01:00 after; either end is accepted. 30 *
            // 86400_000L ms is 30 days.
            assertTrue(rowsText(list), rowsText(list).contains(until + date(before + 30 * 86400_000L))
                    || rowsText(list).contains(until + date(System.currentTimeMillis() + 30 * 86400_000L)));
            // The pack (113: channels 3 and 4) is paid on the server and the reloaded playlist unlocks it.
            assertEquals(1, available(3));
            assertEquals(1, available(4));
            List<String> requests = app.server.requests();
            // The two later checks use a subList starting at the activation request, so playlist
            // or check-promo calls made before it do not count.
            int activate = requests.indexOf("POST /api/v1/activate-promo");
            assertTrue(requests.toString(), activate >= 0);
            assertTrue(requests.toString(), requests.subList(activate, requests.size()).contains("POST /api/premium/playlist?t=1"));
            assertTrue(requests.toString(), requests.subList(activate, requests.size()).contains("GET /api/v1/check-promo"));
        }
    }

    @Test
    public void listErrorRetriesAndRefusedCodesShowTheServerMessage() throws Exception {
        try (AppRun app = new AppRun()) {
            app.start();
            // signIn returns the menu list already signed in, so the promo screen shows the
            // activation row and not sign-up.
            RecyclerView menu = AccountSteps.signIn(app);
            // The check-promo path fails once, so the first list load shows the error view.
            app.server.failPath("/api/v1/check-promo", 1);
            RecyclerView list = openPromo(app, menu);
            View screen = app.fragment(PromoFragment.class).requireView();

            // The list request fails once: an error view whose retry asks again.
            app.idleUntil(() -> screen.findViewById(R.id.button_load_again).getVisibility() == View.VISIBLE, 10000);
            // Retrying asks for the list again; that request succeeds and the activation row
            // appears.
            screen.findViewById(R.id.button_load_again).performClick();
            app.idleUntil(() -> row(list, R.id.activate_promo_code_button) != null, 10000);

            // An empty field is refused by the app before any request.
            activate(list, "");
            assertEquals(app.activity.getString(R.string.not_promo_code), text(dialogWith(R.id.subInfo), R.id.subInfo));
            dialogWith(R.id.subInfo).findViewById(R.id.sub_dismiss).performClick();
            assertFalse(app.server.requests().contains("POST /api/v1/activate-promo"));

            activate(list, "NO-SUCH-CODE");
            app.idleUntil(() -> dialogWith(R.id.subInfo) != null, 10000);
            // An unknown code gets the server's message in the same dialog.
            assertEquals("Промокод не найден", text(dialogWith(R.id.subInfo), R.id.subInfo));
            dialogWith(R.id.subInfo).findViewById(R.id.sub_dismiss).performClick();

            // A code can be used once.
            activate(list, "FILMS7");
            app.idleUntil(() -> rowsText(list).contains("FILMS7"), 10000);
            activate(list, "FILMS7");
            app.idleUntil(() -> dialogWith(R.id.subInfo) != null, 10000);
            assertEquals("Промокод уже использован", text(dialogWith(R.id.subInfo), R.id.subInfo));
            // After a refusal the activation row stays in place.
            assertNotNull(row(list, R.id.activate_promo_code_button));
        }
    }
}
