// Stand-in for the Realm-generated io.realm.tv_alnera_epg_core_EpgRealmProxyInterface: the field
// accessors that tv.alnera.epg.core.Epg implements.
package io.realm;

public interface tv_alnera_epg_core_EpgRealmProxyInterface {
    long realmGet$id();

    void realmSet$id(long value);

    long realmGet$epgid();

    void realmSet$epgid(long value);

    long realmGet$ch();

    void realmSet$ch(long value);

    String realmGet$title();

    void realmSet$title(String value);

    Long realmGet$begin();

    void realmSet$begin(Long value);

    Long realmGet$end();

    void realmSet$end(Long value);
}
