/*
 * Listener that ClientSettings notifies, from OkHttp's callback thread, with each load outcome.
 */
package tv.alnera.limepremium.networkConnections.clientSettings;

public interface ClientSettingsCallbacks {
    void successDownloadClientSettings();
    void failDownloadClientSettings(String error);
}
