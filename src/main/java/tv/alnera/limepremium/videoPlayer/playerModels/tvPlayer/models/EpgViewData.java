/*
 * Mutable holder for the player's guide state: which channel is shown, the day's program list,
 * which entry in it is playing, that entry itself and whether it is still airing. EpgViewDataModel
 * fills it and PositionPlayGenerator reads it to work out the next program.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models;

import java.util.List;

import tv.alnera.epg.core.Epg;

public class EpgViewData {
    /**
     * Index into epgList of the playing program. PositionPlayGenerator adds one to it and wraps it
     * to 0 at the end of the list.
     */
    private int playingProgramPos; // позиция играющей передачи по дню трансляции
    /**
     * Index into the channel's list of day tabs. epgList is the program list stored under the tab
     * at this index.
     */
    private int playingProgramDay; // дата играющей передачи в списке телепрограммы
    private boolean isTelecastOnline; // онлайн ли трансляция канала или архив
    private Epg currentEpg; // Текущая передача для трансляции
    private List<Epg> epgList; // Список всех программ трансляции
    private long channelId; // id текущей трансляции

    public int getPlayingProgramDay() {
        return playingProgramDay;
    }

    public void setPlayingProgramDay(int playingProgramDay) {
        this.playingProgramDay = playingProgramDay;
    }

    public int getPlayingProgramPos() {
        return playingProgramPos;
    }

    public void setPlayingProgramPos(int playingProgramPos) {
        this.playingProgramPos = playingProgramPos;
    }

    public boolean isTelecastOnline() {
        return isTelecastOnline;
    }

    public void setTelecastOnline(boolean telecastOnline) {
        isTelecastOnline = telecastOnline;
    }

    public Epg getCurrentEpg() {
        return currentEpg;
    }

    public void setCurrentEpg(Epg currentEpg) {
        this.currentEpg = currentEpg;
    }

    public List<Epg> getEpgList() {
        return epgList;
    }

    public void setEpgList(List<Epg> epgList) {
        this.epgList = epgList;
    }

    public long getChannelId() {
        return channelId;
    }

    public void setChannelId(long channelId) {
        this.channelId = channelId;
    }
}
