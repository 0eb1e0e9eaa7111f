/*
 * Exposes the tab id lists and default settings held by the implementing activity.
 */
package tv.alnera.limepremium.activity;

public interface IDefaultValues {
    DefaultTabValues getDefaultTabValues();
    InitializationDefaultValues getDefaultValues();
}
