/*
 * Realm-persisted model of one program guide entry: a channel id, an entry id, a title, and begin
 * and end times, keyed by a numeric id. The class also acts as the Realm library module that
 * EpgAPI passes to its configuration. The public getters and setters go through the
 * realmGet$/realmSet$ accessors. A managed proxy subclass that overrides those accessors therefore
 * reads and writes the database, while a plain instance just uses its fields.
 */
package tv.alnera.epg.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmModule;
import io.realm.internal.RealmObjectProxy;
import io.realm.tv_alnera_epg_core_EpgRealmProxyInterface;

@RealmModule(classes = {Epg.class}, library = true)
public class Epg extends RealmObject implements RealmModel, tv_alnera_epg_core_EpgRealmProxyInterface {
    // Primary key. It has no Gson annotations and no public getter, and the JSON save paths in
    // EpgQuery set it to one above the largest stored id.
    @PrimaryKey
    private long id;
    @Expose
    @SerializedName("ch")
    private long epgid;
    @Expose
    @SerializedName("ch")
    private long ch;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("begin")
    private Long begin;
    @Expose
    @SerializedName("end")
    private Long end;

    // Only a Realm-generated proxy subclass passes this check; a plain new Epg() stays an
    // unmanaged object until it is copied into Realm.
    public Epg() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public long getEpgId() {
        return this.realmGet$epgid();
    }

    public long getChannelId() {
        return this.realmGet$ch();
    }

    public String getTitle() {
        return this.realmGet$title();
    }

    // begin and end are boxed, so on an unmanaged instance whose setters were never called these
    // getters return null.
    public Long getBegin() {
        return this.realmGet$begin();
    }

    public Long getEnd() {
        return this.realmGet$end();
    }

    // On an unmanaged object these setters only change fields; EpgQuery calls them before
    // copyToRealm, so no transaction is needed at that point.
    public void setId(long id) {
        this.realmSet$id(id);
    }

    public void setEpgid(long epgid) {
        this.realmSet$epgid(epgid);
    }

    public void setCh(long ch) {
        this.realmSet$ch(ch);
    }

    public void setTitle(String title) {
        this.realmSet$title(title);
    }

    public void setBegin(Long begin) {
        this.realmSet$begin(begin);
    }

    public void setEnd(Long end) {
        this.realmSet$end(end);
    }

    @Override
    public Long realmGet$begin() {
        return this.begin;
    }

    @Override
    public long realmGet$ch() {
        return this.ch;
    }

    @Override
    public Long realmGet$end() {
        return this.end;
    }

    @Override
    public long realmGet$epgid() {
        return this.epgid;
    }

    @Override
    public long realmGet$id() {
        return this.id;
    }

    @Override
    public String realmGet$title() {
        return this.title;
    }

    @Override
    public void realmSet$begin(Long begin) {
        this.begin = begin;
    }

    @Override
    public void realmSet$ch(long ch) {
        this.ch = ch;
    }

    @Override
    public void realmSet$end(Long end) {
        this.end = end;
    }

    @Override
    public void realmSet$epgid(long epgid) {
        this.epgid = epgid;
    }

    @Override
    public void realmSet$id(long id) {
        this.id = id;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }
}
