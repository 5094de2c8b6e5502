/*
 * Stores date categories as Realm records and provides static helpers to save, look up and delete
 * them. A buildInCateId of 0 marks a category the user created, and any other value marks a
 * built-in preset. Cloud commits go through CloudPresenter, which is called only when needCommit
 * is true; the per-row save and delete helpers record only custom categories. Async saves write on
 * a background Realm through executeTransactionAsync, while the Sync variants begin and commit a
 * transaction on the caller's Realm. Lookups return detached copies made by copyFromRealm.
 */
package com.calvotro.daysmatter.models;

import android.content.Context;

import com.calvotro.daysmatter.presenter.CloudPresenter;
import com.calvotro.daysmatter.presenter.DatePresenter;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RealmDateCateModel extends RealmObject implements Serializable {

    // 本地随机生成的主键值
    @PrimaryKey
    private String categoryId;
    private String catName;
    /**
     * Zero means a custom category. A nonzero value identifies a built-in preset, which
     * getModelByBuildInId matches and the per-row save and delete helpers leave out of cloud
     * commits.
     */
    private int buildInCateId;
    /**
     * A negative value means no order has been assigned yet; the single-model save methods replace
     * it with the current maximum plus one.
     */
    private int displayOrder;
    /**
     * Both timestamps are epoch milliseconds taken from System.currentTimeMillis.
     */
    private long createdAt;
    private long lastModified;

    public String getCategoryId() {
        return categoryId;
    }

    public RealmDateCateModel setCategoryId(String categoryId) {
        this.categoryId = categoryId;
        return this;
    }

    public String getCatName() {
        return catName;
    }

    public RealmDateCateModel setCatName(String catName) {
        this.catName = catName;
        return this;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public RealmDateCateModel setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
        return this;
    }

    public long getLastModified() {
        return lastModified;
    }

    public RealmDateCateModel setLastModified(long lastModified) {
        this.lastModified = lastModified;
        return this;
    }

    public int getBuildInCateId() {
        return buildInCateId;
    }

    public RealmDateCateModel setBuildInCateId(int buildInCateId) {
        this.buildInCateId = buildInCateId;
        return this;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public RealmDateCateModel setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
        return this;
    }

    /**
     * Realm needs a public no-argument constructor, and the other constructors chain here to get a
     * fresh random id, both timestamps and an unassigned order of -1.
     */
    public RealmDateCateModel() {
        this.categoryId = DatePresenter.generateRandomId();
        this.displayOrder = -1;
        this.createdAt = System.currentTimeMillis();
        this.lastModified = System.currentTimeMillis();
        this.buildInCateId = 0; // 默认为自定义分类ID:0
    }

    /**
     * Keeps the defaults, including the random id and an unset name, and only replaces the
     * built-in flag.
     */
    public RealmDateCateModel(int buildInIdFlag) {
        this();
        this.buildInCateId = buildInIdFlag;
    }

    /**
     * Builds a custom category; passing a negative order leaves it to be assigned when the model
     * is saved.
     */
    public RealmDateCateModel(String categoryName, int displayOrder) {
        this();
        this.catName = categoryName;
        this.displayOrder = displayOrder;
    }

    /**
     * Rebuilds a category from known values; lastModified is always reset to the current time.
     */
    public RealmDateCateModel(final String cateId, final String catName, final int buildInCateId, final int displayOrder, long createDate) {
        this();
        this.categoryId = cateId;
        this.buildInCateId = buildInCateId;
        this.catName = catName;
        this.displayOrder = displayOrder;
        // A createDate of 0 keeps the creation time set by the no-argument constructor, so passing
        // 0 stamps the record with the current time.
        if (createDate != 0) {
            setCreatedAt(createDate);
        }
    }

    public static void save(final Context context, Realm realm, final RealmDateCateModel model) {
        save(context, realm, model, true);
    }

    /**
     * The order is computed on the caller's thread from the caller's Realm, before the write. With
     * stored orders 0, 3 and 5 a new model gets 6; with no rows max falls back to 0, so the first
     * model gets 1.
     */
    public static void save(final Context context, final Realm realm, final RealmDateCateModel model, final boolean needCommit) {
        if (model != null) {
            if (model.getDisplayOrder() < 0) {
                model.setDisplayOrder(getMaxCateOrder(realm) + 1);
            }
            // Both callbacks are null, so the method returns before the write finishes and nothing
            // reports success or failure.
            realm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm bgRealm) {
                    bgRealm.copyToRealmOrUpdate(model);
                    // The cloud commit is recorded inside the same background transaction as the
                    // write, so it is stored together with the row.
                    if (model.getBuildInCateId() == 0 && needCommit) {
                        CloudPresenter.recordSaveCommit(context, bgRealm, model);
                    }
                }
            }, null, null);
        }
    }

    /**
     * Unlike the single-model save, this does not assign displayOrder, so models still at -1 are
     * stored with -1.
     */
    public static void save(final Context context, final Realm realm, final List<RealmDateCateModel> models, final boolean needCommit) {
        if (models != null && models.size() > 0) {
            realm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm bgRealm) {
                    bgRealm.copyToRealmOrUpdate(models);
                    if (needCommit) {
                        // Only custom categories are passed on for cloud commits; built-in ones
                        // are written locally only.
                        List<RealmObject> modelsNeedCommit = new ArrayList<RealmObject>();
                        for (RealmDateCateModel model : models) {
                            if (model.getBuildInCateId() == 0) {
                                modelsNeedCommit.add(model);
                            }
                        }
                        // This call is made even when the filtered list is empty, for example when
                        // every model is built-in.
                        CloudPresenter.recordSaveCommits(context, bgRealm, modelsNeedCommit);
                    }
                }
            }, null, null);
        }
    }

    public static void saveSync(Context context, final Realm realm, final RealmDateCateModel model) {
        saveSync(context, realm, model, true);
    }

    /**
     * Runs on the caller's thread. beginTransaction throws IllegalStateException if the Realm is
     * already inside a transaction, so this must not be called from within one.
     */
    public static void saveSync(Context context, final Realm realm, final RealmDateCateModel model, boolean needCommit) {
        if (model != null) {
            if (model.getDisplayOrder() < 0) {
                model.setDisplayOrder(getMaxCateOrder(realm) + 1);
            }
            realm.beginTransaction();
            realm.copyToRealmOrUpdate(model);
            if (model.getBuildInCateId() == 0 && needCommit) {
                CloudPresenter.recordSaveCommit(context, realm, model);
            }
            realm.commitTransaction();
        }
    }

    /**
     * The list counterpart of saveSync; like the async list save, it leaves displayOrder
     * untouched.
     */
    public static void saveSync(Context context, Realm realm, List<RealmDateCateModel> models, boolean needCommit) {
        if (models != null && models.size() > 0) {
            realm.beginTransaction();
            realm.copyToRealmOrUpdate(models);
            if (needCommit) {
                List<RealmObject> modelsNeedCommit = new ArrayList<RealmObject>();
                for (RealmDateCateModel model : models) {
                    if (model.getBuildInCateId() == 0) {
                        modelsNeedCommit.add(model);
                    }
                }
                CloudPresenter.recordSaveCommits(context, realm, modelsNeedCommit);
            }
            realm.commitTransaction();
        }
    }

    public static int getAllCateCount(Realm realm) {
        RealmQuery<RealmDateCateModel> query = realm.where(RealmDateCateModel.class);
        RealmResults<RealmDateCateModel> result = query.findAll();
        return result.size();
    }

    public static int getMaxCateOrder(Realm realm) {
        RealmQuery<RealmDateCateModel> query = realm.where(RealmDateCateModel.class);
        // max returns null when the table is empty, which is mapped to 0. The query is evaluated
        // twice, once for the null check and once for the value.
        return query.max("displayOrder") != null ? query.max("displayOrder").intValue() : 0;
    }

    public static boolean isModelExist(Realm realm, String id) {
        RealmResults<RealmDateCateModel> result = realm.where(RealmDateCateModel.class).equalTo("categoryId", id).findAll();
        return result.size() > 0;
    }

    public static void deleteModelById(Context context, Realm realm, String id) {
        deleteModelById(context, realm, id, true);
    }

    /**
     * The matching rows are found first, and the delete then runs synchronously through
     * executeTransaction on the same Realm.
     */
    public static void deleteModelById(final Context context, final Realm realm, String id, final boolean needCommit) {
        final RealmResults<RealmDateCateModel> result = realm.where(RealmDateCateModel.class).equalTo("categoryId", id).findAll();
        if (result != null && result.size() > 0) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // The results are live, so the size is checked again inside the transaction
                    // before reading the first element.
                    if (result.size() > 0) {
                        if (needCommit) {
                            // Only the first match decides whether a commit is recorded; the id is
                            // a primary key, so there is at most one row.
                            int buildInId = result.get(0).getBuildInCateId();
                            if(buildInId == 0){
                                // The rows are copied before deletion because managed objects
                                // become invalid once they are deleted from the Realm.
                                CloudPresenter.recordDeleteCommit(context, realm, realm.copyFromRealm(result));
                            }
                        }
                        result.deleteAllFromRealm();
                    }
                }
            });
        }
    }

    /**
     * Deletes every custom category in a single synchronous transaction; built-in presets stay in
     * place.
     */
    public static void deleteAllCustomModel(final Context context, Realm realm, final boolean needCommit) {
        RealmQuery<RealmDateCateModel> query = realm.where(RealmDateCateModel.class);
        final RealmResults<RealmDateCateModel> result = query.equalTo("buildInCateId", 0).findAll();
        if (result != null && result.size() > 0) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    if (needCommit) {
                        CloudPresenter.recordDeleteCommit(context, realm, realm.copyFromRealm(result));
                    }
                    result.deleteAllFromRealm();
                }
            });
        }
    }

    /**
     * Deletes all categories, built-in ones included. When needCommit is true the commit covers
     * all deleted rows, not only custom ones.
     */
    public static void deleteAllModelsSync(final Context context, Realm realm, final boolean needCommit) {
        RealmQuery<RealmDateCateModel> query = realm.where(RealmDateCateModel.class);
        RealmResults<RealmDateCateModel> result = query.findAll();
        if (result != null && result.size() > 0) {
            realm.beginTransaction();
            if (needCommit) {
                CloudPresenter.recordDeleteCommit(context, realm, realm.copyFromRealm(result));
            }
            result.deleteAllFromRealm();
            realm.commitTransaction();
        }
    }

    /**
     * The explicit begin and commit counterpart of deleteAllCustomModel, with the same filter and
     * commit behaviour.
     */
    public static void deleteAllCustomModelsSync(final Context context, Realm realm, final boolean needCommit) {
        RealmQuery<RealmDateCateModel> query = realm.where(RealmDateCateModel.class);
        RealmResults<RealmDateCateModel> result = query.equalTo("buildInCateId", 0).findAll();
        if (result != null && result.size() > 0) {
            realm.beginTransaction();
            if (needCommit) {
                CloudPresenter.recordDeleteCommit(context, realm, realm.copyFromRealm(result));
            }
            result.deleteAllFromRealm();
            realm.commitTransaction();
        }
    }

    /**
     * Returns an unmanaged copy, or null when no row has the id. Changes to the copy are stored
     * only after it is passed to one of the save methods.
     */
    public static RealmDateCateModel getModelById(Realm realm, String id) {
        RealmResults<RealmDateCateModel> result = realm.where(RealmDateCateModel.class).equalTo("categoryId", id).findAll();
        return result.size() > 0 ? realm.copyFromRealm(result.get(0)) : null;
    }

    /**
     * 若为内置预设分类,非自定义分类,使用内部ID,而不使用生成的categoryId
     */
    public static RealmDateCateModel getModelByBuildInId(Realm realm, int buildInId) {
        RealmQuery<RealmDateCateModel> query = realm.where(RealmDateCateModel.class);
        // Returns the first match. Passing 0 returns an arbitrary custom category rather than a
        // preset.
        RealmResults<RealmDateCateModel> result = query.equalTo("buildInCateId", buildInId).findAll();
        return result.size() > 0 ? realm.copyFromRealm(result.get(0)) : null;
    }

    /**
     * 不区分内置与自定义所有分类
     */
    public static List<RealmDateCateModel> getAllModels(Realm realm) {
        RealmQuery<RealmDateCateModel> query = realm.where(RealmDateCateModel.class);
        RealmResults<RealmDateCateModel> result = query.findAll();
        // The result is a detached list that does not update when the Realm changes.
        return realm.copyFromRealm(result);
    }

    public static List<RealmDateCateModel> getAllCustomModels(Realm realm) {
        RealmQuery<RealmDateCateModel> query = realm.where(RealmDateCateModel.class);
        // Same as getAllModels, restricted to rows whose buildInCateId is 0.
        RealmResults<RealmDateCateModel> result = query.equalTo("buildInCateId", 0).findAll();
        return realm.copyFromRealm(result);
    }


}
