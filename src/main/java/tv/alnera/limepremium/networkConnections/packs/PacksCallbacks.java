/*
 * Listener that Packs notifies, from OkHttp's callback thread, with each load outcome.
 */
package tv.alnera.limepremium.networkConnections.packs;

public interface PacksCallbacks {
    void successDownloadPacks();
    void failDownloadPacks(String error);
}
