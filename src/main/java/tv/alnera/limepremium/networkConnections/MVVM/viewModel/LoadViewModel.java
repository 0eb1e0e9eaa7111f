/*
 * Lazily creates the live-data holders that screens observe for packs, client settings, playlists,
 * the info banner, auth and promo codes, and keeps each one for the life of this view model. Every
 * getter builds its holder on first call and then returns that same instance, so observers
 * attached through repeated calls share one stream of values. All holders except the auth one
 * share the single NetUtil built from the application; the auth holder uses LoadDataAuth instead.
 * clearUnusableResources drops only the two promo-code holders, so those are the only ones a later
 * getter call can rebuild.
 */
package tv.alnera.limepremium.networkConnections.MVVM.viewModel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import tv.alnera.limepremium.fragments.loginRegister.connection.LoadDataAuth;
import tv.alnera.limepremium.networkConnections.MVVM.liveData.ClientSettingsLiveData;
import tv.alnera.limepremium.networkConnections.MVVM.liveData.PackLiveData;
import tv.alnera.limepremium.networkConnections.MVVM.liveData.PlayListLiveData;
import tv.alnera.limepremium.networkConnections.MVVM.liveData.auth.AuthLiveData;
import tv.alnera.limepremium.networkConnections.MVVM.liveData.infoBanner.InfoBannerLiveData;
import tv.alnera.limepremium.networkConnections.MVVM.liveData.promoCode.ActivatePromoCodeLiveData;
import tv.alnera.limepremium.networkConnections.MVVM.liveData.promoCode.ActivePromoCodeLiveData;
import tv.alnera.limepremium.networkConnections.NetUtil;

public class LoadViewModel extends AndroidViewModel {

    //general connections utils
    private final NetUtil netUtil;
    /**
     * Built once in the constructor from the application context, so it outlives any single
     * activity and can be handed to every holder.
     */
    private final LoadDataAuth loadDataAuth;

    //data
    private PackLiveData packLiveData;
    private ClientSettingsLiveData clientSettingsLiveData;
    private PlayListLiveData playListLiveData;
    private PlayListLiveData updatePlayListLiveData;
    private InfoBannerLiveData infoBannerLiveData;
    private AuthLiveData authLiveData;
    private ActivePromoCodeLiveData activePromoCodeLiveData;
    private ActivatePromoCodeLiveData activatePromoCodeLiveData;
    //end data

    public LoadViewModel(Application application) {
        super(application);
        netUtil = new NetUtil(application);
        loadDataAuth = new LoadDataAuth(application);
    }

    public PackLiveData getPackLiveData() {
        if (packLiveData == null) {
            packLiveData = new PackLiveData(netUtil);
        }
        return packLiveData;
    }

    public ClientSettingsLiveData getClientSettingsLiveData() {
        if (clientSettingsLiveData == null) {
            clientSettingsLiveData = new ClientSettingsLiveData(netUtil);
        }
        return clientSettingsLiveData;
    }

    /**
     * Regular playlist holder, built with the flag false; it is a separate instance from the
     * update holder below, so observing one never delivers the other's values.
     */
    public PlayListLiveData getPlayListLiveData() {
        if (playListLiveData == null) {
            playListLiveData = new PlayListLiveData(netUtil, false);
        }
        return playListLiveData;
    }

    /**
     * Same class as the regular playlist holder but built with the flag true and cached in its own
     * field, so both can exist and load at the same time.
     */
    public PlayListLiveData getUpdatePlayListLiveData() {
        if (updatePlayListLiveData == null) {
            updatePlayListLiveData = new PlayListLiveData(netUtil, true);
        }
        return updatePlayListLiveData;
    }

    public InfoBannerLiveData getInfoBannerLiveData() {
        if (infoBannerLiveData == null) {
            infoBannerLiveData = new InfoBannerLiveData(netUtil);
        }
        return infoBannerLiveData;
    }

    public AuthLiveData getAuthLiveData() {
        if (authLiveData == null) {
            authLiveData = new AuthLiveData(loadDataAuth);
        }
        return authLiveData;
    }

    public ActivePromoCodeLiveData getActivePromoCodeLiveData() {
        if (activePromoCodeLiveData == null) {
            activePromoCodeLiveData = new ActivePromoCodeLiveData(netUtil);
        }
        return activePromoCodeLiveData;
    }

    public ActivatePromoCodeLiveData getActivatePromoCodeLiveData() {
        if (activatePromoCodeLiveData == null) {
            activatePromoCodeLiveData = new ActivatePromoCodeLiveData(netUtil);
        }
        return activatePromoCodeLiveData;
    }

    /**
     * Only forgets the references: the next promo-code getter call builds a fresh holder, and
     * observers still attached to the old instances keep it alive but get nothing from the new
     * one.
     */
    public void clearUnusableResources (){
        activePromoCodeLiveData = null;
        activatePromoCodeLiveData = null;
    }
}
