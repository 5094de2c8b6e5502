/*
 * Retrofit interface that declares the user account, profile and inbox endpoints, each returning
 * an unexecuted Call of raw ResponseBody so callers parse the replies themselves. Form endpoints
 * take @FieldMap maps sent url-encoded, several endpoints take query maps, and the image upload
 * takes a @PartMap whose keys become multipart part names. Paths are relative, so they resolve
 * against the base URL of the Retrofit instance that creates the service.
 */
package com.calvotro.clover_cloud.net_services;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface CSUserService {
  /* ---------- user Relation ---------- */
  @FormUrlEncoded @POST("users")
  Call<ResponseBody> signUpWithUser(@FieldMap Map<String, String> parameters, @QueryMap Map<String, String> querys);
  @FormUrlEncoded @POST("users/sign_in")
  Call<ResponseBody> signInWithUser(@FieldMap Map<String, String> parameters, @QueryMap Map<String, String> querys);
  @DELETE("users/sign_out")
  Call<ResponseBody> signOutWithUser(@QueryMap Map<String, String> querys);
  /**
   * encoded = true makes Retrofit put the uuid into the path without escaping it.
   */
  @POST("users/devices/{uuid}/m_session")
  Call<ResponseBody> requestSessionCookie(@Path(value = "uuid", encoded = true) String deviceUid);

  /* ---------- user Update ---------- */
  @FormUrlEncoded @PATCH("users")
  Call<ResponseBody> updateUser(@FieldMap Map<String, String> parameters,@QueryMap Map<String, String> querys);
  /**
   * Shares the users path and PATCH method with updateUser, but sends a multipart body instead of
   * a form.
   */
  @Multipart @PATCH("users")
  Call<ResponseBody> upLoadImage(@PartMap Map<String, RequestBody> parameters);

  @GET("users/current")
  Call<ResponseBody> refreshUser();

  /* ---------- Comm ---------- */
  @GET("comm/inbox")
  Call<ResponseBody> requestInbox();
  @GET("comm/inbox/count")
  Call<ResponseBody> requestInboxCount();
  @GET("comm/inbox/{token}/read")
  Call<ResponseBody> requestInboxReaded(@Path(value = "token", encoded = true) String inboxToken);
}
