/*
 * Turns vertical drags on the player view into screen-brightness and music-volume changes, showing
 * each value as a 0–100 percentage in an overlay. The constructor finds the overlay views and
 * creates a MyGestureListener. initData must run before touches arrive: it reads which gestures
 * are enabled, the starting brightness and the volume scale, and registers a settings observer
 * that destroy unregisters. onTouch sends each event to the brightness or volume path; both paths
 * share lastY and the clamping move step. Every event is then passed on to the double-tap
 * detector.
 */
package tv.alnera.limepremium.videoPlayer.gesture;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GestureDetectorCompat;

import tv.alnera.limepremium.R;
import tv.alnera.limepremium.fragments.videoContent.helpers.VideoPlayerData;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.initialViews.PlayerControlViews;
import tv.alnera.limepremium.videoPlayer.viewModel.UiStatusEnum;

public class OnSwipeTouchListener implements View.OnTouchListener {
    private final Window window;
    private final WindowManager.LayoutParams layoutParams;
    private final AudioManager am;
    private final VideoPlayerData videoPlayerData;
    private final TextView changeble_center_text;
    private final GestureDetectorCompat gestureDetector;
    private final MyGestureListener gestureListener;
    private final View containerChangeableViews;
    private final ImageView image_changeable;
    private final PlayerControlViews playerControlViews;
    /**
     * Y of the previous event; the brightness and volume paths share it, and it is reset on
     * ACTION_DOWN.
     */
    private float lastY;
    private boolean isVolumeAllow;
    private boolean isBrightnessAllow;
    private ContentResolver cResolver;
    /**
     * volumeCoef is 100 divided by the maximum stream index: a maximum of 15 gives about 6.67, so
     * index 9 shows as 60.
     */
    float brightness = 0, volume = 0, volumeCoef;

    /**
     * Recomputes the volume percentage from the real stream index on each settings change, so
     * external changes such as hardware keys keep the value and overlay text in sync.
     */
    private final ContentObserver mSettingsContentObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            float index = am.getStreamVolume(AudioManager.STREAM_MUSIC);
            index*=volumeCoef;
            volume = index;
            changeble_center_text.setText(String.valueOf((int)index));
        }

        @Override
        public boolean deliverSelfNotifications() {
            return true;

        }
    };

    public OnSwipeTouchListener(VideoPlayerData videoPlayerData, PlayerControlViews playerControlViews, Activity activity) {
        this.playerControlViews = playerControlViews;
        this.videoPlayerData = videoPlayerData;

        gestureListener = new MyGestureListener(videoPlayerData);
        gestureDetector = new GestureDetectorCompat(videoPlayerData.getContext(), gestureListener);

        window = activity.getWindow();
        layoutParams = window.getAttributes();

        am = (AudioManager) videoPlayerData.getContext().getSystemService(Context.AUDIO_SERVICE);
        changeble_center_text = playerControlViews.getPlayerView().findViewById(R.id.changeable_center_text);
        containerChangeableViews = playerControlViews.getPlayerView().findViewById(R.id.containerChangeableViews);
        image_changeable = playerControlViews.getPlayerView().findViewById(R.id.image_changeable);
    }

    public void initData() {
        cResolver = videoPlayerData.getContext().getContentResolver();
        // With descendants included, any change under system settings fires onChange, not only
        // volume changes.
        cResolver.registerContentObserver(android.provider.Settings.System.CONTENT_URI, true, mSettingsContentObserver);

        Resources resources = videoPlayerData.getContext().getResources();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(videoPlayerData.getContext());
        isVolumeAllow = sp.getBoolean(resources.getString(R.string.pref_key_volume), resources.getBoolean(R.bool.default_value_volume));
        isBrightnessAllow = sp.getBoolean(resources.getString(R.string.pref_key_brightness), resources.getBoolean(R.bool.default_value_brightness));

        try {
            // The system setting runs from 0 to 255; brightness here is a percentage.
            brightness = Settings.System.getInt(videoPlayerData.getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS) * 100f / 255;
        } catch (Settings.SettingNotFoundException e) {
            // On failure brightness keeps its previous value, which is 0 on the first call.
            e.printStackTrace();
        }
        if (isBrightnessAllow) {
            // Writes the percentage into the window so this window's brightness override starts at
            // the current system level.
            setBrightness();
        }

        if(am != null){
            // Example: maximum 15 and current index 9 give volumeCoef 6.67 and volume 60.
            volumeCoef=(float) 100.0 / am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            volume= am.getStreamVolume(AudioManager.STREAM_MUSIC);
            volume*=volumeCoef;
        }
    }

    public void destroy() {
        cResolver.unregisterContentObserver(mSettingsContentObserver);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
		// Returning false while locked also keeps events from the double-tap detector, so
		// fullscreen cannot be toggled.
		if (videoPlayerData.getPlayerViewModel().getUiPlayerLiveData().getPlayerStatusEnum() == UiStatusEnum.PlayerStatus.LOCKED) return false;

        float screenCenter = (float) v.getWidth() / 2;
        if (isVolumeAllow && isBrightnessAllow) {
            // With both gestures enabled, the left half of the view controls brightness and the
            // right half controls volume.
            if (screenCenter > event.getX()) {
                calculateBritness(event);
            } else {
                calculateVolume(event);
            }
        } else if (isVolumeAllow) {
            calculateVolume(event);
        } else if (isBrightnessAllow) {
            calculateBritness(event);
        }

        return gestureDetector.onTouchEvent(event);
    }

    private void calculateBritness(MotionEvent event) {
        float dY = 0;
        // Only move events change the value; dY is positive when the finger moves down the screen.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float y = event.getY();
            dY = y - lastY;
            lastY = y;
            // Brightness moves 1 percentage point per qualifying move event, however far the
            // finger travelled.
            brightness = move(dY, brightness, 1);
            changeble_center_text.setVisibility(View.VISIBLE);

            // Icon bands: below 30 is minimum, 30 up to just under 80 is medium, and 80 or more is
            // maximum.
            if (brightness < 30) {
                image_changeable.setImageResource(R.drawable.hplib_brightness_minimum);
            } else if (brightness >= 30 && brightness < 80) {
                image_changeable.setImageResource(R.drawable.hplib_brightness_medium);
            } else {
                image_changeable.setImageResource(R.drawable.hplib_brightness_maximum);
            }
            setBrightness();
        }
        anotherActionsCalculate(event);
    }

    private void calculateVolume(MotionEvent event) {
        float dY = 0;
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float y = event.getY();
            dY = y - lastY;
            lastY = y;

            // Step is volumeCoef/5: with a maximum of 15 that is about 1.33 points, so five move
            // events change the stream by one index.
            volume = move(dY, volume, volumeCoef/5);

            // The exact comparison works because move clamps the value to 0.
            if (volume == 0) {
                image_changeable.setImageResource(R.drawable.hplib_volume_mute);
                changeble_center_text.setVisibility(View.GONE);
            } else {
                image_changeable.setImageResource(R.drawable.hplib_volumes);
                changeble_center_text.setVisibility(View.VISIBLE);
            }

            setVolume();
        }
        anotherActionsCalculate(event);
    }

    private float move(float dX, float valueToChange, float valueToDirrection) {
        // Negating the delta makes an upward drag positive, which increases the value. The cast
        // truncates: dY -1.8 gives 1 and is ignored, while dY -2.5 gives 2 and increases. Because
        // lastY is already updated, a slow drag whose steps stay under 2 px changes nothing.
        int dirrection = (int) (dX * -1);
        switch (dirrection) {
            // small movements are ignored
            case -1:
            case 0:
            case 1:
                return valueToChange;
            default:
                if (dirrection > 0) {
                    valueToChange += valueToDirrection;
                } else {
                    valueToChange -= valueToDirrection;
                }
                // Clamp to the 0–100 percentage range used for both brightness and volume.
                if (valueToChange < 0) valueToChange = 0;
                if (valueToChange > 100) valueToChange = 100;

                // During the 500 ms after a double tap the overlay stays hidden, so the fullscreen
                // toggle does not flash it.
                if (!gestureListener.isDoubleTap) {
                    containerChangeableViews.setVisibility(View.VISIBLE);
                } else {
                    containerChangeableViews.setVisibility(View.GONE);
                }
                // Hides the player's controls so they do not cover the overlay while dragging.
                playerControlViews.getPlayerView().hideController();
                changeble_center_text.setText(String.valueOf((int) valueToChange));
                return valueToChange;
        }
    }

    private void anotherActionsCalculate(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            containerChangeableViews.setVisibility(View.GONE);

        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Records the touch point so the first move's delta is measured from where the finger
            // landed.
            lastY = ev.getY();
            containerChangeableViews.setVisibility(View.GONE);
        }
    }


    private void setBrightness() {
        // screenBrightness takes a 0–1 fraction, so 60 becomes 0.6; it affects only this window.
        layoutParams.screenBrightness = brightness / 100;
        window.setAttributes(layoutParams);
    }

    private void setVolume() {
        // Converts back to a stream index with truncation: 61.3 / 6.67 gives 9.19, which becomes
        // 9. Flags 0 asks for no system volume UI.
        am.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (volume/volumeCoef), 0);
    }
}
