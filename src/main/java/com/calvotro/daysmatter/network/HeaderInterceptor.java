package com.calvotro.daysmatter.network;

import com.calvotro.daysmatter.presenter.CloudPresenter;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the app id and the signed-in user's stored token to every request of the account and sync clients, so
 * that the sync client, which keeps no cookies, and the account client after a restart are known to the server.
 */
public class HeaderInterceptor implements Interceptor {

    private final String appId;

    public HeaderInterceptor(String appId) {
        this.appId = appId;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header() replaces any value the request already carries.
        Request.Builder builder = chain.request().newBuilder().header("X-App-Id", appId);
        // the controller that built this client holds the application context
        String token = CloudPresenter.getCachedUserToken(CloudNetController.getInstance(null).getContext());
        // Without a stored token, only the app id is sent.
        if (token != null) {
            builder.header("X-Auth-Token", token);
        }
        return chain.proceed(builder.build());
    }
}
