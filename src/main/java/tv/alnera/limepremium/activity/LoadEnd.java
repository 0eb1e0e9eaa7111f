/*
 * Callback with one method, used to signal that a load has finished.
 */
package tv.alnera.limepremium.activity;

public interface LoadEnd {
    void onLoadEnded();
}
