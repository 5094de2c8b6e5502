/*
 * Stores commits as Realm rows keyed by commitId, each holding a JSON string and a creation time
 * in milliseconds. Static helpers write a model either asynchronously or in a blocking
 * transaction, delete one row or all rows, and return detached copies that stay readable after the
 * Realm closes.
 */
package com.calvotro.daysmatter.models;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.annotations.PrimaryKey;

import java.util.List;

public class RealmSyncCommitModel extends RealmObject {

    @PrimaryKey
    private String commitId;
    private String jsonString;
    private long   createTime;

    public String getCommitId() {
        return commitId;
    }

    public RealmSyncCommitModel setCommitId(String commitId) {
        this.commitId = commitId;
        return this;
    }

    public String getJsonString() {
        return jsonString;
    }

    public RealmSyncCommitModel setJsonString(String jsonString) {
        this.jsonString = jsonString;
        return this;
    }

    public long getCreateTime() {
        return createTime;
    }

    public RealmSyncCommitModel setCreateTime(long createTime) {
        this.createTime = createTime;
        return this;
    }

    /**
     * createTime defaults to the current time in milliseconds. The two-argument constructor also
     * gets this through this().
     */
    public RealmSyncCommitModel() {
        createTime = System.currentTimeMillis();

    }

    public RealmSyncCommitModel(String commitId, String jsonString) {
        this();
        this.commitId = commitId;
        this.jsonString = jsonString;
    }

    /**
     * Runs the upsert on a background thread and returns at once. With both callbacks null,
     * neither completion nor failure is reported, so a read made right after may not see the row
     * yet.
     */
    public static void save(Realm mRealm, final RealmSyncCommitModel model) {
        mRealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.copyToRealmOrUpdate(model);
            }
        }, null, null);
    }

    /**
     * Blocking upsert in its own transaction. Realm throws if a transaction is already open on
     * mRealm.
     */
    public static void saveSync(Realm mRealm, final RealmSyncCommitModel model) {

            mRealm.beginTransaction();
            mRealm.copyToRealmOrUpdate(model);
            mRealm.commitTransaction();
    }

    /**
     * commitId is the primary key, so at most one row matches. Nothing happens when none does.
     */
    public static void deleteModelById(Realm mRealm, String id) {
        final RealmResults<RealmSyncCommitModel> result = mRealm.where(RealmSyncCommitModel.class)
                .equalTo("commitId", id).findAll();

        if (result != null && result.size() > 0) {
            mRealm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    result.deleteAllFromRealm();
                }
            });

        }
    }

    /**
     * Removes every row in one blocking transaction, which is skipped when the table is empty.
     */
    public static void deleteAllModel(Realm mRealm) {
        RealmQuery<RealmSyncCommitModel> query = mRealm.where(RealmSyncCommitModel.class);
        final RealmResults<RealmSyncCommitModel> result = query.findAll();

        if (result != null && result.size() > 0) {
            mRealm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    result.deleteAllFromRealm();
                }
            });
        }
    }

    public static RealmSyncCommitModel getModelById(Realm mRealm, String id) {

        final RealmResults<RealmSyncCommitModel> result = mRealm.where(RealmSyncCommitModel.class)
                .equalTo("commitId", id).findAll();


        // Returns a detached copy, so edits to it change nothing stored until it is saved again.
        // Returns null when no row matches.
        return result.size() > 0 ? mRealm.copyFromRealm(result.get(0)) : null;
    }

    public static List<RealmSyncCommitModel> getAllModels(Realm mRealm) {
        RealmQuery<RealmSyncCommitModel> query = mRealm.where(RealmSyncCommitModel.class);
        final RealmResults<RealmSyncCommitModel> result = query.findAll();
        // Returns detached copies of all rows, or an empty list when there are none.
        return  mRealm.copyFromRealm(result);
    }
}
