/*
 * loadInfoBanner asks NetUtil for an info banner and posts either the BannerData to show or null.
 */
package tv.alnera.limepremium.networkConnections.MVVM.liveData.infoBanner;

import androidx.lifecycle.LiveData;

import tv.alnera.limepremium.DataUtils;
import tv.alnera.limepremium.networkConnections.NetUtil;

public class InfoBannerLiveData extends LiveData<BannerData> {

    private final NetUtil netUtil;

    public InfoBannerLiveData(NetUtil netUtil) {
        this.netUtil = netUtil;
    }

    public void loadInfoBanner() {
        netUtil.loadInfoBanner(new DataUtils.DownloadInfoBannerCallback() {
            @Override
            public void Callback() {
                // Null tells observers there is no banner, so they must check for null before
                // reading any field.
                postValue(null);
            }

            @Override
            public void showBannerCallback(BannerData banner) {
                postValue(banner);
            }
        });
    }
}
