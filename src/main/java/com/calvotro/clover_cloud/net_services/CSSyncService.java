/*
 * Retrofit interface for sync endpoints: commitSyncData POSTs a raw request body to commits.json,
 * and getUserState PUTs url-encoded form fields to u/status.json. Both take caller-supplied header
 * and query maps that are added to each request.
 */
package com.calvotro.clover_cloud.net_services;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.QueryMap;

public interface CSSyncService {
  @POST("commits.json")
  Call<ResponseBody> commitSyncData(@Body RequestBody requestBody, @HeaderMap Map<String, String> header, @QueryMap Map<String, String> querys);

  @FormUrlEncoded
  @PUT("u/status.json")
  Call<ResponseBody> getUserState(
    @FieldMap Map<String, String> parameters,
    @HeaderMap Map<String, String> header,
    @QueryMap Map<String, String> querys
  );

}
