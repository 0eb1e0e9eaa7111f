/*
 * Tests the account flow started from the menu's account row: sign in, register, password reset,
 * sign out, and the refusal of bad input. The shared steps come from AccountSteps, and the
 * SharedPrefManager singleton is cleared before and after each test so no run sees another's
 * account. The checks read three things: the token in the "shared_pref" file, the email shown on
 * the account row, and the server's ordered request log. indexOf searches that log from a starting
 * position, which lets a test prove one request came after another.
 */
package tv.alnera.limepremium.fragments.loginRegister;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tv.alnera.limepremium.AppRun;
import tv.alnera.limepremium.R;
import tv.alnera.limepremium.favoriteChannels.ViewModel.FavoritesViewModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.alnera.limepremium.fragments.loginRegister.AccountSteps.accountRow;
import static tv.alnera.limepremium.fragments.loginRegister.AccountSteps.dialogWith;
import static tv.alnera.limepremium.fragments.loginRegister.AccountSteps.loginScreen;
import static tv.alnera.limepremium.fragments.loginRegister.AccountSteps.openMenu;
import static tv.alnera.limepremium.fragments.loginRegister.AccountSteps.signIn;
import static tv.alnera.limepremium.fragments.loginRegister.AccountSteps.submit;
import static tv.alnera.limepremium.fragments.loginRegister.AccountSteps.text;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Both annotations run the same reset, so the singleton is cleared when a test starts and
     * again when it ends, even after a failure.
     */
    @Before
    @After
    public void forgetEarlierAccount() throws Exception {
        AccountSteps.forgetEarlierRunsAccount();
    }

    private static String token(AppRun app) {
        // A null token means no one is signed in.
        return app.activity.getSharedPreferences("shared_pref", Context.MODE_PRIVATE).getString("user_token", null);
    }

    private static String rowText(RecyclerView menu) {
        return ((TextView) accountRow(menu).findViewById(R.id.reg_email)).getText().toString();
    }

    /**
     * Starting the search at from lets a test require a request after a given index. For example,
     * a playlist request found past the login's index proves it came after the login. -1 means it
     * was not found.
     */
    private static int indexOf(List<String> requests, String request, int from) {
        for (int i = from; i < requests.size(); i++) if (requests.get(i).equals(request)) return i;
        return -1;
    }

    @Test
    public void signInFromMenuShowsTheEmail() throws Exception {
        try (AppRun app = new AppRun()) {
            app.start();
            RecyclerView menu = signIn(app);

            app.idleUntil(() -> rowText(menu).equals("test@example.com"), 5000);
            assertEquals(View.VISIBLE, accountRow(menu).findViewById(R.id.btn_exit).getVisibility());
            assertNotNull(token(app));
            List<String> requests = app.server.requests();
            int login = indexOf(requests, "POST /api/v1/login", 0);
            assertTrue(requests.toString(), login >= 0);
            // The playlist and favourites requests must both come after the login, and each is
            // searched from the login's index.
            assertTrue(requests.toString(), indexOf(requests, "POST /api/premium/playlist?t=1", login) > login);
            assertTrue(requests.toString(), indexOf(requests, "POST /api/v1/favorite", login) > login);
            // Signed in, the row no longer opens the sign-in screen.
            accountRow(menu).findViewById(R.id.login_item_container).performClick();
            app.idleUntil(() -> true, 0);
            assertNull(app.fragment(LoginRegisterFragment.class));
        }
    }

    @Test
    public void registerUploadsLocalFavouritesAndSignsIn() throws Exception {
        try (AppRun app = new AppRun()) {
            app.start();
            // A channel starred while signed out.
            new ViewModelProvider(app.activity).get(FavoritesViewModel.class).addToFavorite(2L);
            RecyclerView menu = openMenu(app);
            accountRow(menu).findViewById(R.id.login_item_container).performClick();
            View screen = loginScreen(app);
            // Tapping this block switches the screen to register mode, which shows the offer block
            // checked on the next line.
            screen.findViewById(R.id.sign_in_block).performClick();
            assertEquals(View.VISIBLE, screen.findViewById(R.id.offer_block).getVisibility());
            // Tapping the offer text ticks the checkbox.
            screen.findViewById(R.id.accept_offer_text).performClick();
            assertTrue(((CheckBox) screen.findViewById(R.id.checkbox_accept_offer)).isChecked());
            submit(screen, "new.user@example.com", "pass1234");

            app.idleUntil(() -> app.fragment(LoginRegisterFragment.class) == null, 10000);
            app.idleUntil(() -> rowText(menu).equals("new.user@example.com"), 5000);
            assertNotNull(token(app));
            assertTrue(app.server.requests().contains("POST /api/v1/register"));
            // The upload carries the new token: the server stored the star under the new user.
            app.idleUntil(() -> app.server.favourites("new.user@example.com").contains(2L), 5000);
        }
    }

    @Test
    public void forgottenPasswordSendsTheRequestAndOffersTheMailApp() throws Exception {
        try (AppRun app = new AppRun()) {
            app.start();
            accountRow(openMenu(app)).findViewById(R.id.login_item_container).performClick();
            View screen = loginScreen(app);
            screen.findViewById(R.id.lrf_forget_password).performClick();
            assertEquals(View.GONE, screen.findViewById(R.id.lrf_password).getVisibility());
            // The password is not asked for in this mode.
            submit(screen, "test@example.com", "");

            app.idleUntil(() -> dialogWith(R.id.textViewAdult) != null, 10000);
            Dialog dialog = dialogWith(R.id.textViewAdult);
            assertEquals(app.activity.getString(R.string.title_forget), text(dialog, R.id.textViewAdult));
            assertTrue(app.server.requests().contains("POST /api/v1/reset-password"));
            // "No" here starts the mail app through an ACTION_MAIN intent with CATEGORY_APP_EMAIL,
            // and it closes the dialog.
            dialog.findViewById(R.id.setNo).performClick();
            Intent mail = shadowOf(app.activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_MAIN, mail.getAction());
            assertTrue(mail.hasCategory(Intent.CATEGORY_APP_EMAIL));
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void signOutAsksFirstThenClearsTheAccount() throws Exception {
        try (AppRun app = new AppRun()) {
            app.start();
            RecyclerView menu = signIn(app);
            app.idleUntil(() -> rowText(menu).equals("test@example.com"), 5000);
            String token = token(app);

            // "No" leaves everything as it was.
            accountRow(menu).findViewById(R.id.btn_exit).performClick();
            // No wait comes before this, so the confirmation is expected to show as soon as the
            // tap happens.
            Dialog ask = dialogWith(R.id.textViewAbout);
            assertEquals(app.activity.getString(R.string.you_really_want), text(ask, R.id.textViewAbout));
            ask.findViewById(R.id.setNo).performClick();
            app.idleUntil(() -> true, 0);
            assertEquals("test@example.com", rowText(menu));
            assertEquals(View.VISIBLE, accountRow(menu).findViewById(R.id.btn_exit).getVisibility());
            assertEquals(token, token(app));
            // The logout request is absent, so "No" never reached the server.
            assertFalse(app.server.requests().contains("GET /api/v1/logout"));

            // "Yes" signs out on the server, clears the account and reloads the playlist.
            accountRow(menu).findViewById(R.id.btn_exit).performClick();
            // The log size is taken before "Yes" so the logout search starts past all earlier
            // requests.
            int before = app.server.requests().size();
            dialogWith(R.id.textViewAbout).findViewById(R.id.setYes).performClick();
            // When signed out, the row shows the R.string.reg_email placeholder instead of an
            // address.
            app.idleUntil(() -> rowText(menu).equals(app.activity.getString(R.string.reg_email)), 10000);
            List<String> requests = app.server.requests();
            int logout = indexOf(requests, "GET /api/v1/logout", before);
            assertTrue(requests.toString(), logout >= 0);
            assertTrue(requests.toString(), indexOf(requests, "POST /api/premium/playlist?t=1", logout) > logout);
            assertNull(token(app));
            // The stored email is polled for, because it is cleared some time after the row
            // changes.
            app.idleUntil(() -> app.activity.getSharedPreferences("Email", Context.MODE_PRIVATE).getString("email", null) == null, 5000);
            assertEquals(View.GONE, accountRow(menu).findViewById(R.id.btn_exit).getVisibility());
        }
    }

    @Test
    public void badInputIsRefusedBeforeAnyRequestAndServerRefusalsShowItsMessage() throws Exception {
        try (AppRun app = new AppRun()) {
            app.start();
            accountRow(openMenu(app)).findViewById(R.id.login_item_container).performClick();
            View screen = loginScreen(app);
            EditText email = screen.findViewById(R.id.lrf_email), password = screen.findViewById(R.id.lrf_password);
            int before = app.server.requests().size();

            submit(screen, "", "secret1");
            assertNotNull(email.getError());
            // The error is cleared so the next check proves the second bad address set a new one.
            email.setError(null);
            submit(screen, "test@example", "secret1");
            assertNotNull(email.getError());
            // A three-character password is refused even though the address is valid.
            submit(screen, "test@example.com", "abc");
            assertNotNull(password.getError());
            // Register mode: the offer must be accepted.
            screen.findViewById(R.id.sign_in_block).performClick();
            submit(screen, "other@example.com", "pass1234");
            // In register mode an unticked offer is refused with a toast, and no request is sent.
            assertTrue(ShadowToast.getTextOfLatestToast().contains("условия"));

            // Back to sign in: a wrong password shows the server's message and signs no one in.
            screen.findViewById(R.id.sign_in_block).performClick();
            submit(screen, "test@example.com", "wrong-password");
            app.idleUntil(() -> dialogWith(R.id.subInfo) != null, 10000);
            assertEquals("Неверный e-mail или пароль", text(dialogWith(R.id.subInfo), R.id.subInfo));
            assertNull(token(app));
            assertNotNull(app.fragment(LoginRegisterFragment.class));
            // Of all these taps only the last one reached the server.
            List<String> sent = new ArrayList<>();
            for (String request : app.server.requests().subList(before, app.server.requests().size())) {
                // Only account requests are counted; other traffic in the log is ignored.
                if (request.matches("POST /api/v1/(login|register|reset-password)")) sent.add(request);
            }
            assertEquals(Collections.singletonList("POST /api/v1/login"), sent);
        }
    }
}
