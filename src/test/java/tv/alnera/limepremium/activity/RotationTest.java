/*
 * Simulates turning a device by feeding accelerometer readings and switching configuration
 * qualifiers, first on the channel list and then inside a channel's player. It checks that the
 * activity instance survives each turn. It also checks that the player's channel strip appears in
 * landscape and hides again in portrait.
 */
package tv.alnera.limepremium.activity;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.provider.Settings;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import tv.alnera.limepremium.AppRun;
import tv.alnera.limepremium.ChannelsFolder.ChannelsFragment;
import tv.alnera.limepremium.R;
import tv.alnera.limepremium.fragments.videoContent.videoFragmentTV.TvPlayerScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RotationTest {

    /**
     * Gravity in m/s² per axis: upright, the pull is along y; on its side, it is along negative x.
     */
    private static final float[] UPRIGHT = {0, 9.81f, 0}, ON_ITS_SIDE = {-9.81f, 0, 0};

    /** Turning keeps the activity; in the player, landscape opens fullscreen and turning back leaves it. */
    @Test
    public void turningKeepsTheActivityAndThePlayerFollowsTheDevice() throws Exception {
        try (AppRun app = new AppRun()) {
            Context context = RuntimeEnvironment.getApplication();
            SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            // Done before start, so the app never runs without an accelerometer or with
            // auto-rotate off.
            shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
            Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
            app.start();
            ChannelsActivity activity = app.activity;
            turn(app, sensors, ON_ITS_SIDE, "+land");
            // The same instance means the configuration change was handled in place rather than by
            // recreating the activity.
            assertSame(activity, app.controller.get());
            RecyclerView rows = app.fragment(ChannelsFragment.class).requireView().findViewById(R.id.recycler_view_channels);
            assertEquals(View.VISIBLE, rows.getVisibility());
            turn(app, sensors, UPRIGHT, "+port");

            TvPlayerScreen tv = TvPlayerScreen.openRow(app, 0);
            tv.waitReady("/hls/live/1/index.m3u8");
            View strip = tv.view(R.id.channels_list);
            assertEquals(View.GONE, strip.getVisibility());
            turn(app, sensors, ON_ITS_SIDE, "+land");
            assertEquals(View.VISIBLE, strip.getVisibility());
            turn(app, sensors, UPRIGHT, "+port");
            assertEquals(View.GONE, strip.getVisibility());
        }
    }

    /** The orientation sensor reports the tilt, then the screen turns. */
    private static void turn(AppRun app, SensorManager sensors, float[] gravity, String orientation) {
        // A copy of the values goes out, so a listener that changes them cannot alter the shared
        // UPRIGHT or ON_ITS_SIDE arrays.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(gravity.clone()).build());
        // The sensor event comes first and the configuration change second, as on a real device;
        // configurationChange then hands the new qualifiers to the running activity.
        RuntimeEnvironment.setQualifiers(orientation);
        app.controller.configurationChange();
        app.idleUntil(() -> true, 0);
    }
}
