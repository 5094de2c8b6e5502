/*
 * Edits an existing dated event or creates a new one. onCreate reads the arguments bundle from one
 * of the three factory methods into fields, matches the category against the Realm data, and
 * passes both dates through DateHelper.resetCalendar. setupViews then copies those fields into the
 * injected views. The click and switch handlers change the fields and refresh the matching
 * summaries: solar dates use the platform DatePickerDialog and lunar dates use
 * LunarPickerDialogFragment. Save writes the fields into a new or existing RealmDateContentModel,
 * sets an alarm and returns the card to the activity with result code 2; delete trashes the event
 * and returns code 3.
 */
package com.calvotro.daysmatter.ui.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.SwitchCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.calvotro.clover_common.ViewHelper;
import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.models.DateCardItem;
import com.calvotro.daysmatter.models.RealmDateCateModel;
import com.calvotro.daysmatter.models.RealmDateContentModel;
import com.calvotro.daysmatter.presenter.DatePresenter;
import com.calvotro.daysmatter.ui.activity.BaseActivity;
import com.calvotro.daysmatter.ui.activity.EditActivity;
import com.calvotro.daysmatter.ui.adapter.PickerListAdapter;
import com.calvotro.daysmatter.ui.receiver.AlarmReceiver;
import com.calvotro.daysmatter.ui.views.BasePopupWindow;
import com.calvotro.daysmatter.ui.views.PickerListView;
import com.calvotro.daysmatter.utils.DateHelper;
import com.calvotro.daysmatter.utils.PackageHelper;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class EditFragment extends BaseFragment {

    //Data
    private String title;
    /**
     * After onCreate, both calendars are always non-null, because each onCreate branch assigns
     * them. The pickers and the lunar confirm callbacks replace or mutate them in place, and
     * onSaveClick reads their millis.
     */
    private Calendar dueDate;
    private Calendar endDate;
    private String categoryId;
    /**
     * onCreate and onActivityResult treat 0 as having no built-in id. The value 2 is always paired
     * with the default category when a fallback is needed.
     */
    private int buildInCategoryId;
    /**
     * 0 is the non-repeating case: any other value hides the end-date rows, and onSaveClick then
     * stores no end date.
     */
    private int repeatType = 0;
    private int repeatInterval = 0;
    private String eventId;
    /**
     * Category names with the presenter's first entry removed in onCreate. categoryIndex and
     * categoryNameArray both index into this trimmed list.
     */
    List<String> categoryNames;

    private boolean isEdit = false;
    private boolean hasEndDate = false;
    private boolean isLunarCalendar = false;
    private boolean onTop = false;
    private int categoryIndex;
    private String[] categoryNameArray;
    private String[] repeatTypeNames;
    private AlarmReceiver alarmReceiver;
    private DatePresenter presenter;

    @InjectView(R.id.text_title)
    EditText mTextTitle;
    @InjectView(R.id.summary_category)
    TextView mSummaryCategory;
    @InjectView(R.id.summary_repeat)
    TextView mSummaryRepeat;
    @InjectView(R.id.text_due_date)
    TextView mTextDueDate;
    @InjectView(R.id.text_end_date)
    TextView mTextEndDate;
    @InjectView(R.id.switch_end_date_switch)
    SwitchCompat mSwitchEndDate;
    @InjectView(R.id.switch_is_lunar_calendar)
    Switch mSwitchIsLunarCalendar;
    @InjectView(R.id.item_repeat)
    ViewGroup mItemRepeat;
    @InjectView(R.id.switch_top)
    SwitchCompat mSwitchTop;
    @InjectView(R.id.item_end_date_switch)
    ViewGroup mItemEndDateSwitch;
    @InjectView(R.id.item_end_date)
    ViewGroup mItemEndDate;
    @InjectView(R.id.item_category)
    ViewGroup mItemCategory;
    @InjectView(R.id.button_delete)
    Button mButtonDelete;
    @InjectView(R.id.button_save)
    Button mButtonSave;

    /**
     * Builds the arguments for editing an existing card. The keys must match the ones onCreate
     * reads. EndDate is stored only when the card has an end date, so in other cases onCreate sees
     * 0 and keeps the current time.
     */
    public static EditFragment newInstance(DateCardItem item) {
        EditFragment f = new EditFragment();
        Bundle args = new Bundle();
        args.putString("Title", item.getTitle());
        args.putLong("DueDate", item.getDueDate().getTime());
        if (item.getHasEndDate()) {
            args.putLong("EndDate", item.getEndDate().getTime());
        }
        args.putString("CategoryId", item.getCategoryIdString());
        args.putInt("ARG_BUILD_IN_CATEGORY_ID", item.getBuildInCategoryId());
        args.putString("EventId", item.getEventId());
        args.putInt("RepeatType", item.getRepeatType());
        args.putInt("ARG_REPEAT_INTERVAL", item.getRepeatInterval());
        args.putBoolean("OnTop", item.getOnTop());
        args.putBoolean("HasEnddate", item.getHasEndDate());
        args.putBoolean("IsLunarCalendar", item.isLunarCalendar());
        args.putBoolean("IsEdit", true);
        f.setArguments(args);
        return f;
    }

    /**
     * No arguments are set, so onCreate takes its else branch: today, the default category, and no
     * repeat.
     */
    public static EditFragment newInstance() {
        EditFragment f = new EditFragment();
        return f;
    }

    /**
     * Presets only the category and the new-event mode. Every other key is absent, so onCreate
     * falls back to the current time, a type of 0 and false flags, and eventId stays null.
     */
    public static EditFragment newInstance(String categoryId) {
        EditFragment f = new EditFragment();
        Bundle args = new Bundle();
        args.putString("CategoryId", categoryId);
        args.putBoolean("IsEdit", false);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenter = new DatePresenter(getActivity());
        categoryNames = DatePresenter.getAllDateCategoryNameString(getContext(), getBaseActivity().getRealm());
        // The first name is dropped before the array is built, so categoryIndex counts from the
        // presenter's second name.
        categoryNames.remove(0);
        int size = categoryNames.size();
        categoryNameArray = categoryNames.toArray(new String[size]);

        repeatTypeNames = getActivity().getResources().getStringArray(R.array.repeat_type);

        if (getArguments() != null) {
            isEdit = getArguments().getBoolean("IsEdit", false);
            Calendar defaultDueDate = Calendar.getInstance();
            // If DueDate is absent, getLong returns the supplied default, which is the current
            // time.
            defaultDueDate.setTimeInMillis(getArguments().getLong("DueDate", defaultDueDate.getTimeInMillis()));
            dueDate = (Calendar) defaultDueDate.clone();
            Calendar defaultEndDate = Calendar.getInstance();
            // getLong returns 0 for an absent key, so an event without an end date keeps the
            // current time as its editable end date.
            if (getArguments().getLong("EndDate") != 0) {
                defaultEndDate.setTimeInMillis(getArguments().getLong("EndDate"));
            }
            endDate = defaultEndDate;
            title = getArguments().getString("Title");

            categoryId = getArguments().getString("CategoryId");
            buildInCategoryId = getArguments().getInt("ARG_BUILD_IN_CATEGORY_ID", 0);
            // Matches the category. Trace: if the id no longer exists and the built-in id is 3,
            // the row with built-in id 3 is used. If neither exists, the default category with
            // built-in id 2 and index 0 is used. If the id exists but its row carries built-in id
            // 4 while the argument says 3, categoryId switches to the row for 3.
            boolean isCategoryExist = DatePresenter.isCategoryExist(getBaseActivity().getRealm(), categoryId);
            if (!isCategoryExist) {
                if (buildInCategoryId != 0) {
                    categoryId = DatePresenter.getCategoryIdByBuildInId(getBaseActivity().getRealm(), buildInCategoryId);
                    categoryIndex = getCategoryIndex(categoryId);
                } else {
                    categoryId = DatePresenter.getDefaultCategoryId(getBaseActivity().getRealm());
                    buildInCategoryId = 2;
                    categoryIndex = 0;
                }
            } else {
                if (buildInCategoryId >= 2 && buildInCategoryId <= 4) {
                    int buildIdInDb = DatePresenter.getBuildInIdByCategoryId(getBaseActivity().getRealm(), categoryId);
                    if (buildIdInDb != 0 && buildIdInDb != buildInCategoryId) {
                        categoryId = DatePresenter.getCategoryIdByBuildInId(getBaseActivity().getRealm(), buildInCategoryId);
                    }
                } else {
                    // Outside 2..4, the argument's built-in id is replaced by the one stored on
                    // the category row, which may be 0.
                    buildInCategoryId = DatePresenter.getBuildInIdByCategoryId(getBaseActivity().getRealm(), categoryId);
                }
                // A built-in id of 1 is never kept for editing; the event is moved to the default
                // category with id 2.
                if (buildInCategoryId == 1) {
                    buildInCategoryId = 2;
                    categoryId = DatePresenter.getDefaultCategoryId(getBaseActivity().getRealm());
                }
                categoryIndex = getCategoryIndex(categoryId);
            }
            // getInt and getBoolean default to 0 and false, so the category-only factory yields a
            // non-repeating, non-lunar event with no end date that is not pinned.
            repeatType = getArguments().getInt("RepeatType");
            repeatInterval = getArguments().getInt("ARG_REPEAT_INTERVAL");
            eventId = getArguments().getString("EventId");
            onTop = getArguments().getBoolean("OnTop");
            hasEndDate = getArguments().getBoolean("HasEnddate");
            isLunarCalendar = getArguments().getBoolean("IsLunarCalendar");
        } else {
            dueDate = Calendar.getInstance();
            endDate = Calendar.getInstance();
            title = "";
            isEdit = false;
            categoryId = DatePresenter.getDefaultCategoryId(getBaseActivity().getRealm());
            buildInCategoryId = 2;
            categoryIndex = 0;
            repeatType = 0;
        }
        // Both branches feed these calls, so defaults from Calendar.getInstance and values from
        // the bundle go through the same normalization.
        DateHelper.resetCalendar(dueDate);
        DateHelper.resetCalendar(endDate);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_edit, container, false);
        ButterKnife.inject(this, rootView);
        setupViews(rootView);
        return rootView;
    }

    private void setupViews(View rootView) {
        // Edit mode fills in the stored values and keeps the keyboard hidden. A repeating event
        // hides both end-date rows, matching the repeat picker's dismiss logic.
        if (isEdit) {
            ((BaseActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.edit_title_edit));
            mTextTitle.setText(title);
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            mSwitchTop.setChecked(onTop);
            mSwitchIsLunarCalendar.setChecked(isLunarCalendar);
            if (repeatType != 0) {
                mItemEndDateSwitch.setVisibility(View.GONE);
                mItemEndDate.setVisibility(View.GONE);
            }
            mSummaryRepeat.setText(DatePresenter.getRepeatString(getContext(), repeatType, repeatInterval));
        } else {
            // A new event has nothing to delete yet, so the delete button is hidden.
            mButtonDelete.setVisibility(View.GONE);
            ((BaseActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.edit_title_new));
        }
        mTextDueDate.setText(DateHelper.getFormattedDate(getActivity(), dueDate, DateFormat.MEDIUM, isLunarCalendar));
        mTextEndDate.setText(DateHelper.getFormattedDate(getActivity(), endDate, DateFormat.MEDIUM, isLunarCalendar));

        // The label is set only when the index is inside the array; otherwise the layout's own
        // text stays.
        if (categoryNameArray.length > categoryIndex) {
            mSummaryCategory.setText(categoryNameArray[categoryIndex]);
        }
        mSummaryRepeat.setText(DatePresenter.getRepeatString(getContext(), repeatType, repeatInterval));
        mSwitchEndDate.setChecked(hasEndDate);
        // Posted so that it runs after the switch is attached. isAdded is checked because by then
        // the fragment may have left its activity, and getActivity would return null.
        mSwitchIsLunarCalendar.post(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    Bitmap trackBitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.tracker);
                    // A bitmap decoded from resources may be immutable, so a mutable ARGB_8888
                    // copy is taken for the Canvas to draw on.
                    Bitmap copyTrackBitmap = trackBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    int bitmapWidth = copyTrackBitmap.getWidth();
                    int bitmapHeight = copyTrackBitmap.getHeight();
                    Canvas canvas = new Canvas(copyTrackBitmap);
                    Paint paint = new Paint();
                    //注意这里设置文字大小要用PX
                    float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
                    paint.setTextSize(textSize);
                    paint.setColor(getResources().getColor(R.color.secondary_text));
                    paint.setAntiAlias(true);
                    // Integer math places the labels. For a 160 by 40 track, the solar text starts
                    // at x 20 and the lunar text at x 88 (800 / 9), both on baseline y 28.
                    canvas.drawText(getString(R.string.solar), bitmapWidth / 8, bitmapHeight * 7 / 10, paint);
                    canvas.drawText(getString(R.string.lunar), bitmapWidth * 5 / 9, bitmapHeight * 7 / 10, paint);
                    canvas.save();
                    mSwitchIsLunarCalendar.setTrackDrawable(new BitmapDrawable(getResources(), copyTrackBitmap));
                }
            }
        });
    }

    @OnClick(R.id.item_due_date)
    void onDueDateClick() {
        // Solar dates use the platform picker. The themed wrapper is applied only when
        // PackageHelper reports the device check as true.
        if (!isLunarCalendar) {
            Context contextThemeWrapper = getActivity();
            if (PackageHelper.isBrokenSamsungDevice()) {
                contextThemeWrapper = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog);
            }
            DatePickerDialog datePickerDialog = new DatePickerDialog(contextThemeWrapper, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // Calendar.set with three fields leaves the time fields as they were. The
                    // month is zero-based, the same as the picker's.
                    dueDate.set(year, monthOfYear, dayOfMonth);
                    mTextDueDate.setText(DateHelper.getFormattedDate(getActivity(), dueDate, DateFormat.MEDIUM, isLunarCalendar));
                }
            }, dueDate.get(Calendar.YEAR), dueDate.get(Calendar.MONTH), dueDate.get(Calendar.DATE));
            DatePicker datePicker = datePickerDialog.getDatePicker();
            Calendar min = Calendar.getInstance();
            Calendar max = Calendar.getInstance();
            // The lower bound is 1 January of year 0. The upper bound is the end date when the end
            // date is enabled and later than the due date; otherwise it is 31 December 9999, since
            // month 11 is December.
            min.set(0, 0, 1);
            if (hasEndDate && endDate != null && endDate.compareTo(dueDate) > 0) {
                max.set(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DAY_OF_MONTH));
            } else {
                max.set(9999, 11, 31);
            }
            datePicker.setMinDate(min.getTime().getTime());
            datePicker.setMaxDate(max.getTime().getTime());
            datePickerDialog.show();
            datePickerDialog.updateDate(dueDate.get(Calendar.YEAR), dueDate.get(Calendar.MONTH), dueDate.get(Calendar.DATE));
        } else {
            FragmentManager fm = getChildFragmentManager();
            LunarPickerDialogFragment lunarPickerDialogFragment = LunarPickerDialogFragment.newInstance(dueDate);
            lunarPickerDialogFragment.setOnConfirmClickListener(new LunarPickerDialogFragment.OnConfirmClickListener() {
                @Override
                public void onConfirmClick(Calendar calendar) {
                    // The confirmed calendar is cloned, so later edits do not reach the dialog's
                    // object. A due date after an enabled end date is clamped to the end date, so
                    // picking 10 March against an end date of 5 March yields 5 March.
                    dueDate = (Calendar) calendar.clone();
                    if (hasEndDate && endDate != null && dueDate.compareTo(endDate) > 0) {
                        dueDate = (Calendar) endDate.clone();
                    }
                    mTextDueDate.setText(DateHelper.getFormattedDate(getActivity(), dueDate, DateFormat.MEDIUM, isLunarCalendar));
                }
            });
            lunarPickerDialogFragment.show(getFragmentManager(), "edit");
        }
    }

    @OnClick(R.id.item_category)
    void onCategoryClick() {
        // Starts EditActivity with these mode extras. onActivityResult reads only ResultCategoryId
        // from a RESULT_OK result and does not check the request code 0.
        Intent intent = new Intent(getActivity(), EditActivity.class);
        intent.putExtra("EditPage", 1);
        intent.putExtra("EditMode", 2);
        intent.putExtra("CategoryId", categoryId);
        startActivityForResult(intent, 0);
    }

    @OnClick(R.id.item_repeat)
    void onRepeatTypeClick() {
        // The current fields seed the picker. The new values are written back only when the popup
        // is dismissed.
        showRepeatPicker(getContext(), getView(), repeatInterval, repeatType, isLunarCalendar);
    }

    @OnClick(R.id.item_on_top)
    void onIsOnTopClick() {
        // Tapping the row toggles the switch. setChecked also fires the OnCheckedChanged handler
        // below, so onTop is assigned twice with the same value.
        mSwitchTop.setChecked(!mSwitchTop.isChecked());
        onTop = mSwitchTop.isChecked();
    }

    @OnCheckedChanged(R.id.switch_top)
    void onIsOnTopSwitchClick() {
        onTop = mSwitchTop.isChecked();
    }

    @OnClick(R.id.item_end_date_switch)
    void onIsEndDate() {
        // setChecked fires onIsEndDateSwitchClick, which sets the end-date row's visibility; this
        // method alone does not.
        mSwitchEndDate.setChecked(!mSwitchEndDate.isChecked());
        hasEndDate = mSwitchEndDate.isChecked();
    }

    @OnCheckedChanged(R.id.switch_end_date_switch)
    void onIsEndDateSwitchClick() {
        hasEndDate = mSwitchEndDate.isChecked();
        if (hasEndDate) {
            mItemEndDate.setVisibility(View.VISIBLE);
        } else {
            mItemEndDate.setVisibility(View.GONE);
        }
    }

    @OnCheckedChanged(R.id.switch_is_lunar_calendar)
    void onIsLunarCalendarSwitchClick() {
        // Both dates are formatted again because the same Calendar value is shown differently in
        // lunar mode.
        isLunarCalendar = mSwitchIsLunarCalendar.isChecked();
        mTextDueDate.setText(DateHelper.getFormattedDate(getActivity(), dueDate, DateFormat.MEDIUM, isLunarCalendar));
        mTextEndDate.setText(DateHelper.getFormattedDate(getActivity(), endDate, DateFormat.MEDIUM, isLunarCalendar));
        // Repeat type 1 is not available for lunar dates, so reset the repeat
        if (isLunarCalendar && repeatType == 1) {
            repeatType = 0;
            repeatInterval = 0;
            mSummaryRepeat.setText(DatePresenter.getRepeatString(getContext(), repeatType, repeatInterval));
        }
    }

    @OnClick(R.id.text_end_date)
    void onEndDateClick() {
        // For the end date, the solar picker's minimum is the due date's day, and its maximum is
        // 31 December 9999.
        if (!isLunarCalendar) {
            Context contextThemeWrapper = getActivity();
            if (PackageHelper.isBrokenSamsungDevice()) {
                contextThemeWrapper = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog);
            }
            DatePickerDialog datePickerDialog = new DatePickerDialog(contextThemeWrapper, new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                    endDate.set(year, monthOfYear, dayOfMonth);
                    mTextEndDate.setText(DateHelper.getFormattedDate(getActivity(), endDate, DateFormat.MEDIUM, isLunarCalendar));
                }
            }, endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DATE));
            DatePicker datePicker = datePickerDialog.getDatePicker();
            // Built from the date fields alone, so the minimum is local midnight of the due date's
            // day.
            Calendar min = new GregorianCalendar(dueDate.get(Calendar.YEAR), dueDate.get(Calendar.MONTH), dueDate.get(Calendar.DATE));
            Calendar max = Calendar.getInstance();
            max.set(9999, 11, 31);
            datePicker.setMinDate(min.getTime().getTime());
            datePicker.setMaxDate(max.getTime().getTime());
            datePickerDialog.show();
        } else {
            FragmentManager fm = getFragmentManager();
            LunarPickerDialogFragment lunarPickerDialogFragment = LunarPickerDialogFragment.newInstance(endDate);
            lunarPickerDialogFragment.setOnConfirmClickListener(new LunarPickerDialogFragment.OnConfirmClickListener() {
                @Override
                public void onConfirmClick(Calendar calendar) {
                    endDate = (Calendar) calendar.clone();
                    // The end date is clamped so that it is never before the due date. An end date
                    // of 1 March against a due date of 4 March becomes 4 March.
                    if (endDate.compareTo(dueDate) < 0) {
                        endDate = (Calendar) dueDate.clone();
                    }
                    mTextEndDate.setText(DateHelper.getFormattedDate(getActivity(), endDate, DateFormat.MEDIUM, isLunarCalendar));
                }
            });
            lunarPickerDialogFragment.show(fm, "edit");
        }
    }

    @OnClick(R.id.button_save)
    void onSaveClick() {
        // An empty title only shows a toast, and the screen stays open.
        if (mTextTitle.getText().toString().length() > 0) {
            title = mTextTitle.getText().toString();
            long endDateTimeMillis;
            // A repeating event always stores 0 and clears hasEndDate. A non-repeating event
            // stores the end-date millis only while the switch is on.
            if (repeatType == 0) {
                if (hasEndDate) {
                    endDateTimeMillis = endDate.getTimeInMillis();
                } else {
                    endDateTimeMillis = 0;
                }
            } else {
                //重复的日期都没有截至日期
                endDateTimeMillis = 0;
                hasEndDate = false;
            }
            // Looks up the event by eventId. If no model is found, a new one is built from the
            // fields. Otherwise the found model is updated in place, and its last-modified time is
            // set to now.
            final RealmDateContentModel item = RealmDateContentModel.getModelById(getBaseActivity().getRealm(), eventId);
            final RealmDateContentModel itemTmp;
            if (item == null) {
                itemTmp = new RealmDateContentModel(eventId, categoryId, buildInCategoryId, dueDate.getTimeInMillis(), endDateTimeMillis, isLunarCalendar, onTop, hasEndDate, title, repeatType, repeatInterval);
            } else {
                item.setCategoryId(categoryId);
                item.setBuildInCategoryId(buildInCategoryId);
                item.setDueDate(dueDate.getTimeInMillis());
                item.setEndDate(endDateTimeMillis);
                item.setLunarCalendar(isLunarCalendar);
                item.setAlwaysOnTop(onTop);
                item.setHasEndDate(hasEndDate);
                item.setName(title);
                item.setRepeatType(repeatType);
                item.setInterval(repeatInterval);
                item.setLastModified(System.currentTimeMillis());
                itemTmp = item;
            }
            // The model is saved before it is turned into a card, so the alarm, the DateResult
            // extra and the widget refresh all use the stored values.
            DatePresenter.saveDateContent(getContext(), getBaseActivity().getRealm(), itemTmp, true);
            DateCardItem dateCardItem = DatePresenter.dateContentToDateCard(itemTmp);
            AlarmReceiver.setAlarm(getActivity(), dateCardItem);
            Intent intent = new Intent();
            intent.putExtra("DateResult", dateCardItem);
            getActivity().setResult(2, intent);
            //刷新表盘小部件
            presenter.refreshWidgetByEventId(itemTmp.getEventId());
            getActivity().finish();
        } else {
            Toast.makeText(getActivity(), getString(R.string.input_event_title), Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.button_delete)
    void onDeleteClick() {
        // Deletion happens only from the dialog's positive button; the cancel button has no
        // listener.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.confirm_delete)).setMessage(getString(R.string.confirm_delete));
        builder.setPositiveButton(getString(R.string.delete), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Trashes the event, cancels its alarm, sets result code 3 and refreshes the
                // widget for eventId before the activity finishes.
                DatePresenter.trashDateContentById(getContext(), getBaseActivity().getRealm(), eventId);
                alarmReceiver = new AlarmReceiver();
                AlarmReceiver.cancelAlarm(getActivity(), eventId);
                getActivity().setResult(3);
                presenter.refreshWidgetByEventId(eventId);
                getActivity().finish();
            }
        }).setNegativeButton(getString(R.string.cancel), null).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Finds the category's name, then its place in the trimmed name list. A name that is not found
     * gives -1, which maps to 0, the first listed category.
     */
    private int getCategoryIndex(String categoryId) {
        String categoryName = DatePresenter.getCategoryNameById(getActivity(), getBaseActivity().getRealm(), categoryId);
        int categoryIndex = categoryNames.indexOf(categoryName);
        if (categoryIndex == -1) {
            categoryIndex = 0;
        }
        return categoryIndex;
    }

    /**
     * Shows a popup with two linked wheel lists, for interval and type. List positions are two
     * lower than indexes into the adapter data lists: a click at position 5 selects position 3,
     * and a current position of 0 reads data index 2.
     */
    private void showRepeatPicker(Context context, View view, int initInterval, int initType, boolean isLunarCalendar) {
        View popWndContentView = LayoutInflater.from(context).inflate(R.layout.include_window_repeat_type, null);
        TextView textConfirm = (TextView) popWndContentView.findViewById(R.id.text_confirm);
        final PickerListView listInterval = (PickerListView) popWndContentView.findViewById(R.id.list_hour);
        final PickerListView listType = (PickerListView) popWndContentView.findViewById(R.id.list_minute);
        final PickerListAdapter intervalAdapter = new PickerListAdapter(context);
        final PickerListAdapter typeAdapter = new PickerListAdapter(context);
        intervalAdapter.setTotalHeight((int) context.getResources().getDimension(R.dimen.picker_list_height));
        typeAdapter.setTotalHeight((int) context.getResources().getDimension(R.dimen.picker_list_height));

        intervalAdapter.setDataList(DatePresenter.getRepeatIntervalDataList(context));
        typeAdapter.setDataList(DatePresenter.getRepeatTypeDataList(context, isLunarCalendar));
        listInterval.setAdapter(intervalAdapter);
        listType.setAdapter(typeAdapter);
        listInterval.setPosition(initInterval);
        // In lunar mode, a non-zero type is shifted down one place, so type 2 opens at position 1.
        // Type 0 stays at position 0 in both modes.
        listType.setPosition(isLunarCalendar && initType != 0 ? initType - 1 : initType);

        final BasePopupWindow popWnd = new BasePopupWindow(context);
        popWnd.setContentView(popWndContentView);
        // The popup is 80 percent of the screen width and as tall as its content. Because it is
        // focusable and outside touches are enabled, a tap outside it can dismiss it.
        int width = (int) (ViewHelper.getScreenWidth(context) * 0.8);
        popWnd.setWidth(width);
        popWnd.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popWnd.setTouchable(true);
        popWnd.setFocusable(true);
        popWnd.setOutsideTouchable(true);
        listInterval.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listInterval.setPosition(position - 2);
            }
        });
        listType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listType.setPosition(position - 2);
            }
        });
        // The two lists are kept in step: position 0 on one forces 0 on the other, and any other
        // position lifts a partner at 0 up to 1. So both stay at 0, or both stay non-zero.
        listInterval.setOnCurrentPosChangeListener(new PickerListView.OnCurrentPosChangeListener() {
            @Override
            public void onChange(int currentPosition) {
                if (currentPosition == 0) {
                    if (listType.getCurrentPos() != 0) {
                        listType.setPosition(0);
                    }
                } else {
                    if (listType.getCurrentPos() == 0) {
                        listType.setPosition(1);
                    }
                }
            }
        });
        listType.setOnCurrentPosChangeListener(new PickerListView.OnCurrentPosChangeListener() {
            @Override
            public void onChange(int currentPosition) {
                if (currentPosition == 0) {
                    if (listInterval.getCurrentPos() != 0) {
                        listInterval.setPosition(0);
                    }
                } else {
                    if (listInterval.getCurrentPos() == 0) {
                        listInterval.setPosition(1);
                    }
                }
            }
        });
        textConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWnd.dismiss();
            }
        });
        popWnd.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Values are read on every dismissal, not only from the confirm button, so closing
                // the popup in any way commits the shown choice.
                repeatInterval = intervalAdapter.getDataList().get(listInterval.getCurrentPos() + 2).getValue();
                repeatType = typeAdapter.getDataList().get(listType.getCurrentPos() + 2).getValue();
                // A repeating type hides both end-date rows. Type 0 shows the switch again, and it
                // shows the end-date row only when the switch was on.
                if (repeatType != 0) {
                    mItemEndDateSwitch.setVisibility(View.GONE);
                    mItemEndDate.setVisibility(View.GONE);
                    mSummaryRepeat.setText(DatePresenter.getRepeatString(getContext(), repeatType, repeatInterval));
                } else {
                    mItemEndDateSwitch.setVisibility(View.VISIBLE);
                    if (hasEndDate) {
                        mItemEndDate.setVisibility(View.VISIBLE);
                    }
                    mSummaryRepeat.setText(DatePresenter.getRepeatString(getContext(), repeatType, repeatInterval));
                }
            }
        });
        popWnd.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; any other result code leaves the category unchanged.
        switch (resultCode) {
            case Activity.RESULT_OK:
                categoryId = data.getStringExtra("ResultCategoryId");
                RealmDateCateModel categoryModel = RealmDateCateModel.getModelById(getBaseActivity().getRealm(), categoryId);
                // If the returned id has no category row, the built-in id falls back to 2. The
                // label comes from the built-in id when it is non-zero; otherwise it comes from
                // the category id.
                if (categoryModel != null) {
                    buildInCategoryId = categoryModel.getBuildInCateId();
                } else {
                    buildInCategoryId = 2;
                }
                String categoryName;
                if (buildInCategoryId != 0) {
                    categoryName = DatePresenter.getCategoryNameByBuildInId(getActivity(), getBaseActivity().getRealm(), buildInCategoryId);
                } else {
                    categoryName = DatePresenter.getCategoryNameById(getActivity(), getBaseActivity().getRealm(), categoryId);
                }
                mSummaryCategory.setText(categoryName);
                break;
        }
    }
}
