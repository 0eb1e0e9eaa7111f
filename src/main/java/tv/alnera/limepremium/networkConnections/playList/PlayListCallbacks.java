/*
 * Callback pair through which a playlist load reports success or an error message.
 */
package tv.alnera.limepremium.networkConnections.playList;

public interface PlayListCallbacks {
    void onSuccessLoadPlayList();
    void onErrorLoadPlayList(String error);
}
