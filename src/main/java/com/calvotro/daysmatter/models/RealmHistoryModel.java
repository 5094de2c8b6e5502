/*
 * Downloads a JSON object whose keys are date strings and whose values are arrays of entries,
 * replaces every stored RealmHistoryModel with those entries, and broadcasts the entries listed
 * under today's date. getHistoryModelFromNet queues a Volley request. Its response handler opens
 * the default Realm and passes the JSON to dealWithJsonData. That method parses it with Gson,
 * clears the table, saves each entry, then calls postMessage, which posts the chosen entries on
 * the default EventBus.
 */
package com.calvotro.daysmatter.models;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.calvotro.daysmatter.network.VolleyRequest;
import com.calvotro.daysmatter.presenter.DatePresenter;
import com.calvotro.daysmatter.utils.AnalyticsHelper;
import com.calvotro.daysmatter.utils.DateHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class RealmHistoryModel extends RealmObject {

    public static final String FIELD_CONTENT = "content";
    public static final String FIELD_YEAR = "year";
    public static final String FIELD_WEIBO = "weibo";

    /**
     * Built from the JSON date key followed by the entry's index in that key's array.
     * copyToRealmOrUpdate matches rows on it.
     */
    @PrimaryKey
    private String id;
    private String date;
    private String year;
    private String content;

    public String getId() {
        return id;
    }

    public RealmHistoryModel setId(String id) {
        this.id = id;
        return this;
    }

    public String getDate() {
        return date;
    }

    public RealmHistoryModel setDate(String date) {
        this.date = date;
        return this;
    }

    public String getYear() {
        return year;
    }

    public RealmHistoryModel setYear(String year) {
        this.year = year;
        return this;
    }

    public String getContent() {
        return content;
    }

    public RealmHistoryModel setContent(String content) {
        this.content = content;
        return this;
    }

    public RealmHistoryModel() {
    }

    /**
     * Deletes every row in one transaction and opens none when the table is already empty. It
     * begins its own transaction, so Realm throws if one is already open on the same Realm.
     */
    public static void deleteAllModelsSync(Realm realm) {
        RealmQuery<RealmHistoryModel> query = realm.where(RealmHistoryModel.class);
        final RealmResults<RealmHistoryModel> result = query.findAll();

        if (result != null && result.size() > 0) {
            realm.beginTransaction();
            result.deleteAllFromRealm();
            realm.commitTransaction();
        }

    }

    /**
     * Inserts the model, or overwrites the row with the same id, in a transaction of its own; a
     * null model is ignored. The object passed in is copied, so it stays a standalone object
     * afterwards.
     */
    public static void saveSync(Realm mRealm, final RealmHistoryModel model) {

        if (model != null) {
            mRealm.beginTransaction();
            mRealm.copyToRealmOrUpdate(model);
            mRealm.commitTransaction();
        }
    }

    /**
     * Returns live Realm results, readable only while mRealm stays open and on its own thread.
     */
    public static List<RealmHistoryModel> getModelsById(Realm mRealm, String id) {

        final RealmResults<RealmHistoryModel> result = mRealm.where(RealmHistoryModel.class).equalTo("id", id).findAll();

        return result;
    }

    public static List<RealmHistoryModel> getModelsByDate(Realm mRealm, String date) {

        final RealmResults<RealmHistoryModel> result = mRealm.where(RealmHistoryModel.class).equalTo("date", date).findAll();

        return result;
    }

    /**
     * Set after a download has been parsed and saved; this class never resets it.
     */
    private static boolean mIsLoadEnd = false;

    public static void getHistoryModelFromNet(Context context) {

        RequestQueue requestQueue = VolleyRequest.getInstance(context.getApplicationContext()).getRequestQueue();

        final Context fContext = context.getApplicationContext();

        String api = DatePresenter.getHistoryUrl(context);


        JsonObjectRequest request = new JsonObjectRequest(api, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Realm realm = Realm.getDefaultInstance();

                dealWithJsonData(fContext, realm, response);

                realm.close();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        requestQueue.add(request);
    }

    private static void dealWithJsonData(Context context, Realm realm, JSONObject jsonObject) {
        Gson gson = new Gson();

        Map<String, List<RealmHistoryModel>> data;
        // A parse failure sends the raw JSON as an analytics event and returns before the table is
        // cleared, so the stored rows stay.
        try {
            String str = jsonObject.toString();

            // The TypeToken keeps the generic map type, so Gson builds lists of RealmHistoryModel
            // from arrays of objects keyed by field name.
            data = gson.fromJson(str, new TypeToken<HashMap<String, List<RealmHistoryModel>>>() {
            }.getType());

        } catch (Exception e) {
            AnalyticsHelper.sendEvent(context.getClass().getName(), "Crash", "parseJson", jsonObject.toString());
            return;
        }

        int i = 0;
        List<RealmHistoryModel> todayHistoryModels = null;
        deleteAllModelsSync(realm);

        for (Map.Entry<String, List<RealmHistoryModel>> entry : data.entrySet()) {
            i = 0;
            String key = entry.getKey();
            for (RealmHistoryModel model : data.get(key)) {
                // Example: key "K" with three entries gives the ids "K0", "K1" and "K2"; i
                // restarts at 0 for each key.
                model.setId(key + i);
                model.setDate(entry.getKey());
                saveSync(realm, model);
                i++;
            }

            Calendar calendar = Calendar.getInstance();
            // Today is formatted with DateHelper and compared to the key as a string. If no key
            // matches, todayHistoryModels stays null and no event is posted.
            String today = DateHelper.getFormattedDate(context, calendar, false);
            if (today.equals(key)) {
                // Keeps the Gson-built standalone objects rather than the managed copies, so
                // postMessage can still read them after the Realm is closed.
                todayHistoryModels = data.get(entry.getKey());
            }
        }
        mIsLoadEnd = true;

        postMessage(todayHistoryModels);
    }

    /**
     * Builds one map per model, in list order, holding its year and content, and posts them all in
     * a single EventBusMessageHistory. A null list posts nothing, while an empty list posts an
     * empty one.
     */
    public static void postMessage(List<RealmHistoryModel> todayHistoryModels) {
        if (todayHistoryModels != null) {
            List<Map<String, ?>> historyItems = new ArrayList<Map<String, ?>>();
            for (int i = 0; i < todayHistoryModels.size(); i++) {
                Map<String, Object> item = new HashMap<String, Object>();
                item.put(FIELD_YEAR, todayHistoryModels.get(i).getYear());
                item.put(FIELD_CONTENT, todayHistoryModels.get(i).getContent());
                historyItems.add(item);
            }

            EventBus.getDefault().post(new EventBusMessageHistory(historyItems));
        }
    }
}
