// Stand-in for Realm 3.x's io.realm.RealmResults (Realm is not served here): a live list, the query is run again
// each time the list is read; iterators walk a snapshot, as Realm 3's do.
package io.realm;

import java.util.AbstractList;
import java.util.Iterator;

public class RealmResults<E extends RealmModel> extends AbstractList<E> {

    private final Realm realm;
    private final Class<E> clazz;
    private final RealmQuery.Condition condition;

    RealmResults(Realm realm, Class<E> clazz, RealmQuery.Condition condition) {
        this.realm = realm;
        this.clazz = clazz;
        this.condition = condition;
    }

    @Override
    public E get(int location) {
        return realm.find(clazz, condition).get(location);
    }

    @Override
    public int size() {
        return realm.find(clazz, condition).size();
    }

    @Override
    public Iterator<E> iterator() {
        return realm.find(clazz, condition).iterator();
    }

    public boolean deleteAllFromRealm() {
        return realm.delete(clazz, realm.find(clazz, condition));
    }
}
