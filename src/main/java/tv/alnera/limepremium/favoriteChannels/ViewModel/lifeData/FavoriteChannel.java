package tv.alnera.limepremium.favoriteChannels.ViewModel.lifeData;

import io.realm.RealmObject;
import io.realm.annotations.RealmModule;

/**
 * This is a Realm model holding one favourite channel id. It has no primary key, because
 * FavoriteModel creates rows with createObject and sets the id afterwards.
 */
@RealmModule(classes = {FavoriteChannel.class})
public class FavoriteChannel extends RealmObject {
    private long id;

    // Realm needs a public no-argument constructor to create instances.
    public FavoriteChannel() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
