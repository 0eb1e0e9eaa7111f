package tv.alnera.limepremium;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.server.BackendServer;
import tv.alnera.limepremium.activity.ChannelsActivity;
import tv.alnera.limepremium.fragments.mainFragment.MainFragment;

import static org.robolectric.Shadows.shadowOf;

/** The host's part for tests and the start class: server stand-in, api.server, the activity and its looper. */
public class AppRun implements AutoCloseable {

    public final BackendServer server;
    public ActivityController<ChannelsActivity> controller;
    public ChannelsActivity activity;

    public AppRun() throws Exception {
        server = BackendServer.start(0);
        System.setProperty("api.server", server.url());
    }

    /** Builds the launcher activity and idles the main looper until the start chain has ended. */
    public AppRun start() {
        launch();
        idleUntil(() -> fragment(MainFragment.class) != null, 30000);
        return this;
    }

    public AppRun launch() {
        dropViewModelFactory();
        dropMediaRouter();
        controller = Robolectric.buildActivity(ChannelsActivity.class).setup();
        activity = controller.get();
        return this;
    }

    /**
     * The lifecycle library keeps one AndroidViewModelFactory, holding the first Application, for
     * the whole process; each test here has a new Application, so without this the view models
     * (and the files and preferences they read) would belong to the first test's Application.
     */
    private static void dropViewModelFactory() {
        try {
            java.lang.reflect.Field field = androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * androidx's MediaRouter and the Cast stand-in's CastContext are process-wide too, holding the
     * first test's Application and the platform media router Robolectric resets between tests.
     */
    private static void dropMediaRouter() {
        try {
            for (String[] singleton : new String[][]{{"androidx.mediarouter.media.MediaRouter", "sGlobal"},
                    {"com.google.android.gms.cast.framework.CastContext", "instance"}}) {
                java.lang.reflect.Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper (with the background network threads) until the condition holds. */
    public void idleUntil(BooleanSupplier condition, long timeoutMs) {
        long deadline = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out; screen: " + texts());
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The first fragment of that class, at any depth of the activity's fragment managers. */
    public <T extends Fragment> T fragment(Class<T> type) {
        return find(activity.getSupportFragmentManager().getFragments(), type);
    }

    private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) return type.cast(f);
            if (f.isAdded()) {
                T inner = find(f.getChildFragmentManager().getFragments(), type);
                if (inner != null) return inner;
            }
        }
        return null;
    }

    /** Every text shown on the screen, in view order. */
    public String texts() {
        return activity == null ? "" : texts(activity.getWindow().getDecorView());
    }

    /** Every text shown inside this view, one a line, in view order. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) sb.append(text).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), sb);
        }
    }

    @Override
    public void close() {
        if (controller != null) controller.pause().stop().destroy();
        server.stop();
        System.clearProperty("api.server");
    }
}
