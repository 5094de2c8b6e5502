/*
 * Retrofit interface for the news host. listNews puts the language into the list path without
 * escaping and adds the query map; requestUrl fetches any full URL as a raw body.
 */
package com.calvotro.daysmatter.network;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface NewsService {

    @GET("/api/list/v3/android_mini/{lang}")
    Call<ResponseBody> listNews(@Path(value = "lang", encoded = true) String lang, @QueryMap Map<String, String> options);

    @GET
    Call<ResponseBody> requestUrl(@Url String url);
}
