// Stand-in for Realm's io.realm.Sort: the order RealmQuery.sort uses.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
