/*
 * Callback for a favorite tap on a channel id, implemented by both fragments.
 */
package tv.alnera.limepremium.ChannelsFolder;

public interface FavClick {
    void onClickFavorite(long id);
}
