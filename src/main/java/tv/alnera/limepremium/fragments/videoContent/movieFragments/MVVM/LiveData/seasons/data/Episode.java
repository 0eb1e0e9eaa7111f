/*
 * Row model for the serial episode list. Its fields are set through setters and read back as
 * stored, with no checks, so a null name or image URL is kept as it is. Position, season position
 * and id are separate values: the two positions place the row, the id names the episode.
 */
package tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.seasons.data;

import tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.descriptionModels.recyclerViewItems.serial.serialRecycler.viewHolder.DefaultRecyclerViewItemData;

/**
 * One episode row of the serial list. position is its index in the season, seasonPosition the
 * index of its season, and duration is in seconds.
 */
public class Episode extends DefaultRecyclerViewItemData {

    private int position;
    private long id;
    private int seasonPosition;
    /**
     * Held in seconds, so a 45-minute episode is stored as 2700.
     */
    private long duration;
    private String episodeName;
    /**
     * Stored as given, with no URL checks.
     */
    private String fullImageUrl;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getSeasonPosition() {
        return seasonPosition;
    }

    public void setSeasonPosition(int seasonPosition) {
        this.seasonPosition = seasonPosition;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getEpisodeName() {
        return episodeName;
    }

    public void setEpisodeName(String episodeName) {
        this.episodeName = episodeName;
    }

    public String getFullImageUrl() {
        return fullImageUrl;
    }

    public void setFullImageUrl(String fullImageUrl) {
        this.fullImageUrl = fullImageUrl;
    }
}
