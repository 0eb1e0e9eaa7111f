/*
 * Receives the adapter position of a tapped subscription card.
 */
package tv.alnera.limepremium.fragments.subscriptionItems;

public interface OnItemClickListener {
    void onClick(int position);
}
