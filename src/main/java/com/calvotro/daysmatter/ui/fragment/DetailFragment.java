/*
 * Shows one date event as a card and lets the user flip it to a second card that lists upcoming
 * dates. onCreate reads the event from the argument bundle that newInstance builds, moves the due
 * date forward through DatePresenter for repeating events, and looks up an optional background
 * image in Realm. onCreateView then inflates the layout, and initViews fills it, so every value it
 * reads must already be set by onCreate. Taps toggle the due-date text between lunar and solar and
 * the day count between days and a years/months/days breakdown. switchCardMode swaps the two cards
 * with a two-stage Y rotation, and cardMode records which face is current.
 */
package com.calvotro.daysmatter.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.models.BigDateModel;
import com.calvotro.daysmatter.models.DateCardItem;
import com.calvotro.daysmatter.models.EventStyleSheetModel;
import com.calvotro.daysmatter.models.RealmBackgroundImageModel;
import com.calvotro.daysmatter.presenter.DatePresenter;
import com.calvotro.daysmatter.ui.adapter.BigDateAdapter;
import com.calvotro.daysmatter.ui.views.RoundedFadeInBitmapDisplayer;
import com.calvotro.daysmatter.utils.FormatHelper;
import com.calvotro.daysmatter.utils.IOHelper;
import com.calvotro.daysmatter.utils.ShareHelper;
import com.calvotro.daysmatter.utils.ViewHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.List;

public class DetailFragment extends BaseFragment {

    /**
     * Key used for every Realm and DatePresenter lookup of this event's background image and
     * big-date list.
     */
    private String eventId;
    private String dateTitle;
    private String titleText;
    /**
     * Day count as the string written by newInstance; onCreate parses it as an int to detect a
     * zero-day event.
     */
    private String dateText;
    private boolean outOfDate = false;
    private boolean outOfEndDate = false;
    private boolean lunarCalendar = false;
    /**
     * repeatType and repeatInterval are passed unchanged to DatePresenter, both to advance the due
     * date and to page the big-date list.
     */
    private int repeatType;
    private int repeatInterval;
    /**
     * Due date already moved forward to the current repetition in onCreate; every displayed date
     * and the duration breakdown use this value.
     */
    private Calendar dueDate;
    /**
     * Null when the bundle carries no end date; a null value also enables paging of the big-date
     * list.
     */
    private Calendar endDate;
    private ImageView backgroundImageView;
    private ImageView dividerView;
    private TextView titleView;
    private TextView dateView;
    private TextView dueDateView;
    private CardView dateCardView;
    private EventStyleSheetModel styleSheet;
    private boolean hasBackgroundImage;
    RealmBackgroundImageModel backgroundImage;
    /**
     * True while dateView shows the years/months/days breakdown instead of dateText.
     */
    private boolean showingDuration = false;
    /**
     * For lunar events, true while the due date is shown in lunar form; it never changes for solar
     * events.
     */
    private boolean showingDefaultDueDate = true;
    /**
     * 0 while the date card is the current face and 1 for the big-date card; it changes as soon as
     * a flip starts.
     */
    private int cardMode;
    /**
     * Parent from which the two cards are removed and re-added during the flips.
     */
    ViewGroup rootView;
    /**
     * Inflated on the first switch to big-date mode and reused for every later flip.
     */
    private CardView bigDateCardView;
    /**
     * The four animators and two sets are built once, on first use, and restarted for every later
     * flip.
     */
    ValueAnimator flipOutAnimator;
    ValueAnimator flipInAnimator;
    AnimatorSet flipToBigDateSet;
    ValueAnimator flipBackInAnimator;
    ValueAnimator flipBackOutAnimator;
    AnimatorSet flipBackSet;
    /**
     * Page index passed to getBigDateModels; 0 is the page loaded when the big-date card is built.
     */
    private int currentPage = 0;
    /**
     * Set when a page request fires and cleared only by onScroll once the list's item count
     * changes.
     */
    private boolean loadingMore = false;
    /**
     * Once set, no further page requests are made.
     */
    private boolean noMoreData = false;
    private DatePresenter datePresenter;
    /**
     * Last values reported by onScroll, read by onScrollStateChanged to decide whether the list is
     * near its end.
     */
    private int firstVisibleItem;
    private int visibleItemCount;
    private int totalItemCount;

    /**
     * Packs the card's values into the argument bundle read by onCreate. The due date and end date
     * travel as epoch millis. The end date key is written only when the card has one, so in
     * onCreate getLong falls back to 0 and endDate becomes null.
     */
    public static DetailFragment newInstance(DateCardItem dateCard, int index) {
        DetailFragment fragment = new DetailFragment();
        Bundle args = new Bundle();
        args.putString("dateId", dateCard.getEventId());
        args.putString("date", String.valueOf(dateCard.getDays()));
        args.putString("dateTitle", dateCard.getTitle());
        args.putLong("dueDate", dateCard.getDueDate().getTime());
        if (dateCard.getHasEndDate()) {
            args.putLong("endDate", dateCard.getEndDate().getTime());
        }
        args.putBoolean("isOutOfDate", dateCard.getIsOutOfDate());
        args.putBoolean("isOutOfEndDate", dateCard.getIsOutOfEndDate());
        args.putBoolean("isLunarCalendar", dateCard.isLunarCalendar());
        args.putInt("repeatType", dateCard.getRepeatType());
        args.putInt("ARG_REPEAT_INTERVAL", dateCard.getRepeatInterval());
        args.putInt("index", index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_detail, container, false);
        // Views are bound right after inflation, using the state onCreate already parsed from the
        // arguments.
        initViews(rootView);
        return rootView;
    }

    /**
     * Finds the card's views in the layout and fills them with the event's data.
     *
     * @param rootView the inflated fragment layout
     */
    private void initViews(View rootView) {
        // Each new view hierarchy starts on the date face.
        cardMode = 0;
        titleView = (TextView) rootView.findViewById(R.id.title);
        dateView = (TextView) rootView.findViewById(R.id.date);
        dueDateView = (TextView) rootView.findViewById(R.id.due_date);
        dateCardView = (CardView) rootView.findViewById(R.id.date_card_detail);
        backgroundImageView = (ImageView) rootView.findViewById(R.id.background_image);
        dividerView = (ImageView) rootView.findViewById(R.id.divider);
        // Posted so it runs after layout, when the card's measured height is known. Before layout
        // getHeight() is 0, and the image would not match the card.
        dateCardView.post(new Runnable() {
            @Override
            public void run() {
                if (backgroundImageView != null) {
                    FrameLayout.LayoutParams laParams = (FrameLayout.LayoutParams) (backgroundImageView.getLayoutParams());
                    laParams.height = dateCardView.getHeight();
                    backgroundImageView.setLayoutParams(laParams);
                }
            }
        });
        titleView.setText(titleText);
        dateView.setText(dateText);
        // A lunar event starts with its lunar due-date text; a solar event uses solar text
        // throughout.
        dueDateView.setText(getDueDateText(lunarCalendar));
        if (outOfDate) {
            // When a background image is shown, this title background is later replaced by a
            // transparent one.
            titleView.setBackgroundResource(R.drawable.bg_detail_date_title_passed);
        }
        dueDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only lunar events toggle. The first tap shows the solar form and clears the
                // flag; the next tap restores the lunar form. For solar events both branches
                // render the same solar text.
                if (lunarCalendar && showingDefaultDueDate) {
                    dueDateView.setText(getDueDateText(false));
                    showingDefaultDueDate = false;
                } else {
                    dueDateView.setText(getDueDateText(lunarCalendar));
                    showingDefaultDueDate = true;
                }
            }
        });
        dateCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Computes the calendar distance between today and dueDate as years, months and
                // days. It starts from field-by-field differences and then borrows a month's
                // length when the day difference has the wrong sign.
                Calendar today = Calendar.getInstance();
                int year, month, day;
                year = dueDate.get(Calendar.YEAR) - today.get(Calendar.YEAR);
                month = dueDate.get(Calendar.MONTH) - today.get(Calendar.MONTH);
                day = dueDate.get(Calendar.DAY_OF_MONTH) - today.get(Calendar.DAY_OF_MONTH);

                // compareTo includes the time of day, so a due date earlier today already counts
                // as past.
                if (dueDate.compareTo(today) > 0) {
                    // Example for a future date: today is the 20th of month 5 and due is the 5th
                    // of month 7, giving year 0, month 2, day -15. Borrowing makes month 1, and
                    // adding the length of the month before the due date (30) makes day 15.
                    // Result: 1 month 15 days.
                    if (day < 0) {
                        month--;
                        Calendar beforeDate = (Calendar) dueDate.clone();
                        beforeDate.add(Calendar.MONTH, -1);
                        day += beforeDate.getActualMaximum(Calendar.DAY_OF_MONTH);
                    }
                    // Example of a wrap: today is month 10 and due is month 1 of next year, giving
                    // year 1, month -9. This becomes month 3, year 0.
                    if (month <= -1) {
                        month = (month + 12) % 12;
                        year--;
                    }
                    if (year <= -1) {
                        year = -year;
                    }
                } else {
                    // Example for a past date: due is the 20th of month 5 and today is the 5th of
                    // month 7, giving month -2, day 15. Borrowing gives month -1 and day 15 - 31 =
                    // -16, and the final negation yields 1 month 16 days.
                    if (day > 0) {
                        month++;
                        Calendar beforeDate = (Calendar) dueDate.clone();
                        beforeDate.add(Calendar.MONTH, -1);
                        day -= beforeDate.getActualMaximum(Calendar.DAY_OF_MONTH);
                    }
                    // Example: due is month 10 of last year and today is month 1, giving year -1,
                    // month 9. This becomes year 0, month -3, which the negation below turns into
                    // 3 months.
                    if (month > 0) {
                        year++;
                        month = (month - 12) % 12;
                    }
                    if (year > 0) {
                        year = -year;
                    }
                    // The past branch works with negative parts, so flipping every sign gives the
                    // positive distance shown to the user.
                    day = -day;
                    month = -month;
                    year = -year;
                }
                // The breakdown appears only when it is not already shown and the distance is at
                // least one month. Otherwise the tap restores the plain day count, so events less
                // than a month away always show the day count.
                if (!showingDuration && (year > 0 || month > 0)) {
                    StringBuilder sb = new StringBuilder();
                    if (year > 0) {
                        sb.append(year).append(getResources().getQuantityString(R.plurals.number_of_year, year));
                    }
                    // The month part is written whenever there are years. A zero month uses the
                    // one_month string and not the plural, just as a zero day uses one_day below.
                    if (month > 0 || year > 0) {
                        if (month == 0) {
                            sb.append(month).append(getResources().getString(R.string.one_month));
                        } else {
                            sb.append(month).append(getResources().getQuantityString(R.plurals.number_of_month, month));
                        }
                    }
                    if (day == 0) {
                        sb.append(day).append(getResources().getString(R.string.one_day));
                    } else {
                        sb.append(day).append(getResources().getQuantityString(R.plurals.number_of_day, day));
                    }
                    dateView.setText(sb);
                    showingDuration = true;
                } else {
                    dateView.setText(dateText);
                    showingDuration = false;
                }
            }
        });
        dateCardView.setClickable(true);

        // The image record was read from Realm in onCreate; without it the image view is hidden
        // and the layout's default styling stays.
        if (hasBackgroundImage) {
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getActivity()).build();
            // The ImageLoader singleton is initialised with a default configuration before
            // displayImage is used.
            ImageLoader.getInstance().init(config);

            // Waits 200 ms before loading, then fades the image in over 500 ms with corners
            // rounded to 8 dp.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .delayBeforeLoading(200)
                    .displayer(new RoundedFadeInBitmapDisplayer(ViewHelper.dp2px(8), 500))
                    .build();

            final ImageLoader imageLoader = ImageLoader.getInstance();
            File imageFile = new File(backgroundImage.getPath());
            // If the file no longer exists, the view is hidden and the Realm record is deleted.
            // Later openings of this event then find no background image in onCreate.
            if (!imageFile.exists()) {
                backgroundImageView.setVisibility(View.GONE);
                DatePresenter.deleteBackGroundImage(getContext(), getBaseActivity().getRealm(), eventId, backgroundImage.getPath());
            } else {
                final Uri imageUri = Uri.fromFile(imageFile);
                backgroundImageView.setVisibility(View.VISIBLE);
                imageLoader.displayImage(imageUri.toString(), backgroundImageView, options, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    // Retries the same image once with a 1500 ms delay. No listener is passed, so
                    // a second failure is not retried.
                    @Override
                    public void onLoadingFailed(final String imageUri, final View view, FailReason failReason) {
                        final DisplayImageOptions options = new DisplayImageOptions.Builder()
                                .delayBeforeLoading(1500)
                                .displayer(new RoundedFadeInBitmapDisplayer(ViewHelper.dp2px(8), 500))
                                .build();

                        imageLoader.displayImage(imageUri, (ImageView) view, options);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });

                // With an image behind the text, the divider is hidden and the title and due-date
                // backgrounds are cleared so the image shows through.
                dividerView.setVisibility(View.GONE);
                titleView.setBackgroundColor(Color.TRANSPARENT);
                dueDateView.setBackgroundColor(Color.TRANSPARENT);
                styleSheet = backgroundImage.getStyleSheet();
                // Text colour 0 gives white text with a gray shadow (radius 12, offset 4,4) for
                // contrast. Colour 1 gives black text. Any other value keeps the layout's colours.
                switch (styleSheet.getTextColor()) {
                    case 0:
                        int shadowColor = Color.GRAY;
                        titleView.setTextColor(Color.WHITE);
                        dateView.setTextColor(Color.WHITE);
                        dueDateView.setTextColor(Color.WHITE);
                        float shadowRadius = 12;
                        dateView.setShadowLayer(shadowRadius, 4, 4, shadowColor);
                        titleView.setShadowLayer(shadowRadius, 4, 4, shadowColor);
                        dueDateView.setShadowLayer(shadowRadius, 4, 4, shadowColor);
                        break;
                    case 1:
                        titleView.setTextColor(Color.BLACK);
                        dateView.setTextColor(Color.BLACK);
                        dueDateView.setTextColor(Color.BLACK);
                        break;
                }

            }
        } else {
            backgroundImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the due-date line from the due date, end date and both out-of-date flags; isLunar
     * selects lunar or solar formatting.
     */
    private String getDueDateText(boolean isLunar) {
        return FormatHelper.getDateCardDueDateText(dueDate, endDate, outOfDate, outOfEndDate, isLunar, getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the arguments are read, because getRepeatedDueDate is an instance method.
        datePresenter = new DatePresenter(getActivity());
        if (getArguments() != null) {
            eventId = getArguments().getString("dateId");
            dateText = getArguments().getString("date");
            outOfDate = getArguments().getBoolean("isOutOfDate");
            outOfEndDate = getArguments().getBoolean("isOutOfEndDate");
            lunarCalendar = getArguments().getBoolean("isLunarCalendar");
            repeatType = getArguments().getInt("repeatType");
            repeatInterval = getArguments().getInt("ARG_REPEAT_INTERVAL");
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(getArguments().getLong("dueDate"));
            // Replaces the stored due date with the repetition computed for repeatType and
            // repeatInterval; later code sees only the result.
            dueDate = datePresenter.getRepeatedDueDate(calendar, repeatType, repeatInterval, lunarCalendar);
            // A missing end date reads as 0 because newInstance omits the key.
            if (getArguments().getLong("endDate") != 0) {
                calendar.setTimeInMillis(getArguments().getLong("endDate"));
                // Cloned so endDate does not share the Calendar instance that was just reused for
                // parsing.
                endDate = (Calendar) calendar.clone();
            } else {
                endDate = null;
            }
            dateTitle = getArguments().getString("dateTitle");
            // The second argument tells the title formatter that the event's day count is zero.
            titleText = FormatHelper.getDateCardTitle(dateTitle, Integer.valueOf(dateText) == 0, outOfDate, outOfEndDate, getActivity());
        }
        // Runs even when there are no arguments; it then uses whatever eventId holds at that
        // point.
        hasBackgroundImage = DatePresenter.isBackGroundImageExist(getBaseActivity().getRealm(), eventId);
        if (hasBackgroundImage) {
            backgroundImage = DatePresenter.getBackGroundImage(getBaseActivity().getRealm(), eventId);
        }
    }

    /**
     * Renders the date card view, not the big-date card, into a bitmap and wraps it into a share
     * image. It needs the view to exist, so it must be called after onCreateView.
     */
    public Bitmap getShareBitmap() {
        Bitmap card = IOHelper.viewToBitmap(dateCardView);
        return ShareHelper.getShareImage(getActivity(), card);
    }

    public boolean isBigDateMode() {
        // cardMode changes when a flip starts, so this reports the target face while an animation
        // is still running.
        return cardMode == 1;
    }

    /**
     * Flips between the date card and the big-date card. A flip in either direction is ignored
     * while the opposite set is still running. The forward flip rotates the date card to edge-on
     * and then brings the big-date card in from the other side. The backward flip plays the
     * reverse sequence.
     */
    public void switchCardMode() {
        if (cardMode == 0) {
            if (flipBackSet == null || !flipBackSet.isRunning()) {
                cardMode = 1;
                if (bigDateCardView == null) {
                    // Inflated with a null parent; its layout parameters are supplied when
                    // flipInAnimator adds it to rootView.
                    bigDateCardView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.include_big_date_card, null);
                    TextView title = (TextView) bigDateCardView.findViewById(R.id.title);
                    final ListView listView = (ListView) bigDateCardView.findViewById(R.id.list_big_date);
                    final BigDateAdapter adapter = new BigDateAdapter(getContext());
                    final List<BigDateModel> bigDateModels;
                    // Loads page 0 of the big-date list; later pages are appended from the scroll
                    // listener.
                    bigDateModels = DatePresenter.getBigDateModels(getContext(), eventId, dateTitle, dueDate, endDate, repeatType, repeatInterval, 0, lunarCalendar);
                    adapter.setDataList(bigDateModels);
                    listView.setAdapter(adapter);
                    listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(AbsListView view, int scrollState) {
                            // Loading starts once the last visible row is within 3 rows of the
                            // end. Example: 20 items, first visible 10, 8 visible gives 18, and 18
                            // >= 17 starts loading.
                            int lastItem = firstVisibleItem + visibleItemCount;
                            if (lastItem >= totalItemCount - 3) {
                                // near the bottom: load the next page unless one is already loading
                                if (!loadingMore && endDate == null && !noMoreData) {
                                    loadingMore = true;
                                    currentPage++;
                                    List<BigDateModel> models = DatePresenter.getBigDateModels(getContext(), eventId, dateTitle, dueDate, endDate, repeatType, repeatInterval, currentPage, lunarCalendar);
                                    if (models == null || models.size() == 0) {
                                        if (lunarCalendar) {
                                            noMoreData = true;
                                        }
                                    } else {
                                        adapter.addDataList(models);
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onScroll(AbsListView view, int firstVisibleItem, final int visibleItemCount, int totalItemCount) {
                            DetailFragment.this.firstVisibleItem = firstVisibleItem;
                            DetailFragment.this.visibleItemCount = visibleItemCount;
                            // loadingMore is cleared only when the adapter's count changes, so one
                            // appended page allows exactly one more request.
                            if (totalItemCount != DetailFragment.this.totalItemCount) {
                                DetailFragment.this.totalItemCount = totalItemCount;
                                loadingMore = false;
                            }
                        }
                    });
                    // The big-date title string is formatted with MessageFormat, with the event
                    // title as its first argument.
                    title.setText(MessageFormat.format(getContext().getString((R.string.big_date_title)), dateTitle));
                    if (outOfDate) {
                        title.setBackgroundResource(R.drawable.bg_detail_date_title_passed);
                    }
                    // The list height is fixed at 55% of the app screen height, for example 1100
                    // px on a 2000 px screen.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            (int) (com.calvotro.clover_common.ViewHelper.getAppScreenHeight(getContext()) * 0.55f));
                    listView.setLayoutParams(layoutParams);
                }
                if (flipToBigDateSet == null) {
                    flipToBigDateSet = new AnimatorSet();
                    // Rotates the date card from 0 to 90 degrees over 250 ms, leaving it edge-on
                    // and invisible.
                    flipOutAnimator = ValueAnimator.ofFloat(0f, 1.0f);
                    flipOutAnimator.setDuration(250);
                    flipOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            Float value = (Float) animation.getAnimatedValue();
                            dateCardView.setRotationY(90 * value);
                        }
                    });
                    flipOutAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                        }

                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            // The camera distance is scaled by screen density so the rotation
                            // keeps a similar perspective on every screen. On API 21 and up,
                            // elevation and the state list animator are removed so neither
                            // interferes with the rotation.
                            int distance = 16000;
                            if (isAdded()) {
                                float scale = getResources().getDisplayMetrics().density * distance;
                                dateCardView.setCameraDistance(scale);
                                if (Build.VERSION.SDK_INT >= 21) {
                                    dateCardView.setElevation(0);
                                    dateCardView.setStateListAnimator(null);
                                }
                            }
                        }
                    });
                    flipInAnimator = ValueAnimator.ofFloat(0f, 1.0f);
                    flipInAnimator.setDuration(250);
                    flipInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            Float value = (Float) animation.getAnimatedValue();
                            // Runs from 270 to 360 degrees, so the big-date card enters edge-on
                            // from the opposite side and ends face-up.
                            bigDateCardView.setRotationY(270 + 90 * value);
                        }
                    });
                    flipInAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                        }

                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            if (isAdded()) {
                                int distance = 16000;
                                float scale = getResources().getDisplayMetrics().density * distance;
                                bigDateCardView.setCameraDistance(scale);
                                if (Build.VERSION.SDK_INT >= 21) {
                                    bigDateCardView.setElevation(0);
                                    bigDateCardView.setStateListAnimator(null);
                                }
                                // The swap happens when the second stage starts, while the date
                                // card is edge-on, so the user never sees both cards at once. The
                                // big-date card is centred with 8 dp margins on each side.
                                if (rootView != null) {
                                    rootView.removeView(dateCardView);
                                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT);
                                    layoutParams.gravity = Gravity.CENTER;
                                    int margin = ViewHelper.dp2px(8);
                                    layoutParams.leftMargin = margin;
                                    layoutParams.rightMargin = margin;
                                    layoutParams.topMargin = margin;
                                    layoutParams.bottomMargin = margin;
                                    rootView.addView(bigDateCardView, layoutParams);
                                }

                            }
                        }
                    });
                    // The stages run in sequence, so a full flip takes 500 ms.
                    flipToBigDateSet.play(flipOutAnimator).before(flipInAnimator);
                }
                flipToBigDateSet.start();
            }
        } else {
            if (flipToBigDateSet == null || !flipToBigDateSet.isRunning()) {
                if (flipBackSet == null) {
                    flipBackSet = new AnimatorSet();
                    // Runs from 1 to 0, turning the big-date card from 360 back to 270 degrees,
                    // edge-on.
                    flipBackInAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
                    flipBackInAnimator.setDuration(250);
                    flipBackInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            Float value = (Float) animation.getAnimatedValue();
                            bigDateCardView.setRotationY(270 + 90 * value);
                        }
                    });
                    flipBackInAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                        }

                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            if (isAdded()) {
                                int distance = 16000;
                                float scale = getResources().getDisplayMetrics().density * distance;
                                // Prepares the date card's camera distance before it rotates back
                                // in the next stage.
                                dateCardView.setCameraDistance(scale);
                                if (Build.VERSION.SDK_INT >= 21) {
                                    dateCardView.setElevation(0);
                                    dateCardView.setStateListAnimator(null);
                                }
                            }
                        }
                    });
                    // Brings the date card from 90 degrees, where the forward flip left it, back
                    // to 0.
                    flipBackOutAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
                    flipBackOutAnimator.setDuration(250);
                    flipBackOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            Float value = (Float) animation.getAnimatedValue();
                            dateCardView.setRotationY(90 * value);
                        }
                    });
                    flipBackOutAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                        }

                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            if (isAdded()) {
                                int distance = 16000;
                                float scale = getResources().getDisplayMetrics().density * distance;
                                bigDateCardView.setCameraDistance(scale);
                                if (Build.VERSION.SDK_INT >= 21) {
                                    bigDateCardView.setElevation(0);
                                    bigDateCardView.setStateListAnimator(null);
                                }
                                if (rootView != null) {
                                    // The date card is removed before being re-added because
                                    // addView rejects a child that already has a parent, and
                                    // removeView does nothing when the view is absent. Re-adding
                                    // it without parameters reuses the layout parameters it kept.
                                    rootView.removeView(bigDateCardView);
                                    rootView.removeView(dateCardView);
                                    rootView.addView(dateCardView);
                                }
                            }
                        }
                    });
                    // Same 250 ms + 250 ms sequence as the forward flip, but in reverse order.
                    flipBackSet.play(flipBackInAnimator).before(flipBackOutAnimator);
                }
                flipBackSet.start();
                // Set right after start, so a tap during this flip is ignored by the flipBackSet
                // check in the forward branch.
                cardMode = 0;
            }
        }
    }
}
