/*
 * Empty base type for elements of SerialRecyclerViewAdapter's single item list.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.descriptionModels.recyclerViewItems.serial.serialRecycler.viewHolder;

public class DefaultRecyclerViewItemData {

    public DefaultRecyclerViewItemData() {

    }

}
