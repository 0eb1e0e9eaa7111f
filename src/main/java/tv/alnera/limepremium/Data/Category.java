/*
 * Realm-stored category record keyed by a unique id, with an identifier, Russian and English
 * names, and a sort value. The annotation declares a Realm module containing just this class.
 */
package tv.alnera.limepremium.Data;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmModule;

@RealmModule(classes = {Category.class})
public class Category extends RealmObject {
    @PrimaryKey
    private int id;
    private String identifier;
    private String name_ru;
    private String name_en;
    private int sort;

    // Realm needs this no-argument constructor to create instances when reading stored objects.
    public Category() {
    }

    public Category(int id, String identifier, String name_ru, String name_en, int sort) {
        this.id = id;
        this.identifier = identifier;
        this.name_ru = name_ru;
        this.name_en = name_en;
        this.sort = sort;
    }

    public String getName_ru() {
        return name_ru;
    }

    public int getId() {
        return id;
    }

    public String getIdentifier() {
        return identifier;
    }
}
