/*
 * Holds one EPG status, an error, paired with its Russian display label.
 */
package tv.alnera.limepremium.watchAnalytics.enums.tv;

public enum EpgStatus {
    EPG_ERROR("epg отсутствует");

    public String epgStatusName;

    EpgStatus(String epgStatusName) {
        this.epgStatusName = epgStatusName;
    }
}
