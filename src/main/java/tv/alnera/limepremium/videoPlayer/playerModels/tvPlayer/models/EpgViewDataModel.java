/*
 * Keeps one EpgViewData instance in step with what the player is showing. init fills it for the
 * live broadcast of the given channel and then subscribes to the player and telecast view models.
 * A channel change or the end of a live telecast rebuilds it for the current moment, while
 * archive-play events point it at a given day and position. Every update writes into the same
 * object, so whoever holds that instance reads the new values. destroy detaches the same observer
 * and LiveData pairs that init registered.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models;

import androidx.lifecycle.Observer;

import tv.alnera.limepremium.LogEvent;
import tv.alnera.limepremium.fragments.videoContent.helpers.VideoPlayerData;
import tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.VideoScreenControllerTV;
import tv.alnera.limepremium.videoPlayer.viewModel.changeUi.data.ArchivePlayData;

public class EpgViewDataModel {
    private final VideoPlayerData videoPlayerData;
    private final EpgViewData epgViewData;

    // Инициализируем epgView после выбора нового канала
    private final Observer<Long> changedStatusEpgObserver = value -> {
        // A channel change resets to live: the emitted id replaces the held channel, and the entry
        // airing now becomes current.
        initEpgViewData(value);

        String valueStr = String.valueOf(value);
        LogEvent.logInfoPlayer(EpgViewDataModel.class, "changedStatusEpgObserver, value:"+ valueStr);
    };

    // Переключаем playing на архивной передаче
    private final Observer<ArchivePlayData> archivePlayDataObserver = value -> {
        // Archive events carry a channel, a day and a position, and these are applied as given
        // instead of being looked up by time. init also attaches this observer to the
        // telecast-ended data, so events from both sources take this path.
        archivePlayEpgViewData(value.getChannelId(), value.getDay(), value.getPosition());

        LogEvent.logInfoPlayer(EpgViewDataModel.class, "archivePlayDataObserver");
    };

    // Переключаем playing на онлайн трансляцию
    private final Observer<Long> onlineTelecastEndedObserver = value -> {
        initEpgViewData(value);

        String valueStr = String.valueOf(value);
        LogEvent.logInfoPlayer(EpgViewDataModel.class, "onlineTelecastEndedObserver, online telecast ended, id:"+ valueStr);
    };

    public EpgViewDataModel(EpgViewData epgViewData, VideoPlayerData videoPlayerData) {
        this.epgViewData = epgViewData;
        this.videoPlayerData = videoPlayerData;
    }

    public void init(long id) {
        // Filled before observing, so the object holds live data even if no event ever arrives.
        initEpgViewData(id);

        videoPlayerData.getPlayerViewModel().getChannelChangeLiveData().observe(
                videoPlayerData.getLifecycleOwner(), changedStatusEpgObserver
        );

        videoPlayerData.getTelecastViewModel().getArchivePlayLiveData().observe(
                videoPlayerData.getLifecycleOwner(), archivePlayDataObserver
        );

        videoPlayerData.getTelecastViewModel().getTelecastEndedLifeData().observe(
                videoPlayerData.getLifecycleOwner(), archivePlayDataObserver
        );

        videoPlayerData.getTelecastViewModel().getOnlineTelecastEndedLiveData().observe(
                videoPlayerData.getLifecycleOwner(), onlineTelecastEndedObserver
        );
    }

    public void destroy() {
        videoPlayerData.getPlayerViewModel().getChannelChangeLiveData().removeObserver(changedStatusEpgObserver);
        videoPlayerData.getTelecastViewModel().getArchivePlayLiveData().removeObserver(archivePlayDataObserver);
        videoPlayerData.getTelecastViewModel().getTelecastEndedLifeData().removeObserver(archivePlayDataObserver);
        videoPlayerData.getTelecastViewModel().getOnlineTelecastEndedLiveData().removeObserver(onlineTelecastEndedObserver);
    }

    // Инициализируем epgViewData онлайн-вещанием
    private void initEpgViewData(long id) {
        VideoScreenControllerTV.getChannel(id).setEpg(null);
        // значения epgView
        epgViewData.setChannelId(id);
        // The current program is looked up by wall-clock time in milliseconds.
        epgViewData.setCurrentEpg(VideoScreenControllerTV.getChannel(id).getCurrentTeleprogram(System.currentTimeMillis()));
        epgViewData.setPlayingProgramPos(VideoScreenControllerTV.getChannel(id).getCurrentPosition(epgViewData.getCurrentEpg()));
        // The day index is the position of a fixed tab label in the channel's day tabs. The next
        // line reads the label back at that index to pick that day's programs.
        epgViewData.setPlayingProgramDay(VideoScreenControllerTV.getChannel(id).getEpgDaysForTabs().indexOf("\u0421\u0435\u0433\u043e\u0434\u043d\u044f"));
        epgViewData.setEpgList(VideoScreenControllerTV.getChannel(id).getTeleprogrammsByDays().get(VideoScreenControllerTV.getChannel(id).getEpgDaysForTabs().get(epgViewData.getPlayingProgramDay())));
        // Set last because checkIsOnline reads the current program assigned above.
        epgViewData.setTelecastOnline(checkIsOnline());
    }

    // Подготавливаем epgViewData к архивной передаче
    private void archivePlayEpgViewData(long id, int day, int pos) {
        epgViewData.setChannelId(id);
        epgViewData.setPlayingProgramPos(pos);
        epgViewData.setPlayingProgramDay(day);
        epgViewData.setEpgList(VideoScreenControllerTV.getChannel(id).getTeleprogrammsByDays().get(VideoScreenControllerTV.getChannel(id).getEpgDaysForTabs().get(day)));
        // If the day has no list, or pos is outside it, currentEpg keeps whatever it held before,
        // and the index error is only printed.
        if (epgViewData.getEpgList() != null) {
            try {
                epgViewData.setCurrentEpg(epgViewData.getEpgList().get(pos));
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
        // For a past archive program the end time has already passed, so this yields false.
        epgViewData.setTelecastOnline(checkIsOnline());
    }

    // Реализация проверки является ли передача онлайн-трансляцией
    // epgTime - время окончания передачи из epg
    // если время окончания передачи уже прошло, то возвращаем false
    private boolean checkIsOnline() {
        // The program's end is compared with now in whole seconds. Example: an end of 1700 and a
        // time of 1700500 ms give 1700 seconds, and 1700 <= 1700, so the result is false. With no
        // current program the result stays true.
        boolean isOnline = true;

        if ( epgViewData.getCurrentEpg() == null ) return isOnline;

        long epgTime = epgViewData.getCurrentEpg().getEnd();

        if (epgTime <= System.currentTimeMillis() / 1000) {
            isOnline = false;
        }
        return isOnline;
    }
}
