/*
 * Which start-up load failed: packs, client settings, the playlist, or a playlist update.
 */
package tv.alnera.limepremium.fragments.startUpp;

public enum ErrorReason {
    ERROR_LOAD_PACKS,
    ERROR_LOAD_CLIENT_SETTINGS,
    ERROR_LOAD_PLAYLIST,
    ERROR_LOAD_UPDATE_PLAYLIST
}
