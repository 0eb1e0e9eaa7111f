/*
 * Callback through which a tapped row reports its adapter position to the host.
 */
package tv.alnera.limepremium.fragments.notification.recyclerView;

public interface OnClickItemRecycler {
    void onClick(int position);
}
