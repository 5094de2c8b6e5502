// Stand-in for Realm 3.x's io.realm.Realm (Realm 3 is not served; 10.x loads only on Android): a small object
// database. The objects live in memory per model class and are written with Gson to a file in the app's files
// folder on each commit; Realm.init reads that file back. Stored objects are the managed objects: queries return
// them, and setters called on them inside a transaction change what is stored.
package io.realm;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmException;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class Realm extends BaseRealm {

    private static final Gson gson = new GsonBuilder().serializeNulls().create();
    // all Realm instances share one store and one write lock
    private static final Map<Class<?>, List<RealmModel>> store = new LinkedHashMap<Class<?>, List<RealmModel>>();
    private static final Map<Class<?>, Field> primaryKeys = new HashMap<Class<?>, Field>();
    private static final ReentrantLock writeLock = new ReentrantLock();
    private static File file;

    final RealmSchema schema = new RealmSchema();

    /**
     * Every call builds a new instance over the one static store, with no reference count; Realm
     * instead caches one instance per thread and configuration, counting each getDefaultInstance
     * against close.
     */
    private Realm() {
        super(new SharedRealm(file.getPath()));
    }

    public static synchronized void init(Context context) {
        file = new File(context.getFilesDir(), "default.realm.json");
        load();
    }

    public static Realm getDefaultInstance() {
        if (file == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return new Realm();
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<E>(this, clazz);
    }

    /**
     * The lock is reentrant, so a nested beginTransaction on the same thread succeeds here,
     * whereas Realm throws IllegalStateException when a write transaction is already open.
     */
    public void beginTransaction() {
        writeLock.lock();
    }

    public void commitTransaction() {
        try {
            save();
        } finally {
            writeLock.unlock();
        }
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException e) {
            // no commit: go back to what the file holds
            load();
            writeLock.unlock();
            throw e;
        }
        commitTransaction();
    }

    // runs at once on the calling thread
    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess,
                                       Transaction.OnError onError) {
        try {
            executeTransaction(transaction);
        } catch (RuntimeException e) {
            if (onError == null) {
                throw e;
            }
            onError.onError(e);
            return;
        }
        if (onSuccess != null) {
            onSuccess.onSuccess();
        }
    }

    public <E extends RealmModel> E copyToRealm(E object) {
        return copy(object, false);
    }

    /**
     * For a class with no primary key this appends a new copy, while Realm throws
     * IllegalArgumentException.
     */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        return copy(object, true);
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> result = new ArrayList<E>();
        for (E object : objects) {
            result.add(copy(object, true));
        }
        return result;
    }

    /**
     * Any object is copied, stored or not, and only one level deep; Realm throws
     * IllegalArgumentException for an unmanaged object and copies linked objects too.
     */
    public <E extends RealmModel> E copyFromRealm(E object) {
        return detachedCopy(object);
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> result = new ArrayList<E>();
        for (E object : objects) {
            result.add(detachedCopy(object));
        }
        return result;
    }

    // for the generated proxy
    Table getTable(Class<? extends RealmModel> clazz) {
        return sharedRealm.getTable("class_" + clazz.getSimpleName());
    }

    // for the generated proxy: a new stored object holding the primary key value
    <E extends RealmModel> E createObjectInternal(Class<E> clazz, Object primaryKeyValue, boolean acceptDefaultValue,
                                                  List<String> excludeFields) {
        E object = newInstance(clazz);
        Field key = primaryKey(clazz);
        if (key != null) {
            set(key, object, primaryKeyValue);
        }
        return copy(object, false);
    }

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    // the objects of a class matching a query, as a snapshot list of the stored objects
    <E extends RealmModel> List<E> find(Class<E> clazz, RealmQuery.Condition condition) {
        List<E> result = new ArrayList<E>();
        synchronized (store) {
            List<RealmModel> objects = store.get(clazz);
            if (objects != null) {
                for (RealmModel object : objects) {
                    if (condition.matches(object)) {
                        result.add(clazz.cast(object));
                    }
                }
            }
        }
        return result;
    }

    /**
     * Deletion here needs no open transaction, unlike Realm's delete methods.
     */
    boolean delete(Class<?> clazz, List<? extends RealmModel> objects) {
        synchronized (store) {
            List<RealmModel> stored = store.get(clazz);
            boolean deleted = false;
            for (RealmModel object : objects) {
                for (int i = 0; stored != null && i < stored.size(); i++) {
                    if (stored.get(i) == object) {
                        stored.remove(i);
                        deleted = true;
                        break;
                    }
                }
            }
            return deleted;
        }
    }

    /**
     * Nothing checks that a transaction is open, where Realm throws IllegalStateException outside
     * one; fields holding other models are copied as references, not stored in turn as Realm's
     * copyToRealm does.
     */
    @SuppressWarnings("unchecked")
    private <E extends RealmModel> E copy(E object, boolean update) {
        Class<E> clazz = (Class<E>) object.getClass();
        Field key = primaryKey(clazz);
        synchronized (store) {
            List<RealmModel> objects = store.get(clazz);
            if (objects == null) {
                objects = new ArrayList<RealmModel>();
                store.put(clazz, objects);
            }
            if (key != null) {
                Object value = get(key, object);
                for (RealmModel stored : objects) {
                    Object storedValue = get(key, stored);
                    if (value == null ? storedValue == null : value.equals(storedValue)) {
                        if (!update) {
                            throw new IllegalArgumentException("Primary key value already exists: " + value);
                        }
                        copyFields(object, stored);
                        return (E) stored;
                    }
                }
            }
            E managed = detachedCopy(object);
            objects.add(managed);
            return managed;
        }
    }

    private static <E extends RealmModel> E detachedCopy(E object) {
        @SuppressWarnings("unchecked")
        E copy = newInstance((Class<E>) object.getClass());
        copyFields(object, copy);
        return copy;
    }

    private static void copyFields(Object from, Object to) {
        if (from == to) {
            return;
        }
        for (Field field : fields(from.getClass())) {
            Object value = get(field, from);
            if (value instanceof byte[]) {
                value = ((byte[]) value).clone();
            }
            set(field, to, value);
        }
    }

    // the instance fields of a model class and its superclasses up to RealmObject
    static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Field '" + name + "' does not exist in " + clazz.getSimpleName());
    }

    static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new RealmException(field.getName(), e);
        }
    }

    private static void set(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new RealmException(field.getName(), e);
        }
    }

    private static <E> E newInstance(Class<E> clazz) {
        try {
            Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new RealmException("Could not create " + clazz.getName(), e);
        }
    }

    // the @PrimaryKey field; a class without one keeps its schema in its generated proxy, as
    // RealmDateContentModel does (its proxy declares eventId the primary key)
    private static Field primaryKey(Class<?> clazz) {
        synchronized (primaryKeys) {
            if (primaryKeys.containsKey(clazz)) {
                return primaryKeys.get(clazz);
            }
            Field key = null;
            for (Field field : fields(clazz)) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    key = field;
                }
            }
            if (key == null) {
                try {
                    Method method = Class.forName("io.realm." + clazz.getSimpleName() + "RealmProxy")
                            .getMethod("createRealmObjectSchema", RealmSchema.class);
                    String name = ((RealmObjectSchema) method.invoke(null, new RealmSchema())).getPrimaryKey();
                    if (name != null) {
                        key = field(clazz, name);
                    }
                } catch (ClassNotFoundException e) {
                    key = null;
                } catch (ReflectiveOperationException e) {
                    throw new RealmException("Could not read the schema of " + clazz.getName(), e);
                }
            }
            primaryKeys.put(clazz, key);
            return key;
        }
    }

    private static void load() {
        synchronized (store) {
            store.clear();
            if (!file.exists()) {
                return;
            }
            try {
                Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
                try {
                    JsonObject classes = gson.fromJson(reader, JsonObject.class);
                    for (Map.Entry<String, JsonElement> entry : classes.entrySet()) {
                        Class<?> clazz = Class.forName(entry.getKey());
                        List<RealmModel> objects = new ArrayList<RealmModel>();
                        for (JsonElement element : entry.getValue().getAsJsonArray()) {
                            objects.add((RealmModel) gson.fromJson(element, clazz));
                        }
                        store.put(clazz, objects);
                    }
                } finally {
                    reader.close();
                }
            } catch (IOException e) {
                throw new RealmException("Could not read " + file, e);
            } catch (ClassNotFoundException e) {
                throw new RealmException("Could not read " + file, e);
            }
        }
    }

    private static void save() {
        synchronized (store) {
            JsonObject classes = new JsonObject();
            for (Map.Entry<Class<?>, List<RealmModel>> entry : store.entrySet()) {
                JsonArray objects = new JsonArray();
                for (RealmModel object : entry.getValue()) {
                    objects.add(gson.toJsonTree(object));
                }
                classes.add(entry.getKey().getName(), objects);
            }
            try {
                Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
                try {
                    gson.toJson(classes, writer);
                } finally {
                    writer.close();
                }
            } catch (IOException e) {
                throw new RealmException("Could not write " + file, e);
            }
        }
    }
}
