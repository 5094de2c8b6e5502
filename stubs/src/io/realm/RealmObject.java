// Stand-in for Realm 3.x's io.realm.RealmObject (Realm is not served here): the superclass of the model classes.
// It holds no state, so the models stay plain objects that Gson and Serializable can write.
package io.realm;

public abstract class RealmObject implements RealmModel {

    // The stand-in's objects are plain Java objects: they stay usable, also after being deleted.
    public static <E extends RealmModel> boolean isValid(E object) {
        // Realm gives false once deleted.
        return true;
    }
}
