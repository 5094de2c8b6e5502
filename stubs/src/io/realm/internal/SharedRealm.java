// Stand-in for Realm 3.x's io.realm.internal.SharedRealm (Realm is not served here): the tables by name.
package io.realm.internal;

import java.util.HashMap;
import java.util.Map;

public final class SharedRealm {

    private final String path;
    private final Map<String, Table> tables = new HashMap<String, Table>();

    public SharedRealm(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public boolean hasTable(String name) {
        return tables.containsKey(name);
    }

    public Table getTable(String name) {
        Table table = tables.get(name);
        if (table == null) {
            table = new Table(name);
            tables.put(name, table);
        }
        return table;
    }
}
