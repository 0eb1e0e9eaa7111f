/*
 * Checks the dialog that asks for a region when the server reports certain countries. Each test
 * resets TechData's singleton first, so each start reads the country again the way a fresh install
 * would. The first test accepts the dialog, then checks the stored preferences, the live setting,
 * the regional tab's first channel, and a later start that requests the playlist for that region.
 * The second shows that another country gets no dialog, and that refusing stores no region but
 * still stops the question. The helpers find the dialog through ShadowDialog and read rows through
 * the pager adapter's fragment list.
 */
package tv.alnera.limepremium.fragments.channelFragm.Dialogs;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import tv.alnera.limepremium.AppRun;
import tv.alnera.limepremium.ChannelsFolder.AdapterChannels;
import tv.alnera.limepremium.Data.SettingsData;
import tv.alnera.limepremium.Data.TechData;
import tv.alnera.limepremium.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The regional dialog offered on the TV tab for the countries the code asks about. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class RegionalDialogTest {

    private static final long WAIT = 20000;
    /**
     * This index is used both as a TabLayout tab and as the matching page in the pager adapter's
     * fragment list.
     */
    private static final int REGIONAL_TAB = 6;

    @Before
    public void newProcess() throws Exception {
        // TechData reads the tech lookup's answer once per process; each test stands for a fresh install.
        Field instance = TechData.class.getDeclaredField("ourInstance");
        instance.setAccessible(true);
        // The field is static, so null is passed as the target object.
        instance.set(null, null);
    }

    @Test
    public void askedCountryChoiceBecomesTheRegionOfTheTabAndOfThePlaylist() throws Exception {
        try (AppRun app = new AppRun()) {
            // The country reported by the server decides whether the dialog appears and which
            // country it names.
            app.server.setCountry("KZ"); // the stand-in's regions: 1 = UA, 2 = KZ
            app.start();
            Dialog dialog = regionalDialog();
            assertTrue(dialog.isShowing());
            // Only the end of the text is checked, so the country name and question mark must
            // close the message.
            assertTrue(text(dialog), text(dialog).endsWith(" Казахстан?"));
            dialog.findViewById(R.id.positive_action_btn).performClick();
            app.idleUntil(() -> !dialog.isShowing(), WAIT);
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app.activity);
            assertEquals("2", prefs.getString(app.activity.getString(R.string.pref_key_regional), null));
            // The default passed is true, so reading false proves the app wrote the flag.
            assertFalse(prefs.getBoolean(app.activity.getString(R.string.show_regional_dialog), true));
            // Applied in this run, as a change on the settings screen is.
            assertEquals("2", SettingsData.getInstance().getiReg());
            ((TabLayout) app.activity.findViewById(R.id.tabs)).getTabAt(REGIONAL_TAB).view.performClick();
            // firstRow returns null until the page's view and first row exist, so the wait also
            // covers the tab switch.
            app.idleUntil(() -> "Регион 2".equals(firstRow(app, REGIONAL_TAB)), WAIT);

            // Next start, once the cached playlist has expired: the playlist is asked for that
            // region, and the regional tab lists its channel first.
            app.controller.pause().stop().destroy();
            // commit() writes synchronously, so the expiry key is gone before the next start, and
            // that start must request a new playlist.
            prefs.edit().remove("playlist_valid_time").commit();
            app.start();
            // lastForm gives the form fields of the latest request to that path, which here is the
            // playlist request made at start.
            assertEquals("2", app.server.lastForm("/api/premium/playlist").get("region"));
            ((TabLayout) app.activity.findViewById(R.id.tabs)).getTabAt(REGIONAL_TAB).view.performClick();
            app.idleUntil(() -> "Регион 2".equals(firstRow(app, REGIONAL_TAB)), WAIT);
            // getLatestDialog can still return the first start's dialog, so either that dialog or
            // none counts as not asked again.
            assertTrue("not asked again", regionalDialog() == null || regionalDialog() == dialog);
        }
    }

    @Test
    public void otherCountriesAreNotAskedAndRefusingStoresNoRegion() throws Exception {
        try (AppRun app = new AppRun()) {
            app.server.setCountry("RU");
            app.start();
            // No dialog and no stored region for this country.
            assertNull(regionalDialog());
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app.activity);
            String region = app.activity.getString(R.string.pref_key_regional);
            assertFalse(prefs.contains(region));
            app.controller.pause().stop().destroy();

            // The reset is called directly here because a second start happens inside the same
            // test.
            newProcess();
            app.server.setCountry("UA");
            app.start();
            Dialog dialog = regionalDialog();
            assertTrue(text(dialog), text(dialog).endsWith(" Украина?"));
            dialog.findViewById(R.id.cancel_btn).performClick();
            app.idleUntil(() -> !dialog.isShowing(), WAIT);
            // Cancel stores no region, but the flag below is still written, so the user is not
            // asked again.
            assertFalse(prefs.contains(region));
            assertFalse(prefs.getBoolean(app.activity.getString(R.string.show_regional_dialog), true));
        }
    }

    /** The latest dialog if it is the regional one. */
    private static Dialog regionalDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may be of another kind, so it is recognised by the text view only the
        // regional dialog has.
        return dialog != null && dialog.findViewById(R.id.regional_dialog_text) != null ? dialog : null;
    }

    private static String text(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.regional_dialog_text)).getText().toString();
    }

    private static String firstRow(AppRun app, int page) {
        ViewPager pager = app.activity.findViewById(R.id.viewpager);
        Fragment fragment = ((AdapterChannels) pager.getAdapter()).mFragmentList.get(page);
        if (fragment.getView() == null) return null;
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view_channels);
        // findViewHolderForAdapterPosition gives null for a row not laid out yet, and firstRow
        // passes that on as null.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        return row == null ? null : ((TextView) row.itemView.findViewById(R.id.chanel_name)).getText().toString();
    }
}
