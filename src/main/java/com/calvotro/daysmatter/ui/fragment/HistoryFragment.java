/*
 * Shows the history list with today's date split into single digits above it. Two optional headers
 * can appear: an ad picked at random from a list fetched over Volley and, for Chinese locales
 * only, a news carousel. The root view is inflated once and reused whenever the view is recreated.
 * setupContent runs only on that first inflation and starts the ad request, the history request
 * and the news request. History items and news arrive as EventBus events, for which the fragment
 * registers in onCreate and unregisters in onDestroy. Tapping a row shares its year and text, and
 * getShareBitmap combines the date and the list into one image.
 */
package com.calvotro.daysmatter.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.calvotro.clover_app.CSIDailyView;
import com.calvotro.clover_app.adapter.CSSimpleViewPagerAdapter;
import com.calvotro.clover_app.models.CSNewsModel;
import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.models.AdModel;
import com.calvotro.daysmatter.models.EventBusMessageHistory;
import com.calvotro.daysmatter.models.MessageNews;
import com.calvotro.daysmatter.network.CloudNetController;
import com.calvotro.daysmatter.network.VolleyRequest;
import com.calvotro.daysmatter.presenter.DatePresenter;
import com.calvotro.daysmatter.ui.activity.WebViewActivity;
import com.calvotro.daysmatter.ui.adapter.CustomSimpleAdapter;
import com.calvotro.daysmatter.utils.AnalyticsHelper;
import com.calvotro.daysmatter.utils.DateHelper;
import com.calvotro.daysmatter.utils.FormatHelper;
import com.calvotro.daysmatter.utils.IOHelper;
import com.calvotro.daysmatter.utils.ShareHelper;
import com.calvotro.daysmatter.utils.ViewHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

public class HistoryFragment extends BaseFragment {

    @InjectView(R.id.history_list)
    ListView mHistoryList;
    @InjectView(R.id.today_date_year_1)
    TextView mDateYear1;
    @InjectView(R.id.today_date_year_2)
    TextView mDateYear2;
    @InjectView(R.id.today_date_year_3)
    TextView mDateYear3;
    @InjectView(R.id.today_date_year_4)
    TextView mDateYear4;
    @InjectView(R.id.today_date_month_1)
    TextView mDateMonth1;
    @InjectView(R.id.today_date_month_2)
    TextView mDateMonth2;
    @InjectView(R.id.today_date_day_1)
    TextView mDateDay1;
    @InjectView(R.id.today_date_day_2)
    TextView mDateDay2;
    @InjectView(R.id.today_date)
    ViewGroup mTodayDate;
    @InjectView(R.id.empty_view)
    View mEmptyView;

    /**
     * rootView is kept across onCreateView calls, so the inflated hierarchy and its injected
     * fields outlive a detached view.
     */
    View adView, rootView;
    ImageView adImage;
    TextView adTitle;
    AdModel[] ads;
    boolean firstLoad = true;

    /**
     * Backing rows for the adapter, each map with "year" and "content" keys; a history event
     * replaces the whole list.
     */
    private List<Map<String, ?>> historyItems;
    CustomSimpleAdapter adapter;
    /**
     * Stays null unless the language is Chinese; every use checks for null first.
     */
    CSIDailyView dailyView;

    public HistoryFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate, not onCreateView, so events are received for the fragment's
        // whole life, until onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first call inflates and sets everything up; later calls return the same view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_history, container, false);
            ButterKnife.inject(this, rootView);
            // The list is passed as parent only for layout params and the view is not attached; it
            // becomes a header only after the ad request succeeds.
            adView = inflater.inflate(R.layout.history_ad_item, mHistoryList, false);
            setupContent(rootView);
            setHasOptionsMenu(true);
        } else {
            // A reused root may still be attached to its old container; adding a view that has a
            // parent throws IllegalStateException, so it is detached first.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        return rootView;
    }

    private void setupContent(View view) {
        adImage = (ImageView) adView.findViewById(R.id.ad_image);
        adTitle = (TextView) adView.findViewById(R.id.ad_title);

        RequestQueue requestQueue = VolleyRequest.getInstance(getActivity().getApplicationContext()).getRequestQueue();
        // Fetches the ad list as a JSON array from the URL built by DatePresenter; Gson parses the
        // response into AdModel[].
        JsonArrayRequest adRequest = new JsonArrayRequest(DatePresenter.getAdUrl(getActivity()),
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Gson gson = new Gson();
                        ads = gson.fromJson(response.toString(), new TypeToken<AdModel[]>() {
                        }.getType());
                        showRandomAd();
                        adView.setVisibility(View.VISIBLE);
                        // The news header is removed and re-added after the ad, so the ad always
                        // sits above it, whichever response arrives first.
                        mHistoryList.removeHeaderView(dailyView);

                        mHistoryList.addHeaderView(adView, null, false);
                        if (dailyView != null) {
                            mHistoryList.addHeaderView(dailyView, null, false);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        adView.setVisibility(View.GONE);
                        // On failure the ad is hidden; removing a header that was never added has
                        // no effect.
                        mHistoryList.removeHeaderView(adView);
                    }
                }
        );
        requestQueue.add(adRequest);

        historyItems = new ArrayList<>();

        adapter = new CustomSimpleAdapter(getActivity(), historyItems,
                R.layout.history_list_item,
                new String[]{"year", "content"},
                new int[]{R.id.history_year, R.id.history_title}
        );

        mHistoryList.setEmptyView(mEmptyView);

        mHistoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AnalyticsHelper.sendEvent("HistoryFragment", "Sections", "share", "share history");
                // position counts the header rows, so the row is looked up by id, and negative ids
                // (header rows) are skipped. The analytics event is sent before this check, even
                // for header taps.
                if (id >= 0) {
                  String shareText = historyItems.get((int) id).get("year").toString()
                      + " " + historyItems.get((int)id).get("content")
                      + HistoryFragment.this.getString(R.string.share_from_text);

               ShareHelper.shareText(getActivity(),
                       getString(R.string.share), shareText,
                       getActivity().getTitle().toString());
                }
            }
        });

        // The code assumes year has at least four characters and month and day at least two each;
        // a shorter string throws StringIndexOutOfBoundsException. For example, "2024", "03" and
        // "07" fill the eight boxes with 2,0,2,4,0,3,0,7.
        Calendar calendar = Calendar.getInstance();
        String year = DateHelper.getFormattedDate(getActivity(), calendar, 3, false);
        String month = DateHelper.getFormattedDate(getActivity(), calendar, 4, false);
        String day = DateHelper.getFormattedDate(getActivity(), calendar, 5, false);
        mDateYear1.setText(String.valueOf(year.charAt(0)));
        mDateYear2.setText(String.valueOf(year.charAt(1)));
        mDateYear3.setText(String.valueOf(year.charAt(2)));
        mDateYear4.setText(String.valueOf(year.charAt(3)));
        mDateMonth1.setText(String.valueOf(month.charAt(0)));
        mDateMonth2.setText(String.valueOf(month.charAt(1)));
        mDateDay1.setText(String.valueOf(day.charAt(0)));
        mDateDay2.setText(String.valueOf(day.charAt(1)));

        // The news carousel exists only for Chinese; elsewhere dailyView stays null and the null
        // checks ignore news events.
        if (FormatHelper.isLanguageZh(getContext())) {
            dailyView = new CSIDailyView(getContext());
            // 4dp padding on the left, top and right and none at the bottom;
            // AbsListView.LayoutParams is the type a list header needs.
            dailyView.setPadding(ViewHelper.dp2px(4.0F), ViewHelper.dp2px(4.0F), ViewHelper.dp2px(4.0F), 0);
            dailyView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            dailyView.setContentTitleVisible(false);
            dailyView.setOnPageClickListener(new CSSimpleViewPagerAdapter.OnPageClickListener() {
                @Override
                public void OnPageClick(View view, String url, CSNewsModel newsModel) {
                    // Pages without a URL do nothing on tap.
                    if (url != null) {
                        WebViewActivity.startIDaily(getContext(), url, newsModel);
                    }
                }

                @Override
                public void OnWebPageClick(View view, String url) {
                    if (url != null) {
                        WebViewActivity.start(getContext(), url);
                    }
                }

                @Override
                public String OnCalcDistance(double latitude, double longitude) {
                    // No distance is computed for the carousel; it always receives null.
                    return null;
                }
            });
        }

        mHistoryList.setAdapter(adapter);
        // History is requested only after the adapter exists, because the history event handler
        // calls adapter.setData.
        loadHistory();
        CloudNetController.getInstance(getContext()).requestWorldDataList(null);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(EventBusMessageHistory message) {
        // The field is reassigned so that row-tap lookups index the new list. Setting the adapter
        // again makes the ListView rebuild with the new rows and resets its scroll position.
        historyItems = message.getHistoryItems();
        adapter.setData(historyItems);
        mHistoryList.setAdapter(adapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageNews message) {
        List<CSNewsModel> newsList = message.getNewsList();
        // A non-empty list refreshes the carousel and re-adds it as the last header; a null or
        // empty list removes the carousel header.
        if (newsList != null && newsList.size() != 0) {
            if (dailyView != null) {
                dailyView.setDataList(newsList);
                mHistoryList.removeHeaderView(dailyView);
                mHistoryList.addHeaderView(dailyView, null, false);
            }
        } else {
            if (dailyView != null)
                mHistoryList.removeHeaderView(dailyView);
        }
    }

    @OnClick(R.id.reload_button)
    void onEmptyViewClick() {
        loadHistory();
    }

    private void loadHistory() {
        // Also called by the reload button on the empty view; it passes the host activity's Realm
        // to DatePresenter.
        DatePresenter.requestHistory(getContext(), getBaseActivity().getRealm());
    }

    private void showRandomAd() {
        // Nothing is shown for a missing or empty ad list, which also keeps nextInt from getting a
        // zero bound.
        if (ads == null || ads.length == 0) return;

        int max = ads.length - 0;
        int min = 0;
        Random random = new Random();
        // With min 0 and max equal to ads.length, nextInt already gives 0..max-1, and the modulo
        // by max+1 leaves that unchanged. For example, with 3 ads nextInt gives 0 to 2, % 4 keeps
        // the value, and pos is 0, 1 or 2.
        final int pos = random.nextInt(max) % (max - min + 1) + min;
        // Each image loads after a 200 ms delay, is cached on disk and fades in over 500 ms.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .delayBeforeLoading(200)
                .cacheOnDisk(true)
                .displayer(new FadeInBitmapDisplayer(500))
                .build();
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.displayImage(ads[pos].getPic_2x(), adImage, options);
        adTitle.setText(ads[pos].getDesc());
        // pos is final and captured here, so a tap opens the same ad that is on screen.
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ad URL is opened by whatever app handles ACTION_VIEW, and the URI is logged
                // to analytics.
                Uri uri = Uri.parse(ads[pos].getUrl());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);

                AnalyticsHelper.sendEvent("History", "Sections", "Ad", uri.toString());
            }
        });
    }

    public Bitmap getShareBitmap() {
        // Returns null when the list has no rows. Otherwise it paints a rounded background, draws
        // the date centred near the top and draws the list beneath it.
        if (adapter != null && adapter.getCount() > 0) {
            Bitmap resultBitmap;
            int yOfTop = 40;
            int margin = 40;
            Bitmap listBitmap = IOHelper.createBitmap(mHistoryList, getActivity());
            int listHeight = listBitmap.getHeight();
            int listWidth = listBitmap.getWidth();
            mTodayDate.buildDrawingCache();
            Bitmap dateBitmap = mTodayDate.getDrawingCache();
            int dateHeight = dateBitmap.getHeight();
            int dateWidth = dateBitmap.getWidth();
            // Height is list plus date plus two 40px margins. For example, a 1200px list and a
            // 100px date give 1380px. The list is drawn from y = 180, so it ends exactly at the
            // bottom edge.
            resultBitmap = Bitmap.createBitmap(listBitmap.getWidth(), listHeight + dateHeight + margin * 2, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(resultBitmap);
            RectF rectF = new RectF(0, 0, resultBitmap.getWidth(), resultBitmap.getHeight());
            Paint paint = new Paint();
            paint.setColor(getResources().getColor(R.color.back_ground_color));
            canvas.drawRoundRect(rectF, 30, 30, paint);
            // SRC_IN on the list paint keeps list pixels only where the rounded background is
            // already drawn, which clips the list's corners to the rounded shape; the date is
            // drawn without this paint.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            // Centred horizontally: with a width of 1080 and a date 400px wide, x = 540 - 200 =
            // 340, and y is the 40px top offset.
            canvas.drawBitmap(dateBitmap, listWidth / 2 - dateWidth / 2, yOfTop, null);
            canvas.drawBitmap(listBitmap, 0, dateHeight + margin * 2, paint);
            // The drawing cache is released once the date has been drawn into the result bitmap.
            mTodayDate.destroyDrawingCache();

            return ShareHelper.getShareImage(getActivity(), resultBitmap);
        } else {
            return null;
        }
    }
}
