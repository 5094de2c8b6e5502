/*
 * Stores "today in history" entries in the ORMLite table "historyToday", keyed by a formatted date
 * string. getTodayHistoryModel looks first in a static in-memory list, then in the database, and
 * only then starts a Volley request. dealWithJsonData handles the response: it wipes the table,
 * stores every entry, and fills the static lists for today and tomorrow. The static fields (DAO,
 * both lists and the mIsLoadEnd flag) are shared across all callers. A caller off the main thread
 * spins on mIsLoadEnd until the success or error callback sets it.
 */
package com.calvotro.daysmatter.models;

import android.content.Context;
import android.os.Looper;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.calvotro.daysmatter.dao.HistoryDao;
import com.calvotro.daysmatter.network.VolleyRequest;
import com.calvotro.daysmatter.presenter.DatePresenter;
import com.calvotro.daysmatter.utils.DateHelper;
import com.calvotro.clover_app.helpers.LogHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@DatabaseTable(tableName = "historyToday")
public class HistoryModel {

    /**
     * String constants matching the names of the content, weibo and year fields.
     */
    public static final String FIELD_CONTENT = "content";
    public static final String FIELD_WEIBO = "weibo";
    public static final String FIELD_YEAR = "year";

    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String date;
    @DatabaseField
    private String year;
    @DatabaseField
    private String content;
    @DatabaseField
    private String weibo;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }


    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    private static HistoryDao historyDao;

    private static List<HistoryModel> todayHistoryModel;
    private static List<HistoryModel> tomorrowHistoryModel;
    /**
     * Volatile so that the busy-wait loop in getTodayHistoryModel sees the write made by the
     * response callback on another thread.
     */
    private static volatile boolean mIsLoadEnd;

    public static HistoryDao getHistoryDao(Context context){
        if(historyDao == null) historyDao = new HistoryDao(context);
        return historyDao;
    }

    public HistoryModel() {
    }

    public HistoryModel(String date, String year, String content) {
        this.date = date;
        this.year = year;
        this.content = content;
        // weibo starts as an empty string rather than null.
        this.weibo = "";
    }

    /**
     * 先判断数据库有没有，再去访问网络
     */
    public static List<HistoryModel> getTodayHistoryModel(Context context) throws SQLException {
        mIsLoadEnd = false;
        // The cached list is reused only when it holds at least two entries. A list of one or zero
        // entries falls through and is looked up again.
        if(todayHistoryModel != null && todayHistoryModel.size() > 1){
            return todayHistoryModel;
        } else {
            todayHistoryModel = getHistoryDao(context).searchByDate(DateHelper.getFormattedDate(context, Calendar.getInstance(), false));
            // Any non-null database result, even an empty list, is returned without touching the
            // network.
            if(todayHistoryModel != null){
                return todayHistoryModel;
            } else {
                getHistoryModelFromNet(context);
                // the response is delivered on the main thread: wait for it only on another thread
                while (!mIsLoadEnd && Looper.myLooper() != Looper.getMainLooper())
                    ;
                // On the main thread the loop is skipped, so this returns the null database result
                // right away; the fetched data reaches todayHistoryModel only later.
                return todayHistoryModel;
            }
        }
    }

    /**
     * 从网络获取历史事件并存入数据库
     */
    public static void getHistoryModelFromNet(Context context) {
        RequestQueue mQueue = VolleyRequest.getInstance(context.getApplicationContext()).getRequestQueue();
        // The listener captures the application Context rather than the caller's Context.
        final Context fContext = context.getApplicationContext();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(DatePresenter.getHistoryUrl(context), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogHelper.stamp("St:");
                dealWithJsonData(fContext, response);
                LogHelper.stamp("Ed:");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Lets a waiting caller leave its loop; todayHistoryModel keeps its previous
                // value.
                mIsLoadEnd = true;
            }
        });
        mQueue.add(jsonObjectRequest);
    }

    private static void dealWithJsonData(Context context, JSONObject response) {
        if(historyDao == null)
            historyDao = new HistoryDao(context);
        Gson gson = new Gson();
        // The response is read as an object mapping each date string to an array of entries, and
        // Gson fills each HistoryModel by field name.
        Map<String, List<HistoryModel>> allData = gson.fromJson(response.toString(), new TypeToken<HashMap<String, List<HistoryModel>>>() {
        }.getType());
        // delete all old data in database
        historyDao.deleteAll();
        for (Map.Entry<String, List<HistoryModel>> entry : allData.entrySet()) {
            String key = entry.getKey();

            for (HistoryModel model : allData.get(key)) {
                // Any date inside the entry is overwritten with the map key, so rows match the key
                // that searchByDate is given.
                model.setDate(entry.getKey());
                historyDao.createOrUpdate(model);
            }
            Calendar calendar = Calendar.getInstance();
            String today = DateHelper.getFormattedDate(context, calendar, false);
            if (today.equals(key)) {
                todayHistoryModel = allData.get(entry.getKey());
            }
            // Adds one day through DAY_OF_MONTH. A lenient Calendar rolls over, so January 31
            // becomes February 1. Today and tomorrow are recomputed for every key.
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
            String tomorrow = DateHelper.getFormattedDate(context, calendar, false);
            if (key.equals(tomorrow)) {
                tomorrowHistoryModel = allData.get(entry.getKey());
            }

        }
        // Set only after every row is written and both lists are assigned, so a waiting caller
        // sees complete data.
        mIsLoadEnd = true;
    }

}
