/*
 * Static time helpers for the EPG screens. The stored millisecond offset between the Moscow clock
 * and the device clock converts in both directions. A flag, set by initIgnoreHoursDifference,
 * picks whether days and times follow Moscow or the device zone. That call must come before
 * getDaysTimeZone or addHoursDifference, since the flag starts null.
 */
package tv.alnera.limepremium.Data;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import tv.alnera.epg.core.Epg;

public class DateClass {
    /**
     * Added to the device clock in getMoscowTime and subtracted in getDevCalFromMskCal and
     * getDevDateFromMskCal; setTim and setTimeDiffMskDev both write it.
     */
    private static long timeDiffMskDev;

    public static Calendar getMoscowTime() {
        // A fixed +3 hour offset, so no daylight-saving rule applies.
        return new DateTime(System.currentTimeMillis() + timeDiffMskDev, DateTimeZone.forOffsetHours(3)).toGregorianCalendar();
    }

    /**
     * EPG begin and end are seconds, giving for example "09:00 - 10:30" in the given zone.
     */
    public static String getTeleprogrammTime(Epg current_epg, TimeZone currentTimeZone) {
        Calendar begin_calendar = Calendar.getInstance(currentTimeZone);
        begin_calendar.setTimeInMillis(current_epg.getBegin() * 1000L);
        Calendar end_calendar = Calendar.getInstance(currentTimeZone);
        end_calendar.setTimeInMillis(current_epg.getEnd() * 1000L);
        return getPeriodFormat(begin_calendar, end_calendar);
    }
    /**
     * value is in seconds. The instant is shifted by TZ hours and formatted as GMT, which shows
     * the wall clock at that offset: value 0 with TZ 3 gives "01.01.1970,03:00".
     */
    public static String longToFullDateAndTime(Long value, int TZ) {
        Date tmpDate = new Date(value*1000 + (3600*1000*TZ));
        SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy,HH:mm", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(tmpDate);
    }
    public static Calendar getDevCalFromMskCal(Calendar cal) {
        Calendar ret = Calendar.getInstance();
        ret.setTimeInMillis(cal.getTimeInMillis() - timeDiffMskDev);
        return ret;
    }
    public static Date getDevDateFromMskCal(Calendar cal) {
        return new Date(cal.getTimeInMillis() - timeDiffMskDev);
    }
    public static String format(Calendar cal) {
        SimpleDateFormat yf = new SimpleDateFormat("yyyyMMdd");
        yf.setTimeZone(cal.getTimeZone());
        return yf.format(cal.getTime());
    }
    /**
     * Unlike the Calendar overload, which uses the calendar's own zone, this one always formats in
     * GMT+3.
     */
    public static String format(long time) {
        SimpleDateFormat yf = new SimpleDateFormat("yyyyMMdd");
        yf.setTimeZone(TimeZone.getTimeZone("GMT+3:00"));
        return yf.format(new Date(time));
    }
    public static String getMyTimeFormat(Calendar calendar) {
        return String.format((Locale) null, "%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
    }
    public static String getPeriodFormat(Calendar begin, Calendar end) {
        return String.format("%s - %s", getMyTimeFormat(begin), getMyTimeFormat(end));
    }
    public static int hoursDifference = 0;
    private static AtomicBoolean ignoreHoursDifference;
    /**
     * Changes and returns the same calendar. hoursDifference is added as minutes, and nothing is
     * added while the ignore flag is true.
     */
    public static Calendar addHoursDifference(Calendar calendar) {
        if(!getIgnoreHoursDifference().get())
            calendar.add(Calendar.MINUTE, hoursDifference);
        return calendar;
    }
    public static void setTimeDiffMskDev(long timeDiff) { timeDiffMskDev = timeDiff; }
    public static long getTimeDiffMskDev() { return timeDiffMskDev; }
    public static void setTim(long tim) { timeDiffMskDev = tim; }
    public static AtomicBoolean getIgnoreHoursDifference() { return ignoreHoursDifference; }
    public static void initIgnoreHoursDifference(boolean value) {
        ignoreHoursDifference = new AtomicBoolean(value);
    }
    public static DateTime toMyDateTime(Calendar calendar) {
        // Copies the wall-clock fields into a UTC DateTime and drops seconds, so 14:30 in GMT+3
        // becomes 14:30 UTC.
        return new DateTime(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), DateTimeZone.forOffsetHours(0));
    }
    private static boolean flag_restart = false;
    public static boolean isFlag_restart() {
        return flag_restart;
    }
    public static void setRestartPlaylist(boolean flag) {

        flag_restart = flag;
    }
    public static String getTimeText(long startTimeSeconds, long endTimeSeconds) {
        // Moscow time (GMT+3); addHoursDifference turns it into device time under local time.
        Calendar begin_cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+3"));
        begin_cal.setTimeInMillis(startTimeSeconds * 1000);
        Calendar end_cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+3"));
        end_cal.setTimeInMillis(endTimeSeconds * 1000);
        return getPeriodFormat(addHoursDifference(begin_cal), addHoursDifference(end_cal));
    }
    //из таймстемпа возвращается дата в формате 22.09 Вт
    public static String getHumanReadableDayName(long timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM E", Locale.getDefault());
        sdf.setTimeZone(getDaysTimeZone());
        return sdf.format(new Date(timestamp));
    }
    // The zone of the EPG's days: Moscow under "Московское время", the device's under "Местное время".
    public static TimeZone getDaysTimeZone() {
        return ignoreHoursDifference.get() ? TimeZone.getTimeZone("Europe/Moscow") : TimeZone.getDefault();
    }
    /**
     * Integer division truncates, so an offset of +5:30 gives 5.
     */
    public static int getTZ() {
        return TimeZone.getDefault().getOffset((new Date()).getTime()) / 3600000;
    }

    /**
     * Midnight of the given instant in the device's default zone plus 24 hours, logged on every
     * call.
     */
    public static  long getTimestampOfNextDayBegin(long timestamp) {
        Calendar utcCalendar = Calendar.getInstance();

        // set the calendar' time with given date
        utcCalendar.setTime(new Date(timestamp));
        utcCalendar.set(Calendar.HOUR_OF_DAY, 0);
        utcCalendar.set(Calendar.MINUTE, 0);
        utcCalendar.set(Calendar.SECOND, 0);
        utcCalendar.set(Calendar.MILLISECOND, 0);
        long begin_data = utcCalendar.getTimeInMillis();
        long one_day_seconds = 60 * 60 * 24 * 1000;
        long nextDayTimestamp = begin_data + one_day_seconds;
        Log.e("lhd_dateclass", "param: " + timestamp + " result: " + nextDayTimestamp);
        return nextDayTimestamp;
    }
}
