/*
 * Bridges the local Realm store and the cloud sync service in both directions. Local edits become
 * commit models through generateCommitModel; dealWithCommitModel or recordAllLocalData stores them
 * as JSON rows, and pushStoredCommits reads them back with the commit Gson and sends them with the
 * push Gson. Server replies are parsed by the sync Gson and applied in dealWithResponse, which
 * turns attributes back into Realm models through the convertToLocal methods. Sync times are
 * seconds and local times are milliseconds, and model ids join an event id and a user name with
 * '+'. The user token, profile and sync flags live in shared preferences, and the token is also
 * kept in AppApplication.userToken.
 */
package com.calvotro.daysmatter.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.calvotro.clhaze.CLHaze;
import com.calvotro.clover_cloud.models.CSBaseSyncAttribute;
import com.calvotro.clover_cloud.models.CSBaseSyncRelationship;
import com.calvotro.clover_cloud.models.CSInboxEntity;
import com.calvotro.clover_cloud.models.CSSyncCommitModel;
import com.calvotro.clover_cloud.models.CSSyncDataModel;
import com.calvotro.clover_cloud.models.CSSyncPushModel;
import com.calvotro.clover_cloud.models.CSSyncResponseModel;
import com.calvotro.clover_cloud.models.CSUserEntity;
import com.calvotro.clover_cloud.models.message.CSMessageUserSignOut;
import com.calvotro.daysmatter.models.EventBusMessageLocalRefresh;
import com.calvotro.daysmatter.models.EventStyleSheetModel;
import com.calvotro.daysmatter.models.MessageInbox;
import com.calvotro.daysmatter.models.RealmBackgroundImageModel;
import com.calvotro.daysmatter.models.RealmDateCateModel;
import com.calvotro.daysmatter.models.RealmDateContentModel;
import com.calvotro.daysmatter.models.RealmSyncCommitModel;
import com.calvotro.daysmatter.models.syncDatas.SyncAttributeCategory;
import com.calvotro.daysmatter.models.syncDatas.SyncAttributeEvent;
import com.calvotro.daysmatter.models.syncDatas.SyncAttributeImage;
import com.calvotro.daysmatter.models.syncDatas.SyncRelationCategory;
import com.calvotro.daysmatter.models.syncDatas.SyncRelationEvent;
import com.calvotro.daysmatter.models.syncDatas.SyncRelationImage;
import com.calvotro.daysmatter.network.CloudNetController;
import com.calvotro.daysmatter.ui.activity.SyncInitActivity;
import com.calvotro.daysmatter.ui.application.AppApplication;
import com.calvotro.daysmatter.utils.SharedPreferencesHelper;
import com.calvotro.daysmatter.utils.ThreadpoolHelper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class CloudPresenter {
    /**
     * Each of these three Gson instances is built on the first call to its getter and reused after
     * that.
     */
    private static Gson syncDataGson;
    private static Gson commitDataGson;
    private static Gson pushDataGson;

    /**
     * Builds a Gson whose adapter reads a whole sync response by hand, so that each commit's data
     * can be parsed into the attribute and relationship classes picked by its model type.
     */
    public static Gson getSyncDataGson() {
        if (syncDataGson == null) {
            syncDataGson = new GsonBuilder().registerTypeAdapter(CSSyncResponseModel.class, new JsonDeserializer<CSSyncResponseModel>() {
                @Override
                public CSSyncResponseModel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                    // A plain Gson parses the nested objects, so this custom adapter is not
                    // applied to them.
                    Gson gsonInner = new Gson();
                    CSSyncResponseModel responseModel = new CSSyncResponseModel();
                    // Every top-level key is optional; a missing key leaves that field of the
                    // response model at its default.
                    if (json.getAsJsonObject().get("u") != null) {
                        responseModel.setU(gsonInner.fromJson(json.getAsJsonObject().get("u"), CSSyncResponseModel.CSUEntity.class));
                    }
                    if (json.getAsJsonObject().get("server") != null) {
                        responseModel.setServer(gsonInner.fromJson(json.getAsJsonObject().get("server"), CSSyncResponseModel.CSServerEntity.class));
                    }
                    if (json.getAsJsonObject().get("last_commit_id") != null) {
                        responseModel.setLast_commit_id(json.getAsJsonObject().get("last_commit_id").getAsString());
                    }
                    if (json.getAsJsonObject().get("last_synced") != null) {
                        // The value is kept both as a long and as the text of its exact decimal
                        // form; for a value such as 12.5 the long becomes 12, while the string
                        // stays "12.5" and is later sent back as last_synced.
                        responseModel.setLast_synced(json.getAsJsonObject().get("last_synced").getAsLong());
                        responseModel.setLastSyncedString(String.valueOf(json.getAsJsonObject().get("last_synced").getAsBigDecimal()));
                    }
                    if (json.getAsJsonObject().get("restore_from_local") != null) {
                        responseModel.setRestore_from_local(json.getAsJsonObject().get("restore_from_local").getAsBoolean());
                    }
                    if (json.getAsJsonObject().get("restore") != null) {
                        responseModel.setRestore(json.getAsJsonObject().get("restore").getAsBoolean());
                    }

                    // Commits are set on the response only when a "commits" array is present;
                    // otherwise the response keeps its default commit list.
                    List<CSSyncCommitModel> commitModels = new ArrayList<>();
                    JsonArray commitArray = null;
                    if (json.getAsJsonObject().get("commits") != null) {
                        commitArray = json.getAsJsonObject().get("commits").getAsJsonArray();
                    }
                    if (commitArray != null) {
                        for (JsonElement commit : commitArray) {
                            CSSyncCommitModel commitModel = new CSSyncCommitModel();
                            if (commit.getAsJsonObject().get("commit_id") != null) {
                                commitModel.setCommit_id(commit.getAsJsonObject().get("commit_id").getAsString());
                            }
                            if (commit.getAsJsonObject().get("commit_type") != null) {
                                commitModel.setCommit_type(commit.getAsJsonObject().get("commit_type").getAsString());
                            }
                            if (commit.getAsJsonObject().get("model_id") != null) {
                                commitModel.setModel_id(commit.getAsJsonObject().get("model_id").getAsString());
                            }
                            // An explicit JSON null is skipped, because getAsString on JsonNull
                            // throws instead of returning null.
                            if (commit.getAsJsonObject().get("parent_id") != null && commit.getAsJsonObject().get("parent_id") != JsonNull.INSTANCE) {
                                commitModel.setParent_id(commit.getAsJsonObject().get("parent_id").getAsString());
                            }
                            if (commit.getAsJsonObject().get("schema_version") != null) {
                                commitModel.setSchema_version(commit.getAsJsonObject().get("schema_version").getAsString());
                            }
                            if (commit.getAsJsonObject().get("committed_at") != null) {
                                commitModel.setCommitted_at(commit.getAsJsonObject().get("committed_at").getAsLong());
                            }

                            CSSyncDataModel dataModel = new CSSyncDataModel();
                            JsonElement data = commit.getAsJsonObject().get("data");

                            // The type stays 0 when model_type is missing, falls back to 1000 when
                            // it is present but not numeric, and otherwise takes the parsed
                            // number; for example "1001" gives 1001 and "abc" gives 1000.
                            int type = 0;
                            if (commit.getAsJsonObject().get("model_type") != null) {
                                commitModel.setModel_type(commit.getAsJsonObject().get("model_type").getAsString());
                                type = 1000;
                                try {
                                    type = Integer.valueOf(commitModel.getModel_type());
                                } catch (NumberFormatException ex) {
                                }
                            }

                            // A commit with no "data" object is still added, carrying an empty
                            // data model.
                            if (data != null) {
                                Class attributeClass = null;
                                Class relationshipClass = null;
                                // 1000 maps to events, 1001 to categories and 1002 to background
                                // images, in both this adapter and the commit adapter.
                                switch (type) {
                                    case 1000:
                                        attributeClass = SyncAttributeEvent.class;
                                        relationshipClass = SyncRelationEvent.class;
                                        break;
                                    case 1001:
                                        attributeClass = SyncAttributeCategory.class;
                                        relationshipClass = SyncRelationCategory.class;
                                        break;
                                    case 1002:
                                        attributeClass = SyncAttributeImage.class;
                                        relationshipClass = SyncRelationImage.class;
                                        break;
                                }
                                // Any other type, such as 0 or 999, drops the whole commit from
                                // the list, because continue skips the add below.
                                if (attributeClass == null) {
                                    continue;
                                }

                                // The data object holds the attribute under "a", the relationship
                                // under "r" and the model id under "id".
                                CSBaseSyncAttribute baseSyncAttribute = (CSBaseSyncAttribute) gsonInner.fromJson(data.getAsJsonObject().get("a"), attributeClass);
                                CSBaseSyncRelationship baseSyncRelationship = (CSBaseSyncRelationship) gsonInner.fromJson(data.getAsJsonObject().get("r"), relationshipClass);
                                dataModel.setAttribute(baseSyncAttribute);
                                dataModel.setRelationship(baseSyncRelationship);

                                dataModel.setAttributeType(type);
                                if (data.getAsJsonObject().get("id") != null) {
                                    dataModel.setModelId(data.getAsJsonObject().get("id").getAsString());
                                }
                            }
                            commitModel.setData(dataModel);

                            commitModels.add(commitModel);
                        }
                        responseModel.setCommits(commitModels);
                    }

                    return responseModel;
                }
            }).create();
        }
        return syncDataGson;
    }

    /**
     * Builds a Gson that reads back commits this class stored as JSON rows. Unlike the sync
     * adapter, it takes the model type from the data object's "t" field and not from model_type.
     */
    public static Gson getCommitDataGson() {
        if (commitDataGson == null) {
            commitDataGson = new GsonBuilder().registerTypeAdapter(CSSyncCommitModel.class, new JsonDeserializer<CSSyncCommitModel>() {
                @Override
                public CSSyncCommitModel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                    Gson gsonInner = new Gson();
                    JsonElement commit = json.getAsJsonObject();
                    CSSyncCommitModel commitModel = new CSSyncCommitModel();
                    if (commit.getAsJsonObject().get("commit_id") != null) {
                        commitModel.setCommit_id(commit.getAsJsonObject().get("commit_id").getAsString());
                    }
                    if (commit.getAsJsonObject().get("commit_type") != null) {
                        commitModel.setCommit_type(commit.getAsJsonObject().get("commit_type").getAsString());
                    }
                    if (commit.getAsJsonObject().get("model_type") != null) {
                        commitModel.setModel_type(commit.getAsJsonObject().get("model_type").getAsString());
                    }
                    if (commit.getAsJsonObject().get("model_id") != null) {
                        commitModel.setModel_id(commit.getAsJsonObject().get("model_id").getAsString());
                    }
                    // No JSON-null check is made here; commits built by generateCommitModel always
                    // set parent_id to "".
                    if (commit.getAsJsonObject().get("parent_id") != null) {
                        commitModel.setParent_id(commit.getAsJsonObject().get("parent_id").getAsString());
                    }
                    if (commit.getAsJsonObject().get("schema_version") != null) {
                        commitModel.setSchema_version(commit.getAsJsonObject().get("schema_version").getAsString());
                    }
                    if (commit.getAsJsonObject().get("committed_at") != null) {
                        commitModel.setCommitted_at(commit.getAsJsonObject().get("committed_at").getAsLong());
                    }

                    CSSyncDataModel dataModel = new CSSyncDataModel();
                    JsonElement data = commit.getAsJsonObject().get("data");
                    if (data != null) {
                        // The type stays 0 when "t" is missing, so neither class is picked by the
                        // switch below.
                        int type = 0;
                        if (data.getAsJsonObject().get("t") != null) {
                            type = data.getAsJsonObject().get("t").getAsInt();
                        }
                        Class attributeClass = null;
                        Class relationshipClass = null;
                        switch (type) {
                            case 1000:
                                attributeClass = SyncAttributeEvent.class;
                                relationshipClass = SyncRelationEvent.class;
                                break;
                            case 1001:
                                attributeClass = SyncAttributeCategory.class;
                                relationshipClass = SyncRelationCategory.class;
                                break;
                            case 1002:
                                attributeClass = SyncAttributeImage.class;
                                relationshipClass = SyncRelationImage.class;
                                break;
                        }
                        CSBaseSyncAttribute baseSyncAttribute = (CSBaseSyncAttribute) gsonInner.fromJson(data.getAsJsonObject().get("a"), attributeClass);
                        CSBaseSyncRelationship baseSyncRelationship = (CSBaseSyncRelationship) gsonInner.fromJson(data.getAsJsonObject().get("r"), relationshipClass);
                        dataModel.setAttribute(baseSyncAttribute);
                        dataModel.setRelationship(baseSyncRelationship);
                        dataModel.setAttributeType(type);
                        if (data.getAsJsonObject().get("id") != null) {
                            dataModel.setModelId(data.getAsJsonObject().get("id").getAsString());
                        } else {
                            // A missing id becomes "" here, whereas the sync adapter leaves it
                            // unset.
                            dataModel.setModelId("");
                        }
                    }
                    commitModel.setData(dataModel);
                    return commitModel;
                }
            }).create();
        }
        return commitDataGson;
    }

    public static Gson getPushDataGson() {
        if (pushDataGson == null) {
            pushDataGson = new GsonBuilder().registerTypeAdapter(SyncAttributeEvent.class, new JsonSerializer<SyncAttributeEvent>() {
                @Override
                public JsonElement serialize(SyncAttributeEvent src, Type typeOfSrc, JsonSerializationContext context) {
                    // A separate inner Gson is used so this serializer is not applied to the event
                    // again, and so only @Expose fields are written.
                    Gson gsonInner = new GsonBuilder().serializeNulls().excludeFieldsWithoutExposeAnnotation().create();
                    // An event without an end date is sent with a null end date string and an end
                    // date of 0; this changes the passed object itself, not a copy.
                    if (!src.isHasEndDate()) {
                        src.setEndDateString(null);
                        src.setEndDate(0);
                    } else {
                        if (src.getEndDateString() == null) {
                            src.setEndDateString(null);
                        }
                    }
                    return gsonInner.toJsonTree(src, typeOfSrc);
                }
            }).serializeNulls().create();
        }
        return pushDataGson;
    }

    /**
     * Returns null when no token has been stored or after clearUserInfo has cleared the user
     * preferences.
     */
    public static String getCachedUserToken(Context context) {
        SharedPreferences pref = SharedPreferencesHelper.getUserPreference(context);
        String userToken = pref.getString("token", null);

        return userToken;
    }

    /**
     * Keeps the in-memory token and the stored one in step; apply writes the preference in the
     * background.
     */
    public static void setUserToken(Context context, String token) {
        AppApplication.userToken = token;
        SharedPreferences userPreference = SharedPreferencesHelper.getUserPreference(context);
        SharedPreferences.Editor pref = userPreference.edit();
        pref.putString("token", token);
        pref.apply();
    }

    /**
     * A null user writes nothing, so any profile saved earlier stays in place.
     */
    public static void saveUserInfo(Context context, CSUserEntity userInfo) {
        Gson gson = new Gson();
        String userString;

        if (userInfo == null) {
            userString = null;
        } else {
            userString = gson.toJson(userInfo);
        }

        if (userString != null) {
            SharedPreferences userPreference = SharedPreferencesHelper.getUserPreference(context);
            SharedPreferences.Editor pref = userPreference.edit();
            pref.putString("user", userString);
            pref.apply();
        }
    }

    /**
     * Returns null when no profile is stored; dealWithCommitModel and dealWithResponse use this as
     * their signed-in test.
     */
    public static CSUserEntity getSignedInUser(Context context) {
        SharedPreferences userPreference = SharedPreferencesHelper.getUserPreference(context);
        String userString = userPreference.getString("user", null);

        CSUserEntity user = null;
        if (userString != null) {
            Gson gson = new Gson();
            user = gson.fromJson(userString, CSUserEntity.class);
        }
        return user;
    }

    /**
     * Signs the user out locally: it wipes the user preferences, resets sync state, drops queued
     * commits and cookies, then tells listeners.
     */
    public static void clearUserInfo(Context context) {
        SharedPreferences userPreference = SharedPreferencesHelper.getUserPreference(context);
        // clear removes every key in the user preferences, which includes both "token" and "user".
        userPreference.edit().clear().apply();

        // With the in-memory token null, pushLocalCommit and initSyncData stop acting.
        AppApplication.userToken = null;

        // A last sync time of 0, an empty time string and sync disabled make the next sign-in
        // start from scratch.
        SharedPreferencesHelper.setLastSyncTime(context, 0);
        SharedPreferencesHelper.setLastSyncTimeString(context, "");
        SharedPreferencesHelper.setIsSyncEnable(context, false);

        // Pending commits are deleted so that they are not pushed under another account.
        Realm realm = Realm.getDefaultInstance();
        RealmSyncCommitModel.deleteAllModel(realm);
        realm.close();

        CloudPresenter.clearCookies(context);

        // The sign-out message goes out before the local refresh, so listeners see the signed-out
        // state first.
        EventBus.getDefault().post(new CSMessageUserSignOut());

        EventBus.getDefault().post(new EventBusMessageLocalRefresh(true));
    }

    public static void refreshUser(Context context) {
        CloudNetController.getInstance(context).refreshUser();
    }

    public static void resetPassword(Context context) {
        CloudNetController.getInstance(context).resetUserPassword(context);
    }

    public static void clearCookies(Context context) {
        // From API 22 the CookieManager methods are used directly; older devices go through
        // CookieSyncManager so that the removal is synced to storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(context);
            cookieSyncMngr.startSync();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncMngr.stopSync();
            cookieSyncMngr.sync();
        }
    }

    /**
     * Chooses the converter from the attribute's runtime class; only events use the relation, and
     * any other attribute type gives null.
     */
    public static RealmObject convertToLocalFromSync(Context context, CSBaseSyncAttribute attribute, CSBaseSyncRelationship relation) {
        if (attribute instanceof SyncAttributeEvent) {
            return convertToLocalEvent((SyncAttributeEvent) attribute, (SyncRelationEvent) relation);
        } else if (attribute instanceof SyncAttributeImage) {
            return convertToLocalImage(context, (SyncAttributeImage) attribute);
        } else if (attribute instanceof SyncAttributeCategory) {
            return convertToLocalCategory(context, (SyncAttributeCategory) attribute);
        }
        return null;
    }

    /**
     * Builds the upload form of an event: millisecond times become seconds and booleans become 1
     * or 0. The isTrash argument decides the IsDelete flag.
     */
    public static SyncAttributeEvent convertToSyncAttributeEvent(Context context, RealmDateContentModel origin, boolean isTrash) {
        if (origin == null) {
            return null;
        }

        SyncAttributeEvent result = new SyncAttributeEvent();

        result.setAlwaysOnTop(origin.isAlwaysOnTop() ? 1 : 0);
        result.setCreatedAt(localTimeToSyncTime(origin.getCreateAt()));
        result.setDefaultCategoryID(origin.getSyncBuildInCategoryId());
        // Deletion is signalled by IsDelete, not by this time, which is always sent as 0.
        result.setDeletedAt(0);
        result.setDueDate(localTimeToSyncTime(origin.getOriginDueDate()));
        result.setDueDateString(origin.getDueDateString());

        // The end date fields are set only when the event has one; the push serializer then clears
        // them for events without one.
        if (origin.isHasEndDate()) {
            result.setEndDate(localTimeToSyncTime(origin.getOriginEndDate()));
            result.setEndDateString(origin.getEndDateString());
        }

        result.setHasEndDate(origin.isHasEndDate());
        result.setEventID(origin.getEventId());
        result.setIsAccurateDate(origin.isAccurateDate() ? 1 : 0);
        result.setIsCloudData(origin.isCloudData() ? 1 : 0);
        result.setIsPrecise(origin.isPrecise() ? 1 : 0);
        result.setIsDelete(isTrash ? 1 : 0);
        result.setLastModified(localTimeToSyncTime(origin.getLastModified()));
        result.setLunarCalendar(origin.isLunarCalendar() ? 1 : 0);
        result.setName(origin.getName());
        result.setRepeatType(origin.getRepeatType());
        result.setRepeatInterval(origin.getInterval());
        result.setTimezoneOffset(origin.getTimezoneOffset());
        // The local event id is used both as EventID and as iCalEventId.
        result.setiCalEventId(origin.getEventId());

        return result;
    }

    /**
     * Rebuilds a local event from its synced form and links it to a local category, reading
     * categories from its own Realm instance, which it closes before returning.
     */
    public static RealmDateContentModel convertToLocalEvent(SyncAttributeEvent origin, SyncRelationEvent relationEvent) {
        if (origin == null) {
            return null;
        }

        RealmDateContentModel result = new RealmDateContentModel();
        result.setEventId(origin.getEventID());
        result.setSyncBuildInCategoryId(origin.getDefaultCategoryID());
        result.setCreateAt(syncTimeToLocalTime(origin.getCreatedAt()));
        result.setLastModified(syncTimeToLocalTime(origin.getLastModified()));
        result.setDueDateOrigin(syncTimeToLocalTime(origin.getDueDate()));
        // Seconds become milliseconds, so an end date of 0 stays 0.
        result.setEndDateOrigin(syncTimeToLocalTime(origin.getEndDate()));
        result.setEndDateString(origin.getEndDateString());
        result.setDueDateString(origin.getDueDateString());
        result.setLunarCalendar(origin.getLunarCalendar() == 1);
        result.setAlwaysOnTop(origin.getAlwaysOnTop() == 1);

        // Whether an end date exists is derived from the end date being non-zero, which matches
        // the push serializer sending 0 when there is none.
        result.setHasEndDate(origin.getEndDate() != 0);
        result.setName(origin.getName());
        result.setRepeatType(origin.getRepeatType());
        result.setInterval(origin.getRepeatInterval());
        result.setInTrash(origin.getIsDelete() == 1);
        result.setTimezoneOffset(origin.getTimezoneOffset());
        result.setCloudData(origin.getIsCloudData() == 1);
        result.setAccurateDate(origin.getIsAccurateDate() == 1);
        result.setPrecise(origin.getIsPrecise() == 1);

        Realm realm = Realm.getDefaultInstance();

        // The first category id in the relation is a model id, so only its event-id part is used
        // as the local category id.
        if (relationEvent != null && relationEvent.getCategoryID() != null && relationEvent.getCategoryID().size() > 0) {
            result.setCategoryId(getEventIdByModelId(relationEvent.getCategoryID().get(0)));
            RealmDateCateModel cateModel = RealmDateCateModel.getModelById(realm, result.getCategoryId());
            // A linked custom category, whose built-in id is 0, also sets the event's built-in
            // category id to 0.
            if (cateModel != null && cateModel.getBuildInCateId() == 0) {
                result.setBuildInCategoryId(0);
            }
        }

        // With no related category, the event is placed in the local category whose built-in id
        // equals the event's built-in category id, if one exists.
        if (relationEvent == null || relationEvent.getCategoryID() == null || relationEvent.getCategoryID().size() == 0) {
            RealmDateCateModel cateModel = RealmDateCateModel.getModelByBuildInId(realm, result.getBuildInCategoryId());
            if (cateModel != null) {
                result.setCategoryId(cateModel.getCategoryId());
            }
        }

        realm.close();

        return result;
    }

    /**
     * Categories produced here are always marked as cloud data, with IsCloudData set to 1.
     */
    public static SyncAttributeCategory convertToSyncAttributeCategory(RealmDateCateModel origin) {
        if (origin == null) {
            return null;
        }

        SyncAttributeCategory result = new SyncAttributeCategory();
        result.setCategoryID(origin.getCategoryId());
        result.setCreatedAt(localTimeToSyncTime(origin.getCreatedAt()));
        result.setDisplayOrder(origin.getDisplayOrder());
        result.setIsCloudData(1);
        result.setLastModified(localTimeToSyncTime(origin.getLastModified()));
        result.setName(origin.getCatName());
        return result;
    }

    /**
     * Only the id, name, times and display order are copied; context is not used.
     */
    public static RealmDateCateModel convertToLocalCategory(Context context, SyncAttributeCategory origin) {
        if (origin == null) {
            return null;
        }

        RealmDateCateModel result = new RealmDateCateModel();
        result.setCategoryId(origin.getCategoryID());
        result.setCatName(origin.getName());
        result.setCreatedAt(syncTimeToLocalTime(origin.getCreatedAt()));
        result.setLastModified(syncTimeToLocalTime(origin.getLastModified()));
        result.setDisplayOrder(origin.getDisplayOrder());
        return result;
    }

    /**
     * The text color is reduced to two values: a text color of 0, or no style sheet at all, gives
     * "000000", and any other value gives "FFFFFF".
     */
    public static SyncAttributeImage convertToSyncAttributeImage(Context context, RealmBackgroundImageModel origin) {
        if (origin == null) {
            return null;
        }
        SyncAttributeImage result = new SyncAttributeImage();
        result.setMatterID(origin.getEventId());
        result.setPath(origin.getPath());
        if (context != null) {
            // Stamping the device id lets convertToLocalImage skip images uploaded from other
            // devices.
            result.setDeviceID(getDeviceId(context));
        }

        // The style sheet is sent as a map with the single key "ContentTextColor".
        HashMap<String, String> styleSheet = new HashMap<>();
        if (origin.getStyleSheet() != null) {
            if (origin.getStyleSheet().getTextColor() == 0) {
                styleSheet.put("ContentTextColor", "000000");
            } else {
                styleSheet.put("ContentTextColor", "FFFFFF");
            }
        } else {
            styleSheet.put("ContentTextColor", "000000");
        }

        result.setStyleSheet(styleSheet);

        return result;
    }

    /**
     * Returns null for a null origin or an image that belongs to another device; an image without
     * a "ContentTextColor" value gets no style sheet.
     */
    public static RealmBackgroundImageModel convertToLocalImage(Context context, SyncAttributeImage origin) {
        RealmBackgroundImageModel result = null;
        // Only images that belong to this device (or to no device) are restored
        if (origin != null && (origin.getDeviceID() == null || origin.getDeviceID().equals(getDeviceId(context)))) {
            result = new RealmBackgroundImageModel();
            result.setEventId(origin.getMatterID());
            result.setPath(origin.getPath());
            if (origin.getStyleSheet() != null) {
                String color = origin.getStyleSheet().get("ContentTextColor");
                if (color != null) {
                    EventStyleSheetModel styleSheetModel = new EventStyleSheetModel();

                    // Only "FFFFFF" maps to text color 1, and any other value maps to 0, which
                    // mirrors convertToSyncAttributeImage.
                    if (color.equals("FFFFFF")) {
                        styleSheetModel.setTextColor(1);
                    } else {
                        styleSheetModel.setTextColor(0);
                    }
                    result.setStyleSheet(styleSheetModel);
                }

            }
        }

        return result;
    }

    /**
     * Builds an event's relations from Realm: a custom category is listed by its model id, and a
     * background image is listed by its path.
     */
    public static SyncRelationEvent getSyncRelationEvent(Context context, Realm realm, RealmDateContentModel model) {
        if (model == null) {
            return null;
        }

        SyncRelationEvent relationEvent = new SyncRelationEvent();
        // When the event has no category id, the category list is left unset; a built-in or
        // missing category gives an empty list.
        if (model.getCategoryId() != null) {
            RealmDateCateModel cateModel = RealmDateCateModel.getModelById(realm, model.getCategoryId());
            if (cateModel != null && cateModel.getBuildInCateId() == 0) {
                List<String> category = new ArrayList<>();
                // The entry is a model id, so it is null when no user is signed in.
                category.add(getModelId(context, model.getCategoryId()));
                relationEvent.setCategoryID(category);
            } else {
                relationEvent.setCategoryID(new ArrayList<String>());
            }
        }

        // At most one image is listed: the background image stored for this event id.
        RealmBackgroundImageModel backgroundImageModel = RealmBackgroundImageModel.getModelByEventId(realm, model.getEventId());
        if (backgroundImageModel != null) {
            List<String> image = new ArrayList<>();
            image.add(backgroundImageModel.getPath());
            relationEvent.setImages(image);
        } else {
            relationEvent.setImages(new ArrayList<String>());
        }

        return relationEvent;
    }

    public static SyncRelationCategory getSyncRelationCategory(Realm realm, RealmDateCateModel model) {
        return null;
    }

    /**
     * Wraps a single model in a list so that saves go through the same path as batch saves.
     */
    public static void recordSaveCommit(Context context, Realm realm, RealmObject model) {
        List<RealmObject> modelList = new ArrayList<>();
        modelList.add(model);
        recordSaveCommits(context, realm, modelList);
    }

    /**
     * Each model becomes a PUT commit built with isTrash false; a null context or a null or empty
     * list records nothing.
     */
    public static void recordSaveCommits(Context context, Realm realm, List<?> modelList) {
        if (context == null || modelList == null || modelList.size() == 0) {
            return;
        }

        List<CSSyncCommitModel> commitModelList = new ArrayList<>();
        for (Object model : modelList) {
            CSSyncCommitModel commitModel = generateCommitModel(context, realm, model, false);
            commitModel.setCommit_type("PUT");
            commitModelList.add(commitModel);
        }

        dealWithCommitModel(context, commitModelList);
    }

    /**
     * A RealmList created this way is not managed by Realm and is used here only as a list holder.
     */
    public static void recordDeleteCommit(Context context, Realm realm, RealmObject model) {
        RealmList<RealmObject> modelList = new RealmList<>();
        modelList.add(model);
        recordDeleteCommit(context, realm, modelList);
    }

    /**
     * Each model becomes a DELETE commit; isTrash true makes events carry IsDelete 1.
     */
    public static void recordDeleteCommit(Context context, Realm realm, List<?> modelList) {
        if (context == null) {
            return;
        }

        List<CSSyncCommitModel> commitModelList = new ArrayList<>();
        for (Object model : modelList) {
            CSSyncCommitModel commitModel = generateCommitModel(context, realm, model, true);
            commitModel.setCommit_type("DELETE");
            commitModelList.add(commitModel);
        }

        dealWithCommitModel(context, commitModelList);
    }

    /**
     * Trashing is sent as PATCH commits with isTrash true, so an event is uploaded with IsDelete 1
     * and is not removed from the server.
     */
    public static void recordTrashCommit(Context context, Realm realm, List<?> modelList) {
        if (context == null) {
            return;
        }

        List<CSSyncCommitModel> commitModelList = new ArrayList<>();
        for (Object model : modelList) {
            CSSyncCommitModel commitModel = generateCommitModel(context, realm, model, true);
            commitModel.setCommit_type("PATCH");
            commitModelList.add(commitModel);
        }

        dealWithCommitModel(context, commitModelList);
    }

    /**
     * Rebuilds the whole upload queue from the current local data and pushes it with the given
     * policy and the unique flag set. A null context or policy does nothing.
     */
    public static void recordAllLocalData(final Context context, final String policy) {
        if (context == null || policy == null) {
            return;
        }

        ThreadpoolHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The Realm instance is opened inside the worker thread, because Realm instances
                // are confined to the thread that opened them.
                Realm realm = Realm.getDefaultInstance();

                // Only custom categories and events not in the trash are included, and commits are
                // queued with categories first, then events, then images.
                List<RealmDateCateModel> cateModels = RealmDateCateModel.getAllCustomModels(realm);
                List<RealmDateContentModel> contentModels = RealmDateContentModel.getAllUnTrashModels(realm);
                List<RealmBackgroundImageModel> backgroundImageModels = RealmBackgroundImageModel.getAllModels(realm);

                List<CSSyncCommitModel> commitModelList = new ArrayList<>();

                if (cateModels != null && cateModels.size() > 0) {
                    for (RealmDateCateModel cateModel : cateModels) {
                        CSSyncCommitModel commitModel = generateCommitModel(context, realm, cateModel, false);
                        commitModel.setCommit_type("PUT");
                        commitModelList.add(commitModel);
                    }
                }

                if (contentModels != null && contentModels.size() > 0) {
                    for (RealmDateContentModel contentModel : contentModels) {
                        CSSyncCommitModel commitModel = generateCommitModel(context, realm, contentModel, false);
                        commitModel.setCommit_type("PUT");
                        commitModelList.add(commitModel);
                    }
                }

                if (backgroundImageModels != null && backgroundImageModels.size() > 0) {
                    for (RealmBackgroundImageModel backgroundImageModel : backgroundImageModels) {
                        CSSyncCommitModel commitModel = generateCommitModel(context, realm, backgroundImageModel, false);
                        commitModel.setCommit_type("PUT");
                        commitModelList.add(commitModel);
                    }
                }

                Gson gson = new Gson();

                // Existing queued commits are deleted first, so that the queue holds exactly this
                // snapshot.
                RealmSyncCommitModel.deleteAllModel(realm);
                for (CSSyncCommitModel commitModel : commitModelList) {
                    RealmSyncCommitModel syncCommitModel = new RealmSyncCommitModel(commitModel.getCommit_id(), gson.toJson(commitModel));
                    RealmSyncCommitModel.saveSync(realm, syncCommitModel);
                }

                // This push bypasses the sync-enabled and in-progress checks in pushLocalCommit.
                CloudPresenter.pushStoredCommits(context, realm, policy, true);

                realm.close();
            }
        });
    }

    /**
     * Turns one Realm model into a commit carrying its sync attribute, its relationship (for
     * events only), its type code and its model id. The caller sets the commit type.
     */
    public static CSSyncCommitModel generateCommitModel(Context context, Realm realm, Object model, boolean isTrash) {
        CSBaseSyncAttribute attribute = null;
        CSBaseSyncRelationship relationship = null;
        // A model of any other class leaves the type at 0 and the attribute and model id null.
        int modelType = 0;
        String modelId = null;
        if (model instanceof RealmDateContentModel) {
            // The model id depends on the signed-in user, so it is null when nobody is signed in.
            modelId = CloudPresenter.getModelId(context, ((RealmDateContentModel) model).getEventId());
            attribute = CloudPresenter.convertToSyncAttributeEvent(context, (RealmDateContentModel) model, isTrash);
            relationship = CloudPresenter.getSyncRelationEvent(context, realm, (RealmDateContentModel) model);
            modelType = 1000;
        } else if (model instanceof RealmDateCateModel) {
            modelId = CloudPresenter.getModelId(context, ((RealmDateCateModel) model).getCategoryId());
            attribute = CloudPresenter.convertToSyncAttributeCategory((RealmDateCateModel) model);
            modelType = 1001;
        } else if (model instanceof RealmBackgroundImageModel) {
            // For images, the model id is built from the image path rather than from the event id.
            modelId = CloudPresenter.getModelId(context, ((RealmBackgroundImageModel) model).getPath());
            attribute = CloudPresenter.convertToSyncAttributeImage(context, (RealmBackgroundImageModel) model);
            modelType = 1002;
        }

        CSSyncDataModel syncDataModel = new CSSyncDataModel();
        syncDataModel.setAttribute(attribute);
        syncDataModel.setRelationship(relationship);
        syncDataModel.setAttributeType(modelType);
        syncDataModel.setModelId(modelId);


        CSSyncCommitModel commitModel = new CSSyncCommitModel();
        // Each commit gets a new random id, which also becomes the key of its stored row.
        commitModel.setCommit_id(DatePresenter.generateRandomId());
        commitModel.setModel_id(modelId);
        commitModel.setModel_type(String.valueOf(modelType));
        // committed_at is in seconds; for example 1999 ms becomes 1.
        commitModel.setCommitted_at(localTimeToSyncTime(System.currentTimeMillis()));
        commitModel.setData(syncDataModel);
        commitModel.setSchema_version("1");
        // Parent id is always "" for local commits, which the commit adapter reads back without a
        // null check.
        commitModel.setParent_id("");

        return commitModel;
    }


    /**
     * A null commit is ignored; any other commit goes through the list version.
     */
    public static void dealWithCommitModel(Context context, CSSyncCommitModel commitModel) {
        if (commitModel != null) {
            List<CSSyncCommitModel> commitModelList = new ArrayList<>();
            commitModelList.add(commitModel);
            dealWithCommitModel(context, commitModelList);
        }
    }

    /**
     * Only signed-in users queue commits. The rows are written on a worker thread and then a push
     * is attempted, so commits that cannot be pushed now stay stored for later.
     */
    public static void dealWithCommitModel(final Context context, final List<CSSyncCommitModel> commitModelList) {
        if (getSignedInUser(context) != null && commitModelList != null && commitModelList.size() > 0) {
            ThreadpoolHelper.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    Realm realm = Realm.getDefaultInstance();

                    Gson gson = new Gson();
                    // Each commit is stored as plain Gson JSON keyed by its commit id;
                    // pushStoredCommits later reads it with the commit Gson.
                    for (CSSyncCommitModel commitModel : commitModelList) {
                        RealmSyncCommitModel syncCommitModel = new RealmSyncCommitModel(commitModel.getCommit_id(), gson.toJson(commitModel));
                        RealmSyncCommitModel.saveSync(realm, syncCommitModel);
                    }

                    CloudPresenter.pushLocalCommit(context, realm);


                    realm.close();
                }
            });

        }
    }

    /**
     * A response that lacks either "u" or "server" is treated as sync data and applied to Realm.
     * One that has both is treated as a status reply that may open the sync setup screen.
     */
    public static void dealWithResponse(Context context, CSSyncResponseModel responseModel) {
        if (responseModel != null) {
            if (responseModel.getU() == null || responseModel.getServer() == null) {
                Realm realm = Realm.getDefaultInstance();

                boolean restore = responseModel.isRestore();
                // A restore wipes all local events and custom categories before the incoming
                // commits are applied.
                if (restore) {
                    RealmDateContentModel.deleteAllModelSync(context, realm, false);
                    RealmDateCateModel.deleteAllCustomModelsSync(context, realm, false);
                }
                // The server's exact last_synced text is stored and sent as last_synced in the
                // next push.
                SharedPreferencesHelper.setLastSyncTimeString(context, responseModel.getLastSyncedString());
                List<CSSyncCommitModel> commitModels = responseModel.getCommits();
                if (commitModels != null && commitModels.size() > 0) {
                    for (CSSyncCommitModel commitModel : commitModels) {
                        String commitType = commitModel.getCommit_type();
                        // PUT and PATCH both save the converted model, so a PATCH with IsDelete 1
                        // is stored as an event in the trash.
                        if (commitType.equals("PATCH") || commitType.equals("PUT")) {
                            if (commitModel.getModel_type() != null) {
                                if (commitModel.getModel_type().equals("1000")) {
                                    RealmDateContentModel realmDateContentModel = (RealmDateContentModel) CloudPresenter.convertToLocalFromSync(context, commitModel.getData().getAttribute(), commitModel.getData().getRelationship());
                                    RealmDateContentModel.saveSync(context, realm, realmDateContentModel, false);
                                } else if (commitModel.getModel_type().equals("1001")) {
                                    RealmDateCateModel realmDateCateModel = (RealmDateCateModel) CloudPresenter.convertToLocalFromSync(context, commitModel.getData().getAttribute(), commitModel.getData().getRelationship());
                                    RealmDateCateModel.saveSync(context, realm, realmDateCateModel, false);
                                } else if (commitModel.getModel_type().equals("1002")) {
                                    // Image commits are not applied locally
                                }
                            }
                        } else if (commitType.equals("DELETE")) {
                            if (commitModel.getModel_type() != null) {
                                switch (commitModel.getModel_type()) {
                                    case "1000":
                                        // Deletes use the event-id part of the model id; for
                                        // example "abc+bob" deletes the local record "abc".
                                        RealmDateContentModel.deleteModelById(context, realm, getEventIdByModelId(commitModel.getModel_id()), false);
                                        break;
                                    case "1001":
                                        RealmDateCateModel.deleteModelById(context, realm, getEventIdByModelId(commitModel.getModel_id()), false);
                                        break;
                                    case "1002":
                                        RealmBackgroundImageModel.deleteModelByImageId(context, realm, getEventIdByModelId(commitModel.getModel_id()), false);
                                        break;

                                }
                            }

                        }
                    }
                }
                realm.close();

                // Listeners are told to reload only after the Realm instance is closed.
                EventBus.getDefault().post(new EventBusMessageLocalRefresh());

            } else {
                if (responseModel.getServer().getStatus() == 1) {
                    // The setup screen opens only for a signed-in user who has not yet enabled
                    // sync, and it chooses a variant based on whether the account already has
                    // commits.
                    if (getSignedInUser(context) != null && !SharedPreferencesHelper.isSyncEnable(context)) {
                        if (responseModel.getU().isHas_commits()) {
                            SyncInitActivity.start(context);
                        } else {
                            SyncInitActivity.startSyncNoCommit(context);
                        }
                    }
                }
            }
        }
    }

    /**
     * Does nothing until a token is present in memory.
     */
    public static void initSyncData(Context context, String policy) {
        if (AppApplication.userToken != null) {
            recordAllLocalData(context, policy);
        }
    }

    public static void pushLocalCommit(Context context, Realm realm) {
        // A push starts only with a token in memory, sync enabled, and no push already running in
        // the network controller.
        if (AppApplication.userToken != null && SharedPreferencesHelper.isSyncEnable(context) && !CloudNetController.getInstance(context).isDoingPush()) {
            pushCommitsWithPolicy(context, realm, "merge");
        }
    }

    private static void pushCommitsWithPolicy(Context context, Realm realm, String policy) {
        pushStoredCommits(context, realm, policy, false);
    }

    /**
     * Sends every queued commit in one request, together with the list of their commit ids, which
     * is passed to the network controller alongside the payload.
     */
    private static void pushStoredCommits(Context context, Realm realm, String policy, boolean unique) {
        List<RealmSyncCommitModel> realmCommitModels = RealmSyncCommitModel.getAllModels(realm);
        List<CSSyncCommitModel> commitModels = new ArrayList<>();
        Gson gson = getCommitDataGson();
        List<String> commitIdList = new ArrayList<>();
        for (RealmSyncCommitModel commitModel : realmCommitModels) {
            commitIdList.add(commitModel.getCommitId());
            commitModels.add(gson.fromJson(commitModel.getJsonString(), CSSyncCommitModel.class));
        }
        sendPushRequest(context, commitModels, policy, commitIdList, unique);
    }

    /**
     * Serializes the payload with the push Gson, so event attributes go through its end-date
     * handling.
     */
    private static void sendPushRequest(Context context, List<CSSyncCommitModel> commitModels, String policy, List<String> commitIdList, boolean unique) {
        Gson gson = getPushDataGson();

        CSSyncPushModel pushModel = new CSSyncPushModel();
        // last_synced is the exact string saved by dealWithResponse, and it is empty after
        // clearUserInfo.
        pushModel.setLast_synced(SharedPreferencesHelper.getLastSyncTimeString(context));
        pushModel.setCommits(commitModels);
        pushModel.setMigration_policy(policy);
        pushModel.setUnique(unique);
        CloudNetController.getInstance(context).pushSyncData(gson.toJson(pushModel), commitIdList);
    }

    public static void getStatusAndShowSyncInit(final Context context) {
        CloudNetController.getInstance(context).getUserStatus();
    }

    public static String getUserNameByModelId(String modelId) {
        String userName = null;
        if (modelId != null && modelId.length() > 0) {
            // The '+' is escaped because split takes a regex. An id without '+', such as "abc",
            // gives null, and "a+b+bob" gives "b".
            String[] results = modelId.split("\\+");
            if (results.length > 1) {
                userName = results[1];
            }
        }

        return userName;

    }

    /**
     * Returns the text before the first '+', or the whole id when it contains none; a null or
     * empty id gives null.
     */
    public static String getEventIdByModelId(String modelId) {
        String eventId = null;
        if (modelId != null && modelId.length() > 0) {
            String[] results = modelId.split("\\+");
            if (results.length > 0) {
                eventId = results[0];
            }
        }

        return eventId;

    }

    /**
     * Returns null when no user is signed in.
     */
    public static String getModelId(Context context, String eventId) {
        CSUserEntity userEntity = CloudPresenter.getSignedInUser(context);
        if (userEntity != null) {
            return CloudPresenter.getModelId(eventId, userEntity.getUsername());
        }
        return null;
    }

    // Model ids have the form "<eventId>+<userName>"
    public static String getModelId(String eventId, String userName) {
        if (userName == null || eventId == null) {
            return null;
        }
        return eventId + "+" + userName;
    }

    /**
     * Posts the cached inbox at once, if one is stored, and then asks the server for a fresh one.
     */
    public static void requestInbox(Context context) {
        SharedPreferences preferences = SharedPreferencesHelper.getInboxPreference(context);
        String inboxString = preferences.getString("inbox", null);
        if (inboxString != null) {
            Gson gson = new Gson();
            CSInboxEntity entity = gson.fromJson(inboxString, CSInboxEntity.class);
            if (entity != null) {
                EventBus.getDefault().post(new MessageInbox(entity));
            }
        }

        CloudNetController.getInstance(context).requestInbox();
    }

    public static void setInboxReaded(Context context, String token) {
        CloudNetController.getInstance(context).setInboxReaded(token);
    }

    /**
     * Returns the device's Settings.Secure ANDROID_ID, or null when context is null.
     */
    public static String getDeviceId(Context context) {
        if (context == null) {
            return null;
        }
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Converts seconds to milliseconds; for example 2 becomes 2000.
     */
    public static long syncTimeToLocalTime(long syncTime) {
        return 1000 * syncTime;
    }

    /**
     * Parses a yyyy-MM-dd date as midnight in the default time zone; null, empty or unparsable
     * input gives 0.
     */
    public static long timeStringToLocalTime(String timeString) {
        long localTime = 0;
        if (timeString != null && timeString.length() != 0) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            Date date = null;
            try {
                date = formatter.parse(timeString);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date != null) {
                localTime = date.getTime();
            }
        }
        return localTime;
    }

    /**
     * The inverse of timeStringToLocalTime in the default time zone; 0 gives null.
     */
    public static String localTimeToTimeString(long localTime) {
        String timeString = null;
        if (localTime == 0) {
            return null;
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(localTime);

            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            timeString = formatter.format(calendar.getTime());
        }

        return timeString;
    }

    /**
     * Integer division truncates toward zero; for example 1999 gives 1 and -1500 gives -1.
     */
    public static long localTimeToSyncTime(long localTime) {
        return localTime / 1000L;
    }

    /**
     * Turns the text into UTF-8 bytes, runs them through CLHaze.Deflate when deflate is set, then
     * through CLHaze.encode with the given time as a string. Any exception gives null.
     */
    public static byte[] encodeData(String data, int time, boolean deflate) {
        byte[] encryptedBytes = null;

        try {
            byte[] dataBytes;
            if (deflate) {
                dataBytes = CLHaze.Deflate(data.getBytes("UTF-8"));
            } else {
                dataBytes = data.getBytes("UTF-8");
            }

            encryptedBytes = CLHaze.encode("cloud_sync", dataBytes, String.valueOf(time));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return encryptedBytes;
    }

    public static String decodeData(Response<ResponseBody> response) throws IOException {
        // The int passed on is parsed from the "CL-SYNC-Time" response header; a missing or
        // non-numeric header throws NumberFormatException.
        return decodeData(response.body().bytes(), Integer.valueOf(response.headers().get("CL-SYNC-Time")));
    }

    /**
     * Reverses the response encoding: CLHaze.decode with the salt mapped through
     * CLHaze.getApiSalt, then CLHaze.Inflate every time. Any failure gives null.
     */
    public static String decodeData(byte[] data, int salt) {
        byte[] decryptedBytes = null;

        try {
            byte[] inflateBytes = CLHaze.decode("cloud_sync", data, CLHaze.getApiSalt(salt));
            decryptedBytes = CLHaze.Inflate(inflateBytes);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        String decoded = null;
        try {
            // A failed decode leaves the bytes null, so null is returned instead of an empty
            // string.
            if (decryptedBytes != null) {
                decoded = new String(decryptedBytes, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return decoded;
    }
}
