/*
 * Receives one outcome per EPG request: a result object or an error.
 */
package tv.alnera.epg.networking;

public interface EpgRequestListener {
    void onSuccess(Object response);
    void onError(Throwable throwable);
}
