// Stand-in for Realm 3.x's io.realm.internal.Table (Realm is not served here). The stand-in Realm keeps model
// objects, not native tables, so its tables are empty: no columns, no rows. Only the members the proxy calls.
package io.realm.internal;

import io.realm.RealmFieldType;

/**
 * A table here has no columns and no rows: counts and lookups give 0, -1 or false, each column
 * accessor and setter throws IndexOutOfBoundsException, and getNativeTablePointer gives 0, where a
 * Realm table answers from its native storage.
 */
public class Table {

    private final String name;

    Table(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public long getColumnCount() {
        return 0;
    }

    public long getColumnIndex(String columnName) {
        return -1;
    }

    public String getColumnName(long columnIndex) {
        throw noColumn(columnIndex);
    }

    public RealmFieldType getColumnType(long columnIndex) {
        throw noColumn(columnIndex);
    }

    public boolean isColumnNullable(long columnIndex) {
        throw noColumn(columnIndex);
    }

    public boolean hasSearchIndex(long columnIndex) {
        throw noColumn(columnIndex);
    }

    public boolean hasPrimaryKey() {
        return false;
    }

    public long getPrimaryKey() {
        return -1;
    }

    public long findFirstNull(long columnIndex) {
        return -1;
    }

    public long findFirstString(long columnIndex, String value) {
        return -1;
    }

    public Row getUncheckedRow(long index) {
        return new Row(this, index);
    }

    /**
     * This throws for any key, since hasPrimaryKey is always false here, where Realm adds a row
     * holding that key value.
     */
    public long addEmptyRowWithPrimaryKey(Object primaryKeyValue, boolean validation) {
        throw new IllegalStateException(name + " has no primary key defined");
    }

    public void setString(long columnIndex, long rowIndex, String value, boolean isDefault) {
        throw noColumn(columnIndex);
    }

    public void setLong(long columnIndex, long rowIndex, long value, boolean isDefault) {
        throw noColumn(columnIndex);
    }

    public void setBoolean(long columnIndex, long rowIndex, boolean value, boolean isDefault) {
        throw noColumn(columnIndex);
    }

    public void setNull(long columnIndex, long rowIndex, boolean isDefault) {
        throw noColumn(columnIndex);
    }

    Object get(long columnIndex, long rowIndex) {
        throw noColumn(columnIndex);
    }

    public long getNativeTablePointer() {
        return 0;
    }

    public static long nativeFindFirstNull(long nativeTablePtr, long columnIndex) {
        return -1;
    }

    public static long nativeFindFirstString(long nativeTablePtr, long columnIndex, String value) {
        return -1;
    }

    public static void nativeSetString(long nativeTablePtr, long columnIndex, long rowIndex, String value, boolean isDefault) {
        throw noColumn(columnIndex);
    }

    public static void nativeSetLong(long nativeTablePtr, long columnIndex, long rowIndex, long value, boolean isDefault) {
        throw noColumn(columnIndex);
    }

    public static void nativeSetBoolean(long nativeTablePtr, long columnIndex, long rowIndex, boolean value, boolean isDefault) {
        throw noColumn(columnIndex);
    }

    public static void nativeSetNull(long nativeTablePtr, long columnIndex, long rowIndex, boolean isDefault) {
        throw noColumn(columnIndex);
    }

    public static void throwDuplicatePrimaryKeyException(Object value) {
        throw new IllegalArgumentException("Value already exists: " + value);
    }

    private static IndexOutOfBoundsException noColumn(long columnIndex) {
        return new IndexOutOfBoundsException("The stand-in's tables have no column " + columnIndex);
    }
}
