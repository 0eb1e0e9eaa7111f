/*
 * Turns raw device-tilt angles from the orientation sensor into one of four screen orientations
 * and tells a registered callback whenever that orientation changes. A content observer keeps a
 * copy of the system auto-rotate setting current. The sensor is only started when that setting
 * reads as enabled, and readings are dropped while the setting is off or while the video UI or
 * this listener is locked. disable() unregisters the observer and enable() registers it again, so
 * the two are used as a pair.
 */
package tv.alnera.limepremium.fragments.videoContent.helpers.orientationHelper;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.OrientationEventListener;

import tv.alnera.limepremium.fragments.videoContent.view.LockVideoFragmentUi;

public class CurrentOrientationListener extends OrientationEventListener {

    /**
     * Orientation codes. The first four equal the quadrant index computed in onOrientationChanged,
     * so the switch there stores the same number in currentOrientation that it compares against
     * lastOrientation.
     */
    public static final int SCREEN_ORIENTATION_PORTRAIT = 0;
    public static final int SCREEN_ORIENTATION_LANDSCAPE = 1;
    public static final int SCREEN_ORIENTATION_REVERSE_PORTRAIT = 2;
    public static final int SCREEN_ORIENTATION_REVERSE_LANDSCAPE = 3;
    public static final int SCREEN_ORIENTATION_UNCNOWN = 4;

    /**
     * Values of the system auto-rotate setting as read by setSettingsRotation.
     */
    public static final int ACCELEROMETR_ROTATION_ENABLED = 1;
    public static final int ACCELEROMETR_ROTATION_DISABLED = 0;

    private OrientationCallBack orientationCallBack;

    private int currentOrientation = SCREEN_ORIENTATION_PORTRAIT;
    private int lastOrientation = SCREEN_ORIENTATION_PORTRAIT;
    /**
     * Last value read from the auto-rotate setting. It stays 0 (disabled) if the setting is never
     * found, which keeps enable() from starting the sensor.
     */
    private int settingsRotation;

    private final ContentResolver contentResolver;

    /**
     * Re-reads the setting on every change and calls enable(), which starts the sensor if
     * auto-rotate was just turned on. new Handler() binds to the constructing thread's Looper, so
     * the listener must be built on a thread that has one.
     */
    private final ContentObserver observer = new ContentObserver(new Handler()) {

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            setSettingsRotation();
            enable();
        }

        // Also receive changes that this process itself makes to the setting.
        @Override
        public boolean deliverSelfNotifications() {
            return true;
        }
    };

    private LockVideoFragmentUi lockVideoFragmentUi;
    private boolean isLockOrientation = false;
    private boolean isObserverRegistered = false;

    /**
     * Registers the observer right away, so settingsRotation already holds the current setting
     * before enable() is first called.
     */
    public CurrentOrientationListener(Context context, int rate, LockVideoFragmentUi lockVideoFragmentUi) {
        super(context, rate);
        contentResolver = context.getContentResolver();
        this.lockVideoFragmentUi = lockVideoFragmentUi;
        registerObserver();
    }

    private void registerObserver() {
        Uri uri = Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION);
        // Reading the setting before registering means the field already holds the current value
        // when the first change callback or sensor reading arrives.
        setSettingsRotation();
        contentResolver.registerContentObserver(uri, false, observer);
        isObserverRegistered = true;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // Nothing here stops the sensor when auto-rotate is turned off, because the observer only
        // ever calls enable(). This settings check is what silences readings in that case.
        if(orientation == ORIENTATION_UNKNOWN || settingsRotation == ACCELEROMETR_ROTATION_DISABLED || lockVideoFragmentUi.isLock()) {
            return;
        }

        if(isLockOrientation) return;

        Log.i("978953", "" + orientation);

        // Dead zones around two diagonals. Angles 41–69 and 291–319 return early and leave both
        // current and last orientation unchanged, so a tilt near those angles does not flip the
        // result.
        if(orientation > 40 && orientation < 70 || orientation > 290 && orientation < 320) {
            return;
        }

        // Rounds to the nearest quarter turn. For example, 100 gives 145/90 = 1, which is
        // landscape. 350 gives 395/90 = 4, and %4 wraps it to 0, which is portrait. 30 gives 75/90
        // = 0.
        int calcOrientation = ((orientation + 45) / 90) % 4;



        switch (calcOrientation) {
            case 0: currentOrientation = SCREEN_ORIENTATION_PORTRAIT; break;
            case 1: currentOrientation = SCREEN_ORIENTATION_LANDSCAPE; break;
            case 2: currentOrientation = SCREEN_ORIENTATION_REVERSE_PORTRAIT; break;
            case 3: currentOrientation = SCREEN_ORIENTATION_REVERSE_LANDSCAPE; break;
        }

        // The callback fires only when the quadrant changes and receives the raw 0–3 code.
        // lastOrientation is updated even when no callback is set.
        if(lastOrientation != calcOrientation && orientationCallBack != null) {
            orientationCallBack.onOrientationChange(calcOrientation);
        }
        lastOrientation = calcOrientation;
    }

    /**
     * Registers the observer again after a disable() and starts the sensor only when auto-rotate
     * is on. Otherwise the listener stays idle until the observer sees the setting switch on.
     */
    @Override
    public void enable() {
        if(!isObserverRegistered) {
            registerObserver();
        }
        if(settingsRotation == ACCELEROMETR_ROTATION_ENABLED) {
            super.enable();
        }
    }

    @Override
    public void disable() {
        // The observer stays unregistered until enable() re-registers it.
        contentResolver.unregisterContentObserver(observer);
        isObserverRegistered = false;
        super.disable();
    }

    public int getCurrentOrientation() {
        return currentOrientation;
    }

    public int getLastOrientation() {
        return lastOrientation;
    }

    public void setOrientationCallBack(OrientationCallBack orientationCallBack) {
        this.orientationCallBack = orientationCallBack;
    }

    /**
     * If the setting is missing, the exception is printed and settingsRotation keeps its previous
     * value.
     */
    private void setSettingsRotation() {
        try {
            settingsRotation = Settings.System.getInt(contentResolver, Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * While true, onOrientationChanged ignores every reading, which leaves current and last
     * orientation frozen.
     */
    public void setLockOrientation(boolean isLockOrientation) {
        this.isLockOrientation = isLockOrientation;
    }
}
