package tv.alnera.limepremium.Analytics;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

import tv.alnera.limepremium.HttpsConnects.HttpRequest;

/**
 * One analytics event: a subject and the properties set on its Builder. The App Center SDK is not
 * part of this build, so centerTrack writes the event to the log and sends nothing.
 */
public class EventAppCenter {

    private static final String TAG = "lhd_app_center";

    private final String subject;
    private final Map<String, String> properties;

    private EventAppCenter(String subject, Map<String, String> properties) {
        this.subject = subject;
        this.properties = properties;
    }

    public static void centerTrack(Context context, EventAppCenter event) {
        Log.d(TAG, event.subject + " " + event.properties);
    }

    /**
     * Only properties that were set, and are not null, go into the event. deviceId(true) adds the
     * device id kept by HttpRequest. The advertising id needs Google Play services, so adsId adds
     * nothing.
     */
    public static class Builder {

        private String subject;
        private final Map<String, String> properties = new LinkedHashMap<>();

        public Builder subject(String subject) {
            this.subject = subject;
            return this;
        }

        public Builder activityName(String activityName) {
            return put("activityName", activityName);
        }

        public Builder reason(String reason) {
            return put("reason", reason);
        }

        public Builder deviceId(boolean deviceId) {
            return deviceId ? put("deviceId", HttpRequest.getInstance().getDeviceId()) : this;
        }

        public Builder adsId(boolean adsId) {
            return this;
        }

        public Builder source(String source) {
            return put("source", source);
        }

        public Builder packageSKU(String packageSKU) {
            return put("packageSKU", packageSKU);
        }

        public Builder packageName(String packageName) {
            return put("packageName", packageName);
        }

        public Builder packageID(String packageID) {
            return put("packageID", packageID);
        }

        public Builder packagePrice(String packagePrice) {
            return put("packagePrice", packagePrice);
        }

        public Builder title(String title) {
            return put("title", title);
        }

        public Builder bannerNumber(int bannerNumber) {
            return put("bannerNumber", String.valueOf(bannerNumber));
        }

        public Builder time(long time) {
            return put("time", String.valueOf(time));
        }

        public Builder channelId(String channelId) {
            return put("channelId", channelId);
        }

        public Builder channelName(String channelName) {
            return put("channelName", channelName);
        }

        public Builder epg(String epg) {
            return put("epg", epg);
        }

        public Builder timesOfDay(String timesOfDay) {
            return put("timesOfDay", timesOfDay);
        }

        private Builder put(String key, String value) {
            if (value != null) {
                properties.put(key, value);
            }
            return this;
        }

        public EventAppCenter build() {
            return new EventAppCenter(subject, properties);
        }
    }
}
