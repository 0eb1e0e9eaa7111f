/*
 * Maps each bottom-navigation tab to a position id and a menu item id; DEFAULT marks the start of
 * the tab history.
 */
package tv.alnera.limepremium.fragments.mainFragment;

import tv.alnera.limepremium.R;

public enum BackStackName {

    DEFAULT(-1, R.id.live_tv),
    TV(0, R.id.live_tv),
    FILM(1, R.id.film),
    SUBSCRIPTIONS(2, R.id.shop),
    MENU(3, R.id.menu);

    public int id;
    public int itemId;

    BackStackName(int id, int itemId) {
        this.id = id;
        this.itemId = itemId;
    }

    /**
     * Relies on declaration order, so id -1 maps to index 0 and findEnumById(2) is values()[3],
     * SUBSCRIPTIONS; ids outside -1..3 throw.
     */
    public static BackStackName findEnumById(int id) {
        return BackStackName.values()[id + 1];
    }
}
