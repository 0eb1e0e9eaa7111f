package tv.alnera.limepremium.networkConnections.clientSettings;

import tv.alnera.limepremium.networkConnections.packs.PacksFiles;

/**
 * The saved copy of the last good client settings answer, kept like the packs answer in a file
 * of its own.
 */
public class ClientSettingsFiles extends PacksFiles {

    public ClientSettingsFiles() {
        super("client_settings.json");
    }
}
