// Stand-in for Realm 3.x's io.realm.RealmQuery (Realm is not served here): equalTo conditions on the Java field
// names, ANDed; or() starts an alternative within the current group (AND binds tighter than OR, as in Realm).
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Conditions collect in a stack of groups: each equalTo joins the last alternative of the
 * innermost open group, endGroup adds the closed group to its parent as one condition, and
 * findAll, findFirst and max filter the objects from realm.find by the outermost group. Unlike
 * Realm, nothing here checks the calling thread or whether the realm is closed.
 */
public class RealmQuery<E extends RealmModel> {

    private final Realm realm;
    private final Class<E> clazz;
    private final LinkedList<Group> groups = new LinkedList<Group>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        groups.push(new Group());
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return add(new Equal(Realm.field(clazz, fieldName), value));
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return add(new Equal(Realm.field(clazz, fieldName), value));
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return add(new Equal(Realm.field(clazz, fieldName), value));
    }

    public RealmQuery<E> beginGroup() {
        groups.push(new Group());
        return this;
    }

    public RealmQuery<E> endGroup() {
        Group group = groups.pop();
        return add(group);
    }

    public RealmQuery<E> or() {
        groups.peek().alternatives.add(new ArrayList<Condition>());
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<E>(realm, clazz, groups.getLast());
    }

    public E findFirst() {
        List<E> objects = realm.find(clazz, groups.getLast());
        return objects.isEmpty() ? null : objects.get(0);
    }

    /**
     * The value keeps the field's own Number type, such as Integer for an int field, where Realm
     * gives a Long for integer columns; no match or only nulls gives null.
     */
    public Number max(String fieldName) {
        Field field = Realm.field(clazz, fieldName);
        Number max = null;
        for (E object : realm.find(clazz, groups.getLast())) {
            Number value = (Number) Realm.get(field, object);
            if (value != null && (max == null || value.doubleValue() > max.doubleValue())) {
                max = value;
            }
        }
        return max;
    }

    private RealmQuery<E> add(Condition condition) {
        List<List<Condition>> alternatives = groups.peek().alternatives;
        alternatives.get(alternatives.size() - 1).add(condition);
        return this;
    }

    interface Condition {
        boolean matches(Object object);
    }

    private static class Equal implements Condition {
        private final Field field;
        private final Object value;

        Equal(Field field, Object value) {
            this.field = field;
            this.value = value;
        }

        @Override
        public boolean matches(Object object) {
            Object fieldValue = Realm.get(field, object);
            if (fieldValue instanceof Number && value instanceof Number) {
                return ((Number) fieldValue).longValue() == ((Number) value).longValue();
            }
            return value == null ? fieldValue == null : value.equals(fieldValue);
        }
    }

    // alternatives ORed, the conditions of each ANDed
    private static class Group implements Condition {
        private final List<List<Condition>> alternatives = new ArrayList<List<Condition>>();

        Group() {
            alternatives.add(new ArrayList<Condition>());
        }

        @Override
        public boolean matches(Object object) {
            for (List<Condition> conditions : alternatives) {
                boolean all = true;
                for (Condition condition : conditions) {
                    all = all && condition.matches(object);
                }
                if (all) {
                    return true;
                }
            }
            return false;
        }
    }
}
