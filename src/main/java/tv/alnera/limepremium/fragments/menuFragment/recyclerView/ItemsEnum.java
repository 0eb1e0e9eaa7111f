/*
 * Lists every menu row in display order. Each constant carries a numeric id, the Layout to
 * inflate, the Action a click performs, and, for regular rows, a title string and sometimes a
 * Fragment to open. Layout ties each row kind to its layout resource, and Action tells the row
 * holder what to do. The fragments are built once, when the enum is first initialized. Each later
 * lookup returns the same instances.
 */
package tv.alnera.limepremium.fragments.menuFragment.recyclerView;

import androidx.fragment.app.Fragment;

import tv.alnera.limepremium.R;
import tv.alnera.limepremium.fragments.aboutApp.AboutAppFragment;
import tv.alnera.limepremium.fragments.notification.NotificationListFragment;
import tv.alnera.limepremium.fragments.promocode.PromoFragment;
import tv.alnera.limepremium.fragments.settings.SettingsContainerFragment;

public enum ItemsEnum {

    /**
     * The three-argument constructor leaves resourceString and fragment null, so the auth and
     * footer rows have neither.
     */
    AUTH_ITEM(0, Layout.AUTH, Action.AUTH),
    SETTINGS_ITEM(1, Layout.REGULAR, Action.OPEN_FRAGMENT, R.string.menu_settings,SettingsContainerFragment.newInstance()),
    /**
     * Rows built with the four-argument constructor have a title but a null fragment. They act
     * through their Action instead.
     */
    RATE_APP(2, Layout.REGULAR, Action.RATE, R.string.menu_rate),
    SHARE_APP(3, Layout.REGULAR, Action.SHARE, R.string.menu_share),
    PROMO_CODE(4,Layout.REGULAR, Action.OPEN_FRAGMENT, R.string.activate_promo_code, new PromoFragment()),
    WRITE_DEVELOP(5, Layout.REGULAR, Action.WRITE, R.string.menu_write_develop),
    ABOUT_APP(6, Layout.REGULAR, Action.OPEN_FRAGMENT, R.string.menu_about_app, AboutAppFragment.newInstance()),
    NOTIFICATIONS(7, Layout.REGULAR, Action.OPEN_FRAGMENT, R.string.notifications, NotificationListFragment.newInstance()),
    FOOTER_DRAWER(8, Layout.FOOTER, Action.SOCIAL);

    public enum Layout {

        AUTH(R.layout.auth_item_menu_recycler),
        REGULAR(R.layout.default_item_menu_recycler),
        FOOTER(R.layout.social_item_menu_recycler);

        public int layoutId;

        Layout(int layoutId) {
            this.layoutId = layoutId;
        }
    }

    public enum Action{
        AUTH, SOCIAL, OPEN_FRAGMENT, RATE, SHARE, WRITE
    }

    /**
     * Must equal the constant's position in declaration order, because both static lookups index
     * values() with it. For example, id 8 finds FOOTER_DRAWER only because it is the ninth
     * constant. Inserting a constant means renumbering every later id.
     */
    public int id;
    public Layout layout;
    public Action action;
    public Integer resourceString;
    public Fragment fragment;

    ItemsEnum(int id, Layout layout, Action action){
        this.id = id;
        this.layout = layout;
        this.action = action;
    }
    ItemsEnum(int id, Layout layout, Action action, Integer resourceString, Fragment fragment){
        this.id = id;
        this.layout = layout;
        this.action = action;
        this.resourceString = resourceString;
        this.fragment = fragment;
    }

    ItemsEnum(int id, Layout layout, Action action, Integer resourceString){
        this.id = id;
        this.layout = layout;
        this.action = action;
        this.resourceString = resourceString;
    }

    /**
     * The argument is used as an index into values(), so ids 0 to 8 are valid; anything else
     * throws ArrayIndexOutOfBoundsException.
     */
    public static ItemsEnum getItemsEnumById(int id){
        return ItemsEnum.values()[id];
    }

    /**
     * Receives the view type from the adapter, which is the row's id. It works because that id
     * equals the ordinal, so view type 0 gives AUTH and 8 gives FOOTER.
     */
    public static Layout getLayoutByLayoutId(int viewType) {
        return ItemsEnum.values()[viewType].layout;
    }
}
