package tv.alnera.limepremium;

import android.util.Log;

/**
 * Debug log of requests, player events and analytics reports. Each line is tagged with its area
 * and carries the simple name of the class that logged it.
 */
public class LogEvent {

    private static final String TAG_REQUEST_TV = "lhd_request_tv";
    private static final String TAG_REQUEST_MEGOGO = "lhd_request_vod";
    private static final String TAG_PLAYER = "lhd_player";
    private static final String TAG_YANDEX = "lhd_yandex";

    public static void logRequestTV(Class<?> clazz, String message) {
        Log.d(TAG_REQUEST_TV, clazz.getSimpleName() + ": " + message);
    }

    public static void logRequestMegogo(Class<?> clazz, String message) {
        Log.d(TAG_REQUEST_MEGOGO, clazz.getSimpleName() + ": " + message);
    }

    public static void logInfoPlayer(Class<?> clazz, String message) {
        Log.d(TAG_PLAYER, clazz.getSimpleName() + ": " + message);
    }

    public static void logYandexReport(String report) {
        Log.d(TAG_YANDEX, report);
    }
}
