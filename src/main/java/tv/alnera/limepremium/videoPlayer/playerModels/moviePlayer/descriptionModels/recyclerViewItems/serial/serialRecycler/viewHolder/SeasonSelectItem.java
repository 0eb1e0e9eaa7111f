/*
 * Data for the selector row at position 0 of SerialRecyclerViewAdapter, carrying only the title
 * text it displays.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.descriptionModels.recyclerViewItems.serial.serialRecycler.viewHolder;

public class SeasonSelectItem extends DefaultRecyclerViewItemData {

    private final String seasonTitle;

    public SeasonSelectItem(String title) {
        this.seasonTitle = title;
    }

    public String getSeasonTitle() {
        return seasonTitle;
    }
}
