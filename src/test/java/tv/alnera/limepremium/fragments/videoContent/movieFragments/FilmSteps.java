package tv.alnera.limepremium.fragments.videoContent.movieFragments;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.PlayerView;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import tv.alnera.limepremium.AppRun;
import tv.alnera.limepremium.Preferences.SharedPrefManager;
import tv.alnera.limepremium.R;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.playlistItem.PlaylistItemFragment;
import tv.alnera.limepremium.fragments.videoContent.movieFragments.videoFragmentMovie.VideoFragmentMovie;

/** A user's steps on the Films tab and the film page, shared by the films tests. */
public final class FilmSteps {

    public static final String EMAIL = "test@example.com";

    private FilmSteps() {
    }

    /**
     * The server's seeded user signed in on this device before the app starts: its token and e-mail
     * where the app keeps them. SharedPrefManager keeps the first context it was given, so it is
     * dropped first (and again by signOut) to use this run's Application.
     */
    public static void signIn(AppRun app) throws Exception {
        forgetSharedPrefManager();
        String answer = post(app.server.url() + "/api/v1/login", "email=" + EMAIL + "&password=secret1");
        Context context = RuntimeEnvironment.getApplication();
        SharedPrefManager.getInstance(context).userToken(new JSONObject(answer).getString("token"));
        context.getSharedPreferences("Email", Context.MODE_PRIVATE).edit().putString("email", EMAIL).commit();
    }

    public static void signOut() throws Exception {
        SharedPrefManager.getInstance(RuntimeEnvironment.getApplication()).logout();
        forgetSharedPrefManager();
    }

    /** A promo code activated for the signed-in user, as the promo screen sends it. */
    public static void activatePromo(AppRun app, String code) throws Exception {
        String answer = post(app.server.url() + "/api/v1/activate-promo", "email=" + EMAIL + "&code=" + code);
        if (!new JSONObject(answer).getBoolean("success")) throw new AssertionError(answer);
    }

    /** Taps the Films tab and returns the first category's grid once it shows films. */
    public static RecyclerView openFilms(AppRun app) {
        app.activity.findViewById(R.id.film).performClick();
        app.idleUntil(() -> app.fragment(PlaylistItemFragment.class) != null
                && app.fragment(PlaylistItemFragment.class).getView() != null, 10000);
        RecyclerView grid = app.fragment(PlaylistItemFragment.class).requireView().findViewById(R.id.recycler_view);
        app.idleUntil(() -> grid.getChildCount() > 0, 10000);
        return grid;
    }

    /** Texts of the grid's film rows on screen: "title / year, genres". */
    public static List<String> rows(RecyclerView grid) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView title = grid.getChildAt(i).findViewById(R.id.text_view_title);
            TextView line = grid.getChildAt(i).findViewById(R.id.text_view_description_vod_item);
            if (title != null) out.add(title.getText() + " / " + line.getText());
        }
        return out;
    }

    /** Taps the film row with this title and returns the film page once its view exists. */
    public static VideoFragmentMovie openFilm(AppRun app, RecyclerView grid, String title) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView row = grid.getChildAt(i).findViewById(R.id.text_view_title);
            if (row != null && title.contentEquals(row.getText())) {
                grid.getChildAt(i).performClick();
                app.idleUntil(() -> app.fragment(VideoFragmentMovie.class) != null
                        && app.fragment(VideoFragmentMovie.class).getView() != null, 10000);
                return app.fragment(VideoFragmentMovie.class);
            }
        }
        throw new AssertionError("no film " + title + " in " + rows(grid));
    }

    /** Waits for the play button over the player, taps it and waits until the player plays. */
    public static PlayerView play(AppRun app, VideoFragmentMovie page) {
        app.idleUntil(() -> page.requireView().findViewById(R.id.icon_play) != null, 10000);
        page.requireView().findViewById(R.id.icon_play).performClick();
        PlayerView player = page.requireView().findViewById(R.id.playerView);
        app.idleUntil(() -> player.getPlayer() != null && player.getPlayer().isPlaying(), 10000);
        return player;
    }

    public static long count(AppRun app, String request) {
        return app.server.requests().stream().filter(r -> r.equals(request)).count();
    }

    public static boolean shown(View view) {
        return view != null && view.isShown();
    }

    private static void forgetSharedPrefManager() throws Exception {
        Field instance = SharedPrefManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static String post(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
