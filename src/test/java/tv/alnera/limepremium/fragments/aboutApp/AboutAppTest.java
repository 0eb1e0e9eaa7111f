/*
 * Drives the app under Robolectric from the bottom menu to the About screen, then checks what it
 * shows and where its two links lead. Both tests share openAbout, which starts the run, opens the
 * menu, waits for the About row to be drawn, clicks it and returns the About view. Each test owns
 * its AppRun through try-with-resources, so nothing carries over between them.
 */
package tv.alnera.limepremium.fragments.aboutApp;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.alnera.limepremium.AppRun;
import tv.alnera.limepremium.R;
import tv.alnera.limepremium.fragments.WebViewFragment;
import tv.alnera.limepremium.fragments.menuFragment.MenuFragment;
import tv.alnera.limepremium.fragments.menuFragment.recyclerView.ItemsEnum;
import tv.alnera.limepremium.fragments.startUpp.OfferFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutAppTest {

    /** Menu → About: version name and code; a policy link opens its page in the web view. */
    @Test
    public void aboutShowsVersionAndOpensPolicyPage() throws Exception {
        try (AppRun app = new AppRun()) {
            View about = openAbout(app);
            assertEquals("2.4.1", ((TextView) about.findViewById(R.id.versionName)).getText().toString());
            assertEquals("139", ((TextView) about.findViewById(R.id.versionCode)).getText().toString());

            about.findViewById(R.id.privacy_policy).performClick();
            // The three checks are chained because the fragment, its view and the WebView's load
            // become ready one after another. Each check runs only once the one before it is
            // non-null, so requireView never throws while the screen is still being built.
            app.idleUntil(() -> app.fragment(WebViewFragment.class) != null && app.fragment(WebViewFragment.class).getView() != null
                    && shadowOf((WebView) app.fragment(WebViewFragment.class).requireView().findViewById(R.id.webView)).getLastLoadedUrl() != null, 3000);
            WebView web = app.fragment(WebViewFragment.class).requireView().findViewById(R.id.webView);
            assertEquals("https://assets.tvservice.example/uploads/asset_file/1/privacy-policy.html", shadowOf(web).getLastLoadedUrl());
            // The first argument is only the failure message, so a failed check prints everything
            // app.texts() returned.
            assertTrue(app.texts(), app.texts().contains("Политика конфиденциальности"));
        }
    }

    /** About → offer: the PDF is downloaded from the server and its pages are loaded into the viewer. */
    @Test
    public void offerDownloadsAndShowsPdf() throws Exception {
        try (AppRun app = new AppRun()) {
            View about = openAbout(app);
            about.findViewById(R.id.user_policy).performClick();
            app.idleUntil(() -> app.fragment(OfferFragment.class) != null && app.fragment(OfferFragment.class).getView() != null, 3000);
            View offer = app.fragment(OfferFragment.class).requireView();
            // The progress view turning GONE is the signal that the offer is ready. This wait is
            // longer than the others because the PDF must be fetched from the server first.
            app.idleUntil(() -> offer.findViewById(R.id.progress_start).getVisibility() == View.GONE, 10000);
            assertEquals(View.VISIBLE, offer.findViewById(R.id.pdfView).getVisibility());
            // Requests are recorded as "METHOD path" strings, so the check matches the download's
            // exact path.
            assertTrue(app.server.requests().contains("GET /uploads/asset_file/6/oferta.pdf"));
            assertTrue(app.texts(), app.texts().contains("Оферта"));
        }
    }

    private static View openAbout(AppRun app) {
        app.start();
        app.activity.findViewById(R.id.menu).performClick();
        // A lambda can only capture effectively final locals, so this one-element array carries
        // the found list out of the wait condition.
        RecyclerView[] menu = new RecyclerView[1];
        // Waiting for more children than the About row's position makes sure that row is laid out,
        // so findViewHolderForAdapterPosition below does not return null. For example, position 3
        // needs at least 4 drawn rows.
        app.idleUntil(() -> app.fragment(MenuFragment.class) != null && app.fragment(MenuFragment.class).getView() != null
                && (menu[0] = app.fragment(MenuFragment.class).requireView().findViewById(R.id.recycler_view)).getChildCount() > ItemsEnum.ABOUT_APP.id, 5000);
        // ItemsEnum.ABOUT_APP.id is used as the adapter position, so this only works while the
        // menu's row order matches those ids.
        menu[0].findViewHolderForAdapterPosition(ItemsEnum.ABOUT_APP.id).itemView.findViewById(R.id.default_item_menu).performClick();
        app.idleUntil(() -> app.fragment(AboutAppFragment.class) != null && app.fragment(AboutAppFragment.class).getView() != null, 3000);
        return app.fragment(AboutAppFragment.class).requireView();
    }
}
