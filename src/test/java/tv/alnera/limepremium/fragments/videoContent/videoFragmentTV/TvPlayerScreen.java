package tv.alnera.limepremium.fragments.videoContent.videoFragmentTV;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.tabs.TabLayout;

import java.time.Duration;
import java.util.TimeZone;

import tv.alnera.limepremium.AppRun;
import tv.alnera.limepremium.ChannelsFolder.ChannelsFragment;
import tv.alnera.limepremium.R;

import static org.robolectric.Shadows.shadowOf;

/**
 * The channel player as a user reaches it in tests: a tap on a row of the first channel list, then
 * the player's views. The device clock is Moscow's, as the app's users have it (the app shows days
 * in Moscow time by default).
 */
public final class TvPlayerScreen {

    public final AppRun app;
    public View root;

    private TvPlayerScreen(AppRun app) {
        this.app = app;
    }

    /** A rule that sets the device zone to Moscow for a test and restores the zone after it. */
    public static org.junit.rules.TestRule moscowDevice() {
        return new org.junit.rules.ExternalResource() {
            private TimeZone previous;

            @Override
            protected void before() {
                previous = TimeZone.getDefault();
                TimeZone.setDefault(TimeZone.getTimeZone("Europe/Moscow"));
            }

            @Override
            protected void after() {
                TimeZone.setDefault(previous);
            }
        };
    }

    /**
     * Empties the programme store (an in-memory store that lives as long as the test JVM), so the
     * start loads the guide as on a first run.
     */
    public static void firstRunEpg() {
        io.realm.Realm.init(org.robolectric.RuntimeEnvironment.getApplication());
        io.realm.Realm realm = io.realm.Realm.getInstance(new io.realm.RealmConfiguration.Builder()
                .name("epg.realm").modules(new tv.alnera.epg.core.Epg()).build());
        realm.executeTransaction(io.realm.Realm::deleteAll);
        realm.close();
    }

    /** Taps the row at this position of the first channel list and waits for the player's view. */
    public static TvPlayerScreen openRow(AppRun app, int position) {
        RecyclerView rows = app.fragment(ChannelsFragment.class).requireView().findViewById(R.id.recycler_view_channels);
        app.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > position, 5000);
        rows.scrollToPosition(position);
        app.idleUntil(() -> rows.findViewHolderForAdapterPosition(position) != null, 5000);
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
        app.idleUntil(() -> app.fragment(VideoFragmentTV.class) != null && app.fragment(VideoFragmentTV.class).getView() != null, 5000);
        TvPlayerScreen screen = new TvPlayerScreen(app);
        screen.root = app.fragment(VideoFragmentTV.class).requireView();
        return screen;
    }

    public <T extends View> T view(int id) {
        return root.findViewById(id);
    }

    public String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    public Player player() {
        return ((PlayerView) view(R.id.playerView)).getPlayer();
    }

    public void click(int id) {
        view(id).performClick();
        app.idleUntil(() -> true, 0);
    }

    /** Waits until the player is ready after the server has been asked for a URL containing this. */
    public void waitReady(String requested) {
        app.idleUntil(() -> requested(requested) && player() != null && player().getPlaybackState() == Player.STATE_READY, 10000);
    }

    public boolean requested(String part) {
        for (String request : app.server.requests()) {
            if (request.contains(part)) return true;
        }
        return false;
    }

    public int count(String part) {
        int n = 0;
        for (String request : app.server.requests()) {
            if (request.contains(part)) n++;
        }
        return n;
    }

    /** Moves the main looper's clock (handlers, the player's position clock) on. */
    public void advance(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Runs the looper, moving its clock on in small steps, until the condition holds. */
    public void advanceUntil(java.util.function.BooleanSupplier condition, long timeoutMs) {
        app.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        }, timeoutMs);
    }

    public TabLayout dayTabs() {
        return view(R.id.tabs_days);
    }

    /** Selects the day tab and returns the programme list of its page once it has rows. */
    public RecyclerView programmes(int day) {
        dayTabs().getTabAt(day).select();
        ViewPager2 pager = view(R.id.viewPager);
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        RecyclerView[] list = new RecyclerView[1];
        app.idleUntil(() -> {
            RecyclerView.ViewHolder page = pager.getCurrentItem() == day ? pages.findViewHolderForAdapterPosition(day) : null;
            list[0] = page == null ? null : page.itemView.findViewById(R.id.recycler_view);
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() > 0;
        }, 5000);
        return list[0];
    }

    /** Scrolls the programme list to this row and taps it. */
    public void tapProgramme(RecyclerView list, int position) {
        list.scrollToPosition(position);
        app.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null, 5000);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.fon_themes_program).performClick();
        app.idleUntil(() -> true, 0);
    }

    /** Start of today in Moscow, epoch seconds. */
    public static long moscowMidnight() {
        java.time.ZoneId moscow = java.time.ZoneId.of("Europe/Moscow");
        return java.time.LocalDate.now(moscow).atStartOfDay(moscow).toEpochSecond();
    }

    /** The title of the channel's programme on air now, as the server's EPG gives it. */
    public static String onAir(AppRun app, long channelId) throws Exception {
        java.net.URL url = new java.net.URL(app.server.url() + "/api/v1/get-epg?id=" + channelId + "&msk=1&tz=3&region=0");
        String body;
        try (java.io.InputStream in = url.openStream()) {
            body = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
        org.json.JSONArray items = new org.json.JSONArray(body);
        long now = System.currentTimeMillis() / 1000;
        for (int i = 0; i < items.length(); i++) {
            org.json.JSONObject item = items.getJSONObject(i);
            if (item.getLong("begin") <= now && now < item.getLong("end")) return item.getString("title");
        }
        throw new AssertionError("nothing on air");
    }

    /** The time text ("HH:mm - HH:mm") of a programme row. */
    public String programmeTime(RecyclerView list, int position) {
        list.scrollToPosition(position);
        app.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null, 5000);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.chanel_time)).getText().toString();
    }
}
