/*
 * Labels the state of a load; promo-code list results carry SUCCESS or ERROR from it.
 */
package tv.alnera.limepremium.networkConnections.MVVM.liveData;

public enum LoadStatus {
    LOADING,
    SUCCESS,
    ERROR
}
