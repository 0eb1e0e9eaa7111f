/*
 * Emits a channel id when its live telecast ends; call onlineEnded on the main thread.
 */
package tv.alnera.limepremium.telecast.liveData;

import androidx.lifecycle.LiveData;

public class OnlineTelecastEndedLiveData extends LiveData<Long> {
    public OnlineTelecastEndedLiveData() {}

    public void onlineEnded(long channelId) {
        setValue(channelId);
    }
}
