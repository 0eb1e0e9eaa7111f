/*
 * Wraps an archive playback request as LiveData: each playArchive call publishes a new
 * ArchivePlayData value to observers, from the main thread.
 */
package tv.alnera.limepremium.videoPlayer.viewModel.changeUi.LiveData;

import androidx.lifecycle.LiveData;

import tv.alnera.limepremium.videoPlayer.viewModel.changeUi.data.ArchivePlayData;

public class ArchivePlayLiveData extends LiveData<ArchivePlayData> {

    public void playArchive(long channelId, int day, int position) {
        setValue(new ArchivePlayData(channelId, day, position));
    }
}
