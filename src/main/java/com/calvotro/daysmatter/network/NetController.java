/*
 * A process-wide holder of the application context for network work. serverUrl swaps a URL's
 * scheme and host for a value from a system property. requestHonoredInfo queues a Volley request
 * and, when the answer parses, saves the text, posts the model and sends a local broadcast.
 * handleSSLHandshake replaces the process-wide HttpsURLConnection socket factory and host name
 * verifier with ones that pass each check to the platform's defaults.
 */
package com.calvotro.daysmatter.network;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.calvotro.clover_app.models.HonoredModel;
import com.calvotro.daysmatter.models.EventBusMessageHonored;
import com.calvotro.daysmatter.presenter.DatePresenter;

import org.greenrobot.eventbus.EventBus;

import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509ExtendedTrustManager;
import javax.net.ssl.X509TrustManager;

public class NetController {

    private static NetController instance;

    /**
     * The application context, so that the singleton holds no activity.
     */
    private Context context;

    private NetController(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Later calls ignore the argument and return the first instance. The first call needs a
     * non-null context, because the constructor calls getApplicationContext on it.
     */
    public static NetController getInstance(Context context) {
        if (instance == null) {
            instance = new NetController(context);
        }
        return instance;
    }

    /**
     * With the system property daysmatter.server set (e.g. http://127.0.0.1:8089), the scheme and host of url
     * are replaced by it; unset, url is returned as it is.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty("daysmatter.server");
        if (server == null || server.length() == 0) {
            return url;
        }
        return url.replaceFirst("^[a-zA-Z][a-zA-Z0-9+.-]*://[^/?#]*", server);
    }

    /**
     * Fetches the honored feed: Volley keeps the answer in its cache under the URL (DateCalculateFragment reads
     * it there), the default preferences keep it under the URL too (DatePresenter.requestHonoredInfos), and
     * the model is posted as EventBusMessageHonored.
     */
    public void requestHonoredInfo() {
        // One URL serves as the request address, the cache key and the preferences key.
        final String url = DatePresenter.getHonoredUrl(context);
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                HonoredModel honoredModel = null;
                try {
                    honoredModel = JSON.parseObject(response, HonoredModel.class);
                } catch (JSONException e) {
                    return;
                }
                if (honoredModel != null) {
                    // Saved only after a successful parse, so a bad answer never overwrites the
                    // last good one.
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putString(url, response).apply();
                    EventBus.getDefault().post(new EventBusMessageHonored(honoredModel));
                    // DateCalculateFragment reloads its banner from the cache on this broadcast
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.example.android.supportv4.UPDATE"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The cached feed stays
            }
        }) {
            // this Volley keys its cache by method and URL; DateCalculateFragment looks the feed up by the URL
            @Override
            public String getCacheKey() {
                return url;
            }
        };
        VolleyRequest.getInstance(context).getRequestQueue().add(request);
    }

    /**
     * HttpsURLConnection checks the certificates and host names of the app's own servers as those of every other
     * host, with the platform's trust manager and host name verifier.
     */
    public static void handleSSLHandshake() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trusted certificates.
            // Its first manager is taken as the X.509 one.
            factory.init((KeyStore) null);
            final X509TrustManager systemTrust = (X509TrustManager) factory.getTrustManagers()[0];
            // Each override drops the socket or engine it receives and calls the plain
            // two-argument check of the platform manager.
            TrustManager appTrust = new X509ExtendedTrustManager() {
                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType, Socket socket) throws CertificateException {
                    systemTrust.checkServerTrusted(chain, authType);
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType, SSLEngine engine) throws CertificateException {
                    systemTrust.checkServerTrusted(chain, authType);
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    systemTrust.checkServerTrusted(chain, authType);
                }

                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType, Socket socket) throws CertificateException {
                    systemTrust.checkClientTrusted(chain, authType);
                }

                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType, SSLEngine engine) throws CertificateException {
                    systemTrust.checkClientTrusted(chain, authType);
                }

                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    systemTrust.checkClientTrusted(chain, authType);
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return systemTrust.getAcceptedIssuers();
                }
            };
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers and a null random source leave both to the provider's defaults.
            sslContext.init(null, new TrustManager[]{appTrust}, null);
            // Only HttpsURLConnection instances created after this call, and without a factory of
            // their own, use it.
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());

            // Captured before being replaced, so the new verifier calls the earlier default rather
            // than itself.
            final HostnameVerifier systemVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
            HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return systemVerifier.verify(hostname, session);
                }
            });
        } catch (GeneralSecurityException e) {
            // Each call that can throw runs before either default is replaced, so on failure both
            // stay as they were and the error is only logged.
            e.printStackTrace();
        }
    }
}
