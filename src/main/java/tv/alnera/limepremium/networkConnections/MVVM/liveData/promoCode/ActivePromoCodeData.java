/*
 * Immutable result of a request for active promo codes: a load status, the list, a message and a
 * numeric code, all set once in the constructor. The list reference is stored as given, so changes
 * made by its holder show through getPromoCodeDataList.
 */
package tv.alnera.limepremium.networkConnections.MVVM.liveData.promoCode;

import java.util.List;

import tv.alnera.limepremium.fragments.promocode.recyclerView.data.PromoCodeData;
import tv.alnera.limepremium.networkConnections.MVVM.liveData.LoadStatus;

public class ActivePromoCodeData {
    private final LoadStatus loadStatus;
    private final List<PromoCodeData> promoCodeDataList;
    private final String message;
    /**
     * ActivePromoCodeLiveData stores 0 here on success.
     */
    private final int code;

    public ActivePromoCodeData(LoadStatus loadStatus, List<PromoCodeData> promoCodeDataList, String message, int code) {
        this.loadStatus = loadStatus;
        this.promoCodeDataList = promoCodeDataList;
        this.message = message;
        this.code = code;
    }

    public LoadStatus getLoadStatus() {
        return loadStatus;
    }

    public List<PromoCodeData> getPromoCodeDataList() {
        return promoCodeDataList;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }
}
