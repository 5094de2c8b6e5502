/*
 * Static helpers that turn caller arguments into Retrofit calls on CSSyncService and enqueue them
 * with the caller's callback, plus factories for sync model objects. Each request method builds a
 * fresh header map and adds IC-Post-Z only when the deflate flag is true. Null query options
 * become empty maps, so the service gets a non-null map for every parameter. Results arrive only
 * through the callback, after enqueue has already returned.
 */
package com.calvotro.clover_cloud.net_controller;

import com.calvotro.clover_cloud.models.CSBaseSyncAttribute;
import com.calvotro.clover_cloud.models.CSBaseSyncRelationship;
import com.calvotro.clover_cloud.models.CSSyncCommitModel;
import com.calvotro.clover_cloud.models.CSSyncDataModel;
import com.calvotro.clover_cloud.models.CSSyncPushModel;
import com.calvotro.clover_cloud.net_services.CSSyncService;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;

public class CSSyncController {


  /* ---------- Sync Push ---------- */
  public static void pushSyncData(
    CSSyncService service,
    Callback<ResponseBody> callback,
    RequestBody body,
    String postAt,
    boolean isPostDeflate,
    Map<String, String> otherOptions
  ){
    // A null body sends nothing and never calls the callback, so the caller gets no response in
    // that case.
    if(body == null) return;

    // A null postAt is still sent as an IC-Post-At header, with an empty value, rather than left
    // out.
    String thePostAt = postAt == null ? "":postAt;

    Map<String, String> allHeaders = new HashMap<String, String>();
    allHeaders.put("IC-Post-At", thePostAt);
    if(isPostDeflate == true) {
      allHeaders.put("IC-Post-Z","1");
    }

    // The caller's map is passed on as is, not copied, so the query parameters are exactly its
    // entries.
    Map<String, String> allQueryOptions =  otherOptions == null ?  new HashMap<String, String>() : otherOptions;
    Call<ResponseBody> syncCall = service.commitSyncData(body, allHeaders, allQueryOptions);
    // enqueue returns at once; the callback runs when the POST to commits.json completes or fails.
    syncCall.enqueue(callback);
  }

  /* ---------- User State ---------- */
  public static void getUserState(
    CSSyncService service,
    Callback<ResponseBody> callback,
    boolean isPostDeflate,
    Map<String, String> otherFields,
    Map<String, String> otherQueryOptions
    ){
      // Extra fields are copied into a new map, so a null otherFields gives an empty form body.
      Map<String, String> allBodys = new HashMap<String, String>();
      if(otherFields != null) allBodys.putAll(otherFields);
      Map<String, String> allQueryOptions =  otherQueryOptions == null ?  new HashMap<String, String>() : otherQueryOptions;

      Map<String, String> allHeaders = new HashMap<String, String>();
      if(isPostDeflate == true) {allHeaders.put("IC-Post-Z","1");}

      Call<ResponseBody> userStateCall = service.getUserState(allBodys,allHeaders,allQueryOptions);
      userStateCall.enqueue(callback);
  }


  /* ---------- Model Function ---------- */
  public static CSSyncPushModel getPushModel(String migrationPolicy){
     // Only the migration policy is set here; every other field keeps what the CSSyncPushModel
     // constructor gives it.
     CSSyncPushModel pushModel = new CSSyncPushModel();
    pushModel.setMigration_policy(migrationPolicy);

    return pushModel;
  }
  public static CSSyncCommitModel createCommitModel(String migrationPolicy){

    CSSyncCommitModel model = new CSSyncCommitModel();
    return model;
  }
  public static CSSyncDataModel createDataModel(
    CSBaseSyncAttribute attributeModel,
    CSBaseSyncRelationship relationshipModel,
    String modelId,
    int attributeType){

    // The four arguments are stored as given, with no checks, so null models or ids end up in the
    // data model unchanged.
    CSSyncDataModel dataModel = new CSSyncDataModel();
    dataModel.setAttribute(attributeModel);
    dataModel.setRelationship(relationshipModel);
    dataModel.setModelId(modelId);
    dataModel.setAttributeType(attributeType);
    return dataModel;
  }


}
