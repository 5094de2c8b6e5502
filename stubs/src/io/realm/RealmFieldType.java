// Stand-in for Realm 3.x's io.realm.RealmFieldType (Realm is not served here): the column types the proxy names.
package io.realm;

public enum RealmFieldType {
    INTEGER,
    BOOLEAN,
    STRING
}
