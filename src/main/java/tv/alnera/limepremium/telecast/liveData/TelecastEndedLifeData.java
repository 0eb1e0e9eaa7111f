/*
 * Emits ArchivePlayData from a timestamp and two telecast timestamps when archive playback ends;
 * archiveEnded uses setValue, so call it on the main thread.
 */
package tv.alnera.limepremium.telecast.liveData;

import androidx.lifecycle.LiveData;

import tv.alnera.limepremium.videoPlayer.viewModel.changeUi.data.ArchivePlayData;

public class TelecastEndedLifeData extends LiveData<ArchivePlayData> {

    public void archiveEnded(long timestamp, int lastTelecastTimestamp, int lastFinishedTelecastTimestamp){
        setValue(new ArchivePlayData(timestamp, lastTelecastTimestamp, lastFinishedTelecastTimestamp));
    }
}
