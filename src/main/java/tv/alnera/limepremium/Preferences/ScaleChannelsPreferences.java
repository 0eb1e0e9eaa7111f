/*
 * Keeps an integer scale mode for each channel, using the channel ID as the key in a dedicated
 * preferences file.
 */
package tv.alnera.limepremium.Preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class ScaleChannelsPreferences {
    private final static String CHANNELS_SCALE = "CHANNELS_SCALE";
    private final SharedPreferences channelsSharedPreferences;


    public ScaleChannelsPreferences(Context context) {
        channelsSharedPreferences = context.getSharedPreferences(CHANNELS_SCALE, Context.MODE_PRIVATE);
    }

    public void saveScale(String channelId, int scaleMode) {
        channelsSharedPreferences.edit().putInt(channelId, scaleMode).apply();
    }

    public int getScale(String channelId) {
        // Channels that have no saved mode return 0.
        return channelsSharedPreferences.getInt(channelId, 0);
    }


}
