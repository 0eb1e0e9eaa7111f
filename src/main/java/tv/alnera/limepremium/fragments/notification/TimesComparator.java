/*
 * Orders alarms by ascending start time, using compareTo on getTimeStart, so earlier programs come
 * first.
 */
package tv.alnera.limepremium.fragments.notification;

import java.util.Comparator;

import tv.alnera.limepremium.alarmNotification.AlarmData;

public class TimesComparator implements Comparator<AlarmData> {
    @Override
    public int compare(AlarmData alarmData, AlarmData t1) {
        return alarmData.getTimeStart().compareTo(t1.getTimeStart());
    }
}
