/*
 * Chooses the time zone used for times and wraps the timezone-change check. getTimeZone returns
 * fixed GMT+3 when the stored preference equals its default, and the device zone otherwise.
 */
package tv.alnera.limepremium.activity;

import android.content.Context;

import java.util.TimeZone;

import tv.alnera.limepremium.DataUtils;

public class TimeZoneHelper {

    public static TimeZone getTimeZone(String pref_time, String default_time) {
        TimeZone timeZone;
        // pref_time must not be null, or equals throws.
        if (pref_time.equals(default_time)) {
            timeZone = TimeZone.getTimeZone("GMT+3");
        } else {
            timeZone = TimeZone.getDefault();
        }
        return timeZone;
    }

    public static boolean checkTimezoneChanged(Context context) {
        // DataUtils' change handler runs only when a change is detected, and the boolean result
        // reports whether it ran.
        if (DataUtils.isTimezoneChanged(context)) {
            DataUtils.onTimezoneChanged();
            return true;
        } else {
            return false;
        }
    }
}
