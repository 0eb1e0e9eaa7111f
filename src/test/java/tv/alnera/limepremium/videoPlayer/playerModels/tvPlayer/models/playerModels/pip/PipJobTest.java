/*
 * Robolectric tests of picture-in-picture playback in a floating overlay window. Each test opens
 * the first channel with CastJobTest.openChannel, presses the pip button and stops the activity.
 * It then builds PlayerWindowedService by hand from the recorded start intent, because Robolectric
 * records a started service but does not run it. The overlay helper finds the window the service
 * added to the shadow window manager, and find searches that window's view tree. Positions are
 * compared so the app's player takes over at or after the point the floating player had reached.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.playerModels.pip;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

import tv.alnera.limepremium.AppRun;
import tv.alnera.limepremium.R;
import tv.alnera.limepremium.videoPlayer.PlayerWindowedService;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.playerModels.player.CastJobTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PipJobTest {

    /**
     * Follows the path where the user returns to the app: first the permission request, then the
     * service start, then the activity's restart stopping the service.
     */
    @Test
    public void pipButtonPlaysChannelInFloatingWindowUntilBackInApp() throws Exception {
        // try-with-resources closes the AppRun when the test ends, even after a failed assertion.
        try (AppRun app = new AppRun()) {
            app.start();
            PlayerView player = CastJobTest.openChannel(app, 0);
            Context context = RuntimeEnvironment.getApplication();
            ShadowActivity activity = shadowOf(app.activity);

            // Without the overlay permission the button asks for it and starts nothing.
            ShadowSettings.setCanDrawOverlays(false);
            player.findViewById(R.id.pip_button).performClick();
            // Robolectric records startActivityForResult instead of launching it, so the settings
            // intent can be read back with its package data and request code 123.
            ShadowActivity.IntentForResult ask = activity.getNextStartedActivityForResult();
            assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.intent.getAction());
            assertEquals("package:tv.alnera.limepremium", ask.intent.getDataString());
            assertEquals(123, ask.requestCode);
            // Null here shows that the click without permission did not also start the window
            // service.
            assertNull(shadowOf(app.activity.getApplication()).getNextStartedService());

            // With it, the window service (declared in the manifest) starts and the user is sent home.
            ShadowSettings.setCanDrawOverlays(true);
            player.findViewById(R.id.pip_button).performClick();
            // Reading the next started service takes it from Robolectric's record, so a later read
            // sees only newer starts.
            Intent service = shadowOf(app.activity.getApplication()).getNextStartedService();
            assertEquals(PlayerWindowedService.class.getName(), service.getComponent().getClassName());
            // The package manager resolves the intent only through a manifest entry, so a correct
            // class name alone would not pass this check.
            assertNotNull(context.getPackageManager().resolveService(service, 0));
            assertTrue(activity.getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
            // The activity is paused and stopped before the window starts, as when the home screen
            // comes up; the local player is then expected not to be playing.
            app.controller.pause().stop();
            // Requests served so far are counted so that the check below looks only at requests
            // made after the window opened.
            int served = app.server.requests().size();

            // The service is created and given one start command by hand with the recorded intent,
            // flags 0 and startId 1.
            ServiceController<PlayerWindowedService> window = Robolectric.buildService(PlayerWindowedService.class, service).create().startCommand(0, 1);
            View overlay = overlay(context);
            // The floating player is the first PlayerView in the overlay's view tree.
            PlayerView floating = find(overlay, PlayerView.class);
            app.idleUntil(() -> floating.getPlayer().isPlaying(), 5000);
            // A new request for channel 1's live playlist, made after the window opened, shows
            // that the window loads the stream itself.
            assertTrue(app.server.requests().subList(served, app.server.requests().size()).contains("GET /hls/live/1/index.m3u8"));
            assertTrue(!player.getPlayer().isPlaying());
            // Three seconds of main-looper time let the floating player move on, so there is a
            // position worth handing back.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            long windowPosition = floating.getPlayer().getCurrentPosition();

            // Back in the app the window is stopped and the local player goes on from its position.
            app.controller.start().resume();
            // Resuming the activity must stop the service with the same intent that started it;
            // destroy is then called by hand, since the controller does not tear the service down
            // on its own.
            assertEquals(service, shadowOf(app.activity.getApplication()).getNextStoppedService());
            window.destroy();
            app.idleUntil(() -> player.getPlayer().isPlaying(), 3000);
            // Once the service is destroyed, its overlay is gone from the window manager.
            assertNull(overlay(context));
            // The check uses >= rather than equality, because the local player may have played on
            // after taking over the position.
            assertTrue(player.getPlayer().getCurrentPosition() >= windowPosition);
        }
    }

    /**
     * Covers closing from inside the floating window while the activity stays stopped, followed by
     * a later return to the app.
     */
    @Test
    public void closingTheWindowEndsItAndHandsItsPositionBack() throws Exception {
        try (AppRun app = new AppRun()) {
            app.start();
            PlayerView player = CastJobTest.openChannel(app, 0);
            Context context = RuntimeEnvironment.getApplication();
            ShadowSettings.setCanDrawOverlays(true);
            player.findViewById(R.id.pip_button).performClick();
            app.controller.pause().stop();
            // The setup is the same as in the first test without the permission check: overlays
            // are allowed and the service is built from the recorded intent.
            ServiceController<PlayerWindowedService> window = Robolectric.buildService(PlayerWindowedService.class,
                    shadowOf(app.activity.getApplication()).getNextStartedService()).create().startCommand(0, 1);
            PlayerView floating = find(overlay(context), PlayerView.class);
            app.idleUntil(() -> floating.getPlayer().isPlaying(), 5000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            long windowPosition = floating.getPlayer().getCurrentPosition();

            // The window's close button stops the service; as it goes, the window is removed and the
            // player gets the window's position while the app is still in the background.
            find(overlay(context), ImageView.class, R.drawable.ic_baseline_close_24).performClick();
            // The click just above finds the close icon by its drawable resource; it makes the
            // service stop itself, which the shadow records.
            assertTrue(shadowOf(window.get()).isStoppedBySelf());
            window.destroy();
            assertNull(overlay(context));
            // Waits until the handed-back position reaches the app's player; the next line shows
            // that it arrives without playback starting in the background.
            app.idleUntil(() -> player.getPlayer().getCurrentPosition() >= windowPosition, 3000);
            assertTrue(!player.getPlayer().isPlaying());

            // With the activity back, playback resumes and the pip button is offered again.
            app.controller.start().resume();
            app.idleUntil(() -> player.getPlayer().isPlaying(), 3000);
            assertEquals(View.VISIBLE, player.findViewById(R.id.pip_button).getVisibility());
        }
    }

    /** The window shown over other apps, or null. */
    private static View overlay(Context context) {
        // Only a view added with TYPE_APPLICATION_OVERLAY counts, so the activity's own windows
        // are skipped; once the service is destroyed none is found and null is returned.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (((WindowManager.LayoutParams) view.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) return view;
        }
        return null;
    }

    /**
     * Drawable 0 matches any view of the type.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        return find(view, type, 0);
    }

    /** The first view of that type (showing that drawable resource, unless 0) in the tree. */
    private static <T extends View> T find(View view, Class<T> type, int drawable) {
        // When a drawable is given, the matched type must be an ImageView for the cast to hold;
        // the match compares the resource id Robolectric noted when the drawable was created.
        if (type.isInstance(view) && (drawable == 0 || shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId() == drawable)) {
            return type.cast(view);
        }
        // The search is depth-first with children in index order, so the first match in that order
        // wins; it returns null when the subtree has none.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, drawable);
                if (found != null) return found;
            }
        }
        return null;
    }
}
