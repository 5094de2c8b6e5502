/*
 * A Realm object linking an event id to a background image path and a style sheet. The style sheet
 * is stored as the bytes of a marshalled Parcel. Every constructor first assigns a random imageId,
 * which is the primary key. The static helpers save, delete and read rows, and the save and delete
 * helpers can record a cloud commit through CloudPresenter inside the same transaction. The read
 * helpers return copies detached from Realm.
 */
package com.calvotro.daysmatter.models;

import android.content.Context;
import android.os.Parcel;

import com.calvotro.daysmatter.presenter.CloudPresenter;
import com.calvotro.daysmatter.presenter.DatePresenter;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;
import java.util.List;

public class RealmBackgroundImageModel extends RealmObject implements Serializable {

    /**
     * Because this is the primary key, copyToRealmOrUpdate replaces a stored row with the same
     * imageId instead of adding a second one.
     */
    @PrimaryKey
    private String imageId;

    /**
     * Not unique: several rows may share an eventId, and getModelByEventId returns only the first.
     */
    private String eventId;

    private String path;
    private byte[] styleSheet;

    public String getImageId() {
        return imageId;
    }

    public RealmBackgroundImageModel setImageId(String imageId) {
        this.imageId = imageId;
        return this;
    }

    public String getEventId() {
        return eventId;
    }

    public RealmBackgroundImageModel setEventId(String eventId) {
        this.eventId = eventId;
        return this;
    }

    public String getPath() {
        return path;
    }

    public RealmBackgroundImageModel setPath(String path) {
        this.path = path;
        return this;
    }

    public byte[] getStyleSheetByte() {
        return styleSheet;
    }

    /**
     * Each call builds a new EventStyleSheetModel from the stored bytes. Changes to it are kept
     * only if it is passed back to setStyleSheet.
     */
    public EventStyleSheetModel getStyleSheet() {
        return new EventStyleSheetModel(styleSheet);
    }

    public RealmBackgroundImageModel setStyleSheet(byte[] styleSheet) {
        this.styleSheet = styleSheet;
        return this;
    }

    /**
     * The style sheet writes itself into a pooled Parcel, the bytes are captured with marshall(),
     * and only then is the Parcel recycled. Unlike the byte-array overload, this one returns
     * nothing.
     */
    public void setStyleSheet(EventStyleSheetModel styleSheet) {
        Parcel parcel = Parcel.obtain();
        styleSheet.writeToParcel(parcel, 0);
        this.styleSheet = parcel.marshall();
        parcel.recycle();
    }

    public RealmBackgroundImageModel() {
        this.imageId = DatePresenter.generateRandomId();
    }

    public RealmBackgroundImageModel(String eventId, String path, byte[] styleSheet) {
        this();
        this.eventId = eventId;
        this.path = path;
        this.styleSheet = styleSheet;
    }

    public RealmBackgroundImageModel(String eventId, String path, EventStyleSheetModel styleSheet) {
        this();
        this.eventId = eventId;
        this.path = path;
        setStyleSheet(styleSheet);
    }

    /**
     * this() first assigns a random id, which is then replaced by the given imageId.
     */
    public RealmBackgroundImageModel(String imageId, String eventId, String path, byte[] styleSheet) {
        this();
        this.imageId = imageId;
        this.eventId = eventId;
        this.path = path;
        this.styleSheet = styleSheet;
    }

    /**
     * Runs on Realm's background thread with its own Realm instance. The copy and the optional
     * commit record share one transaction, so both are applied or neither. Passing null callbacks
     * means the caller is never told of success or failure.
     */
    public static void save(final Context context, final Realm realm, final RealmBackgroundImageModel model, final boolean needCommit) {
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm bgRealm) {
                bgRealm.copyToRealmOrUpdate(model);
                if (needCommit) {
                    CloudPresenter.recordSaveCommit(context, bgRealm, model);
                }
            }
        }, null, null);
    }

    /**
     * Same work as save, but in a transaction opened on the caller's thread and Realm, which must
     * not already be inside a transaction.
     */
    public static void saveSync(final Context context, Realm realm, final RealmBackgroundImageModel model, final boolean needCommit) {
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(model);
        if (needCommit) {
            CloudPresenter.recordSaveCommit(context, realm, model);
        }
        realm.commitTransaction();
    }

    public static void deleteModelByEventId(final Context context, Realm realm, final String eventId) {
        // This variant always records a delete commit. The commit is built from detached copies
        // taken before deleteAllFromRealm, because the managed objects can no longer be read once
        // deleted.
        final RealmResults<RealmBackgroundImageModel> result = realm.where(RealmBackgroundImageModel.class).equalTo("eventId", eventId).findAll();
        if (result != null && result.size() > 0) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    CloudPresenter.recordDeleteCommit(context, realm, realm.copyFromRealm(result));
                    result.deleteAllFromRealm();
                }
            });
        }
    }

    public static void deleteModelByImageId(final Context context, Realm realm, final String imageId) {
        // Defaults to recording a delete commit.
        deleteModelByImageId(context, realm, imageId, true);
    }

    public static void deleteModelByImageId(final Context context, Realm realm, final String imageId, final boolean needCommit) {
        final RealmResults<RealmBackgroundImageModel> result = realm.where(RealmBackgroundImageModel.class).equalTo("imageId", imageId).findAll();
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
     * Detached copies remain usable after the Realm is closed; when no rows exist the list is
     * empty.
     */
    public static List<RealmBackgroundImageModel> getAllModels(Realm realm) {
        RealmQuery<RealmBackgroundImageModel> query = realm.where(RealmBackgroundImageModel.class);
        RealmResults<RealmBackgroundImageModel> result = query.findAll();
        return realm.copyFromRealm(result);
    }

    public static void deleteAllModel(final Context context, Realm realm, final boolean needCommit) {
        RealmQuery<RealmBackgroundImageModel> query = realm.where(RealmBackgroundImageModel.class);
        final RealmResults<RealmBackgroundImageModel> result = query.findAll();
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
     * Synchronous form of deleteAllModel, run in the caller's Realm transaction.
     */
    public static void deleteAllModelsSync(final Context context, Realm realm, final boolean needCommit) {
        RealmQuery<RealmBackgroundImageModel> query = realm.where(RealmBackgroundImageModel.class);
        final RealmResults<RealmBackgroundImageModel> result = query.findAll();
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
     * A null Realm gives false instead of running the query.
     */
    public static boolean isModelExist(Realm realm, String eventId) {
        boolean exist = false;
        if (realm != null) {
            RealmResults<RealmBackgroundImageModel> result = realm.where(RealmBackgroundImageModel.class).equalTo("eventId", eventId).findAll();
            if (result.size() > 0) {
                exist = true;
            }
        }
        return exist;
    }

    /**
     * Returns a detached copy of the first match, or null when no row has this eventId.
     */
    public static RealmBackgroundImageModel getModelByEventId(Realm realm, String eventId) {
        RealmBackgroundImageModel bgModel;
        RealmResults<RealmBackgroundImageModel> result = realm.where(RealmBackgroundImageModel.class).equalTo("eventId", eventId).findAll();
        if (result.size() > 0) {
            bgModel = realm.copyFromRealm(result.get(0));
        } else {
            bgModel = null;
        }
        return bgModel;
    }

}
