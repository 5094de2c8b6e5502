/*
 * Declares a getter and a setter for each persisted field of RealmDateContentModel, named
 * realmGet$ and realmSet$ followed by the field name, and each setter takes the type its getter
 * returns. The fields cover ids, timestamps, date strings, flags, a name and repeat settings, so
 * any field added to or removed from the model needs its pair here as well.
 */
package io.realm;

// The accessors of RealmDateContentModel's fields, as Realm's annotation processor generates them.
public interface RealmDateContentModelRealmProxyInterface {
    public String realmGet$eventId();
    public void realmSet$eventId(String value);
    public String realmGet$categoryId();
    public void realmSet$categoryId(String value);
    public int realmGet$buildInCategoryId();
    public void realmSet$buildInCategoryId(int value);
    public long realmGet$createAt();
    public void realmSet$createAt(long value);
    public long realmGet$lastModified();
    public void realmSet$lastModified(long value);
    public long realmGet$dueDate();
    public void realmSet$dueDate(long value);
    public long realmGet$endDate();
    public void realmSet$endDate(long value);
    /**
     * Each of these String accessors stands beside a long accessor for a date of the same name,
     * and nothing in this interface ties the two values together.
     */
    public String realmGet$dueDateString();
    public void realmSet$dueDateString(String value);
    public String realmGet$endDateString();
    public void realmSet$endDateString(String value);
    public int realmGet$alarmRequestCode();
    public void realmSet$alarmRequestCode(int value);
    public boolean realmGet$lunarCalendar();
    public void realmSet$lunarCalendar(boolean value);
    public boolean realmGet$alwaysOnTop();
    public void realmSet$alwaysOnTop(boolean value);
    public boolean realmGet$hasEndDate();
    public void realmSet$hasEndDate(boolean value);
    public boolean realmGet$inTrash();
    public void realmSet$inTrash(boolean value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public int realmGet$repeatType();
    public void realmSet$repeatType(int value);
    public int realmGet$interval();
    public void realmSet$interval(int value);
    public int realmGet$timezoneOffset();
    public void realmSet$timezoneOffset(int value);
    public boolean realmGet$isPrecise();
    public void realmSet$isPrecise(boolean value);
    public boolean realmGet$isAccurateDate();
    public void realmSet$isAccurateDate(boolean value);
    public boolean realmGet$isCloudData();
    public void realmSet$isCloudData(boolean value);
}
