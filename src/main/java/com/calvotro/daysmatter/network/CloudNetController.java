/*
 * Keeps one shared set of HTTP clients for the user account, data sync and news endpoints, and
 * turns their replies into stored user state and EventBus messages. The first getInstance call
 * fills in the Retrofit services that the other methods use. Account calls go through
 * CSUserController, mostly with one cached sign-in callback. Sync calls go through
 * CSSyncController with a new callback per request, and news goes through NewsService. Callbacks
 * hand JSON parsing and storage to ThreadpoolHelper's pool. The doingPush flag is shared by
 * pushSyncData and the sync callback so that pushes do not overlap.
 */
package com.calvotro.daysmatter.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.provider.Settings;
import android.widget.Toast;

import com.calvotro.clover_app.models.CSNewsModel;
import com.calvotro.clover_cloud.models.CSErrorEntity;
import com.calvotro.clover_cloud.models.CSInboxEntity;
import com.calvotro.clover_cloud.models.CSSignInEntity;
import com.calvotro.clover_cloud.models.CSSyncResponseModel;
import com.calvotro.clover_cloud.models.CSUserEntity;
import com.calvotro.clover_cloud.models.message.CSMessageUserRefresh;
import com.calvotro.clover_cloud.models.message.CSMessageUserSignIn;
import com.calvotro.clover_cloud.net_controller.CSSyncController;
import com.calvotro.clover_cloud.net_controller.CSUserController;
import com.calvotro.clover_cloud.net_services.CSSyncService;
import com.calvotro.clover_cloud.net_services.CSUserService;
import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.models.EventBusMessageLocalRefresh;
import com.calvotro.daysmatter.models.MessageInbox;
import com.calvotro.daysmatter.models.MessageNews;
import com.calvotro.daysmatter.models.RealmSyncCommitModel;
import com.calvotro.daysmatter.presenter.CloudPresenter;
import com.calvotro.daysmatter.presenter.DatePresenter;
import com.calvotro.daysmatter.ui.activity.WebViewActivity;
import com.calvotro.daysmatter.utils.AnalyticsHelper;
import com.calvotro.daysmatter.utils.SharedPreferencesHelper;
import com.calvotro.daysmatter.utils.ThreadpoolHelper;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import io.realm.Realm;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CloudNetController {

    /**
     * Application context taken from the first getInstance caller. While it is null, getInstance
     * runs its one-time setup.
     */
    private Context context;

    private Retrofit userRetrofit;
    private Retrofit syncRetrofit;
    private Retrofit newsRetrofit;

    private CSUserService userService;
    private CSSyncService syncService;
    private NewsService newsService;

    /**
     * Set by pushSyncData and reset by the sync callback on 401, 304, error bodies, unreadable
     * bodies, network failure, and before a reply is parsed.
     */
    private boolean doingPush = false;

    /**
     * Private, so the only instance is the one held by ControllerHolder.
     */
    private CloudNetController(){

    }

    public Context getContext() {
        return context;
    }

    public CloudNetController setContext(Context context) {
        this.context = context;
        return this;
    }

    public Retrofit getUserRetrofit() {
        return userRetrofit;
    }

    public CloudNetController setUserRetrofit(Retrofit userRetrofit) {
        this.userRetrofit = userRetrofit;
        return this;
    }

    public boolean isDoingPush() {
        return doingPush;
    }

    public CloudNetController setDoingPush(boolean doingPush) {
        this.doingPush = doingPush;
        return this;
    }

    public Retrofit getSyncRetrofit() {
        return syncRetrofit;
    }

    public CloudNetController setSyncRetrofit(Retrofit syncRetrofit) {
        this.syncRetrofit = syncRetrofit;
        return this;
    }

    public CSUserService getUserService() {
        return userService;
    }

    public CloudNetController setUserService(CSUserService userService) {
        this.userService = userService;
        return this;
    }

    public CSSyncService getSyncService() {
        return syncService;
    }

    public CloudNetController setSyncService(CSSyncService syncService) {
        this.syncService = syncService;
        return this;
    }

    public Retrofit getNewsRetrofit() {
        return newsRetrofit;
    }

    public CloudNetController setNewsRetrofit(Retrofit newsRetrofit) {
        this.newsRetrofit = newsRetrofit;
        return this;
    }


    public NewsService getNewsService() {
        return newsService;
    }

    public CloudNetController setNewsService(NewsService newsService) {
        this.newsService = newsService;
        return this;
    }

    /**
     * Holder idiom: the JVM creates the single instance when this class is first initialized, with
     * no explicit locking.
     */
    static class ControllerHolder{
        private static final CloudNetController instance = new CloudNetController();
    }

    /**
     * Clients are built only while the stored context is null. Later calls ignore their argument
     * and return the same instance. Only the application context is kept, so an Activity passed in
     * is not held.
     */
    public static CloudNetController getInstance(Context context){
        if (ControllerHolder.instance.getContext() == null){
            ControllerHolder.instance.setContext(context.getApplicationContext());

            // Client for the user and news services. It never retries automatically on connection
            // failure and adds the header interceptor. Its in-memory cookie jar sends cookies set
            // by one response on later requests to the same host.
            OkHttpClient client = new OkHttpClient.Builder()
                    .retryOnConnectionFailure(false)
                    .addInterceptor(new HeaderInterceptor("DMTR-0.1.0"))
                    .cookieJar(new CookieJar() {

                        // cookies kept in memory, per host
                        private final Map<String, List<Cookie>> cookieStore = new ConcurrentHashMap<>();

                        @Override
                        public void saveFromResponse(HttpUrl url,List<Cookie> cookies) {
                            String host = url.uri().getHost();
                            // Each response replaces the host's whole cookie list. Cookies from
                            // earlier responses for that host are dropped rather than merged.
                            cookieStore.put(host,cookies);
                        }

                        @Override
                        public List<Cookie> loadForRequest(HttpUrl url) {
                            String host = url.uri().getHost();
                            List<Cookie> cookies = cookieStore.get(host);
                            // Hosts with no stored cookies get an empty list instead of null.
                            if(cookies == null) {
                                cookies = new ArrayList <>();
                            }
                            return cookies;
                        }
                    })
                    .build();

           // Sync client: it retries on connection failure, has 30-second connect and read
           // timeouts, uses the same header interceptor, and has no cookie jar, so it sends no
           // stored cookies.
           OkHttpClient clientSync = new OkHttpClient.Builder()
                   .retryOnConnectionFailure(true)
                   .addInterceptor(new HeaderInterceptor("DMTR-0.1.0"))
                   .connectTimeout(30, TimeUnit.SECONDS)
                   .readTimeout(30,TimeUnit.SECONDS)
                   .build();


            Retrofit.Builder userBuilder = new Retrofit.Builder();
            Retrofit.Builder syncBuilder = new Retrofit.Builder();

            // Both services decode with Gson. The user builder shares the cookie client, while the
            // sync builder uses the retrying client.
            userBuilder.addConverterFactory(GsonConverterFactory.create()).client(client);
            syncBuilder.addConverterFactory(GsonConverterFactory.create()).client(clientSync);

            userBuilder.baseUrl(NetController.serverUrl("https://user-sync.example/api/v1/"));
            syncBuilder.baseUrl(NetController.serverUrl("https://data-sync.example/api/"));

            ControllerHolder.instance.setUserRetrofit(userBuilder.build());
            ControllerHolder.instance.setSyncRetrofit(syncBuilder.build());

            // Services are created once here. Methods below use these fields directly, so the
            // fields stay null until getInstance has run.
            ControllerHolder.instance.setUserService(ControllerHolder.instance.getUserRetrofit().create(CSUserService.class));
            ControllerHolder.instance.setSyncService(ControllerHolder.instance.getSyncRetrofit().create(CSSyncService.class));

            // News reuses the cookie client, but its service is created lazily in
            // requestWorldDataList instead of here.
            Retrofit.Builder newsBuilder = new Retrofit.Builder();
            newsBuilder.addConverterFactory(GsonConverterFactory.create()).client(client);
            newsBuilder.baseUrl(NetController.serverUrl("http://news-cdn.example"));

            ControllerHolder.instance.setNewsRetrofit(newsBuilder.build());



        }
        return ControllerHolder.instance;
    }


    /**
     * Does nothing if either credential is null. The result arrives through the shared sign-in
     * callback, which posts CSMessageUserSignIn.
     */
    public void signInWithName(String username,String passWord){
        if (username != null && passWord != null){
            CSUserController.signInWithName(userService,getSignInCallback(),username,passWord,DatePresenter.getDeviceInfo(context));
        }
    }

    /**
     * Skipped when any argument is null; the reply goes to the same sign-in callback as
     * signInWithName.
     */
    public void signUpWithName(String email,String username,String passWord){
        if (email != null && username != null && passWord != null){
            CSUserController.signUpWithName(userService,getSignInCallback(),email,username,passWord,DatePresenter.getDeviceInfo(context));
        }
    }

    /**
     * A null token does nothing. Otherwise the request is sent with empty callbacks, and local
     * user info is cleared at once rather than after the server answers.
     */
    public void signOutWithToken(String token){
        if (token != null){
            CSUserController.signOutWithToken(userService, new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                }
            },token,DatePresenter.getDeviceInfo(context));

            CloudPresenter.clearUserInfo(context);

        }
    }

    /**
     * The context argument shadows the field and is used both to read ANDROID_ID as the device
     * identifier and to start WebViewActivity. The account edit page opens with the session
     * cookies the controller returns.
     */
    public void resetUserPassword(Context context){
        String uuid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        CSUserController.resetPassword(userService, new CSUserController.OnSessionResponseListener() {
            @Override
            public void onSessionLoad(HashMap<String, String> sessionCookies) {
                WebViewActivity.start(context,NetController.serverUrl("https://user-sync.example/m/users/edit"),sessionCookies);
            }

        },uuid,DatePresenter.getDeviceInfo(context));
    }

    /**
     * A 401 (unauthorized) clears local user info. For any other code the body, when present, is
     * parsed on the pool, saved as the user, and posted as CSMessageUserRefresh. Network failures
     * are ignored.
     */
    public void refreshUser(){
        CSUserController.refreshUser(userService, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == 401){
                    CloudPresenter.clearUserInfo(context);
                }else {
                    Gson gson = new Gson();
                    String json = null;
                    if (response.body() != null){
                        try {
                            // The body is read on the callback thread and only the string goes to
                            // the worker. A read error leaves json null and ends the call.
                            json = response.body().string();
                        }catch (IOException e){
                            e.printStackTrace();
                        }
                    }
                    if (json != null){
                        final String jsonFinal = json;
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                // A parse error is reported to AnalyticsHelper with the raw JSON,
                                // and nothing is saved or posted.
                                CSSignInEntity signInEntity = null;
                                try {
                                    signInEntity = gson.fromJson(jsonFinal,CSSignInEntity.class);
                                }catch (JsonSyntaxException e){
                                    AnalyticsHelper.sendEvent(getClass().getName(), "Crash", "parseJson", jsonFinal);
                                }
                                if (signInEntity != null){
                                    CSUserEntity entity = signInEntity.getUser();

                                    CloudPresenter.saveUserInfo(context,entity);

                                    EventBus.getDefault().post(new CSMessageUserRefresh(entity));
                                }
                            }
                        };
                        ThreadpoolHelper.getInstance().execute(runnable);
                    }

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * A null entity sends nothing. An entity without an info object sends its nickname with null
     * bio and location.
     */
    public void updateUser(CSUserEntity userEntity){
        String nickName = null;
        String bio = null;
        String location = null;
        if (userEntity != null){
            nickName = userEntity.getNickname();
            if (userEntity.getInfo() != null){
                bio = userEntity.getInfo().getBio();
                location = userEntity.getInfo().getLocation();
            }
            updateUser(nickName,bio,location);
        }
    }

    /**
     * Sends an empty options map. The reply goes to the sign-in callback, which stores the
     * returned user when it reports success.
     */
    public void updateUser(String nickName,String bio,String location){
        CSUserController.updateUser(userService,getSignInCallback(),nickName,bio,location,new HashMap<String, String>());
    }

    /**
     * Avatar and cover uploads also reply through the sign-in callback. A successful reply updates
     * stored user info and posts CSMessageUserSignIn.
     */
    public void updateAvatar(Bitmap bitmap){
        CSUserController.updateAvatar(userService,getSignInCallback(),bitmap);
    }

    public void updateCover(Bitmap bitmap){
        CSUserController.updateCover(userService,getSignInCallback(),bitmap);

    }

    /**
     * The inbox is parsed on the pool. Only when parsing succeeds is the raw JSON stored under the
     * key "inbox" in the inbox preferences and MessageInbox posted, so the cached string is always
     * one that parsed.
     */
    public void requestInbox(){
        CSUserController.requestInbox(userService, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Gson gson = new Gson();
                String json = null;
                if (response.body() != null){
                    try {
                        json = response.body().string();
                    }catch (IOException e){
                        e.printStackTrace();
                    }
                    if (json != null){
                        final String jsonFinal = json;
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                CSInboxEntity entity = null;
                                try {
                                    entity = gson.fromJson(jsonFinal,CSInboxEntity.class);
                                }catch (JsonSyntaxException e){
                                    AnalyticsHelper.sendEvent(getClass().getName(), "Crash", "parseJson", jsonFinal);
                                }
                                if (entity != null){
                                    SharedPreferences sharedPreferences = SharedPreferencesHelper.getInboxPreference(context);
                                    sharedPreferences.edit().putString("inbox",jsonFinal).apply();
                                    EventBus.getDefault().post(new MessageInbox(entity));
                                }
                            }
                        };
                        ThreadpoolHelper.getInstance().execute(runnable);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On failure the call is cancelled and nothing is posted.
                call.cancel();
            }
        });
    }

    /**
     * Both outcomes of the request are ignored.
     */
    public void setInboxReaded(String token){
        CSUserController.requestInboxReaded(userService, token, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * The sync time comes from the current clock through CloudPresenter.localTimeToSyncTime, cast
     * to int. It is sent both inside the encoded body and as a separate parameter. The body is
     * built even while a push is running; in that case nothing is sent and the listed commits are
     * not deleted.
     */
    public void pushSyncData(String syncString,final List<String> commitIdList){
        Map<String,String> options = new HashMap<>();
        int lastSyncTime = (int) CloudPresenter.localTimeToSyncTime(System.currentTimeMillis());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),CloudPresenter.encodeData(syncString,lastSyncTime,true));
        // only one push at a time; the sync callback clears the flag
        if (!doingPush){
            doingPush = true;
            CSSyncController.pushSyncData(syncService, getSyncCallback(commitIdList),requestBody,String.valueOf(lastSyncTime),true,options);

        }


    }

    /**
     * Passes a null commit list, so its callback deletes no commits. The reply still goes through
     * the sync callback, which resets doingPush.
     */
    public void getUserStatus(){
        Map<String,String> options = new HashMap<>();
        CSSyncController.getUserState(syncService, getSyncCallback(null),true,null,options);
    }




    /**
     * Built once and reused by sign-in, sign-up and profile updates, since it captures no
     * per-request state.
     */
    Callback<ResponseBody> signInCallback;
    private Callback<ResponseBody> getSignInCallback(){
        if (signInCallback == null){
            signInCallback = new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Gson gson = new Gson();
                    String json = null;
                    try {
                        if (response.body() != null){
                            json = response.body().string();
                        }
                        // An error body ends the call without parsing the normal body. Its error
                        // messages are joined with newlines into one CSMessageUserSignIn; for
                        // example, errors A and B arrive as A and B on two lines. If there are no
                        // errors or the body cannot be parsed, the user_sign_in_error string is
                        // sent instead.
                        if (response.errorBody() != null){
                            CSErrorEntity errorEntity = null;
                            try {
                                errorEntity = gson.fromJson(response.errorBody().string(), CSErrorEntity.class);
                            }catch (Exception e){
                                AnalyticsHelper.sendEvent(getClass().getName(), "Crash", "parseJson", response.errorBody().string());
                            }
                            StringBuilder sb = new StringBuilder();
                            if (errorEntity == null || errorEntity.getErrors() == null || errorEntity.getErrors().size() <= 0){
                                sb = sb.append(context.getString(R.string.user_sign_in_error));
                            }else {
                                for (int i = 0; i < errorEntity.getErrors().size() ; i++){
                                    CSErrorEntity.ErrorsEntity errorsEntity = errorEntity.getErrors().get(i);
                                    sb.append(errorsEntity.getMessage());
                                    if (i < errorEntity.getErrors().size() - 1)sb.append("\n");
                                }
                            }
                            EventBus.getDefault().post(new CSMessageUserSignIn(sb.toString()));
                            // If the error carries an alert, its title is also shown as a short
                            // toast.
                            if (errorEntity != null && errorEntity.getAlert() != null)Toast.makeText(context,errorEntity.getAlert().getTitle(),Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }catch (IOException e){
                        e.printStackTrace();
                        json = null;
                    }
                    // An empty or unreadable body ends here without posting any message.
                    if (json == null || json.equals(""))return;

                    final String jsonFinal = json;
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            CSSignInEntity signInEntity = null;
                            try {
                                signInEntity = gson.fromJson(jsonFinal, CSSignInEntity.class);
                            }catch (JsonSyntaxException e){
                                AnalyticsHelper.sendEvent(getClass().getName(), "Crash", "parseJson", jsonFinal);
                            }
                            // Only a reply that reports success is stored and posted. The token is
                            // written only when the reply contains one; otherwise this code leaves
                            // the stored token alone.
                            if (signInEntity == null)return;
                            if (signInEntity.isSuccess()){
                                if (signInEntity.getAuth_token() != null){
                                    CloudPresenter.setUserToken(context,signInEntity.getAuth_token());
                                }

                                CloudPresenter.saveUserInfo(context,signInEntity.getUser());

                                EventBus.getDefault().post(new CSMessageUserSignIn(signInEntity));


                            }
                        }
                    };
                    ThreadpoolHelper.getInstance().execute(runnable);
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Network failures arrive as a CSMessageUserSignIn carrying the network_error
                    // string, so listeners get the same message type for errors and successes.
                    call.cancel();
                    String errorStr = context.getString(R.string.network_error);
                    EventBus.getDefault().post(new CSMessageUserSignIn(errorStr));
                }
            };
        }
        return signInCallback;

    }

    /**
     * Replaced on every getSyncCallback call, because each callback captures the commit IDs of its
     * own request.
     */
    Callback<ResponseBody> syncCallback;
    private Callback<ResponseBody> getSyncCallback(final List<String> commitIdList){
        syncCallback = new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A 401 clears user info. A 304 (Not Modified) records the current time as the
                // last sync time and posts EventBusMessageLocalRefresh(true) without reading any
                // body.
                if (response.code() == 401){
                    CloudPresenter.clearUserInfo(context);
                    doingPush = false;
                    return;
                }else if (response.code() == 304){
                    SharedPreferencesHelper.setLastSyncTime(context,System.currentTimeMillis());
                    doingPush = false;
                    EventBus.getDefault().post(new EventBusMessageLocalRefresh(true));
                    return;
                }
                Gson gson = CloudPresenter.getSyncDataGson();
                String json = null;
                try {
                    if (response.body() != null){
                        // The body goes through CloudPresenter.decodeData instead of being read as
                        // plain text. It is then parsed with the Gson from
                        // CloudPresenter.getSyncDataGson.
                        json = CloudPresenter.decodeData(response);
                    }
                    if (response.errorBody() != null){
                        doingPush = false;
                        return;
                    }
                }catch (IOException e){
                    e.printStackTrace();
                    doingPush = false;
                    json = null;
                }
                if (json == null){
                    doingPush = false;
                    return;
                }
                final String jsonFinal = json;
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // pushed commits are accepted, drop them locally
                        if (commitIdList != null && commitIdList.size() > 0){
                            // Commits are deleted before the reply is parsed, so they are removed
                            // even if parsing later fails.
                            Realm realm = Realm.getDefaultInstance();
                            for (String commitId:commitIdList){
                                RealmSyncCommitModel.deleteModelById(realm,commitId);
                            }
                            realm.close();
                        }

                        // The flag is cleared before the response is parsed and applied, so a new
                        // push can start while dealWithResponse runs.
                        doingPush = false;
                        CSSyncResponseModel responseModel = null;
                        try{
                            responseModel = gson.fromJson(jsonFinal, CSSyncResponseModel.class);
                        }catch (Exception e){
                            AnalyticsHelper.sendEvent(getClass().getName(), "Crash", "parseJson", jsonFinal);
                            // After a parse error the last sync time is not updated.
                            return;
                        }
                        CloudPresenter.dealWithResponse(context,responseModel);
                        SharedPreferencesHelper.setLastSyncTime(context,System.currentTimeMillis());
                    }
                };
                ThreadpoolHelper.getInstance().execute(runnable);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                call.cancel();
                doingPush = false;
            }
        };
        return syncCallback;
    }


    /**
     * Changes the caller's map: a null map is replaced, and page, app_ver and ver are overwritten,
     * so page is always 1.
     */
    public void requestWorldDataList(Map<String,String> queries){
        if (newsService == null){
            // Created on first use from newsRetrofit, which only getInstance sets up.
            newsService = newsRetrofit.create(NewsService.class);
        }
        if (queries == null)queries = new HashMap<>();
        queries.put("page","1");
        queries.put("app_ver","36");
        queries.put("ver","android");
        final Gson gson = new Gson();

        Configuration configuration = context.getApplicationContext().getResources().getConfiguration();
        String locationString = configuration.locale.getCountry();
        // Picks the language path segment: a device country of TW or HK gives zh-hant, and any
        // other country gives zh-hans. For example, a locale with country HK requests the zh-hant
        // list.
        String lang = "zh-hans";
        switch (locationString){
            case "TW":
            case "HK":
                lang = "zh-hant";
                break;
        }

        Call<ResponseBody> call =  newsService.listNews(lang,queries);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                // Unlike the account callbacks, both reading the body and parsing it run on the
                // pool here.
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        String json = null;
                        try {
                            if (response.body() != null){
                                json = response.body().string();
                            }
                        }catch (IOException e){
                            e.printStackTrace();
                            json = null;
                        }
                        if (json != null){
                            List<CSNewsModel> list = null;
                            try{
                                list = gson.fromJson(json,new TypeToken<List<CSNewsModel>>(){}.getType());
                            }catch (Exception e){
                                AnalyticsHelper.sendEvent(getClass().getName(), "Crash", "parseJson", json);
                            }

                            // A parse failure is logged and posts nothing, while a network failure
                            // posts MessageNews with a null list.
                            if (list != null){
                                EventBus.getDefault().post(new MessageNews(list));
                            }
                        }
                    }
                };
                ThreadpoolHelper.getInstance().execute(runnable);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                EventBus.getDefault().post(new MessageNews(null));
            }
        });
    }

}
