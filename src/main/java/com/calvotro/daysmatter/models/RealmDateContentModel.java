/*
 * Stores one dated event as a Realm object and wraps the queries, saves, trash moves and deletions
 * that act on such events. Public getters and setters route through the realmGet$/realmSet$
 * accessors. The date setters keep a raw millisecond value alongside a string form made by
 * CloudPresenter, and getDueDate and getEndDate prefer that string when it is present. Static
 * methods take the caller's Realm: the single-event and list save methods run asynchronously,
 * while saveSync and the trash and delete methods write before returning. Each write also hands
 * the affected events to CloudPresenter inside the same transaction unless a commit flag is false,
 * and the public lookups return detached copies made with copyFromRealm.
 */
package com.calvotro.daysmatter.models;

import android.content.Context;

import com.calvotro.daysmatter.presenter.CloudPresenter;
import com.calvotro.daysmatter.presenter.DatePresenter;

import io.realm.Realm;
import io.realm.RealmDateContentModelRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;

/**
 * Instances built with new are unmanaged until saved; the save methods pass them to
 * copyToRealmOrUpdate, so edits made to the same instance after saving reach the stored row only
 * when it is saved again.
 */
public class RealmDateContentModel extends RealmObject implements RealmDateContentModelRealmProxyInterface, Serializable {

    /***
     * 同步的时候数据库 +2 , 获取的时候要判断，如果数据库是0，那么就是0，否则 -2；设置的时候如果是 < 2，那么就是2
     */

    private String eventId;
    /**
     * Compared with RealmDateCateModel's categoryId in the category queries; a null value together
     * with buildInCategoryId 0 is what the built-in id 2 query picks up as an event with no
     * category.
     */
    private String categoryId;
    //0是无分类, 1是所有event
    private int buildInCategoryId = 0;

    private boolean isCloudData;
    private long createAt;
    private long lastModified;
    private long dueDate;
    /**
     * Text form of dueDate produced by CloudPresenter.localTimeToTimeString; when non-null,
     * getDueDate converts it back instead of returning dueDate.
     */
    private String dueDateString;
    private long endDate;
    private String endDateString;
    /**
     * getAlarmRequestCodeToday returns this value and getAlarmRequestCodeYesterDay returns it plus
     * one, so each event uses two codes; a value of Integer.MAX_VALUE makes the second wrap to
     * Integer.MIN_VALUE.
     */
    private int alarmRequestCode;
    private boolean isAccurateDate;//是否是今日精准计时
    private boolean isPrecise;

    private boolean lunarCalendar;
    private boolean alwaysOnTop;
    private boolean hasEndDate;
    private boolean inTrash;//在垃圾桶里的
    private String name;
    private int repeatType;
    private int interval;
    /**
     * Seconds east of UTC, taken from the default time zone's raw offset, so daylight saving is
     * not included; for UTC+8 this is 28800000 ms / 1000 = 28800.
     */
    private int timezoneOffset;

    public String getEventId() {
        return realmGet$eventId();
    }

    public RealmDateContentModel setEventId(String eventId) {
        realmSet$eventId(eventId);
        return this;
    }

    public String getCategoryId() {
        return realmGet$categoryId();
    }

    public RealmDateContentModel setCategoryId(String categoryId) {
        realmSet$categoryId(categoryId);
        return this;
    }

    public int getBuildInCategoryId() {
        return realmGet$buildInCategoryId();
    }

    /**
     * Stored 0 stays 0 and anything else is reduced by 2, so stored 5 gives 3, stored 2 gives 0,
     * and a stored 1 gives -1.
     */
    public int getSyncBuildInCategoryId() {
        return realmGet$buildInCategoryId() == 0 ?
                0 : realmGet$buildInCategoryId() - 2;
    }

    /**
     * Adds 2 and then raises anything below 2 to 2, so input 3 stores 5 while inputs 0 and -1 both
     * store 2; this setter can never store 0 or 1. An input near Integer.MAX_VALUE overflows to a
     * negative sum and is also clamped to 2.
     */
    public void setSyncBuildInCategoryId(int syncBuildInCategoryId) {
        realmSet$buildInCategoryId(syncBuildInCategoryId + 2);
        if (realmGet$buildInCategoryId() < 2)
            realmSet$buildInCategoryId(2);
    }

    public RealmDateContentModel setBuildInCategoryId(int buildInCategoryId) {
        realmSet$buildInCategoryId(buildInCategoryId);
        return this;
    }

    public long getCreateAt() {
        return realmGet$createAt();
    }

    public RealmDateContentModel setCreateAt(long createAt) {
        realmSet$createAt(createAt);
        return this;
    }

    public long getLastModified() {
        return realmGet$lastModified();
    }

    public RealmDateContentModel setLastModified(long lastModified) {
        realmSet$lastModified(lastModified);
        return this;
    }

    /**
     * The string form wins, rebuilt into milliseconds by CloudPresenter.timeStringToLocalTime; the
     * raw long is returned only when dueDateString is null. getOriginDueDate reads the raw long
     * regardless.
     */
    public long getDueDate() {
        if (realmGet$dueDateString() != null)
            return CloudPresenter.timeStringToLocalTime(realmGet$dueDateString());
        else return realmGet$dueDate();
    }

    public long getOriginDueDate() {
        return realmGet$dueDate();
    }

    /**
     * Writes the raw long, its string form and the current raw time-zone offset together, so
     * getDueDate returns the instant that was passed in.
     */
    public RealmDateContentModel setDueDate(long dueDate) {
        realmSet$dueDate(dueDate);
        realmSet$dueDateString(CloudPresenter.localTimeToTimeString(dueDate));
        realmSet$timezoneOffset(TimeZone.getDefault().getRawOffset() / 1000);
        return this;
    }

    /**
     * Updates only the raw long; dueDateString and timezoneOffset keep their values, so while the
     * string is non-null getDueDate still returns the time derived from the old string.
     */
    public RealmDateContentModel setDueDateOrigin(long dueDate) {
        realmSet$dueDate(dueDate);
        return this;
    }

    public long getEndDate() {
        if (realmGet$endDateString() != null)
            return CloudPresenter.timeStringToLocalTime(realmGet$endDateString());
        else return realmGet$endDate();
    }

    public long getOriginEndDate() {
        return realmGet$endDate();
    }

    /**
     * Keeps endDate and endDateString in step like setDueDate does, but leaves timezoneOffset
     * unchanged.
     */
    public RealmDateContentModel setEndDate(long endDate) {
        realmSet$endDate(endDate);
        realmSet$endDateString(CloudPresenter.localTimeToTimeString(endDate));
        return this;
    }

    /**
     * Raw long only; a non-null endDateString still decides what getEndDate returns.
     */
    public RealmDateContentModel setEndDateOrigin(long endDate) {
        realmSet$endDate(endDate);
        return this;
    }

    public String getDueDateString() {
        return realmGet$dueDateString();
    }

    /**
     * Null makes getDueDate fall back to the raw dueDate; a non-null value overrides the raw long
     * on read without changing it.
     */
    public RealmDateContentModel setDueDateString(String dueDateString) {
        realmSet$dueDateString(dueDateString);
        return this;
    }

    public String getEndDateString() {
        return realmGet$endDateString();
    }

    public RealmDateContentModel setEndDateString(String endDateString) {
        realmSet$endDateString(endDateString);
        return this;
    }

    public int getAlarmRequestCodeToday() {
        return realmGet$alarmRequestCode();
    }

    public int getAlarmRequestCodeYesterDay() {
        return realmGet$alarmRequestCode() + 1;
    }

    public RealmDateContentModel setAlarmRequestCode(int alarmRequestCode) {
        realmSet$alarmRequestCode(alarmRequestCode);
        return this;
    }

    public boolean isLunarCalendar() {
        return realmGet$lunarCalendar();
    }

    public RealmDateContentModel setLunarCalendar(boolean lunarCalendar) {
        realmSet$lunarCalendar(lunarCalendar);
        return this;
    }

    public boolean isAlwaysOnTop() {
        return realmGet$alwaysOnTop();
    }

    public RealmDateContentModel setAlwaysOnTop(boolean alwaysOnTop) {
        realmSet$alwaysOnTop(alwaysOnTop);
        return this;
    }

    public boolean isHasEndDate() {
        return realmGet$hasEndDate();
    }

    public RealmDateContentModel setHasEndDate(boolean hasEndDate) {
        realmSet$hasEndDate(hasEndDate);
        return this;
    }

    public boolean isInTrash() {
        return realmGet$inTrash();
    }

    public RealmDateContentModel setInTrash(boolean inTrash) {
        realmSet$inTrash(inTrash);
        return this;
    }

    public String getName() {
        return realmGet$name();
    }

    public RealmDateContentModel setName(String name) {
        realmSet$name(name);
        return this;
    }

    public int getRepeatType() {
        return realmGet$repeatType();
    }

    public RealmDateContentModel setRepeatType(int repeatType) {
        realmSet$repeatType(repeatType);
        return this;
    }

    public int getInterval() {
        return realmGet$interval();
    }

    public RealmDateContentModel setInterval(int interval) {
        realmSet$interval(interval);
        return this;
    }

    public int getTimezoneOffset() {
        return realmGet$timezoneOffset();
    }

    public RealmDateContentModel setTimezoneOffset(int timezoneOffset) {
        realmSet$timezoneOffset(timezoneOffset);
        return this;
    }

    public boolean isPrecise() {
        return realmGet$isPrecise();
    }

    public RealmDateContentModel setPrecise(boolean precise) {
        realmSet$isPrecise(precise);
        return this;
    }

    public boolean isAccurateDate() {
        return realmGet$isAccurateDate();
    }

    public RealmDateContentModel setAccurateDate(boolean accurateDate) {
        realmSet$isAccurateDate(accurateDate);
        return this;
    }

    public boolean isCloudData() {
        return realmGet$isCloudData();
    }

    public RealmDateContentModel setCloudData(boolean cloudData) {
        realmSet$isCloudData(cloudData);
        return this;
    }

    //新建一个事件, 自动生成id
    //必须要有这个constructor,不可以注释掉
    public RealmDateContentModel() {
        // Only Realm proxy subclasses run this step before their realmSet$ calls; a plain new
        // instance skips it.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // The other two constructors run this first, so these defaults apply to them as well; only
        // the constructor that takes an eventId can replace the generated id.
        realmSet$eventId(DatePresenter.generateRandomId());
        realmSet$createAt(System.currentTimeMillis());
        realmSet$inTrash(false);
        // nextInt can return any int, negatives and Integer.MAX_VALUE included, and the yesterday
        // code adds one to it.
        realmSet$alarmRequestCode(new Random().nextInt());
    }

    public RealmDateContentModel(String categoryId, int buildInCategoryId, long dueDate, long endDate, boolean lunarCalendar,
                                 boolean alwaysOnTop, String name, int repeatType, int interval) {
        // this() has already set the id, createAt, inTrash and alarm code; this constructor leaves
        // hasEndDate at false and stamps lastModified with the current time.
        this();
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$categoryId(categoryId);
        realmSet$buildInCategoryId(buildInCategoryId);
        realmSet$lastModified(System.currentTimeMillis());
        // Raw longs and their string forms are written directly, matching what setDueDate and
        // setEndDate would store, and the current offset is stamped below.
        realmSet$dueDate(dueDate);
        realmSet$endDate(endDate);
        realmSet$dueDateString(CloudPresenter.localTimeToTimeString(dueDate));
        realmSet$endDateString(CloudPresenter.localTimeToTimeString(endDate));
        realmSet$lunarCalendar(lunarCalendar);
        realmSet$alwaysOnTop(alwaysOnTop);
        realmSet$name(name);
        realmSet$repeatType(repeatType);
        realmSet$interval(interval);
        realmSet$timezoneOffset(TimeZone.getDefault().getRawOffset() / 1000);
    }

    //eventId为空时使用自动生成的id
    public RealmDateContentModel(String eventId, String categoryId, int buildInCategoryId, long dueDate, long endDate, boolean lunarCalendar,
                                 boolean alwaysOnTop, boolean hasEndDate, String name, int repeatType, int interval) {
        this();
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // A null or empty eventId keeps the random id from this(), so passing an empty string
        // yields a fresh event id.
        if (eventId != null && !eventId.equals(""))
            realmSet$eventId(eventId);
        realmSet$categoryId(categoryId);
        realmSet$buildInCategoryId(buildInCategoryId);
        realmSet$lastModified(System.currentTimeMillis());
        realmSet$dueDate(dueDate);
        realmSet$endDate(endDate);
        realmSet$dueDateString(CloudPresenter.localTimeToTimeString(dueDate));
        realmSet$endDateString(CloudPresenter.localTimeToTimeString(endDate));
        realmSet$lunarCalendar(lunarCalendar);
        realmSet$alwaysOnTop(alwaysOnTop);
        realmSet$hasEndDate(hasEndDate);
        realmSet$name(name);
        realmSet$repeatType(repeatType);
        realmSet$interval(interval);
        realmSet$timezoneOffset(TimeZone.getDefault().getRawOffset() / 1000);
    }

    /**
     * 保存对象
     *
     * @param context    context 上下文对象
     * @param realm      realm 实例
     * @param myContent  myContent 数据模型
     */
    public static void save(final Context context, Realm realm, RealmDateContentModel myContent) {
        // Delegates with needCommit true, so the save is also recorded through CloudPresenter.
        save(context, realm, myContent, true);
    }

    /**
     * 保存对象
     *
     * @param context    context 上下文对象
     * @param realm      realm 实例
     * @param myContent  myContent 数据模型
     * @param needCommit 是否需要记录
     */
    public static void save(final Context context, Realm realm, final RealmDateContentModel myContent, boolean needCommit) {
        // The write runs on a background Realm and this method returns before it finishes; with
        // both callbacks null the caller gets no notice of success or failure. Recording inside
        // the same transaction means the stored event and its record are committed or rolled back
        // together.
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm bgRealm) {
                // copyToRealmOrUpdate inserts a new row or updates the one sharing its primary
                // key; the passed object stays unmanaged.
                bgRealm.copyToRealmOrUpdate(myContent);
                if (needCommit)
                    CloudPresenter.recordSaveCommit(context, bgRealm, myContent);
            }
        }, null, null);
    }

    public static void save(final Context context, Realm realm, final List<RealmDateContentModel> myContents, boolean needCommit) {
        // A null or empty list returns without opening a transaction, so nothing is written or
        // recorded.
        if (myContents == null || myContents.size() == 0)
            return;
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm bgRealm) {
                bgRealm.copyToRealmOrUpdate(myContents);
                if (needCommit)
                    CloudPresenter.recordSaveCommits(context, bgRealm, myContents);
            }
        }, null, null);
    }

    public static void saveSync(final Context context, Realm realm, RealmDateContentModel myContent) {
        saveSync(context, realm, myContent, true);
    }

    /**
     * Writes on the calling thread inside realm's own transaction, so the row and its record are
     * committed when this returns; Realm throws if realm is already inside a transaction.
     */
    public static void saveSync(final Context context, Realm realm, final RealmDateContentModel myContent, boolean needCommit) {
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(myContent);
        if (needCommit)
            CloudPresenter.recordSaveCommit(context, realm, myContent);
        realm.commitTransaction();
    }

    // 丢入垃圾桶
    public static void trashModelById(final Context context, Realm realm, String id) {
        // The lookup runs on the caller's Realm before the transaction opens; when no event has
        // this id nothing is written or recorded.
        final RealmResults<RealmDateContentModel> result = realm.where(RealmDateContentModel.class)
                .equalTo("eventId", id)
                .findAll();
        if (result != null && result.size() > 0) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // Copies are taken before the flag changes, so the trash record receives the
                    // events with inTrash still false; rows are only flagged, never deleted, and
                    // there is no flag to skip recording here.
                    CloudPresenter.recordTrashCommit(context, realm, realm.copyFromRealm(result));
                    for (RealmDateContentModel model : result) {
                        model.setInTrash(true);
                    }
                }
            });
        }
    }

    // 将对象从数据库中删除
    public static void deleteModelById(Context context, Realm realm, String id) {
        deleteModelById(context, realm, id, true);
    }

    public static void deleteModelById(final Context context, Realm realm, final String id, final boolean commit) {
        final RealmResults<RealmDateContentModel> result = realm.where(RealmDateContentModel.class)
                .equalTo("eventId", id)
                .findAll();
        if (result != null && result.size() > 0) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // The copies for the record must be made before deleteAllFromRealm, because
                    // deleted managed objects can no longer be read.
                    if (commit)
                        CloudPresenter.recordDeleteCommit(context, realm, realm.copyFromRealm(result));
                    result.deleteAllFromRealm();
                }
            });
        }
    }

    public static void deleteModelsById(final Context context, Realm realm, final List<String> idList, final boolean commit) {
        if (idList != null && idList.size() > 0) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    List<RealmDateContentModel> models = new ArrayList<>();
                    for (String id : idList) {
                        // The query runs inside the transaction, once per id; ids with no match
                        // are skipped.
                        RealmResults<RealmDateContentModel> result = realm.where(RealmDateContentModel.class)
                                .equalTo("eventId", id)
                                .findAll();
                        if (result.size() > 0) {
                            // Only the first match per id is copied for the record, while every
                            // row with that id is deleted on the next line.
                            models.add(realm.copyFromRealm(result.get(0)));
                            result.deleteAllFromRealm();
                        }
                    }
                    // One record call covers all ids after the loop, and it is skipped when no id
                    // matched.
                    if (commit && models.size() > 0)
                        CloudPresenter.recordDeleteCommit(context, realm, models);
                }
            });
        }
    }

    /**
     * Removes every event, trashed or not; with commit true all of them are recorded as deletions
     * before the rows go.
     */
    public static void deleteAllModel(final Context context, Realm realm, final boolean commit) {
        RealmQuery<RealmDateContentModel> query = realm.where(RealmDateContentModel.class);
        final RealmResults<RealmDateContentModel> result = query.findAll();

        if (result != null && result.size() > 0) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    if (commit)
                        CloudPresenter.recordDeleteCommit(context, realm, realm.copyFromRealm(result));
                    result.deleteAllFromRealm();
                }
            });
        }
    }

    /**
     * Same as deleteAllModel but with an explicit begin and commit on realm, so Realm throws if
     * realm is already inside a transaction.
     */
    public static void deleteAllModelSync(final Context context, Realm realm, final boolean commit) {
        RealmQuery<RealmDateContentModel> query = realm.where(RealmDateContentModel.class);
        final RealmResults<RealmDateContentModel> result = query.findAll();

        if (result != null && result.size() > 0) {
            realm.beginTransaction();
            if (commit)
                CloudPresenter.recordDeleteCommit(context, realm, realm.copyFromRealm(result));
            result.deleteAllFromRealm();
            realm.commitTransaction();
        }
    }

    //通过id获取事件, 只能get出来而不能改变值
    public static RealmDateContentModel getModelById(Realm realm, String id) {
        // Returns a detached copy of the first match, or null; changes to the copy are stored only
        // through one of the save methods.
        RealmResults<RealmDateContentModel> result = realm.where(RealmDateContentModel.class)
                .equalTo("eventId", id)
                .findAll();
        if (result.size() > 0)
            return realm.copyFromRealm(result.get(0));
        else return null;
    }

    //通过categoryid获取分类下的所有事件, 除了回收站的
    public static List<RealmDateContentModel> getModelByCatId(Realm realm, String categoryId) {
        // Returns null rather than an empty list when nothing matches; events in the trash are
        // excluded.
        RealmResults<RealmDateContentModel> result = realm.where(RealmDateContentModel.class)
                .equalTo("categoryId", categoryId)
                .equalTo("inTrash", false)
                .findAll();
        if (result.size() > 0)
            return realm.copyFromRealm(result);
        else return null;
    }

    /**
     * Returns live results that the public callers either copy or count. Whether a built-in
     * category record exists decides if events are matched by that record's categoryId or by their
     * own buildInCategoryId field.
     */
    private static RealmResults<RealmDateContentModel> getModelQueryResultByBuildInCatId(Realm realm, int buildInCategoryId) {
        RealmQuery<RealmDateContentModel> query = realm.where(RealmDateContentModel.class);
        RealmResults<RealmDateContentModel> result;

        RealmDateCateModel cateModel = RealmDateCateModel.getModelByBuildInId(realm, buildInCategoryId);
        // For id 2 the filter is (first-branch match OR (buildInCategoryId 0 AND categoryId null))
        // AND not in trash, so events with no category appear here too.
        if (buildInCategoryId == 2) {
            // A typed String local holding null, so the String overload of equalTo is chosen and
            // it matches a null categoryId.
            final String id = null;
            query = query.beginGroup();
            if (cateModel != null)
                query = query.equalTo("categoryId", cateModel.getCategoryId()).or();
            else
                query = query.equalTo("buildInCategoryId", buildInCategoryId).or();
            // 同时包含无分类的事件
            result = query.beginGroup()
                    .equalTo("buildInCategoryId", 0)
                    .equalTo("categoryId", id)
                    .endGroup()
                    .endGroup()
                    .equalTo("inTrash", false)
                    .findAll();
        } else if (cateModel != null) {
            // Outside id 2, a found category record is matched by its categoryId and the event's
            // own buildInCategoryId is ignored.
            result = query.equalTo("categoryId", cateModel.getCategoryId())
                    .equalTo("inTrash", false)
                    .findAll();
        } else {
            // Without a category record, events are matched on their stored buildInCategoryId
            // value.
            result = query.equalTo("buildInCategoryId", buildInCategoryId)
                    .equalTo("inTrash", false)
                    .findAll();
        }
        return result;
    }

    //通过builtincategoryid获取分类下所有的事件, 除了回收站的
    public static List<RealmDateContentModel> getModelByBuildInCatId(Realm realm, int buildInCategoryId) {
        // Same null-for-empty rule as getModelByCatId, applied to the helper's live results.
        RealmResults<RealmDateContentModel> result = getModelQueryResultByBuildInCatId(realm, buildInCategoryId);
        if (result.size() > 0)
            return realm.copyFromRealm(result);
        else return null;
    }

    //获取所有置顶项
    public static List<RealmDateContentModel> getTopModels(Realm realm) {
        // Unlike getTopModel this does not filter out trashed events, and it returns an empty list
        // rather than null.
        RealmQuery<RealmDateContentModel> query = realm.where(RealmDateContentModel.class);
        final RealmResults<RealmDateContentModel> result = query
                .equalTo("alwaysOnTop", true)
                .findAll();
        return realm.copyFromRealm(result);
    }

    public static int getCountByCatId(Realm realm, String categoryId) {
        int result = 0;
        // The category record is looked up first: an unknown categoryId counts 0, and a category
        // whose buildInCateId is 1 counts every event not in the trash rather than those carrying
        // its categoryId.
        RealmDateCateModel realmDateCateModel
                = realm.where(RealmDateCateModel.class)
                .equalTo("categoryId", categoryId).findFirst();
        if (realmDateCateModel != null) {
            if (realmDateCateModel.getBuildInCateId() == 1)
                result = getCount(realm);
            else {
                RealmResults<RealmDateContentModel> resultContent;
                resultContent = realm.where(RealmDateContentModel.class)
                        .equalTo("categoryId", categoryId)
                        .equalTo("inTrash", false)
                        .findAll();
                result = resultContent.size();
            }
        }
        return result;
    }

    public static int getCountByBuildInCatId(Realm realm, int buildInCateId) {
        int result = 0;
        // Id 0 counts 0 without querying, even though the id 2 count includes events stored with
        // buildInCategoryId 0; id 1 counts everything not in the trash, and other ids reuse the
        // helper so the count equals the size of the helper's result for that id.
        if (buildInCateId == 0) {
            result = 0;
        } else if (buildInCateId == 1) {
            result = getCount(realm);
        } else {
            RealmResults<RealmDateContentModel> resultContent = getModelQueryResultByBuildInCatId(realm, buildInCateId);
            result = resultContent.size();
        }
        return result;
    }

    //通过alwaysontop字段获取置顶项的, 或者null
    public static RealmDateContentModel getTopModel(Realm realm) {
        // When several events are on top and not in the trash, the first in result order is
        // returned.
        RealmQuery<RealmDateContentModel> query = realm.where(RealmDateContentModel.class);
        final RealmResults<RealmDateContentModel> result = query
                .equalTo("alwaysOnTop", true)
                .equalTo("inTrash", false)
                .findAll();
        if (result.size() > 0)
            return realm.copyFromRealm(result.get(0));
        else return null;
    }

    //获取所有不在垃圾桶里的事件
    public static List<RealmDateContentModel> getAllUnTrashModels(Realm realm) {
        RealmQuery<RealmDateContentModel> query = realm.where(RealmDateContentModel.class);
        final RealmResults<RealmDateContentModel> result =
                query.equalTo("inTrash", false).findAll();
        // Always a list, possibly empty, of detached copies.
        return realm.copyFromRealm(result);
    }

    //获取所有在垃圾桶里的事件
    public static List<RealmDateContentModel> getAllTrashModels(Realm realm) {
        RealmQuery<RealmDateContentModel> query = realm.where(RealmDateContentModel.class);
        final RealmResults<RealmDateContentModel> result =
                query.equalTo("inTrash", true).findAll();
        // Counterpart of getAllUnTrashModels; the trash filter is the only difference.
        return realm.copyFromRealm(result);
    }

    //统计不在垃圾桶里的事件数量
    public static int getCount(Realm realm) {
        RealmQuery<RealmDateContentModel> query = realm.where(RealmDateContentModel.class);
        final RealmResults<RealmDateContentModel> result =
                query.equalTo("inTrash", false).findAll();
        // Both count methods use this when the built-in id is 1.
        return result.size();
    }

    //eventid是否存在于存储器中
    public static boolean isModelExist(Realm realm, String eventId) {
        // inTrash is not filtered, so an event in the trash still counts as existing.
        RealmResults<RealmDateContentModel> result = realm.where(RealmDateContentModel.class)
                .equalTo("eventId", eventId)
                .findAll();
        return result.size() > 0;
    }

    /**
     * Each realmGet$ method returns its backing field as stored; the public getters read through
     * these, and any conversion such as the date string or the sync offset happens in the public
     * getter.
     */
    @Override
    public int realmGet$alarmRequestCode() {
        return alarmRequestCode;
    }

    @Override
    public boolean realmGet$alwaysOnTop() {
        return alwaysOnTop;
    }

    @Override
    public int realmGet$buildInCategoryId() {
        return buildInCategoryId;
    }

    @Override
    public String realmGet$categoryId() {
        return categoryId;
    }

    @Override
    public long realmGet$createAt() {
        return createAt;
    }

    @Override
    public long realmGet$dueDate() {
        return dueDate;
    }

    @Override
    public String realmGet$dueDateString() {
        return dueDateString;
    }

    @Override
    public long realmGet$endDate() {
        return endDate;
    }

    @Override
    public String realmGet$endDateString() {
        return endDateString;
    }

    @Override
    public String realmGet$eventId() {
        return eventId;
    }

    @Override
    public boolean realmGet$hasEndDate() {
        return hasEndDate;
    }

    @Override
    public boolean realmGet$inTrash() {
        return inTrash;
    }

    @Override
    public int realmGet$interval() {
        return interval;
    }

    @Override
    public boolean realmGet$isAccurateDate() {
        return isAccurateDate;
    }

    @Override
    public boolean realmGet$isCloudData() {
        return isCloudData;
    }

    @Override
    public boolean realmGet$isPrecise() {
        return isPrecise;
    }

    @Override
    public long realmGet$lastModified() {
        return lastModified;
    }

    @Override
    public boolean realmGet$lunarCalendar() {
        return lunarCalendar;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public int realmGet$repeatType() {
        return repeatType;
    }

    @Override
    public int realmGet$timezoneOffset() {
        return timezoneOffset;
    }

    /**
     * Each realmSet$ method writes its backing field without checks; clamping and paired updates
     * such as the date string and offset live in the public setters and constructors that call
     * these.
     */
    @Override
    public void realmSet$alarmRequestCode(int alarmRequestCode) {
        this.alarmRequestCode = alarmRequestCode;
    }

    @Override
    public void realmSet$alwaysOnTop(boolean alwaysOnTop) {
        this.alwaysOnTop = alwaysOnTop;
    }

    @Override
    public void realmSet$buildInCategoryId(int buildInCategoryId) {
        this.buildInCategoryId = buildInCategoryId;
    }

    @Override
    public void realmSet$categoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public void realmSet$createAt(long createAt) {
        this.createAt = createAt;
    }

    @Override
    public void realmSet$dueDate(long dueDate) {
        this.dueDate = dueDate;
    }

    @Override
    public void realmSet$dueDateString(String dueDateString) {
        this.dueDateString = dueDateString;
    }

    @Override
    public void realmSet$endDate(long endDate) {
        this.endDate = endDate;
    }

    @Override
    public void realmSet$endDateString(String endDateString) {
        this.endDateString = endDateString;
    }

    @Override
    public void realmSet$eventId(String eventId) {
        this.eventId = eventId;
    }

    @Override
    public void realmSet$hasEndDate(boolean hasEndDate) {
        this.hasEndDate = hasEndDate;
    }

    @Override
    public void realmSet$inTrash(boolean inTrash) {
        this.inTrash = inTrash;
    }

    @Override
    public void realmSet$interval(int interval) {
        this.interval = interval;
    }

    @Override
    public void realmSet$isAccurateDate(boolean isAccurateDate) {
        this.isAccurateDate = isAccurateDate;
    }

    @Override
    public void realmSet$isCloudData(boolean isCloudData) {
        this.isCloudData = isCloudData;
    }

    @Override
    public void realmSet$isPrecise(boolean isPrecise) {
        this.isPrecise = isPrecise;
    }

    @Override
    public void realmSet$lastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    @Override
    public void realmSet$lunarCalendar(boolean lunarCalendar) {
        this.lunarCalendar = lunarCalendar;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$repeatType(int repeatType) {
        this.repeatType = repeatType;
    }

    @Override
    public void realmSet$timezoneOffset(int timezoneOffset) {
        this.timezoneOffset = timezoneOffset;
    }
}
