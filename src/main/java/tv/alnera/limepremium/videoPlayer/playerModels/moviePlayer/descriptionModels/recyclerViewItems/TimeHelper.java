/*
 * Formats durations given in seconds as text for the description rows and the seek bar.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.descriptionModels.recyclerViewItems;

import java.util.Locale;

public class TimeHelper {

    /**
     * Drops leftover seconds and shows hours only when nonzero. For example, 5400 gives 1 hour 30
     * minutes and 59 gives 0 minutes.
     */
    public static String generateShortTime(long durationSec) {
        StringBuilder sb = new StringBuilder();
        long hour = durationSec / 3600;
        long minute = ((durationSec % 3600) / 60);
        if (hour != 0) {
            sb.append(hour).append(" ч ");
        }
        sb.append(minute).append(" мин");
        return sb.toString();
    }

    /**
     * Locale.ROOT keeps ASCII digits. For example, 125 gives 2:05 and 3725 gives 1:02:05.
     */
    public static String generateTimeForSeekBar(long duration) {
        long seconds = duration;
        long minutes = seconds / 60;
        seconds %= 60;
        long hours = minutes / 60;
        minutes %= 60;

        String time;
        if (hours == 0) {
            time = String.format(Locale.ROOT, "%d:%02d", minutes, seconds);
        } else {
            time = String.format(Locale.ROOT, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return time;
    }
}
