/*
 * Static helpers that build form, query and multipart maps for user account requests, enqueue them
 * on CSUserService and hand the raw replies to the caller's Retrofit callback. Sign-in, sign-up,
 * sign-out and image upload return silently when a required argument is null, and the callback is
 * then never invoked. Password reset works differently: it fetches a session for a device, parses
 * the JSON reply and passes a ready Cookie header map to OnSessionResponseListener. Avatar and
 * cover uploads encode a Bitmap as PNG and send it as a single multipart part.
 */
package com.calvotro.clover_cloud.net_controller;

import android.graphics.Bitmap;

import com.calvotro.clover_cloud.models.CSSessionEntity;
import com.calvotro.clover_cloud.net_services.CSUserService;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CSUserController {
  /**
   * Receives the Cookie header built in resetPassword; it is called only when the session reply
   * parses to a non-null entity.
   */
  public interface OnSessionResponseListener {
    void onSessionLoad(HashMap<String, String> cookieHeader );
  }

  /* ---------- Sign In ---------- */
  public static void signInWithName(
    CSUserService userService,
    Callback<ResponseBody> callback,
    String loginName,
    String passWord,
    Map<String, String> otherParameters
    ) {
      if (loginName == null || passWord == null) return;

      // Login and password go under user[...] form keys; otherParameters is added afterwards, so a
      // duplicate key there replaces them.
      Map<String, String> allParameters = new HashMap<String, String>();
      allParameters.put("user[login]", loginName);
      allParameters.put("user[password]", passWord);
      allParameters.putAll(otherParameters);

      // The query map is new and empty, so sign-in sends only form fields.
      Call<ResponseBody> signInCall = userService.signInWithUser(allParameters, new HashMap<String, String>());
      signInCall.enqueue(callback);
  }

  /* ---------- Sign Up ---------- */
  public static void signUpWithName(
    CSUserService userService,
    Callback<ResponseBody> callback,
    String email,
    String userName,
    String passWord,
    Map<String, String> otherParameters
  ){

      if (email == null || userName == null || passWord == null) return;

      Map<String, String> allParameters = new HashMap<String, String>();
      allParameters.put("user[email]", email);
      allParameters.put("user[username]", userName);
      allParameters.put("user[password]", passWord);
      // The same password fills both user[password] and user[confirm_password], so the
      // confirmation always matches.
      allParameters.put("user[confirm_password]", passWord);

      allParameters.putAll(otherParameters);

      Call<ResponseBody> signUpCall = userService.signUpWithUser(allParameters, new HashMap<String, String>());
      signUpCall.enqueue(callback);
  }

  /* ---------- Sign Out ---------- */
  public static void signOutWithToken(CSUserService userService, Callback<ResponseBody> callback, String token, Map<String, String> otherParameters){
    if (token == null) return;

    Map<String, String> allParameters = new HashMap<String, String>();
    // The token travels as the auth_token query parameter of the DELETE, because signOutWithUser
    // takes only a query map.
    allParameters.put("auth_token", token);
    allParameters.putAll(otherParameters);

    Call<ResponseBody> signOutCall = userService.signOutWithUser(allParameters);
    signOutCall.enqueue(callback);
  }

  /* ---------- Reset Password ---------- */
  public static void resetPassword(CSUserService userService,
                                  OnSessionResponseListener callback,
                                  String deviceUuid,
                                  Map<String, String> otherParameters){

    // Posts to users/devices/{uuid}/m_session with the device uuid put into the path unescaped.
    Call<ResponseBody> requestCall = userService.requestSessionCookie(deviceUuid);
    requestCall.enqueue(new Callback<ResponseBody>() {
      @Override
      public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // Retrofit calls onResponse for any HTTP status, error statuses included, so the body
        // checks below decide whether anything is produced.
        Gson gson = new Gson();
        String bdString = null;
        try {
          // Retrofit gives a null body for non-2xx replies, which leaves bdString null so nothing
          // is parsed.
          if (response.body() != null) bdString = response.body().string();
        } catch (IOException e) {
          e.printStackTrace();
        }

        // The listener fires only when a body was read and parsed into a non-null CSSessionEntity;
        // otherwise the reset ends with no notification.
        if (bdString != null){
          CSSessionEntity sessionEntity = gson.fromJson(bdString, CSSessionEntity.class);
          if(sessionEntity != null){
            HashMap<String, String> cookieHeader = new HashMap<String, String>();
            // Example: a session value of abc produces the header Cookie: _clean_session=abc.
            cookieHeader.put("Cookie","_clean_session=" + sessionEntity.getM_session());
            callback.onSessionLoad(cookieHeader);
          }
        }
      }

      @Override public void onFailure(Call<ResponseBody> call, Throwable t) {
      }
    });
  }



  /* ---------- Refresh User ---------- */
  public static void refreshUser(CSUserService userService, Callback<ResponseBody> callback){
    // Sends a GET to users/current and passes the reply to the callback unparsed.
    Call<ResponseBody> request =  userService.refreshUser();
    request.enqueue(callback);
  }

  /* ---------- Update User ---------- */
  public static void updateUser(
    CSUserService userService,
    Callback<ResponseBody> callback,
    String newNickName,
    String newBio,
    String newLocation,
    Map<String, String> otherParameters){

      // All three profile fields are always put, even when null; otherParameters is added last, so
      // its entries win on duplicate keys.
      Map<String, String> allParameters = new HashMap<String, String>();
      allParameters.put("user[nickname]", newNickName);
      allParameters.put("user[info[bio]]", newBio);
      allParameters.put("user[info[location]]", newLocation);
      allParameters.putAll(otherParameters);

      Call<ResponseBody> updateCall = userService.updateUser(allParameters,new HashMap<String, String>());
      updateCall.enqueue(callback);
  }
  /* ---------- Update Image ---------- */
  public static void updateAvatar(
    CSUserService userService,
    Callback<ResponseBody> callback,
    Bitmap newAvatar){

    // Retrofit's @PartMap writes each key into form-data; name="KEY", so this key closes the name
    // and appends a filename, giving form-data; name="user[avatar]"; filename="avatar.png".
    String headerName = "user[avatar]\"; filename=\"avatar.png";
    uploadUserImage(userService, callback, headerName, newAvatar);
  }
  public static void updateCover(
    CSUserService userService,
    Callback<ResponseBody> callback,
    Bitmap newCover){

    // Uses the same quoting as updateAvatar, giving the part name user[cover] and the filename
    // cover.png.
    String headerName = "user[cover]\"; filename=\"cover.png";
    uploadUserImage(userService, callback, headerName, newCover);
  }

  public static void uploadUserImage(
    CSUserService userService,
    Callback<ResponseBody> callback,
    String headerName,
    Bitmap newImage){

    // A null key or bitmap sends nothing and leaves the callback uncalled.
    if (headerName == null || newImage == null) return;

    ByteArrayOutputStream stream = new ByteArrayOutputStream();
    // PNG is lossless, so the quality argument 0 does not reduce image quality; the whole encoded
    // image is held in memory as one byte array.
    newImage.compress(Bitmap.CompressFormat.PNG, 0, stream);
    byte[] byteArray = stream.toByteArray();

    RequestBody imageBody= RequestBody.create(MediaType.parse("multipart/form-data"), byteArray);
    Map<String, RequestBody> allBodys = new HashMap<String, RequestBody>();
    // The map holds one entry, so the multipart PATCH to users carries exactly one part.
    allBodys.put(headerName, imageBody);

    Call<ResponseBody> updateCall = userService.upLoadImage(allBodys);
    updateCall.enqueue(callback);
  }

  /* ---------- Comm ---------- */
  public static void requestInbox(CSUserService userService, Callback<ResponseBody> callback){
    // Each of the three inbox methods only enqueues a GET; parsing the raw body is left to the
    // callback.
    Call<ResponseBody> request = userService.requestInbox();
    request.enqueue(callback);
  }
  public static void requestInboxCount(CSUserService userService, Callback<ResponseBody> callback){
    Call<ResponseBody> request = userService.requestInboxCount();
    request.enqueue(callback);
  }
  public static void requestInboxReaded(CSUserService userService, String inboxToken, Callback<ResponseBody> callback){
    // inboxToken is put into the path comm/inbox/{token}/read without URL encoding, so it must
    // already be valid in a path.
    Call<ResponseBody> request = userService.requestInboxReaded(inboxToken);
    request.enqueue(callback);
  }
}
