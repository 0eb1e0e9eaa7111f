package tv.alnera.limepremium.fragments.loginRegister;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import tv.alnera.limepremium.AppRun;
import tv.alnera.limepremium.Preferences.SharedPrefManager;
import tv.alnera.limepremium.R;
import tv.alnera.limepremium.fragments.menuFragment.MenuFragment;

/** A user's steps on the menu and the account screen, shared by the account and promo-code tests. */
public final class AccountSteps {

    private AccountSteps() {
    }

    /**
     * SharedPrefManager keeps the first context it is given in a static field, and a test JVM runs
     * many app starts: without this it would keep reading and writing the account of an earlier
     * run's Application. Call before a run starts and after it ends.
     */
    public static void forgetEarlierRunsAccount() throws Exception {
        Field instance = SharedPrefManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Taps the Menu tab and returns the menu list once its rows are drawn. */
    public static RecyclerView openMenu(AppRun app) {
        app.activity.findViewById(R.id.menu).performClick();
        app.idleUntil(() -> app.fragment(MenuFragment.class) != null && app.fragment(MenuFragment.class).getView() != null
                && ((RecyclerView) app.fragment(MenuFragment.class).getView().findViewById(R.id.recycler_view)).getChildCount() > 0, 5000);
        return app.fragment(MenuFragment.class).requireView().findViewById(R.id.recycler_view);
    }

    /** The account row (row 0) of the menu list. */
    public static View accountRow(RecyclerView menu) {
        return menu.findViewHolderForAdapterPosition(0).itemView;
    }

    /** Waits for the account screen and returns its view. */
    public static View loginScreen(AppRun app) {
        app.idleUntil(() -> app.fragment(LoginRegisterFragment.class) != null
                && app.fragment(LoginRegisterFragment.class).getView() != null, 5000);
        return app.fragment(LoginRegisterFragment.class).requireView();
    }

    /** Fills the fields and taps the sign button. */
    public static void submit(View screen, String email, String password) {
        ((EditText) screen.findViewById(R.id.lrf_email)).setText(email);
        ((EditText) screen.findViewById(R.id.lrf_password)).setText(password);
        screen.findViewById(R.id.lrf_sign_button).performClick();
    }

    /** Menu, account row, sign in with the server's seeded user; returns once the screen has closed. */
    public static RecyclerView signIn(AppRun app) {
        RecyclerView menu = openMenu(app);
        accountRow(menu).findViewById(R.id.login_item_container).performClick();
        submit(loginScreen(app), "test@example.com", "secret1");
        app.idleUntil(() -> app.fragment(LoginRegisterFragment.class) == null, 10000);
        return menu;
    }

    /** The latest dialog once it shows the given text view, or null while none does. */
    public static Dialog dialogWith(int textViewId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing() || dialog.findViewById(textViewId) == null) return null;
        return dialog;
    }

    public static String text(Dialog dialog, int textViewId) {
        return ((TextView) dialog.findViewById(textViewId)).getText().toString();
    }
}
