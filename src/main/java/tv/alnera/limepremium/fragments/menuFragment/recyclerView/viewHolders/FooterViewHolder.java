/*
 * Wires the menu footer's five social buttons once, in the constructor, because this row has no
 * per-bind data. Each tap hands an app link and a web link to OnClickItem.onClickFooterItem, which
 * does the actual opening.
 */
package tv.alnera.limepremium.fragments.menuFragment.recyclerView.viewHolders;

import android.view.View;

import tv.alnera.limepremium.R;
import tv.alnera.limepremium.fragments.menuFragment.recyclerView.OnClickItem;

public class FooterViewHolder extends BaseViewHolder {
    public FooterViewHolder(View view, OnClickItem clickItem) {
        super(view);
        // The first two buttons use a custom app scheme that differs from their web link.
        view.findViewById(R.id.btnVK).setOnClickListener(v -> {
            String appLink = "vk://vk.com/sampletv";
            String webLink = "https://vk.com/sampletv";
            clickItem.onClickFooterItem(appLink, webLink);
        });
        view.findViewById(R.id.btnFacebook).setOnClickListener(v -> {
            String appLink = "fb://profile/100000000000000";
            String webLink = "https://www.facebook.com/sampletv";
            clickItem.onClickFooterItem(appLink, webLink);
        });

        // This button and the two after it pass the same URL as both the app link and the web
        // link.
        view.findViewById(R.id.btnInstagram).setOnClickListener(v -> {
            String appLink = "https://www.instagram.com/sampletv/";
            String webLink = "https://www.instagram.com/sampletv/";
            clickItem.onClickFooterItem(appLink, webLink);
        });
        view.findViewById(R.id.btnOk).setOnClickListener(v -> {
            String appLink = "https://ok.ru/group/10000000000000";
            String webLink = "https://ok.ru/group/10000000000000";
            clickItem.onClickFooterItem(appLink, webLink);
        });
        view.findViewById(R.id.btnTg).setOnClickListener(v -> {
            String appLink = "https://t.me/sampletv";
            String webLink = "https://t.me/sampletv";
            clickItem.onClickFooterItem(appLink, webLink);
        });
    }
}
