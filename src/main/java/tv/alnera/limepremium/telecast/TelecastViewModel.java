/*
 * Holds the telecast-related LiveData objects shared by the screens using this view model,
 * creating each one on first request and keeping it until cleared. The constructor sets up EpgAPI
 * with the application, HttpRequest.ROOT_URL and the shared OkHttp client before any of these
 * objects exists to issue EPG requests. clearUnnecessaryData drops three of them so the next
 * getter call builds fresh instances, while the channel and all-channel EPG objects survive.
 */
package tv.alnera.limepremium.telecast;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import tv.alnera.epg.EpgAPI;
import tv.alnera.limepremium.HttpsConnects.HttpRequest;
import tv.alnera.limepremium.HttpsConnects.OkHttpClientWrapper;
import tv.alnera.limepremium.telecast.liveData.AllChannelTelecastLiveData;
import tv.alnera.limepremium.telecast.liveData.ChannelTelecastLiveData;
import tv.alnera.limepremium.telecast.liveData.OnlineTelecastEndedLiveData;
import tv.alnera.limepremium.telecast.liveData.TelecastEndedLifeData;
import tv.alnera.limepremium.videoPlayer.viewModel.changeUi.LiveData.ArchivePlayLiveData;

public class TelecastViewModel extends AndroidViewModel {
    private final Application application;
    private AllChannelTelecastLiveData allChannelTelecastLiveData;
    private ChannelTelecastLiveData channelTelecastLiveData;
    private TelecastEndedLifeData telecastEndedLifeData;
    private ArchivePlayLiveData archivePlayLiveData;
    private OnlineTelecastEndedLiveData onlineTelecastEndedLiveData;

    public TelecastViewModel(@NonNull Application application) {
        super(application);
        this.application = application;

        EpgAPI.init(this.application, HttpRequest.ROOT_URL, OkHttpClientWrapper.getInstance().getOkHttpClient());
    }

    /**
     * Each getter hands out one shared instance, so every observer going through this view model
     * sees the same values.
     */
    public ChannelTelecastLiveData getChannelTelecastLiveData() {
        if (channelTelecastLiveData == null) {
            channelTelecastLiveData = new ChannelTelecastLiveData();
        }
        return channelTelecastLiveData;
    }

    public AllChannelTelecastLiveData getAllChannelTelecastLiveData() {
        if (allChannelTelecastLiveData == null) {
            // Gets the application as context because it reads the default SharedPreferences.
            allChannelTelecastLiveData = new AllChannelTelecastLiveData(application);
        }
        return allChannelTelecastLiveData;
    }

    public TelecastEndedLifeData getTelecastEndedLifeData() {
        if (telecastEndedLifeData == null) {
            telecastEndedLifeData = new TelecastEndedLifeData();
        }
        return telecastEndedLifeData;
    }

    public ArchivePlayLiveData getArchivePlayLiveData() {
        if (archivePlayLiveData == null) {
            archivePlayLiveData = new ArchivePlayLiveData();
        }
        return archivePlayLiveData;
    }

    public OnlineTelecastEndedLiveData getOnlineTelecastEndedLiveData() {
        if (onlineTelecastEndedLiveData == null) {
            onlineTelecastEndedLiveData = new OnlineTelecastEndedLiveData();
        }
        return onlineTelecastEndedLiveData;
    }

    /**
     * Observers still attached to the dropped objects stay attached to them but receive nothing
     * set on the new instances, so callers must observe again after calling this.
     */
    public void clearUnnecessaryData() {
        telecastEndedLifeData = null;
        archivePlayLiveData = null;
        onlineTelecastEndedLiveData = null;
    }
}
