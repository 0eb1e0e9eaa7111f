/*
 * Mutable holder that groups season data, season names and recycler item data, and is handed to
 * CurrentSeasonLiveData for observers. The setters store the given lists by reference and the
 * getters return them as stored, so a later change to a list is seen by everyone holding this
 * object. Each field stays null until its setter is called. Nothing here keeps the three lists the
 * same length or aligned by index.
 */
package tv.alnera.limepremium.videoPlayer.viewModel.serialPlayViewModel.LiveData.changeSeason;

import java.util.List;

import tv.alnera.limepremium.fragments.videoContent.movieFragments.MVVM.LiveData.seasons.data.SeasonData;
import tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.descriptionModels.recyclerViewItems.serial.serialRecycler.viewHolder.DefaultRecyclerViewItemData;

public class CurrentSeasonData {

    private List<SeasonData> seasonsList;
    private List<String> seasonNamesList;
    private List<DefaultRecyclerViewItemData> defaultRecyclerViewItemData;

    public List<SeasonData> getSeasonsList() {
        return seasonsList;
    }

    public void setSeasonsList(List<SeasonData> seasonsList) {
        this.seasonsList = seasonsList;
    }

    public List<String> getSeasonNamesList() {
        return seasonNamesList;
    }

    public void setSeasonNamesList(List<String> seasonNamesList) {
        this.seasonNamesList = seasonNamesList;
    }

    public List<DefaultRecyclerViewItemData> getDefaultRecyclerViewItemData() {
        return defaultRecyclerViewItemData;
    }

    public void setDefaultRecyclerViewItemData(List<DefaultRecyclerViewItemData> defaultRecyclerViewItemData) {
        this.defaultRecyclerViewItemData = defaultRecyclerViewItemData;
    }
}
