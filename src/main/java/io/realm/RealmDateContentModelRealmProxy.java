/*
 * Maps the RealmDateContentModel class onto one Realm table row with 21 columns, keyed by the
 * String field eventId. Each instance holds a ProxyState and a table of column indices, and its
 * realmGet$/realmSet$ pairs read and write that row directly after checking that the owning Realm
 * is usable. Static helpers build and validate the table schema, turn a JSONObject or a JsonReader
 * stream into managed objects, and copy plain objects in through copy, update and copyOrUpdate.
 * Others write rows through native table calls in insert and insertOrUpdate, or copy a managed row
 * back out in createDetachedCopy. The thread-local BaseRealm.objectContext must be filled before a
 * proxy is constructed and cleared right after, which both helpers here that call the constructor
 * do in a try/finally.
 */
package io.realm;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;

import com.calvotro.daysmatter.models.RealmDateContentModel;

import io.realm.exceptions.RealmException;
import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmObjectProxy.CacheData;
import io.realm.internal.Row;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;
import io.realm.log.RealmLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the model class so a managed row can be handed out wherever a RealmDateContentModel is
 * expected. All state an instance needs lives in columnInfo and proxyState, and both stay null
 * until realm$injectObjectContext has run.
 */
public class RealmDateContentModelRealmProxy extends RealmDateContentModel
        implements RealmDateContentModelRealmProxyInterface, RealmObjectProxy {

    /**
     * The 21 persisted field names, in the same order createRealmObjectSchema adds the columns and
     * in the same order the other helpers here treat them. The count of 21 is also the exact
     * column count validateTable expects.
     */
    private static final List<String> FIELD_NAMES;

    static {
        // The names are collected in a local list and only then wrapped as unmodifiable, so once
        // class initialisation ends no caller of getFieldNames can add, remove or reorder a name.
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("eventId");
        fieldNames.add("categoryId");
        fieldNames.add("buildInCategoryId");
        fieldNames.add("createAt");
        fieldNames.add("lastModified");
        fieldNames.add("dueDate");
        fieldNames.add("endDate");
        fieldNames.add("dueDateString");
        fieldNames.add("endDateString");
        fieldNames.add("alarmRequestCode");
        fieldNames.add("lunarCalendar");
        fieldNames.add("alwaysOnTop");
        fieldNames.add("hasEndDate");
        fieldNames.add("inTrash");
        fieldNames.add("name");
        fieldNames.add("repeatType");
        fieldNames.add("interval");
        fieldNames.add("timezoneOffset");
        fieldNames.add("isPrecise");
        fieldNames.add("isAccurateDate");
        fieldNames.add("isCloudData");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Column positions for this row's table, taken from the thread-local context during injection.
     * Every getter and setter addresses its column through this object, so it must be set before
     * any field access.
     */
    private RealmDateContentModelColumnInfo columnInfo;
    /**
     * Ties the proxy to its Realm and its Row. It is null until injection, and that null is also
     * the marker realm$injectObjectContext tests to decide whether injection has already happened.
     */
    private ProxyState<RealmDateContentModel> proxyState;

    /**
     * Package-private, so only code in io.realm can create proxies. The body dereferences
     * proxyState, so realm$injectObjectContext must have filled it from the thread-local context
     * before this body runs. Marking construction finished is what moves every setter from its
     * under-construction branch to its normal write branch.
     */
    RealmDateContentModelRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // Returning when proxyState already exists makes injection happen at most once per
        // instance, so a later context set on the same thread cannot rebind this proxy to another
        // row or Realm.
        if (proxyState != null) {
            return;
        }

        // Reads the per-thread context that the caller filled with objectContext.set just before
        // calling the constructor. The helpers here clear it in a finally block straight after
        // construction, so it has to be read now and not later.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // The cast assumes the context carries this class's column info;
        // createOrUpdateUsingJsonObject and copyOrUpdate pass
        // realm.schema.getColumnInfo(RealmDateContentModel.class) for exactly that reason, and any
        // other ColumnInfo subclass would throw ClassCastException here.
        columnInfo = (RealmDateContentModelColumnInfo) context.getColumnInfo();
        proxyState = new ProxyState<RealmDateContentModel>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // The default-value flag and the excluded-field list are copied along with the Realm and
        // Row. The setters consult getAcceptDefaultValue$realm while the object is still under
        // construction to decide whether a write is kept.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Holds the column position of each of the 21 fields in one table, plus a name-to-position map
     * handed to the base ColumnInfo. Being Cloneable lets a caller duplicate the whole set of
     * positions in one call.
     */
    static final class RealmDateContentModelColumnInfo extends ColumnInfo
            implements Cloneable {

        /**
         * Each field is a column position resolved once by name, so getters and setters can
         * address the column by number without a name lookup on every access.
         */
        public long eventIdIndex;
        public long categoryIdIndex;
        public long buildInCategoryIdIndex;
        public long createAtIndex;
        public long lastModifiedIndex;
        public long dueDateIndex;
        public long endDateIndex;
        public long dueDateStringIndex;
        public long endDateStringIndex;
        public long alarmRequestCodeIndex;

        public long lunarCalendarIndex;
        public long alwaysOnTopIndex;
        public long hasEndDateIndex;
        public long inTrashIndex;

        public long nameIndex;

        public long repeatTypeIndex;
        public long intervalIndex;
        public long timezoneOffsetIndex;
        public long isPreciseIndex;
        public long isAccurateDateIndex;
        public long isCloudDataIndex;

        /**
         * Resolves each field's column by name with getValidColumnIndex, passing the Realm path
         * and the class name along with the table, and records the same position in the map under
         * the field's name. The path and class name give the lookup the context of which file and
         * class it is working on.
         */
        RealmDateContentModelColumnInfo(String path, Table table) {
            // The initial capacity of 21 matches the number of entries put into the map below, one
            // per field.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(21);
            this.eventIdIndex = getValidColumnIndex(path, table, "RealmDateContentModel", "eventId");
            indicesMap.put("eventId", this.eventIdIndex);
            this.categoryIdIndex = getValidColumnIndex(path, table, "RealmDateContentModel", "categoryId");
            indicesMap.put("categoryId", this.categoryIdIndex);
            this.buildInCategoryIdIndex = getValidColumnIndex(path, table, "RealmDateContentModel", "buildInCategoryId");
            indicesMap.put("buildInCategoryId", this.buildInCategoryIdIndex);
            this.createAtIndex = getValidColumnIndex(path, table, "RealmDateContentModel", "createAt");
            indicesMap.put("createAt", this.createAtIndex);
            this.lastModifiedIndex = getValidColumnIndex(path, table, "RealmDateContentModel", "lastModified");
            indicesMap.put("lastModified", this.lastModifiedIndex);
            this.dueDateIndex = getValidColumnIndex(path, table, "RealmDateContentModel", "dueDate");
            indicesMap.put("dueDate", this.dueDateIndex);
            this.endDateIndex = getValidColumnIndex(path, table, "RealmDateContentModel", "endDate");
            indicesMap.put("endDate", this.endDateIndex);
            this.dueDateStringIndex = getValidColumnIndex(path, table, "RealmDateContentModel", "dueDateString");
            indicesMap.put("dueDateString", this.dueDateStringIndex);
            this.endDateStringIndex = getValidColumnIndex(path, table, "RealmDateContentModel", "endDateString");
            indicesMap.put("endDateString", this.endDateStringIndex);
            this.alarmRequestCodeIndex = getValidColumnIndex(path, table, "RealmDateContentModel", "alarmRequestCode");
            indicesMap.put("alarmRequestCode", this.alarmRequestCodeIndex);

            this.lunarCalendarIndex = getValidColumnIndex(path, table, "RealmDateContentModel", "lunarCalendar");
            indicesMap.put("lunarCalendar", this.lunarCalendarIndex);
            this.alwaysOnTopIndex = getValidColumnIndex(path, table, "RealmDateContentModel", "alwaysOnTop");
            indicesMap.put("alwaysOnTop", this.alwaysOnTopIndex);
            this.hasEndDateIndex = getValidColumnIndex(path, table, "RealmDateContentModel", "hasEndDate");
            indicesMap.put("hasEndDate", this.hasEndDateIndex);
            this.inTrashIndex = getValidColumnIndex(path, table, "RealmDateContentModel", "inTrash");
            indicesMap.put("inTrash", this.inTrashIndex);

            this.nameIndex = getValidColumnIndex(path, table, "RealmDateContentModel", "name");
            indicesMap.put("name", this.nameIndex);
            this.repeatTypeIndex = getValidColumnIndex(path, table, "RealmDateContentModel", "repeatType");
            indicesMap.put("repeatType", this.repeatTypeIndex);
            this.intervalIndex = getValidColumnIndex(path, table, "RealmDateContentModel", "interval");
            indicesMap.put("interval", this.intervalIndex);
            this.timezoneOffsetIndex = getValidColumnIndex(path, table, "RealmDateContentModel", "timezoneOffset");
            indicesMap.put("timezoneOffset", this.timezoneOffsetIndex);
            this.isPreciseIndex = getValidColumnIndex(path, table, "RealmDateContentModel", "isPrecise");
            indicesMap.put("isPrecise", this.isPreciseIndex);
            this.isAccurateDateIndex = getValidColumnIndex(path, table, "RealmDateContentModel", "isAccurateDate");
            indicesMap.put("isAccurateDate", this.isAccurateDateIndex);
            this.isCloudDataIndex = getValidColumnIndex(path, table, "RealmDateContentModel", "isCloudData");
            indicesMap.put("isCloudData", this.isCloudDataIndex);

            // Publishing the map through setIndicesMap lets the base class answer name-based
            // lookups with the same positions stored in the typed fields above.
            setIndicesMap(indicesMap);
        }

        /**
         * Overwrites every position with the other instance's values and takes over its indices
         * map. The cast throws ClassCastException if other is not a
         * RealmDateContentModelColumnInfo, so it must only be given column info for this same
         * class.
         */
        @Override
        public final void copyColumnInfoFrom(ColumnInfo other) {
            final RealmDateContentModelColumnInfo otherInfo = (RealmDateContentModelColumnInfo) other;
            this.eventIdIndex = otherInfo.eventIdIndex;
            this.categoryIdIndex = otherInfo.categoryIdIndex;
            this.buildInCategoryIdIndex = otherInfo.buildInCategoryIdIndex;
            this.createAtIndex = otherInfo.createAtIndex;
            this.lastModifiedIndex = otherInfo.lastModifiedIndex;
            this.dueDateIndex = otherInfo.dueDateIndex;
            this.endDateIndex = otherInfo.endDateIndex;
            this.dueDateStringIndex = otherInfo.dueDateStringIndex;
            this.endDateStringIndex = otherInfo.endDateStringIndex;
            this.alarmRequestCodeIndex = otherInfo.alarmRequestCodeIndex;

            this.lunarCalendarIndex = otherInfo.lunarCalendarIndex;
            this.alwaysOnTopIndex = otherInfo.alwaysOnTopIndex;
            this.hasEndDateIndex = otherInfo.hasEndDateIndex;
            this.inTrashIndex = otherInfo.inTrashIndex;

            this.nameIndex = otherInfo.nameIndex;
            this.repeatTypeIndex = otherInfo.repeatTypeIndex;
            this.intervalIndex = otherInfo.intervalIndex;
            this.timezoneOffsetIndex = otherInfo.timezoneOffsetIndex;
            this.isPreciseIndex = otherInfo.isPreciseIndex;
            this.isAccurateDateIndex = otherInfo.isAccurateDateIndex;
            this.isCloudDataIndex = otherInfo.isCloudDataIndex;

            // Taking the map from otherInfo keeps the map and the 21 typed fields consistent with
            // each other after the copy, just as the constructor does by filling both from the
            // same lookups.
            setIndicesMap(otherInfo.getIndicesMap());
        }

        @Override
        public final RealmDateContentModelColumnInfo clone() {
            return (RealmDateContentModelColumnInfo) super.clone();
        }

    }

    /**
     * Each getter first calls checkIfValid on the owning Realm, so a read is stopped there if that
     * check rejects the Realm, before any row is touched. The key is then read as a String from
     * the eventId column.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$eventId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.eventIdIndex);
    }

    /**
     * Does nothing while the object is under construction, because the key is supplied when the
     * row itself is created. After construction it always ends in an exception, so the key of a
     * managed object cannot be changed through this setter.
     */
    @Override
    public void realmSet$eventId(String value) {
        // primary key can only be set once
        if (!proxyState.isUnderConstruction()) {
            // Validity is checked before the key error is thrown, so if checkIfValid rejects the
            // Realm, its exception is the one the caller sees.
            proxyState.getRealm$realm().checkIfValid();
            throw new RealmException("Primary key field 'eventId' cannot be changed after object was created.");
        }
    }


    /**
     * Reads the categoryId column of the bound row. The column is nullable, and validateTable
     * insists on that, so callers must be ready for a null result.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$categoryId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.categoryIdIndex);
    }

    /**
     * Every non-key setter follows this pattern. Under construction, the write is dropped unless
     * the context accepted default values; an accepted write goes through the row's Table with the
     * row index and a trailing true flag. After construction the Realm is checked and the write
     * goes through the Row. A null argument becomes setNull in both branches, so
     * realmSet$categoryId(null) clears the column.
     */
    @Override
    public void realmSet$categoryId(String value) {
        if (proxyState.isUnderConstruction()) {
            // Returning here means values assigned while the object is being built are discarded
            // when default values are not accepted, and the row keeps what it held when it was
            // created.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // The Row is taken from proxyState at each call rather than kept in a field, so the
            // write always lands on the row the proxy is currently bound to.
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.categoryIdIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.categoryIdIndex, row.getIndex(), value, true);
            }
        } else {
            // After construction each write checks the Realm first, so writing to an object whose
            // Realm fails checkIfValid throws before any column is changed.
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.categoryIdIndex);
            } else {
                proxyState.getRow$realm().setString(columnInfo.categoryIdIndex, value);
            }
        }
    }


    /**
     * The column is a 64-bit integer; the int cast keeps its low 32 bits. A value written through
     * the int setter therefore reads back unchanged, for example 7 stored as 7L returns 7. A value
     * outside int range stored by other means would be cut down, for example 4294967297L reads
     * back as 1.
     */
    @Override
    @SuppressWarnings("cast")
    public int realmGet$buildInCategoryId() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.buildInCategoryIdIndex);
    }

    /**
     * Widening the int to long loses nothing, so every int from -2147483648 to 2147483647
     * round-trips through this setter and the getter above.
     */
    @Override
    public void realmSet$buildInCategoryId(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.buildInCategoryIdIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.buildInCategoryIdIndex, value);
        }
    }


    /**
     * A plain long column with no narrowing, so the full 64-bit range round-trips. The cast to
     * long is a no-op kept only for the uniform shape of the getters.
     */
    @Override
    @SuppressWarnings("cast")
    public long realmGet$createAt() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.createAtIndex);
    }

    /**
     * Same two-branch write as the other setters. The column must be non-nullable, which
     * validateTable checks, and a primitive long argument cannot be null, so there is no null
     * branch here.
     */
    @Override
    public void realmSet$createAt(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.createAtIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.createAtIndex, value);
        }
    }


    /**
     * Reads the row on every call rather than a Java field, so the proxy holds no copy of
     * lastModified that could drift from what the row contains.
     */
    @Override
    @SuppressWarnings("cast")
    public long realmGet$lastModified() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.lastModifiedIndex);
    }

    /**
     * Besides direct use, copy and update call this with the value read from the source object, so
     * it is also the path by which an imported object's lastModified reaches the row.
     */
    @Override
    public void realmSet$lastModified(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.lastModifiedIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.lastModifiedIndex, value);
        }
    }


    /**
     * Returns the raw long from the dueDate column. This class applies no unit or time-zone
     * conversion, so whatever meaning the number has comes from the code that writes it.
     */
    @Override
    @SuppressWarnings("cast")
    public long realmGet$dueDate() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.dueDateIndex);
    }

    /**
     * Stores the long exactly as given. The JSON helpers feed it from JSONObject.getLong and
     * JsonReader.nextLong respectively, with no range check of their own.
     */
    @Override
    public void realmSet$dueDate(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.dueDateIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.dueDateIndex, value);
        }
    }


    /**
     * Read independently of hasEndDate: they are separate columns, and nothing in this class
     * clears or adjusts one when the other changes.
     */
    @Override
    @SuppressWarnings("cast")
    public long realmGet$endDate() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.endDateIndex);
    }

    /**
     * Accepts any long; no check here ties endDate to dueDate or to hasEndDate, so an end before
     * the due value is stored as readily as any other.
     */
    @Override
    public void realmSet$endDate(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.endDateIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.endDateIndex, value);
        }
    }


    /**
     * Nullable string column read as is; validateTable requires the column to allow null, so a
     * null result is possible and callers must handle it.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$dueDateString() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.dueDateStringIndex);
    }

    /**
     * As with categoryId, a null argument turns into setNull in both branches, so null is stored
     * as a real null rather than being rejected.
     */
    @Override
    public void realmSet$dueDateString(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.dueDateStringIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.dueDateStringIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.dueDateStringIndex);
            } else {
                proxyState.getRow$realm().setString(columnInfo.dueDateStringIndex, value);
            }
        }
    }


    /**
     * Reads the nullable endDateString column; like dueDateString it is kept apart from the
     * numeric endDate column, and nothing here keeps the two in step.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$endDateString() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.endDateStringIndex);
    }

    /**
     * Null is accepted and stored as a null column value, while a non-null string is written
     * unchanged through setString.
     */
    @Override
    public void realmSet$endDateString(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.endDateStringIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.endDateStringIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.endDateStringIndex);
            } else {
                proxyState.getRow$realm().setString(columnInfo.endDateStringIndex, value);
            }
        }
    }


    /**
     * Narrows the stored long to int the same way as buildInCategoryId; values written through the
     * int setter, such as -1 stored as -1L, read back exactly.
     */
    @Override
    @SuppressWarnings("cast")
    public int realmGet$alarmRequestCode() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.alarmRequestCodeIndex);
    }

    /**
     * Writes the int widened to long, under the same construction rules as the other setters.
     */
    @Override
    public void realmSet$alarmRequestCode(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.alarmRequestCodeIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.alarmRequestCodeIndex, value);
        }
    }

    /**
     * Booleans use their own column type, read with getBoolean. validateTable requires this column
     * to be BOOLEAN and non-nullable, which matches the primitive boolean return type.
     */
    @Override
    @SuppressWarnings("cast")
    public boolean realmGet$lunarCalendar() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.lunarCalendarIndex);
    }

    /**
     * During construction the value goes through Table.setBoolean addressed by the row index, and
     * only when default values are accepted; after construction it goes through Row.setBoolean
     * following a validity check.
     */
    @Override
    public void realmSet$lunarCalendar(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.lunarCalendarIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setBoolean(columnInfo.lunarCalendarIndex, value);
        }
    }

    /**
     * Reads the alwaysOnTop flag from its boolean column after the usual validity check on the
     * Realm.
     */
    @Override
    @SuppressWarnings("cast")
    public boolean realmGet$alwaysOnTop() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.alwaysOnTopIndex);
    }

    /**
     * Same boolean write as lunarCalendar; with default values not accepted, a value assigned
     * during construction does not reach the row.
     */
    @Override
    public void realmSet$alwaysOnTop(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.alwaysOnTopIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setBoolean(columnInfo.alwaysOnTopIndex, value);
        }
    }

    /**
     * Returns the stored hasEndDate flag; it is read on its own, and whether endDate holds a
     * meaningful value is not checked here.
     */
    @Override
    @SuppressWarnings("cast")
    public boolean realmGet$hasEndDate() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.hasEndDateIndex);
    }

    /**
     * Writes only the flag; endDate and endDateString stay as they are whichever way it is set.
     */
    @Override
    public void realmSet$hasEndDate(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.hasEndDateIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setBoolean(columnInfo.hasEndDateIndex, value);
        }
    }

    /**
     * Reads the inTrash flag straight from its column; the proxy keeps no local copy between
     * calls.
     */
    @Override
    @SuppressWarnings("cast")
    public boolean realmGet$inTrash() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.inTrashIndex);
    }

    /**
     * Changes only the flag; the row itself stays in the table whichever way it is set.
     */
    @Override
    public void realmSet$inTrash(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.inTrashIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setBoolean(columnInfo.inTrashIndex, value);
        }
    }


    /**
     * Reads the nullable name column; toString prints "null" for it when the getter returns null.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$name() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.nameIndex);
    }

    /**
     * A null argument clears the column in both branches, so an object can be given no name.
     */
    @Override
    public void realmSet$name(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.nameIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.nameIndex, row.getIndex(), value, true);
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.nameIndex);
            } else {
                proxyState.getRow$realm().setString(columnInfo.nameIndex, value);
            }
        }
    }


    /**
     * Narrows the stored long to int; this class sets no range on repeatType, so any int written
     * is what is read back.
     */
    @Override
    @SuppressWarnings("cast")
    public int realmGet$repeatType() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.repeatTypeIndex);
    }

    /**
     * Any int is accepted and widened to long; the meaning of particular values is left to
     * callers.
     */
    @Override
    public void realmSet$repeatType(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.repeatTypeIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.repeatTypeIndex, value);
        }
    }


    /**
     * Narrows the stored long to int; for example 3 stored as 3L returns 3.
     */
    @Override
    @SuppressWarnings("cast")
    public int realmGet$interval() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.intervalIndex);
    }

    /**
     * Stores the interval with no check for zero or negative values; every int is written as
     * given.
     */
    @Override
    public void realmSet$interval(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.intervalIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.intervalIndex, value);
        }
    }


    /**
     * Narrowing keeps the sign for any value written through the int setter; for example -480
     * stored as -480L returns -480.
     */
    @Override
    @SuppressWarnings("cast")
    public int realmGet$timezoneOffset() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.timezoneOffsetIndex);
    }

    /**
     * Stores the int widened to long; the column is non-nullable, so an offset of zero is stored
     * as 0 rather than as an absence of a value.
     */
    @Override
    public void realmSet$timezoneOffset(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.timezoneOffsetIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.timezoneOffsetIndex, value);
        }
    }


    /**
     * Reads the isPrecise flag from its own boolean column, independent of isAccurateDate.
     */
    @Override
    @SuppressWarnings("cast")
    public boolean realmGet$isPrecise() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.isPreciseIndex);
    }

    /**
     * Writes only isPrecise; no rule here keeps it consistent with isAccurateDate.
     */
    @Override
    public void realmSet$isPrecise(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.isPreciseIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setBoolean(columnInfo.isPreciseIndex, value);
        }
    }


    /**
     * Reads the isAccurateDate flag after the usual validity check on the Realm.
     */
    @Override
    @SuppressWarnings("cast")
    public boolean realmGet$isAccurateDate() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.isAccurateDateIndex);
    }

    /**
     * Same boolean write as the other flags, with writes during construction kept only when
     * default values are accepted.
     */
    @Override
    public void realmSet$isAccurateDate(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.isAccurateDateIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setBoolean(columnInfo.isAccurateDateIndex, value);
        }
    }


    /**
     * Reads the isCloudData flag, the last of the 21 columns in FIELD_NAMES order.
     */
    @Override
    @SuppressWarnings("cast")
    public boolean realmGet$isCloudData() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.isCloudDataIndex);
    }

    /**
     * Writes the flag under the same construction rules as every other non-key setter.
     */
    @Override
    public void realmSet$isCloudData(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.isCloudDataIndex, row.getIndex(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setBoolean(columnInfo.isCloudDataIndex, value);
        }
    }


    /**
     * Returns the class entry unchanged if the schema already has it, so calling this twice never
     * adds fields twice. Otherwise it creates the class and adds the 21 fields in FIELD_NAMES
     * order.
     */
    public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
        if (realmSchema.contains("RealmDateContentModel")) {
            return realmSchema.get("RealmDateContentModel");
        }
        RealmObjectSchema realmObjectSchema = realmSchema.create("RealmDateContentModel");
        // eventId is the only field with its first two flags set, and it alone is checked for a
        // primary key and a search index in validateTable. The last flag is true for every int,
        // long and boolean field and false for every String field, mirroring validateTable's rule
        // that String columns are nullable and the rest are not.
        realmObjectSchema.add("eventId", RealmFieldType.STRING, true, true, false);
        realmObjectSchema.add("categoryId", RealmFieldType.STRING, false, false, false);
        realmObjectSchema.add("buildInCategoryId", RealmFieldType.INTEGER, false, false, true);
        realmObjectSchema.add("createAt", RealmFieldType.INTEGER, false, false, true);
        realmObjectSchema.add("lastModified", RealmFieldType.INTEGER, false, false, true);
        realmObjectSchema.add("dueDate", RealmFieldType.INTEGER, false, false, true);
        realmObjectSchema.add("endDate", RealmFieldType.INTEGER, false, false, true);
        realmObjectSchema.add("dueDateString", RealmFieldType.STRING, false, false, false);
        realmObjectSchema.add("endDateString", RealmFieldType.STRING, false, false, false);
        realmObjectSchema.add("alarmRequestCode", RealmFieldType.INTEGER, false, false, true);

        realmObjectSchema.add("lunarCalendar", RealmFieldType.BOOLEAN, false, false, true);
        realmObjectSchema.add("alwaysOnTop", RealmFieldType.BOOLEAN, false, false, true);
        realmObjectSchema.add("hasEndDate", RealmFieldType.BOOLEAN, false, false, true);
        realmObjectSchema.add("inTrash", RealmFieldType.BOOLEAN, false, false, true);

        realmObjectSchema.add("name", RealmFieldType.STRING, false, false, false);
        realmObjectSchema.add("repeatType", RealmFieldType.INTEGER, false, false, true);
        realmObjectSchema.add("interval", RealmFieldType.INTEGER, false, false, true);
        realmObjectSchema.add("timezoneOffset", RealmFieldType.INTEGER, false, false, true);
        realmObjectSchema.add("isPrecise", RealmFieldType.BOOLEAN, false, false, true);
        realmObjectSchema.add("isAccurateDate", RealmFieldType.BOOLEAN, false, false, true);
        realmObjectSchema.add("isCloudData", RealmFieldType.BOOLEAN, false, false, true);
        return realmObjectSchema;
    }

    /**
     * Checks an existing table against this class before use: that the table exists, that it has
     * 21 columns or more when allowExtraColumns is set, and that eventId is the primary key. Then,
     * field by field, it checks presence, type and nullability. The first mismatch throws
     * RealmMigrationNeededException carrying the Realm path; if all checks pass, the resolved
     * column info is returned.
     */
    public static RealmDateContentModelColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        // The table name is the class name with the class_ prefix, the same string getTableName
        // returns.
        if (!sharedRealm.hasTable("class_RealmDateContentModel")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "The 'RealmDateContentModel' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.getTable("class_RealmDateContentModel");
        final long columnCount = table.getColumnCount();
        // Worked cases: 21 columns goes straight on; 20 throws "less than expected"; 23 with
        // allowExtraColumns only logs a debug line and continues, while 23 without it throws "more
        // than expected".
        if (columnCount != 21) {
            if (columnCount < 21) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is less than expected - expected 21 but was " + columnCount);
            }
            if (allowExtraColumns) {
                RealmLog.debug("Field count is more than expected - expected 21 but was %1$d", columnCount);
            } else {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is more than expected - expected 21 but was " + columnCount);
            }
        }
        // Records every column's name and type, extra columns included, so each field below can be
        // checked by name wherever its column sits.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // The column info is resolved only after the count check, so a table with too few columns
        // never reaches the per-name lookups.
        final RealmDateContentModelColumnInfo columnInfo = new RealmDateContentModelColumnInfo(sharedRealm.getPath(), table);

        // The key checks run before the per-field checks, so a table without a primary key, or
        // keyed on another column, fails here even if every field is otherwise correct.
        if (!table.hasPrimaryKey()) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary key not defined for field 'eventId' in existing Realm file. @PrimaryKey was added.");
        } else {
            // The key must be the very column eventId resolved to. If the table is keyed on
            // categoryId, for example, the message names categoryId as the current key field.
            if (table.getPrimaryKey() != columnInfo.eventIdIndex) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary Key annotation definition was changed, from field " + table.getColumnName(table.getPrimaryKey()) + " to field eventId");
            }
        }

        // Each field gets the same three checks in order: presence, then type, then nullability.
        // The first failing check decides which exception message is produced.
        if (!columnTypes.containsKey("eventId")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'eventId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("eventId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'eventId' in existing Realm file.");
        }
        // String columns, the key included, must allow null in the file, which matches the setters
        // that turn a null argument into setNull.
        if (!table.isColumnNullable(columnInfo.eventIdIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "@PrimaryKey field 'eventId' does not support null values in the existing Realm file. Migrate using RealmObjectSchema.setNullable(), or mark the field as @Required.");
        }
        // The key column must also carry a search index; here the column is looked up again by
        // name through the table rather than taken from columnInfo.
        if (!table.hasSearchIndex(table.getColumnIndex("eventId"))) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Index not defined for field 'eventId' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        if (!columnTypes.containsKey("categoryId")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'categoryId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("categoryId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'categoryId' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.categoryIdIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'categoryId' is required. Either set @Required to field 'categoryId' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("buildInCategoryId")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'buildInCategoryId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("buildInCategoryId") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'buildInCategoryId' in existing Realm file.");
        }
        // Primitive fields are the reverse of strings: their columns must not allow null, since an
        // int, long or boolean getter has no way to return one.
        if (table.isColumnNullable(columnInfo.buildInCategoryIdIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'buildInCategoryId' does support null values in the existing Realm file. Use corresponding boxed type for field 'buildInCategoryId' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("createAt")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'createAt' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("createAt") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'long' for field 'createAt' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.createAtIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'createAt' does support null values in the existing Realm file. Use corresponding boxed type for field 'createAt' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("lastModified")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'lastModified' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("lastModified") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'long' for field 'lastModified' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.lastModifiedIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'lastModified' does support null values in the existing Realm file. Use corresponding boxed type for field 'lastModified' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("dueDate")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'dueDate' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("dueDate") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'long' for field 'dueDate' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.dueDateIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'dueDate' does support null values in the existing Realm file. Use corresponding boxed type for field 'dueDate' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("endDate")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'endDate' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("endDate") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'long' for field 'endDate' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.endDateIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'endDate' does support null values in the existing Realm file. Use corresponding boxed type for field 'endDate' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("dueDateString")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'dueDateString' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("dueDateString") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'dueDateString' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.dueDateStringIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'dueDateString' is required. Either set @Required to field 'dueDateString' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("endDateString")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'endDateString' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("endDateString") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'endDateString' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.endDateStringIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'endDateString' is required. Either set @Required to field 'endDateString' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("alarmRequestCode")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'alarmRequestCode' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("alarmRequestCode") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'alarmRequestCode' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.alarmRequestCodeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'alarmRequestCode' does support null values in the existing Realm file. Use corresponding boxed type for field 'alarmRequestCode' or migrate using RealmObjectSchema.setNullable().");
        }

        // The boolean fields get the same three checks, with BOOLEAN as the required type and null
        // again forbidden.
        if (!columnTypes.containsKey("lunarCalendar")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'lunarCalendar' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("lunarCalendar") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'lunarCalendar' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.lunarCalendarIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'lunarCalendar' does support null values in the existing Realm file. Use corresponding boxed type for field 'lunarCalendar' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("alwaysOnTop")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'alwaysOnTop' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("alwaysOnTop") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'alwaysOnTop' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.alwaysOnTopIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'alwaysOnTop' does support null values in the existing Realm file. Use corresponding boxed type for field 'alwaysOnTop' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("hasEndDate")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'hasEndDate' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("hasEndDate") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'hasEndDate' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.hasEndDateIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'hasEndDate' does support null values in the existing Realm file. Use corresponding boxed type for field 'hasEndDate' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("inTrash")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'inTrash' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("inTrash") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'inTrash' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.inTrashIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'inTrash' does support null values in the existing Realm file. Use corresponding boxed type for field 'inTrash' or migrate using RealmObjectSchema.setNullable().");
        }

        // name is checked like the other strings: it must exist, be STRING and allow null.
        if (!columnTypes.containsKey("name")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'name' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("name") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'name' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.nameIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'name' is required. Either set @Required to field 'name' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("repeatType")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'repeatType' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("repeatType") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'repeatType' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.repeatTypeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'repeatType' does support null values in the existing Realm file. Use corresponding boxed type for field 'repeatType' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("interval")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'interval' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("interval") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'interval' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.intervalIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'interval' does support null values in the existing Realm file. Use corresponding boxed type for field 'interval' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("timezoneOffset")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'timezoneOffset' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("timezoneOffset") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'timezoneOffset' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.timezoneOffsetIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'timezoneOffset' does support null values in the existing Realm file. Use corresponding boxed type for field 'timezoneOffset' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("isPrecise")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'isPrecise' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("isPrecise") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'isPrecise' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.isPreciseIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'isPrecise' does support null values in the existing Realm file. Use corresponding boxed type for field 'isPrecise' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("isAccurateDate")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'isAccurateDate' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("isAccurateDate") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'isAccurateDate' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.isAccurateDateIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'isAccurateDate' does support null values in the existing Realm file. Use corresponding boxed type for field 'isAccurateDate' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("isCloudData")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'isCloudData' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("isCloudData") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'isCloudData' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.isCloudDataIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'isCloudData' does support null values in the existing Realm file. Use corresponding boxed type for field 'isCloudData' or migrate using RealmObjectSchema.setNullable().");
        }
        // Reaching here means every field passed all of its checks, and the caller receives the
        // positions that were just validated.
        return columnInfo;
    }

    /**
     * Gives the same table name validateTable looks up, so callers can find this class's table
     * without repeating the prefix rule.
     */
    public static String getTableName() {
        return "class_RealmDateContentModel";
    }

    /**
     * Returns the shared unmodifiable list itself; it is never copied, and callers cannot change
     * it.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }


    /**
     * Turns one JSONObject into a managed object. With update set, it first looks for a row with
     * the same eventId and binds a proxy to it; otherwise, or when no row matches, it creates a
     * new object with that key. It then writes each non-key field present in the JSON, so fields
     * absent from the JSON keep their stored values.
     */
    @SuppressWarnings("cast")
    public static RealmDateContentModel createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
            throws JSONException {
        // No field is excluded when a new object is created from JSON.
        final List<String> excludeFields = Collections.emptyList();
        RealmDateContentModel obj = null;
        if (update) {
            Table table = realm.getTable(RealmDateContentModel.class);
            long pkColumnIndex = table.getPrimaryKey();
            long rowIndex;
            // A JSON null key is matched against a null primary key, so {"eventId": null} with
            // update set reaches the object whose key is null, if there is one.
            if (json.isNull("eventId")) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, json.getString("eventId"));
            }
            // -1 is the not-found result; any other value is the row index of the object to
            // update.
            if (rowIndex != -1L) {
                // The context is set just before the constructor so that injection binds the new
                // proxy to the found row with this class's column info, no excluded fields and
                // default values not accepted.
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.schema.getColumnInfo(RealmDateContentModel.class), false, Collections.<String>emptyList());
                    obj = new io.realm.RealmDateContentModelRealmProxy();
                } finally {
                    // Cleared in finally, so the context never outlives this one construction,
                    // even if the constructor throws.
                    objectContext.clear();
                }
            }
        }
        // Without update, or when no row matched, a new object is created, and the JSON must name
        // eventId: a missing key throws, while an explicit null creates an object whose key is
        // null.
        if (obj == null) {
            if (!json.has("eventId")) {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'eventId'.");
            }
            if (json.isNull("eventId")) {
                obj = (io.realm.RealmDateContentModelRealmProxy) realm.createObjectInternal(RealmDateContentModel.class, null, true, excludeFields);
            } else {
                obj = (io.realm.RealmDateContentModelRealmProxy) realm.createObjectInternal(RealmDateContentModel.class, json.getString("eventId"), true, excludeFields);
            }
        }
        // Each field is written only when present: has() false leaves it alone, and for nullable
        // strings an explicit null clears the column.
        if (json.has("categoryId")) {
            if (json.isNull("categoryId")) {
                ((RealmDateContentModelRealmProxyInterface) obj).realmSet$categoryId(null);
            } else {
                ((RealmDateContentModelRealmProxyInterface) obj).realmSet$categoryId((String) json.getString("categoryId"));
            }
        }
        // Primitive fields reject an explicit null with IllegalArgumentException. Fields are
        // written in order, so when this throws, the object has already been created or bound and
        // categoryId has already been written.
        if (json.has("buildInCategoryId")) {
            if (json.isNull("buildInCategoryId")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'buildInCategoryId' to null.");
            } else {
                ((RealmDateContentModelRealmProxyInterface) obj).realmSet$buildInCategoryId((int) json.getInt("buildInCategoryId"));
            }
        }
        // Long fields are read with getLong and go through the setter, so they follow the same
        // construction-state rules as any other write.
        if (json.has("createAt")) {
            if (json.isNull("createAt")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'createAt' to null.");
            } else {
                ((RealmDateContentModelRealmProxyInterface) obj).realmSet$createAt((long) json.getLong("createAt"));
            }
        }
        if (json.has("lastModified")) {
            if (json.isNull("lastModified")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'lastModified' to null.");
            } else {
                ((RealmDateContentModelRealmProxyInterface) obj).realmSet$lastModified((long) json.getLong("lastModified"));
            }
        }
        if (json.has("dueDate")) {
            if (json.isNull("dueDate")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'dueDate' to null.");
            } else {
                ((RealmDateContentModelRealmProxyInterface) obj).realmSet$dueDate((long) json.getLong("dueDate"));
            }
        }
        if (json.has("endDate")) {
            if (json.isNull("endDate")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'endDate' to null.");
            } else {
                ((RealmDateContentModelRealmProxyInterface) obj).realmSet$endDate((long) json.getLong("endDate"));
            }
        }
        if (json.has("dueDateString")) {
            if (json.isNull("dueDateString")) {
                ((RealmDateContentModelRealmProxyInterface) obj).realmSet$dueDateString(null);
            } else {
                ((RealmDateContentModelRealmProxyInterface) obj).realmSet$dueDateString((String) json.getString("dueDateString"));
            }
        }
        if (json.has("endDateString")) {
            if (json.isNull("endDateString")) {
                ((RealmDateContentModelRealmProxyInterface) obj).realmSet$endDateString(null);
            } else {
                ((RealmDateContentModelRealmProxyInterface) obj).realmSet$endDateString((String) json.getString("endDateString"));
            }
        }
        if (json.has("alarmRequestCode")) {
            if (json.isNull("alarmRequestCode")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'alarmRequestCode' to null.");
            } else {
                ((RealmDateContentModelRealmProxyInterface) obj).realmSet$alarmRequestCode((int) json.getInt("alarmRequestCode"));
            }
        }

        // Boolean fields are read with getBoolean and, like the numeric fields, refuse an explicit
        // JSON null.
        if (json.has("lunarCalendar")) {
            if (json.isNull("lunarCalendar")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'lunarCalendar' to null.");
            } else {
                ((RealmDateContentModelRealmProxyInterface) obj).realmSet$lunarCalendar((boolean) json.getBoolean("lunarCalendar"));
            }
        }
        if (json.has("alwaysOnTop")) {
            if (json.isNull("alwaysOnTop")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'alwaysOnTop' to null.");
            } else {
                ((RealmDateContentModelRealmProxyInterface) obj).realmSet$alwaysOnTop((boolean) json.getBoolean("alwaysOnTop"));
            }
        }
        if (json.has("hasEndDate")) {
            if (json.isNull("hasEndDate")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'hasEndDate' to null.");
            } else {
                ((RealmDateContentModelRealmProxyInterface) obj).realmSet$hasEndDate((boolean) json.getBoolean("hasEndDate"));
            }
        }
        if (json.has("inTrash")) {
            if (json.isNull("inTrash")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'inTrash' to null.");
            } else {
                ((RealmDateContentModelRealmProxyInterface) obj).realmSet$inTrash((boolean) json.getBoolean("inTrash"));
            }
        }


        // name behaves like the other strings: an explicit null clears it, and a missing key
        // leaves the stored value alone.
        if (json.has("name")) {
            if (json.isNull("name")) {
                ((RealmDateContentModelRealmProxyInterface) obj).realmSet$name(null);
            } else {
                ((RealmDateContentModelRealmProxyInterface) obj).realmSet$name((String) json.getString("name"));
            }
        }
        if (json.has("repeatType")) {
            if (json.isNull("repeatType")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'repeatType' to null.");
            } else {
                ((RealmDateContentModelRealmProxyInterface) obj).realmSet$repeatType((int) json.getInt("repeatType"));
            }
        }
        if (json.has("interval")) {
            if (json.isNull("interval")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'interval' to null.");
            } else {
                ((RealmDateContentModelRealmProxyInterface) obj).realmSet$interval((int) json.getInt("interval"));
            }
        }
        if (json.has("timezoneOffset")) {
            if (json.isNull("timezoneOffset")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'timezoneOffset' to null.");
            } else {
                ((RealmDateContentModelRealmProxyInterface) obj).realmSet$timezoneOffset((int) json.getInt("timezoneOffset"));
            }
        }
        if (json.has("isPrecise")) {
            if (json.isNull("isPrecise")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isPrecise' to null.");
            } else {
                ((RealmDateContentModelRealmProxyInterface) obj).realmSet$isPrecise((boolean) json.getBoolean("isPrecise"));
            }
        }
        if (json.has("isAccurateDate")) {
            if (json.isNull("isAccurateDate")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isAccurateDate' to null.");
            } else {
                ((RealmDateContentModelRealmProxyInterface) obj).realmSet$isAccurateDate((boolean) json.getBoolean("isAccurateDate"));
            }
        }
        if (json.has("isCloudData")) {
            if (json.isNull("isCloudData")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isCloudData' to null.");
            } else {
                ((RealmDateContentModelRealmProxyInterface) obj).realmSet$isCloudData((boolean) json.getBoolean("isCloudData"));
            }
        }
        // The object returned is a managed one, either the bound proxy for an existing row or the
        // one createObjectInternal produced.
        return obj;
    }

    /**
     * Reads one JSON object from a stream into a new RealmDateContentModel, taking names in
     * whatever order they arrive. Only after the object is closed does it hand the result to
     * realm.copyToRealm, and it never looks up or updates an existing row.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static RealmDateContentModel createUsingJsonStream(Realm realm, JsonReader reader) throws IOException {
        // Records whether eventId appeared, because the key is only checked once the whole object
        // has been read.
        boolean jsonHasPrimaryKey = false;
        // Filled field by field and passed to copyToRealm only at the end, so every exception
        // thrown while reading happens before that call.
        final RealmDateContentModel obj = new RealmDateContentModel();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // eventId is accepted as a string or as null; either way jsonHasPrimaryKey records
            // that the key was seen.
            if (name.equals("eventId")) {
                // peek looks for a null token without consuming it, and skipValue then consumes
                // the null, so the reader stays positioned for the next name.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((RealmDateContentModelRealmProxyInterface) obj).realmSet$eventId(null);
                } else {
                    ((RealmDateContentModelRealmProxyInterface) obj).realmSet$eventId((String) reader.nextString());
                }
                jsonHasPrimaryKey = true;
            } else if (name.equals("categoryId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((RealmDateContentModelRealmProxyInterface) obj).realmSet$categoryId(null);
                } else {
                    ((RealmDateContentModelRealmProxyInterface) obj).realmSet$categoryId((String) reader.nextString());
                }
            } else if (name.equals("buildInCategoryId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    // The null is consumed before the throw, but the exception still ends the
                    // whole read with the object never passed to copyToRealm.
                    throw new IllegalArgumentException("Trying to set non-nullable field 'buildInCategoryId' to null.");
                } else {
                    ((RealmDateContentModelRealmProxyInterface) obj).realmSet$buildInCategoryId((int) reader.nextInt());
                }
            } else if (name.equals("createAt")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'createAt' to null.");
                } else {
                    ((RealmDateContentModelRealmProxyInterface) obj).realmSet$createAt((long) reader.nextLong());
                }
            } else if (name.equals("lastModified")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'lastModified' to null.");
                } else {
                    ((RealmDateContentModelRealmProxyInterface) obj).realmSet$lastModified((long) reader.nextLong());
                }
            } else if (name.equals("dueDate")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'dueDate' to null.");
                } else {
                    ((RealmDateContentModelRealmProxyInterface) obj).realmSet$dueDate((long) reader.nextLong());
                }
            } else if (name.equals("endDate")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'endDate' to null.");
                } else {
                    ((RealmDateContentModelRealmProxyInterface) obj).realmSet$endDate((long) reader.nextLong());
                }
            } else if (name.equals("dueDateString")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((RealmDateContentModelRealmProxyInterface) obj).realmSet$dueDateString(null);
                } else {
                    ((RealmDateContentModelRealmProxyInterface) obj).realmSet$dueDateString((String) reader.nextString());
                }
            } else if (name.equals("endDateString")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((RealmDateContentModelRealmProxyInterface) obj).realmSet$endDateString(null);
                } else {
                    ((RealmDateContentModelRealmProxyInterface) obj).realmSet$endDateString((String) reader.nextString());
                }
            } else if (name.equals("alarmRequestCode")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'alarmRequestCode' to null.");
                } else {
                    ((RealmDateContentModelRealmProxyInterface) obj).realmSet$alarmRequestCode((int) reader.nextInt());
                }
            } else if (name.equals("lunarCalendar")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'lunarCalendar' to null.");
                } else {
                    ((RealmDateContentModelRealmProxyInterface) obj).realmSet$lunarCalendar((boolean) reader.nextBoolean());
                }
            } else if (name.equals("alwaysOnTop")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'alwaysOnTop' to null.");
                } else {
                    ((RealmDateContentModelRealmProxyInterface) obj).realmSet$alwaysOnTop((boolean) reader.nextBoolean());
                }
            } else if (name.equals("hasEndDate")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'hasEndDate' to null.");
                } else {
                    ((RealmDateContentModelRealmProxyInterface) obj).realmSet$hasEndDate((boolean) reader.nextBoolean());
                }
            } else if (name.equals("inTrash")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'inTrash' to null.");
                } else {
                    ((RealmDateContentModelRealmProxyInterface) obj).realmSet$inTrash((boolean) reader.nextBoolean());
                }
            } else if (name.equals("name")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((RealmDateContentModelRealmProxyInterface) obj).realmSet$name(null);
                } else {
                    ((RealmDateContentModelRealmProxyInterface) obj).realmSet$name((String) reader.nextString());
                }
            } else if (name.equals("repeatType")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'repeatType' to null.");
                } else {
                    ((RealmDateContentModelRealmProxyInterface) obj).realmSet$repeatType((int) reader.nextInt());
                }
            } else if (name.equals("interval")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'interval' to null.");
                } else {
                    ((RealmDateContentModelRealmProxyInterface) obj).realmSet$interval((int) reader.nextInt());
                }
            } else if (name.equals("timezoneOffset")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'timezoneOffset' to null.");
                } else {
                    ((RealmDateContentModelRealmProxyInterface) obj).realmSet$timezoneOffset((int) reader.nextInt());
                }
            } else if (name.equals("isPrecise")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isPrecise' to null.");
                } else {
                    ((RealmDateContentModelRealmProxyInterface) obj).realmSet$isPrecise((boolean) reader.nextBoolean());
                }
            } else if (name.equals("isAccurateDate")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isAccurateDate' to null.");
                } else {
                    ((RealmDateContentModelRealmProxyInterface) obj).realmSet$isAccurateDate((boolean) reader.nextBoolean());
                }
            } else if (name.equals("isCloudData")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isCloudData' to null.");
                } else {
                    ((RealmDateContentModelRealmProxyInterface) obj).realmSet$isCloudData((boolean) reader.nextBoolean());
                }
            } else {
                // Names this class does not know are skipped along with their values, nested
                // objects and arrays included, so extra JSON fields do not stop parsing.
                reader.skipValue();
            }
        }
        // endObject expects every name/value pair inside the object to have been consumed, which
        // the loop above ensures by reading or skipping each value.
        reader.endObject();
        // The key check runs after the whole object is read, so {"name":"x"} is parsed completely
        // and only then rejected.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'eventId'.");
        }
        // The managed object returned is the one produced by copyToRealm, not obj itself.
        return realm.copyToRealm(obj);
    }

    /**
     * Brings an object into this Realm. It refuses objects from another thread's Realm and returns
     * objects already managed by a Realm with the same path. Otherwise, with update set and a
     * matching key, it overwrites the existing row through update; in every other case it creates
     * a new row through copy.
     */
    public static RealmDateContentModel copyOrUpdate(Realm realm, RealmDateContentModel object, boolean update,
                                              Map<RealmModel, RealmObjectProxy> cache) {
        // An object from a Realm on another thread is refused. This test runs before the same-path
        // test, so such an object is never returned as is.
        if (object instanceof RealmObjectProxy &&
                ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null &&
                ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
                    " threads cannot be copied into this Realm instance.");
        }
        // An object already managed by a Realm with the same path is returned unchanged, and
        // nothing is copied.
        if (object instanceof RealmObjectProxy &&
                ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null &&
                ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return object;
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to the managed results of this operation, so the same
        // source seen twice yields one managed object.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (RealmDateContentModel) cachedRealmObject;
        } else {
            RealmDateContentModel realmObject = null;
            boolean canUpdate = update;
            // Only with update does it search for an existing row; the key lookup mirrors
            // createOrUpdateUsingJsonObject, with a null key matched by findFirstNull.
            if (canUpdate) {
                Table table = realm.getTable(RealmDateContentModel.class);
                long pkColumnIndex = table.getPrimaryKey();
                String value = ((RealmDateContentModelRealmProxyInterface) object).realmGet$eventId();
                long rowIndex;
                if (value == null) {
                    rowIndex = table.findFirstNull(pkColumnIndex);
                } else {
                    rowIndex = table.findFirstString(pkColumnIndex, value);
                }
                if (rowIndex != -1L) {
                    try {
                        // Same context set/clear sequence as in the JSON helper: the proxy built
                        // here is bound to the found row before update writes into it.
                        objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.schema.getColumnInfo(RealmDateContentModel.class), false, Collections.<String>emptyList());
                        realmObject = new io.realm.RealmDateContentModelRealmProxy();
                        // Cached before update copies the fields, so the mapping from source to
                        // managed object is already in place while the write proceeds.
                        cache.put(object, (RealmObjectProxy) realmObject);
                    } finally {
                        objectContext.clear();
                    }
                } else {
                    // No row has this key, so it falls back to copy, which creates one.
                    canUpdate = false;
                }
            }
            if (canUpdate) {
                // update writes every non-key field of object onto the found row and returns the
                // bound proxy.
                return update(realm, realmObject, object, cache);
            } else {
                return copy(realm, object, update, cache);
            }
        }
    }

    /**
     * Creates a new managed object keyed by the source's eventId, records it in the cache, then
     * copies the other 20 fields through the setters. The key is not copied again: it went into
     * createObjectInternal, and the setter on a finished object would throw.
     */
    public static RealmDateContentModel copy(Realm realm, RealmDateContentModel newObject, boolean update,
                                      Map<RealmModel, RealmObjectProxy> cache) {
        // A cached result for the same source is returned at once, so each source yields at most
        // one new object per cache.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (RealmDateContentModel) cachedRealmObject;
        } else {
            RealmDateContentModel realmObject = realm.createObjectInternal(RealmDateContentModel.class, ((RealmDateContentModelRealmProxyInterface) newObject).realmGet$eventId(), false, Collections.<String>emptyList());
            // The new object is cached before its fields are filled in, so the source already maps
            // to it while the copy proceeds.
            cache.put(newObject, (RealmObjectProxy) realmObject);
            ((RealmDateContentModelRealmProxyInterface) realmObject).realmSet$categoryId(((RealmDateContentModelRealmProxyInterface) newObject).realmGet$categoryId());
            ((RealmDateContentModelRealmProxyInterface) realmObject).realmSet$buildInCategoryId(((RealmDateContentModelRealmProxyInterface) newObject).realmGet$buildInCategoryId());
            ((RealmDateContentModelRealmProxyInterface) realmObject).realmSet$createAt(((RealmDateContentModelRealmProxyInterface) newObject).realmGet$createAt());
            ((RealmDateContentModelRealmProxyInterface) realmObject).realmSet$lastModified(((RealmDateContentModelRealmProxyInterface) newObject).realmGet$lastModified());
            ((RealmDateContentModelRealmProxyInterface) realmObject).realmSet$dueDate(((RealmDateContentModelRealmProxyInterface) newObject).realmGet$dueDate());
            ((RealmDateContentModelRealmProxyInterface) realmObject).realmSet$endDate(((RealmDateContentModelRealmProxyInterface) newObject).realmGet$endDate());
            ((RealmDateContentModelRealmProxyInterface) realmObject).realmSet$dueDateString(((RealmDateContentModelRealmProxyInterface) newObject).realmGet$dueDateString());
            ((RealmDateContentModelRealmProxyInterface) realmObject).realmSet$endDateString(((RealmDateContentModelRealmProxyInterface) newObject).realmGet$endDateString());
            ((RealmDateContentModelRealmProxyInterface) realmObject).realmSet$alarmRequestCode(((RealmDateContentModelRealmProxyInterface) newObject).realmGet$alarmRequestCode());

            ((RealmDateContentModelRealmProxyInterface) realmObject).realmSet$lunarCalendar(((RealmDateContentModelRealmProxyInterface) newObject).realmGet$lunarCalendar());
            ((RealmDateContentModelRealmProxyInterface) realmObject).realmSet$alwaysOnTop(((RealmDateContentModelRealmProxyInterface) newObject).realmGet$alwaysOnTop());
            ((RealmDateContentModelRealmProxyInterface) realmObject).realmSet$hasEndDate(((RealmDateContentModelRealmProxyInterface) newObject).realmGet$hasEndDate());
            ((RealmDateContentModelRealmProxyInterface) realmObject).realmSet$inTrash(((RealmDateContentModelRealmProxyInterface) newObject).realmGet$inTrash());

            ((RealmDateContentModelRealmProxyInterface) realmObject).realmSet$name(((RealmDateContentModelRealmProxyInterface) newObject).realmGet$name());
            ((RealmDateContentModelRealmProxyInterface) realmObject).realmSet$repeatType(((RealmDateContentModelRealmProxyInterface) newObject).realmGet$repeatType());
            ((RealmDateContentModelRealmProxyInterface) realmObject).realmSet$interval(((RealmDateContentModelRealmProxyInterface) newObject).realmGet$interval());
            ((RealmDateContentModelRealmProxyInterface) realmObject).realmSet$timezoneOffset(((RealmDateContentModelRealmProxyInterface) newObject).realmGet$timezoneOffset());
            ((RealmDateContentModelRealmProxyInterface) realmObject).realmSet$isPrecise(((RealmDateContentModelRealmProxyInterface) newObject).realmGet$isPrecise());
            ((RealmDateContentModelRealmProxyInterface) realmObject).realmSet$isAccurateDate(((RealmDateContentModelRealmProxyInterface) newObject).realmGet$isAccurateDate());
            ((RealmDateContentModelRealmProxyInterface) realmObject).realmSet$isCloudData(((RealmDateContentModelRealmProxyInterface) newObject).realmGet$isCloudData());
            // The object returned is the managed one created above, not newObject.
            return realmObject;
        }
    }

    /**
     * Writes one object straight to the table through native setters, without creating a proxy,
     * and returns its row index. Unlike insertOrUpdate, it refuses a key that already exists.
     */
    public static long insert(Realm realm, RealmDateContentModel object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            // An object already in this Realm is not written again; its existing row index is
            // returned.
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(RealmDateContentModel.class);
        // The native pointer is fetched once and reused by every native call below.
        long tableNativePtr = table.getNativeTablePointer();
        RealmDateContentModelColumnInfo columnInfo = (RealmDateContentModelColumnInfo) realm.schema.getColumnInfo(RealmDateContentModel.class);
        long pkColumnIndex = table.getPrimaryKey();
        String primaryKeyValue = ((RealmDateContentModelRealmProxyInterface) object).realmGet$eventId();
        long rowIndex;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        // A missing key adds an empty row carrying that key. A found key goes to
        // throwDuplicatePrimaryKeyException, so insert never overwrites an existing row.
        if (rowIndex == -1L) {
            rowIndex = table.addEmptyRowWithPrimaryKey(primaryKeyValue, false);
        } else {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // The cache records which row each source object went to.
        cache.put(object, rowIndex);
        String realmGet$categoryId = ((RealmDateContentModelRealmProxyInterface) object).realmGet$categoryId();
        // A null string is skipped rather than written as null, so on the freshly added row the
        // column keeps whatever the empty row was created with.
        if (realmGet$categoryId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.categoryIdIndex, rowIndex, realmGet$categoryId, false);
        }
        // Primitive fields are always written; they cannot be null, so they need no check.
        Table.nativeSetLong(tableNativePtr, columnInfo.buildInCategoryIdIndex, rowIndex, ((RealmDateContentModelRealmProxyInterface) object).realmGet$buildInCategoryId(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.createAtIndex, rowIndex, ((RealmDateContentModelRealmProxyInterface) object).realmGet$createAt(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.lastModifiedIndex, rowIndex, ((RealmDateContentModelRealmProxyInterface) object).realmGet$lastModified(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.dueDateIndex, rowIndex, ((RealmDateContentModelRealmProxyInterface) object).realmGet$dueDate(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.endDateIndex, rowIndex, ((RealmDateContentModelRealmProxyInterface) object).realmGet$endDate(), false);
        String realmGet$dueDateString = ((RealmDateContentModelRealmProxyInterface) object).realmGet$dueDateString();
        if (realmGet$dueDateString != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.dueDateStringIndex, rowIndex, realmGet$dueDateString, false);
        }
        String realmGet$endDateString = ((RealmDateContentModelRealmProxyInterface) object).realmGet$endDateString();
        if (realmGet$endDateString != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.endDateStringIndex, rowIndex, realmGet$endDateString, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.alarmRequestCodeIndex, rowIndex, ((RealmDateContentModelRealmProxyInterface) object).realmGet$alarmRequestCode(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.lunarCalendarIndex, rowIndex, ((RealmDateContentModelRealmProxyInterface) object).realmGet$lunarCalendar(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.alwaysOnTopIndex, rowIndex, ((RealmDateContentModelRealmProxyInterface) object).realmGet$alwaysOnTop(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.hasEndDateIndex, rowIndex, ((RealmDateContentModelRealmProxyInterface) object).realmGet$hasEndDate(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.inTrashIndex, rowIndex, ((RealmDateContentModelRealmProxyInterface) object).realmGet$inTrash(), false);
        String realmGet$name = ((RealmDateContentModelRealmProxyInterface) object).realmGet$name();
        if (realmGet$name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.repeatTypeIndex, rowIndex, ((RealmDateContentModelRealmProxyInterface) object).realmGet$repeatType(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.intervalIndex, rowIndex, ((RealmDateContentModelRealmProxyInterface) object).realmGet$interval(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.timezoneOffsetIndex, rowIndex, ((RealmDateContentModelRealmProxyInterface) object).realmGet$timezoneOffset(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isPreciseIndex, rowIndex, ((RealmDateContentModelRealmProxyInterface) object).realmGet$isPrecise(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isAccurateDateIndex, rowIndex, ((RealmDateContentModelRealmProxyInterface) object).realmGet$isAccurateDate(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isCloudDataIndex, rowIndex, ((RealmDateContentModelRealmProxyInterface) object).realmGet$isCloudData(), false);
        // Returns the index of the row just added, which is also what the cache now holds for this
        // object.
        return rowIndex;
    }

    /**
     * Does the same per-object write as the single insert, but fetches the table pointer, column
     * info and key column once and shares them across the whole iterator.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(RealmDateContentModel.class);
        long tableNativePtr = table.getNativeTablePointer();
        RealmDateContentModelColumnInfo columnInfo = (RealmDateContentModelColumnInfo) realm.schema.getColumnInfo(RealmDateContentModel.class);
        long pkColumnIndex = table.getPrimaryKey();
        RealmDateContentModel object = null;
        while (objects.hasNext()) {
            // Each element is cast to RealmDateContentModel, so the iterator must yield only this
            // class; any other type throws ClassCastException.
            object = (RealmDateContentModel) objects.next();
            // Objects already in the cache are skipped, so a repeat in the iterator, or an object
            // written earlier with the same cache, is written only once.
            if (!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    // Objects already in this Realm go into the cache with their own row index and
                    // are not written again.
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                String primaryKeyValue = ((RealmDateContentModelRealmProxyInterface) object).realmGet$eventId();
                long rowIndex;
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                if (rowIndex == -1L) {
                    rowIndex = table.addEmptyRowWithPrimaryKey(primaryKeyValue, false);
                } else {
                    // A duplicate key stops the whole loop with an exception; objects processed
                    // before it have already been written to the table.
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                cache.put(object, rowIndex);
                String realmGet$categoryId = ((RealmDateContentModelRealmProxyInterface) object).realmGet$categoryId();
                if (realmGet$categoryId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.categoryIdIndex, rowIndex, realmGet$categoryId, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.buildInCategoryIdIndex, rowIndex, ((RealmDateContentModelRealmProxyInterface) object).realmGet$buildInCategoryId(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.createAtIndex, rowIndex, ((RealmDateContentModelRealmProxyInterface) object).realmGet$createAt(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.lastModifiedIndex, rowIndex, ((RealmDateContentModelRealmProxyInterface) object).realmGet$lastModified(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.dueDateIndex, rowIndex, ((RealmDateContentModelRealmProxyInterface) object).realmGet$dueDate(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.endDateIndex, rowIndex, ((RealmDateContentModelRealmProxyInterface) object).realmGet$endDate(), false);
                String realmGet$dueDateString = ((RealmDateContentModelRealmProxyInterface) object).realmGet$dueDateString();
                if (realmGet$dueDateString != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.dueDateStringIndex, rowIndex, realmGet$dueDateString, false);
                }
                String realmGet$endDateString = ((RealmDateContentModelRealmProxyInterface) object).realmGet$endDateString();
                if (realmGet$endDateString != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.endDateStringIndex, rowIndex, realmGet$endDateString, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.alarmRequestCodeIndex, rowIndex, ((RealmDateContentModelRealmProxyInterface) object).realmGet$alarmRequestCode(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.lunarCalendarIndex, rowIndex, ((RealmDateContentModelRealmProxyInterface) object).realmGet$lunarCalendar(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.alwaysOnTopIndex, rowIndex, ((RealmDateContentModelRealmProxyInterface) object).realmGet$alwaysOnTop(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.hasEndDateIndex, rowIndex, ((RealmDateContentModelRealmProxyInterface) object).realmGet$hasEndDate(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.inTrashIndex, rowIndex, ((RealmDateContentModelRealmProxyInterface) object).realmGet$inTrash(), false);
                String realmGet$name = ((RealmDateContentModelRealmProxyInterface) object).realmGet$name();
                if (realmGet$name != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.repeatTypeIndex, rowIndex, ((RealmDateContentModelRealmProxyInterface) object).realmGet$repeatType(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.intervalIndex, rowIndex, ((RealmDateContentModelRealmProxyInterface) object).realmGet$interval(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.timezoneOffsetIndex, rowIndex, ((RealmDateContentModelRealmProxyInterface) object).realmGet$timezoneOffset(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isPreciseIndex, rowIndex, ((RealmDateContentModelRealmProxyInterface) object).realmGet$isPrecise(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isAccurateDateIndex, rowIndex, ((RealmDateContentModelRealmProxyInterface) object).realmGet$isAccurateDate(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isCloudDataIndex, rowIndex, ((RealmDateContentModelRealmProxyInterface) object).realmGet$isCloudData(), false);
            }
        }
    }

    /**
     * Like insert, but an existing key is reused instead of rejected, and every non-key column of
     * that row is overwritten with the object's values.
     */
    public static long insertOrUpdate(Realm realm, RealmDateContentModel object, Map<RealmModel, Long> cache) {
        // An object already managed by this Realm is left as it is, and its own row index is
        // returned.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(RealmDateContentModel.class);
        long tableNativePtr = table.getNativeTablePointer();
        RealmDateContentModelColumnInfo columnInfo = (RealmDateContentModelColumnInfo) realm.schema.getColumnInfo(RealmDateContentModel.class);
        long pkColumnIndex = table.getPrimaryKey();
        String primaryKeyValue = ((RealmDateContentModelRealmProxyInterface) object).realmGet$eventId();
        long rowIndex;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        // There is no duplicate check here: when the key is found, rowIndex is the existing row,
        // and the writes below replace its values.
        if (rowIndex == -1L) {
            rowIndex = table.addEmptyRowWithPrimaryKey(primaryKeyValue, false);
        }
        cache.put(object, rowIndex);
        String realmGet$categoryId = ((RealmDateContentModelRealmProxyInterface) object).realmGet$categoryId();
        if (realmGet$categoryId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.categoryIdIndex, rowIndex, realmGet$categoryId, false);
        } else {
            // Here null strings are written as explicit nulls, because an existing row may hold an
            // old value that has to be cleared; insert can skip them only because its row is new.
            Table.nativeSetNull(tableNativePtr, columnInfo.categoryIdIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.buildInCategoryIdIndex, rowIndex, ((RealmDateContentModelRealmProxyInterface) object).realmGet$buildInCategoryId(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.createAtIndex, rowIndex, ((RealmDateContentModelRealmProxyInterface) object).realmGet$createAt(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.lastModifiedIndex, rowIndex, ((RealmDateContentModelRealmProxyInterface) object).realmGet$lastModified(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.dueDateIndex, rowIndex, ((RealmDateContentModelRealmProxyInterface) object).realmGet$dueDate(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.endDateIndex, rowIndex, ((RealmDateContentModelRealmProxyInterface) object).realmGet$endDate(), false);
        String realmGet$dueDateString = ((RealmDateContentModelRealmProxyInterface) object).realmGet$dueDateString();
        if (realmGet$dueDateString != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.dueDateStringIndex, rowIndex, realmGet$dueDateString, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.dueDateStringIndex, rowIndex, false);
        }
        String realmGet$endDateString = ((RealmDateContentModelRealmProxyInterface) object).realmGet$endDateString();
        if (realmGet$endDateString != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.endDateStringIndex, rowIndex, realmGet$endDateString, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.endDateStringIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.alarmRequestCodeIndex, rowIndex, ((RealmDateContentModelRealmProxyInterface) object).realmGet$alarmRequestCode(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.lunarCalendarIndex, rowIndex, ((RealmDateContentModelRealmProxyInterface) object).realmGet$lunarCalendar(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.alwaysOnTopIndex, rowIndex, ((RealmDateContentModelRealmProxyInterface) object).realmGet$alwaysOnTop(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.hasEndDateIndex, rowIndex, ((RealmDateContentModelRealmProxyInterface) object).realmGet$hasEndDate(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.inTrashIndex, rowIndex, ((RealmDateContentModelRealmProxyInterface) object).realmGet$inTrash(), false);
        String realmGet$name = ((RealmDateContentModelRealmProxyInterface) object).realmGet$name();
        if (realmGet$name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.nameIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.repeatTypeIndex, rowIndex, ((RealmDateContentModelRealmProxyInterface) object).realmGet$repeatType(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.intervalIndex, rowIndex, ((RealmDateContentModelRealmProxyInterface) object).realmGet$interval(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.timezoneOffsetIndex, rowIndex, ((RealmDateContentModelRealmProxyInterface) object).realmGet$timezoneOffset(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isPreciseIndex, rowIndex, ((RealmDateContentModelRealmProxyInterface) object).realmGet$isPrecise(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isAccurateDateIndex, rowIndex, ((RealmDateContentModelRealmProxyInterface) object).realmGet$isAccurateDate(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isCloudDataIndex, rowIndex, ((RealmDateContentModelRealmProxyInterface) object).realmGet$isCloudData(), false);
        // Returns either the newly added row or the existing row that was overwritten.
        return rowIndex;
    }

    /**
     * The bulk form of insertOrUpdate, sharing the table pointer, column info and key column
     * across the iterator, and skipping objects already in the cache.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(RealmDateContentModel.class);
        long tableNativePtr = table.getNativeTablePointer();
        RealmDateContentModelColumnInfo columnInfo = (RealmDateContentModelColumnInfo) realm.schema.getColumnInfo(RealmDateContentModel.class);
        long pkColumnIndex = table.getPrimaryKey();
        RealmDateContentModel object = null;
        while (objects.hasNext()) {
            // The cast requires every element to be a RealmDateContentModel.
            object = (RealmDateContentModel) objects.next();
            if (!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    // Objects already managed by this Realm are cached with their row index and
                    // skipped, so they are never overwritten from themselves.
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                String primaryKeyValue = ((RealmDateContentModelRealmProxyInterface) object).realmGet$eventId();
                long rowIndex;
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                // A found key reuses that row, so two different objects with the same key leave
                // the row with the values of the later one.
                if (rowIndex == -1L) {
                    rowIndex = table.addEmptyRowWithPrimaryKey(primaryKeyValue, false);
                }
                cache.put(object, rowIndex);
                String realmGet$categoryId = ((RealmDateContentModelRealmProxyInterface) object).realmGet$categoryId();
                if (realmGet$categoryId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.categoryIdIndex, rowIndex, realmGet$categoryId, false);
                } else {
                    // As in the single insertOrUpdate, a null string clears the column so no stale
                    // value survives on a reused row.
                    Table.nativeSetNull(tableNativePtr, columnInfo.categoryIdIndex, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.buildInCategoryIdIndex, rowIndex, ((RealmDateContentModelRealmProxyInterface) object).realmGet$buildInCategoryId(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.createAtIndex, rowIndex, ((RealmDateContentModelRealmProxyInterface) object).realmGet$createAt(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.lastModifiedIndex, rowIndex, ((RealmDateContentModelRealmProxyInterface) object).realmGet$lastModified(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.dueDateIndex, rowIndex, ((RealmDateContentModelRealmProxyInterface) object).realmGet$dueDate(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.endDateIndex, rowIndex, ((RealmDateContentModelRealmProxyInterface) object).realmGet$endDate(), false);
                String realmGet$dueDateString = ((RealmDateContentModelRealmProxyInterface) object).realmGet$dueDateString();
                if (realmGet$dueDateString != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.dueDateStringIndex, rowIndex, realmGet$dueDateString, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.dueDateStringIndex, rowIndex, false);
                }
                String realmGet$endDateString = ((RealmDateContentModelRealmProxyInterface) object).realmGet$endDateString();
                if (realmGet$endDateString != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.endDateStringIndex, rowIndex, realmGet$endDateString, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.endDateStringIndex, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.alarmRequestCodeIndex, rowIndex, ((RealmDateContentModelRealmProxyInterface) object).realmGet$alarmRequestCode(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.lunarCalendarIndex, rowIndex, ((RealmDateContentModelRealmProxyInterface) object).realmGet$lunarCalendar(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.alwaysOnTopIndex, rowIndex, ((RealmDateContentModelRealmProxyInterface) object).realmGet$alwaysOnTop(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.hasEndDateIndex, rowIndex, ((RealmDateContentModelRealmProxyInterface) object).realmGet$hasEndDate(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.inTrashIndex, rowIndex, ((RealmDateContentModelRealmProxyInterface) object).realmGet$inTrash(), false);
                String realmGet$name = ((RealmDateContentModelRealmProxyInterface) object).realmGet$name();
                if (realmGet$name != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.nameIndex, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.repeatTypeIndex, rowIndex, ((RealmDateContentModelRealmProxyInterface) object).realmGet$repeatType(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.intervalIndex, rowIndex, ((RealmDateContentModelRealmProxyInterface) object).realmGet$interval(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.timezoneOffsetIndex, rowIndex, ((RealmDateContentModelRealmProxyInterface) object).realmGet$timezoneOffset(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isPreciseIndex, rowIndex, ((RealmDateContentModelRealmProxyInterface) object).realmGet$isPrecise(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isAccurateDateIndex, rowIndex, ((RealmDateContentModelRealmProxyInterface) object).realmGet$isAccurateDate(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isCloudDataIndex, rowIndex, ((RealmDateContentModelRealmProxyInterface) object).realmGet$isCloudData(), false);
            }
        }
    }

    /**
     * Copies a managed object into a plain RealmDateContentModel. It returns null when
     * currentDepth exceeds maxDepth or the input is null, and reuses the cached copy for an object
     * already seen.
     */
    public static RealmDateContentModel createDetachedCopy(RealmDateContentModel realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        RealmDateContentModel unmanagedObject;
        // Depth check first: with maxDepth 0, a call at depth 0 copies the object, while a call at
        // depth 1 returns null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // The cache remembers both the plain copy and the shallowest depth at which it was filled.
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        if (cachedObject != null) {
            // A cached copy made at a depth no deeper than now is returned as is; for example, one
            // cached at depth 1 and reached again at depth 2 is simply returned.
            if (currentDepth >= cachedObject.minDepth) {
                return (RealmDateContentModel) cachedObject.object;
            }
            // Reached at a shallower depth than before, the same plain object is refilled and its
            // recorded depth lowered; for example, cached at 2 and reached at 1, minDepth becomes
            // 1.
            unmanagedObject = (RealmDateContentModel) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        } else {
            // First visit: a new plain object is created and cached at the current depth before
            // its fields are copied.
            unmanagedObject = new RealmDateContentModel();
            cache.put(realmObject, new CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        ((RealmDateContentModelRealmProxyInterface) unmanagedObject).realmSet$eventId(((RealmDateContentModelRealmProxyInterface) realmObject).realmGet$eventId());
        ((RealmDateContentModelRealmProxyInterface) unmanagedObject).realmSet$categoryId(((RealmDateContentModelRealmProxyInterface) realmObject).realmGet$categoryId());

        ((RealmDateContentModelRealmProxyInterface) unmanagedObject).realmSet$buildInCategoryId(((RealmDateContentModelRealmProxyInterface) realmObject).realmGet$buildInCategoryId());
        ((RealmDateContentModelRealmProxyInterface) unmanagedObject).realmSet$createAt(((RealmDateContentModelRealmProxyInterface) realmObject).realmGet$createAt());
        ((RealmDateContentModelRealmProxyInterface) unmanagedObject).realmSet$lastModified(((RealmDateContentModelRealmProxyInterface) realmObject).realmGet$lastModified());
        ((RealmDateContentModelRealmProxyInterface) unmanagedObject).realmSet$dueDate(((RealmDateContentModelRealmProxyInterface) realmObject).realmGet$dueDate());
        ((RealmDateContentModelRealmProxyInterface) unmanagedObject).realmSet$endDate(((RealmDateContentModelRealmProxyInterface) realmObject).realmGet$endDate());
        ((RealmDateContentModelRealmProxyInterface) unmanagedObject).realmSet$dueDateString(((RealmDateContentModelRealmProxyInterface) realmObject).realmGet$dueDateString());
        ((RealmDateContentModelRealmProxyInterface) unmanagedObject).realmSet$endDateString(((RealmDateContentModelRealmProxyInterface) realmObject).realmGet$endDateString());
        ((RealmDateContentModelRealmProxyInterface) unmanagedObject).realmSet$alarmRequestCode(((RealmDateContentModelRealmProxyInterface) realmObject).realmGet$alarmRequestCode());

        ((RealmDateContentModelRealmProxyInterface) unmanagedObject).realmSet$lunarCalendar(((RealmDateContentModelRealmProxyInterface) realmObject).realmGet$lunarCalendar());
        ((RealmDateContentModelRealmProxyInterface) unmanagedObject).realmSet$alwaysOnTop(((RealmDateContentModelRealmProxyInterface) realmObject).realmGet$alwaysOnTop());
        ((RealmDateContentModelRealmProxyInterface) unmanagedObject).realmSet$hasEndDate(((RealmDateContentModelRealmProxyInterface) realmObject).realmGet$hasEndDate());
        ((RealmDateContentModelRealmProxyInterface) unmanagedObject).realmSet$inTrash(((RealmDateContentModelRealmProxyInterface) realmObject).realmGet$inTrash());

        ((RealmDateContentModelRealmProxyInterface) unmanagedObject).realmSet$name(((RealmDateContentModelRealmProxyInterface) realmObject).realmGet$name());

        ((RealmDateContentModelRealmProxyInterface) unmanagedObject).realmSet$repeatType(((RealmDateContentModelRealmProxyInterface) realmObject).realmGet$repeatType());
        ((RealmDateContentModelRealmProxyInterface) unmanagedObject).realmSet$interval(((RealmDateContentModelRealmProxyInterface) realmObject).realmGet$interval());
        ((RealmDateContentModelRealmProxyInterface) unmanagedObject).realmSet$timezoneOffset(((RealmDateContentModelRealmProxyInterface) realmObject).realmGet$timezoneOffset());
        ((RealmDateContentModelRealmProxyInterface) unmanagedObject).realmSet$isPrecise(((RealmDateContentModelRealmProxyInterface) realmObject).realmGet$isPrecise());
        ((RealmDateContentModelRealmProxyInterface) unmanagedObject).realmSet$isAccurateDate(((RealmDateContentModelRealmProxyInterface) realmObject).realmGet$isAccurateDate());
        ((RealmDateContentModelRealmProxyInterface) unmanagedObject).realmSet$isCloudData(((RealmDateContentModelRealmProxyInterface) realmObject).realmGet$isCloudData());
        // The returned object is the plain copy, not attached to any Realm, and eventId is copied
        // along with the other fields.
        return unmanagedObject;
    }

    /**
     * Overwrites every non-key field of the managed realmObject with newObject's values through
     * the setters, so each write takes the normal after-construction path. eventId is left out
     * because its setter would throw on a finished object.
     */
    static RealmDateContentModel update(Realm realm, RealmDateContentModel realmObject, RealmDateContentModel newObject, Map<RealmModel, RealmObjectProxy> cache) {
        ((RealmDateContentModelRealmProxyInterface) realmObject).realmSet$categoryId(((RealmDateContentModelRealmProxyInterface) newObject).realmGet$categoryId());
        ((RealmDateContentModelRealmProxyInterface) realmObject).realmSet$buildInCategoryId(((RealmDateContentModelRealmProxyInterface) newObject).realmGet$buildInCategoryId());
        ((RealmDateContentModelRealmProxyInterface) realmObject).realmSet$createAt(((RealmDateContentModelRealmProxyInterface) newObject).realmGet$createAt());
        ((RealmDateContentModelRealmProxyInterface) realmObject).realmSet$lastModified(((RealmDateContentModelRealmProxyInterface) newObject).realmGet$lastModified());
        ((RealmDateContentModelRealmProxyInterface) realmObject).realmSet$dueDate(((RealmDateContentModelRealmProxyInterface) newObject).realmGet$dueDate());
        ((RealmDateContentModelRealmProxyInterface) realmObject).realmSet$endDate(((RealmDateContentModelRealmProxyInterface) newObject).realmGet$endDate());
        ((RealmDateContentModelRealmProxyInterface) realmObject).realmSet$dueDateString(((RealmDateContentModelRealmProxyInterface) newObject).realmGet$dueDateString());
        ((RealmDateContentModelRealmProxyInterface) realmObject).realmSet$endDateString(((RealmDateContentModelRealmProxyInterface) newObject).realmGet$endDateString());
        ((RealmDateContentModelRealmProxyInterface) realmObject).realmSet$alarmRequestCode(((RealmDateContentModelRealmProxyInterface) newObject).realmGet$alarmRequestCode());

        ((RealmDateContentModelRealmProxyInterface) realmObject).realmSet$lunarCalendar(((RealmDateContentModelRealmProxyInterface) newObject).realmGet$lunarCalendar());
        ((RealmDateContentModelRealmProxyInterface) realmObject).realmSet$alwaysOnTop(((RealmDateContentModelRealmProxyInterface) newObject).realmGet$alwaysOnTop());
        ((RealmDateContentModelRealmProxyInterface) realmObject).realmSet$hasEndDate(((RealmDateContentModelRealmProxyInterface) newObject).realmGet$hasEndDate());
        ((RealmDateContentModelRealmProxyInterface) realmObject).realmSet$inTrash(((RealmDateContentModelRealmProxyInterface) newObject).realmGet$inTrash());

        ((RealmDateContentModelRealmProxyInterface) realmObject).realmSet$name(((RealmDateContentModelRealmProxyInterface) newObject).realmGet$name());
        ((RealmDateContentModelRealmProxyInterface) realmObject).realmSet$repeatType(((RealmDateContentModelRealmProxyInterface) newObject).realmGet$repeatType());
        ((RealmDateContentModelRealmProxyInterface) realmObject).realmSet$interval(((RealmDateContentModelRealmProxyInterface) newObject).realmGet$interval());
        ((RealmDateContentModelRealmProxyInterface) realmObject).realmSet$timezoneOffset(((RealmDateContentModelRealmProxyInterface) newObject).realmGet$timezoneOffset());
        ((RealmDateContentModelRealmProxyInterface) realmObject).realmSet$isPrecise(((RealmDateContentModelRealmProxyInterface) newObject).realmGet$isPrecise());
        ((RealmDateContentModelRealmProxyInterface) realmObject).realmSet$isAccurateDate(((RealmDateContentModelRealmProxyInterface) newObject).realmGet$isAccurateDate());
        ((RealmDateContentModelRealmProxyInterface) realmObject).realmSet$isCloudData(((RealmDateContentModelRealmProxyInterface) newObject).realmGet$isCloudData());
        // Returns the same managed object it was given, now holding newObject's values.
        return realmObject;
    }

    /**
     * Builds a one-line description of all 21 fields in FIELD_NAMES order.
     */
    @Override
    public String toString() {
        // A proxy that fails RealmObject.isValid is described as "Invalid object" without reading
        // any column, since the getters would check the Realm first.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Produces text like RealmDateContentModel =
        // [{eventId:a1},{categoryId:null},{buildInCategoryId:0},...,{isCloudData:false}], with
        // null strings printed as the word null.
        StringBuilder stringBuilder = new StringBuilder("RealmDateContentModel = [");
        stringBuilder.append("{eventId:");
        stringBuilder.append(realmGet$eventId() != null ? realmGet$eventId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{categoryId:");
        stringBuilder.append(realmGet$categoryId() != null ? realmGet$categoryId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{buildInCategoryId:");
        stringBuilder.append(realmGet$buildInCategoryId());
        stringBuilder.append("}");
        stringBuilder.append(",");

        stringBuilder.append("{createAt:");
        stringBuilder.append(realmGet$createAt());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lastModified:");
        stringBuilder.append(realmGet$lastModified());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{dueDate:");
        stringBuilder.append(realmGet$dueDate());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{endDate:");
        stringBuilder.append(realmGet$endDate());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{dueDateString:");
        stringBuilder.append(realmGet$dueDateString() != null ? realmGet$dueDateString() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{endDateString:");
        stringBuilder.append(realmGet$endDateString() != null ? realmGet$endDateString() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{alarmRequestCode:");
        stringBuilder.append(realmGet$alarmRequestCode());
        stringBuilder.append("}");
        stringBuilder.append(",");


        stringBuilder.append("{lunarCalendar:");
        stringBuilder.append(realmGet$lunarCalendar());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{alwaysOnTop:");
        stringBuilder.append(realmGet$alwaysOnTop());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{hasEndDate:");
        stringBuilder.append(realmGet$hasEndDate());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{inTrash:");
        stringBuilder.append(realmGet$inTrash());
        stringBuilder.append("}");
        stringBuilder.append(",");

        stringBuilder.append("{name:");
        stringBuilder.append(realmGet$name() != null ? realmGet$name() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{repeatType:");
        stringBuilder.append(realmGet$repeatType());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{interval:");
        stringBuilder.append(realmGet$interval());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{timezoneOffset:");
        stringBuilder.append(realmGet$timezoneOffset());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isPrecise:");
        stringBuilder.append(realmGet$isPrecise());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isAccurateDate:");
        stringBuilder.append(realmGet$isAccurateDate());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isCloudData:");
        stringBuilder.append(realmGet$isCloudData());
        stringBuilder.append("}");

        // The last field is followed by the closing bracket and no comma.
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Returns null until injection has run. copyOrUpdate, insert and insertOrUpdate call this on
     * any RealmObjectProxy to find the owning Realm and row.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Combines the Realm path, table name and row index with the usual 17 and 31 scheme, so two
     * proxies for the same row in the same Realm hash alike, as equals requires. It needs a bound
     * proxyState.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into 32 bits by XORing its two halves: row 5 gives 5, and row
        // 4294967296 (2^32) gives 1.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they share a Realm path, a table name and a row index. Field
     * values are never compared, so they need not be read.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class must match, so a plain RealmDateContentModel is never equal to a proxy,
        // even when its fields hold the same values.
        if (o == null || getClass() != o.getClass()) return false;

        RealmDateContentModelRealmProxy aRealmDateContentModel = (RealmDateContentModelRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aRealmDateContentModel.proxyState.getRealm$realm().getPath();
        // Compares paths in a way that also handles null: a null path equals only another null
        // path.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aRealmDateContentModel.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Same Realm and table but a different row index means a different object, even when every
        // field value matches.
        if (proxyState.getRow$realm().getIndex() != aRealmDateContentModel.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
