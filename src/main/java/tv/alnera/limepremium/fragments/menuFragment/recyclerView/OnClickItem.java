/*
 * Menu actions the row holders report, implemented by the hosting fragment.
 */
package tv.alnera.limepremium.fragments.menuFragment.recyclerView;

public interface OnClickItem {
    void onClickRateApp();
    void onClickShareApp();
    void onClickWriteDevelop();
    void onClickFooterItem(String uri, String nativeUri);
    void logout();
}
