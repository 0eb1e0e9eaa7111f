/*
 * Callback reporting a clicked programme by channel, day and position.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.tvPlayer.models.telecastModels.telecast;

public interface ItemRecyclerClickListener {
    void onClickItemRecycler(long id, int day, int position);
}
