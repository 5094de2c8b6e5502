// Stand-in for Realm 3.x's io.realm.RealmObjectSchema (Realm is not served here): a class's schema as its
// generated proxy declares it; the stand-in keeps the field names and which one is the primary key.
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class RealmObjectSchema {

    private final String className;
    private final List<String> fieldNames = new ArrayList<String>();
    private String primaryKey;

    RealmObjectSchema(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }

    RealmObjectSchema add(String name, RealmFieldType type, boolean primary, boolean indexed, boolean required) {
        fieldNames.add(name);
        if (primary) {
            primaryKey = name;
        }
        return this;
    }

    public String getPrimaryKey() {
        return primaryKey;
    }
}
