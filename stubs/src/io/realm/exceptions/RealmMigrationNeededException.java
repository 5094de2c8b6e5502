// Stand-in for Realm 3.x's io.realm.exceptions.RealmMigrationNeededException (Realm is not served here).
package io.realm.exceptions;

public class RealmMigrationNeededException extends RuntimeException {

    public RealmMigrationNeededException(String canonicalRealmPath, String detailMessage) {
        super(detailMessage + " (" + canonicalRealmPath + ")");
    }
}
