/*
 * Lets the user pick a start and an end date and shows the day offset between them, plus the dates
 * a typed number of days after or before the start date, and shows a random banner read from a
 * cached network response. onCreateView injects the views and calls initViews. initViews sets both
 * calendars to now, attaches text watchers and focus handling, registers a local broadcast
 * receiver that reruns loadBannerData, and loads the banner once. fromCalendar is shared: the
 * start picker changes it and both watchers clone it. The receiver lives until onDestroy, while
 * view fields are nulled in onDestroyView, which is why the banner code checks mAdImage for null.
 */
package com.calvotro.daysmatter.ui.fragment;

import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Cache;
import com.android.volley.RequestQueue;
import com.calvotro.clover_app.models.HonoredModel;
import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.network.VolleyRequest;
import com.calvotro.daysmatter.presenter.DatePresenter;
import com.calvotro.daysmatter.utils.AnalyticsHelper;
import com.calvotro.daysmatter.utils.DateHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.Calendar;
import java.util.List;
import java.util.Random;

public class DateCalculateFragment extends BaseFragment {

    @InjectView(R.id.calculate_date_from)
    TextView mDateFromTextView;
    @InjectView(R.id.calculate_date_to)
    TextView mDateToTextView;
    @InjectView(R.id.after_result_date)
    TextView mAfterResultDateTextView;
    @InjectView(R.id.before_result_date)
    TextView mBeforeResultDateTextView;
    @InjectView(R.id.result_date)
    TextView mResultDateTextView;
    @InjectView(R.id.after_date_num)
    EditText mAfterDateNumEditText;
    @InjectView(R.id.before_date_num)
    EditText mBeforeDateNumEditText;
    @InjectView(R.id.ad_image)
    ImageView mAdImage;


    /**
     * fromCalendar and toCalendar hold the two picked dates; afterCalendar and beforeCalendar are
     * rebuilt from a clone of fromCalendar on each edit, so changing them never moves the start
     * date.
     */
    private Calendar fromCalendar, toCalendar, afterCalendar, beforeCalendar;
    DisplayImageOptions displayOptions;
    ImageLoader imageLoader;
    /**
     * Banner list from the last cached response that parsed; null until loadBannerData succeeds,
     * and read by showRandomBanner and its click listener.
     */
    List<HonoredModel.Banner_calcEntity> bannerCalcs;
    LocalBroadcastManager broadcastManager;
    BroadcastReceiver updateReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_date_calculate, container, false);

        ButterKnife.inject(this, rootView);
        // 500 ms fade-in, and disk caching so the banner image is not fetched again on every load.
        displayOptions = new DisplayImageOptions.Builder()
                .displayer(new FadeInBitmapDisplayer(500))
                .cacheOnDisk(true)
                .build();
        imageLoader = ImageLoader.getInstance();

        initViews(rootView);
        setHasOptionsMenu(false);

        return rootView;

    }

    @SuppressWarnings("deprecation")
    private void initViews(View rootView) {
        final String tipString = getString(R.string.calculate_tip);
        // Both calendars start at the current moment; set(year, month, day) later changes only the
        // date fields, so the time of day taken here stays.
        fromCalendar = Calendar.getInstance();
        toCalendar = Calendar.getInstance();
        mDateFromTextView.setText(DateHelper.getFormattedDate(
                getActivity(), fromCalendar, 2, false));

        mDateToTextView.setText(DateHelper.getFormattedDate(getActivity(),
                toCalendar, 2, false));

        mBeforeResultDateTextView.setText(tipString);
        mAfterResultDateTextView.setText(tipString);
        // Both dates start on the same day, so the offset starts at 0 without calling
        // getDateOffset.
        mResultDateTextView.setText("0");

        mAfterDateNumEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Empty text counts as 0, which shows the tip instead of a date.
                int afterDateNum = 0;
                if (s.length() > 0) {
                    afterDateNum = Integer.parseInt(s.toString());
                }
                if (afterDateNum != 0) {
                    afterCalendar = (Calendar) fromCalendar.clone();
                    // Calendar is lenient by default, so a day past the end of the month rolls
                    // over: 30 January plus 5 sets day 35, which resolves to 4 February.
                    afterCalendar.set(Calendar.DAY_OF_MONTH, fromCalendar.get(Calendar.DAY_OF_MONTH) + afterDateNum);
                    mAfterResultDateTextView.setText(DateHelper.getFormattedDate(
                            getActivity(), afterCalendar, 1, false));
                } else {
                    mAfterResultDateTextView.setText(tipString);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mBeforeDateNumEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                int beforeDateNum = 0;
                if (s.length() > 0) {
                    beforeDateNum = Integer.parseInt(s.toString());
                }
                if (beforeDateNum != 0) {
                    beforeCalendar = (Calendar) fromCalendar.clone();
                    // Subtraction rolls back the same way: 3 March minus 5 sets day -2, which
                    // resolves to 26 February in a non-leap year.
                    beforeCalendar.set(Calendar.DAY_OF_MONTH, fromCalendar.get(Calendar.DAY_OF_MONTH) - beforeDateNum);
                    mBeforeResultDateTextView.setText(DateHelper.getFormattedDate(
                            getActivity(), beforeCalendar, 1, false));
                } else {
                    mBeforeResultDateTextView.setText(tipString);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // One listener serves both number fields and hides the keyboard when either loses focus;
        // onStop clears focus to trigger it.
        View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    InputMethodManager imm = (InputMethodManager) getActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        };
        mBeforeDateNumEditText.setOnFocusChangeListener(focusChangeListener);
        mAfterDateNumEditText.setOnFocusChangeListener(focusChangeListener);

        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        // If initViews runs again while the fragment lives, the previous receiver is removed
        // before a new one replaces it, so only one receiver reloads the banner.
        if (updateReceiver != null) {
            broadcastManager.unregisterReceiver(updateReceiver);
        }
        updateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null && intent.getAction() != null) {
                    if (intent.getAction().equals("com.example.android.supportv4.UPDATE")) {
                        loadBannerData();
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.example.android.supportv4.UPDATE");
        // Reload the banner whenever an update broadcast arrives.
        broadcastManager.registerReceiver(updateReceiver, filter);

        loadBannerData();
    }

    private void loadBannerData() {
        // A broadcast can arrive after the fragment is detached; getActivity is then null and the
        // whole load is skipped.
        if(getActivity() != null && isAdded()){
            RequestQueue requestQueue = VolleyRequest.getInstance(getActivity().getApplicationContext()).getRequestQueue();
            // No request is sent here; the banner comes only from Volley's cached response for the
            // honored URL.
            Cache.Entry entry = requestQueue.getCache().get(DatePresenter.getHonoredUrl(getActivity()));
            if (entry != null) {
                if (entry.data != null) {
                    Gson gson = new Gson();
                    HonoredModel result;
                    try {
                        // The cached bytes are decoded with the platform default charset; a parse
                        // error or null result returns early and leaves the current banner as it
                        // is.
                        result = gson.fromJson(new String(entry.data), new TypeToken<HonoredModel>() {
                        }.getType());
                        if (result == null) {
                            return;
                        }
                    } catch (Exception e) {
                        return;
                    }
                    bannerCalcs = result.getBanner_calc();

                    showRandomBanner();

                    if (mAdImage != null) {
                        // post defers until layout has run so getWidth returns the measured width;
                        // height becomes a quarter of it, e.g. 1080 px wide gives 270 px tall. The
                        // cast expects the image's parent to be a FrameLayout.
                        mAdImage.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mAdImage != null) {
                                    FrameLayout.LayoutParams laParams = (FrameLayout.LayoutParams) mAdImage.getLayoutParams();
                                    laParams.height = (int) (mAdImage.getWidth() * 0.25);
                                    mAdImage.setLayoutParams(laParams);
                                    mAdImage.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    }

                }
            } else {
                // With no cached entry the banner is hidden; an entry whose data is null leaves
                // visibility unchanged.
                if (mAdImage != null) {
                    mAdImage.setVisibility(View.GONE);
                }
            }

        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing focus fires the shared focus listener, which hides the keyboard before the
        // fragment stops.
        mAfterDateNumEditText.clearFocus();
    }

    @Override
    public void onDestroy() {
        if (broadcastManager != null) {
            // The receiver is removed here rather than in onDestroyView, so it can fire while the
            // view fields are null.
            broadcastManager.unregisterReceiver(updateReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the injected fields; any later callback that touches them sees null.
        ButterKnife.reset(this);
    }

    @OnClick(R.id.calculate_date_from_warpper)
    void openDateFromPicker() {
        @SuppressWarnings("deprecation")
        DatePickerDialog dialog = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // DatePicker months are zero-based like Calendar.MONTH, so they pass
                        // straight through.
                        fromCalendar.set(year, monthOfYear, dayOfMonth);
                        mDateFromTextView.setText(DateHelper.getFormattedDate(
                                getActivity(), fromCalendar, 2, false));
                        // Clearing the fields fires their watchers with empty text, which resets
                        // both result lines to the tip, since the old results were relative to the
                        // previous start date.
                        mAfterDateNumEditText.setText("");
                        mBeforeDateNumEditText.setText("");
                        // Both pickers pass the calendars in the same order, so the result means
                        // the same thing whichever date changed.
                        long diff = DateHelper.getDateOffset(toCalendar, fromCalendar);
                        mResultDateTextView.setText(String.valueOf(diff));
                    }

                }, fromCalendar.get(Calendar.YEAR),
                fromCalendar.get(Calendar.MONTH),
                fromCalendar.get(Calendar.DAY_OF_MONTH));

        dialog.show();
    }

    @OnClick(R.id.calculate_date_to_warpper)
    void openDateToPicker() {
        DatePickerDialog dialog = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // The after and before results are left alone, because they depend only on
                        // the start date.
                        toCalendar.set(year, monthOfYear, dayOfMonth);
                        mDateToTextView.setText(DateHelper.getFormattedDate(
                                getActivity(), toCalendar, 2, false));
                        long offset = DateHelper.getDateOffset(toCalendar, fromCalendar);
                        mResultDateTextView.setText(String.valueOf(offset));
                    }

                }, toCalendar.get(Calendar.YEAR),
                toCalendar.get(Calendar.MONTH),
                toCalendar.get(Calendar.DAY_OF_MONTH));

        dialog.show();
    }

    private void showRandomBanner() {
        if (bannerCalcs != null) {
            if(bannerCalcs.size() == 0){
                return;
            }
            if(mAdImage == null){
                return;
            }
            Random random = new Random();
            int min = 0;
            int max = bannerCalcs.size();
            // nextInt(max) already yields 0 to max-1 and min is 0, so the modulo never changes the
            // value: with 3 banners pos is 0, 1 or 2.
            int pos = min + random.nextInt(max) % (max - min + 1);
            // Visibility follows the load result: a failure hides the image and a completed load
            // shows it.
            imageLoader.displayImage(bannerCalcs.get(pos).getPic(), mAdImage, displayOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    if (mAdImage != null)
                        mAdImage.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    if (mAdImage != null)
                        mAdImage.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
            // The listener keeps pos, so a tap opens the link of the banner chosen on this call
            // and logs that URL as an analytics event.
            mAdImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri uri = Uri.parse(bannerCalcs.get(pos).getUrl());
                    Intent webIntent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(webIntent);
                    AnalyticsHelper.sendEvent("DateCalcute", "Sections", "Ad", uri.toString());

                }
            });
        }
    }
}
