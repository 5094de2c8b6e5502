// Stand-in for Realm 3.x's io.realm.RealmModel (Realm is not served here): the mark of a model class.
package io.realm;

public interface RealmModel {
}
