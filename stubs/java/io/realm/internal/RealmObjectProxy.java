// Stand-in for Realm's io.realm.internal.RealmObjectProxy, the interface of generated managed
// proxies. The in-memory store makes no proxies, so no app object implements it.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
