/*
 * Central presenter that ties together event storage, display logic, widgets, network lookups and
 * backups. It reads events and categories from Realm, and through the legacy int-id methods from
 * an older model layer. Each stored event becomes a card whose due date is rolled forward to today
 * and whose day count is derived from it; cards are sorted by the display-order preference, and
 * milestone lists are built for the detail view. It also refreshes home-screen widgets, builds
 * locale-dependent request URLs, migrates the old SQLite database into Realm at most once, and
 * writes and restores encrypted JSON backups. Most members are static and take the caller's Realm,
 * so the caller opens and closes it; the instance methods use the stored application context.
 */
package com.calvotro.daysmatter.presenter;

import android.Manifest;
import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.text.format.DateFormat;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.calvotro.clover_app.models.HonoredModel;
import com.calvotro.clover_common.CSPermissionHelper;
import com.calvotro.clover_common.CSShareHelper;
import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.dao.DataBaseHelper;
import com.calvotro.daysmatter.models.BackUpModel;
import com.calvotro.daysmatter.models.BackgroundImageModel;
import com.calvotro.daysmatter.models.BackupListItem;
import com.calvotro.daysmatter.models.BigDateModel;
import com.calvotro.daysmatter.models.CategoryItem;
import com.calvotro.daysmatter.models.DataRepeat;
import com.calvotro.daysmatter.models.DateCardItem;
import com.calvotro.daysmatter.models.DateCateModel;
import com.calvotro.daysmatter.models.DateContentModel;
import com.calvotro.daysmatter.models.EventBusMessageHonored;
import com.calvotro.daysmatter.models.RealmBackgroundImageModel;
import com.calvotro.daysmatter.models.RealmDateCateModel;
import com.calvotro.daysmatter.models.RealmDateContentModel;
import com.calvotro.daysmatter.models.RealmHistoryModel;
import com.calvotro.daysmatter.models.TrashEventItem;
import com.calvotro.daysmatter.models.UpdateInfoModel;
import com.calvotro.daysmatter.network.NetController;
import com.calvotro.daysmatter.network.VolleyRequest;
import com.calvotro.daysmatter.ui.activity.SyncInitActivity;
import com.calvotro.daysmatter.ui.widget.ListEventWidget;
import com.calvotro.daysmatter.ui.widget.SingleEventBigWidget;
import com.calvotro.daysmatter.ui.widget.SingleEventMiddleWidget;
import com.calvotro.daysmatter.ui.widget.SingleEventSmallWidget;
import com.calvotro.daysmatter.ui.widget.SingleEventWidget;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.calvotro.daysmatter.utils.CommonFields;
import com.calvotro.daysmatter.utils.DateHelper;
import com.calvotro.daysmatter.utils.EncryptHelper;
import com.calvotro.daysmatter.utils.FormatHelper;
import com.calvotro.daysmatter.utils.IOHelper;
import com.calvotro.daysmatter.utils.LunarCalendar;
import com.calvotro.daysmatter.utils.SharedPreferencesHelper;
import com.calvotro.daysmatter.utils.ThreadpoolHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import io.realm.Realm;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * presenter of events manage and data .
 */
public class DatePresenter {

    /**
     * The application context is kept instead of the passed one, so a long-lived presenter does
     * not hold on to an Activity; the instance methods use it for resources, the legacy model
     * layer and the widget manager.
     */
    private Context appContext;
    /**
     * Default shared preferences of the app, fetched once when the presenter is built.
     */
    SharedPreferences defaultPreferences;

    public DatePresenter(Context mContext) {
        this.appContext = mContext.getApplicationContext();
        defaultPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
    }

    /**
     * Opens the default Realm only for this lookup and closes it before returning, after the model
     * has been converted. When getTopModel finds nothing, the result is null, because
     * dateContentToDateCard passes a null model through.
     */
    public DateCardItem getTopDateCard() {
        Realm realm = Realm.getDefaultInstance();
        DateCardItem result = dateContentToDateCard(RealmDateContentModel.getTopModel(realm));
        realm.close();
        return result;
    }

    /**
     * Instance shortcut that supplies the stored application context to the static overload, which
     * needs it for string resources and the display-order preference.
     */
    public List<DateCardItem> getNormalDateCards() {
        return getNormalDateCards(appContext);
    }

    /**
     * Get all DateCardItem which does not thrown to Trash.
     */
    public static List<DateCardItem> getNormalDateCards(Context mContext) {
        // Uses its own default Realm instance rather than one from a caller, and closes it before
        // the models are converted into cards.
        Realm realm = Realm.getDefaultInstance();
        List<RealmDateContentModel> modelList = RealmDateContentModel.getAllUnTrashModels(realm);
        realm.close();
        List<DateCardItem> result = new ArrayList<>();
        for (RealmDateContentModel model : modelList) {
            result.add(dateContentToDateCard(model));
        }
        // Sorting happens after conversion because the order depends on card fields, such as days
        // remaining and the out-of-date flag, that only exist once each model has been projected
        // onto the current date.
        sortCardsByDisplayOrder(mContext, result);
        return result;
    }


    /**
     * Unlike getNormalDateCards, the caller supplies the Realm and keeps ownership of it. Trashed
     * events are converted without sorting, so they keep the order the query returns.
     */
    public static List<TrashEventItem> getTrashDateCards(Context mContext, Realm realm) {
        List<RealmDateContentModel> modelList = RealmDateContentModel.getAllTrashModels(realm);
        List<TrashEventItem> result = new ArrayList<>();
        for (RealmDateContentModel model : modelList) {
            result.add(dateContentToTrashDateCard(model));
        }
        return result;
    }

    /**
     * Reads the display-order preference and falls back to the countdown value when it is unset.
     * Creation-date order leaves the list untouched and countdown order sorts by days remaining.
     * Any other stored value also leaves the list as loaded, because neither branch matches it.
     * The sort works in place, so callers see the change in the list they passed in.
     */
    private static void sortCardsByDisplayOrder(
            Context mContext, List<DateCardItem> result) {
        String defaultOrder = mContext.getString(
                R.string.display_order_countdown_days_value);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(
                mContext);
        String displayOrder = sharedPreferences.getString(
                mContext.getString(
                        R.string.preference_key_display_order), defaultOrder);
        if (displayOrder.equals(mContext.getString(
                R.string.display_order_creation_date_value))) {
            // Creation date order: keep the list as loaded
        } else if (displayOrder.equals(mContext.getString(
                R.string.display_order_countdown_days_value))) {
            sortByDaysRemaining(result);
        }
    }

    /**
     * Sort by days remaining. Not out of date item first then out of date item.
     *
     * @param list the List to be sorted
     */
    private static void sortByDaysRemaining(List<DateCardItem> list) {
        // Null or empty input returns at once. This also covers the null that
        // dateContentsToDateCard returns for an empty category.
        if (list == null || list.size() == 0) {
            return;
        }
        // Split list to out of date and not out of date
        int size = list.size();
        // Two buckets keep the rule that every upcoming card comes before every passed one,
        // whatever their day counts are.
        List<DateCardItem> futureList = new ArrayList<>();
        List<DateCardItem> passedList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            DateCardItem cardI = list.get(i);
            if (!cardI.isOutOfDate()) {
                futureList.add(cardI);
            } else {
                passedList.add(cardI);
            }
        }
        // Sort each part by days
        int futureSize = futureList.size();
        int passedSize = passedList.size();
        // Exchange sort: each position i is compared with every later position j, and the two are
        // swapped when the later card has fewer days. After the inner loop, position i holds the
        // smallest remaining count. The sort is quadratic and not stable, so cards with equal day
        // counts may change their relative order.
        for (int i = 0; i < futureSize - 1; i++) {
            for (int j = i + 1; j < futureSize; j++) {
                DateCardItem cardI = futureList.get(i);
                DateCardItem cardJ = futureList.get(j);
                if (cardI.getDays() > cardJ.getDays()) {
                    DateCardItem temp = futureList.get(i);
                    futureList.set(i, futureList.get(j));
                    futureList.set(j, temp);
                }
            }
        }
        // Passed cards are sorted the same way on the absolute day count stored in the card, so
        // the most recently passed event comes first among them. Example: upcoming days 5, 2, 9
        // and passed days 3, 1 end up as 2, 5, 9, then 1, 3.
        for (int i = 0; i < passedSize - 1; i++) {
            for (int j = i + 1; j < passedSize; j++) {
                DateCardItem cardI = passedList.get(i);
                DateCardItem cardJ = passedList.get(j);
                if (cardI.getDays() > cardJ.getDays()) {
                    DateCardItem temp = passedList.get(i);
                    passedList.set(i, passedList.get(j));
                    passedList.set(j, temp);
                }
            }
        }
        // Push back to the list whose is the parameter
        list.clear();
        // The passed cards are appended after the upcoming ones inside futureList. The merged list
        // is then copied back into the caller's list, which was cleared just above.
        futureList.addAll(passedList);
        list.addAll(futureList);
    }

    /**
     * Returns null when no model has the id, because dateContentToDateCard maps a null model to a
     * null card.
     */
    public static DateCardItem getDateCardById(Realm realm, String id) {
        RealmDateContentModel model = RealmDateContentModel.getModelById(realm, id);
        return dateContentToDateCard(model);
    }

    /**
     * Rolls the stored due date forward to its current occurrence before formatting, so a
     * repeating event shows its next date instead of the original one. A null card yields null
     * rather than an exception.
     */
    public String getDueDateStringByCard(DateCardItem dateCard) {
        if (dateCard == null) {
            return null;
        } else {
            Calendar dueDate = getRepeatedDueDate(dateCard.getDueDate()
                    , dateCard.getRepeatType()
                    , dateCard.getRepeatInterval()
                    , dateCard.isLunarCalendar());
            return FormatHelper.getDateCardDueDateText(dueDate.getTime()
                    , dateCard.getEndDate()
                    , dateCard.getIsOutOfDate()
                    , dateCard.getIsOutOfEndDate()
                    , dateCard.isLunarCalendar(),
                    appContext);
        }
    }

    /**
     * Rolls the date forward in the same way as getDueDateStringByCard but formats it in the short
     * style. It expects a non-null card.
     */
    public String getDueDateShortStringByCard(DateCardItem dateCardItem) {
        Date dueDate = dateCardItem.getDueDate();
        Date endDate = dateCardItem.getEndDate();
        int repeatType = dateCardItem.getRepeatType();
        int repeatInterval = dateCardItem.getRepeatInterval();
        boolean isOutOfDate = dateCardItem.isOutOfDate();
        boolean isOutOfEndDate = dateCardItem.getIsOutOfEndDate();
        boolean isLunarCalendar = dateCardItem.isLunarCalendar();

        Calendar repeatedDueDate = getRepeatedDueDate(dueDate,
                repeatType,
                repeatInterval,
                isLunarCalendar);
        return FormatHelper.getDateCardShortDueDateText(repeatedDueDate.getTime(),
                endDate,
                isOutOfDate,
                isOutOfEndDate,
                isLunarCalendar,
                appContext);
    }


    public String getTitleStringByCard(DateCardItem dateCardItem) {
        return FormatHelper.getDateCardTitle(dateCardItem, appContext);
    }


    /**
     * Returns null, not an empty list, for null or empty input, so callers such as
     * getDateCardsByCategory may pass null on. sortByDaysRemaining accepts that.
     */
    public static List<DateCardItem> dateContentsToDateCard(List<RealmDateContentModel> models) {
        List<DateCardItem> results = null;
        if (models == null || models.size() == 0) {
            return results;
        } else {
            results = new ArrayList<>();
            for (RealmDateContentModel model : models) {
                results.add(dateContentToDateCard(model));
            }
            return results;
        }
    }


    /**
     * Projects a stored event onto today. The due date is rolled forward to its current or next
     * occurrence, and the signed day offset between that date and today sets the out-of-date flag.
     * When an end date is set and has already passed, the day count is instead taken between the
     * due date and the end date, so a finished span shows its length. The card stores the absolute
     * value, so the direction is kept only in the flags.
     */
    public static DateCardItem dateContentToDateCard(RealmDateContentModel model) {
        if (model == null) {
            return null;
        } else {
            DateCardItem cardItem = new DateCardItem();
            // dueDate starts at the stored millis and is then replaced by the repeated result.
            // todayDate is the moment of conversion, so converting the same model on a later day
            // gives different numbers.
            Calendar dueDate = Calendar.getInstance();
            Calendar todayDate = Calendar.getInstance();
            dueDate.setTimeInMillis(model.getDueDate());
            boolean isLunarCalendar = model.isLunarCalendar();
            dueDate = getRepeatedDueDateNew(
                    dueDate,
                    model.getRepeatType(),
                    model.getInterval(),
                    isLunarCalendar);
            // In this code's reading, a negative offset from the due date to today means the due
            // date lies behind today. Example: a one-off event due three days ago gives -3, so
            // outOfDate is true and the card later shows 3.
            int days = (int) DateHelper.getDateOffset(dueDate, todayDate);
            cardItem.setOutOfDate(days < 0);


            int outOfEndDate = 0;
            // A zero end date counts as no end date even when the has-end-date flag is set. In
            // that case outOfEndDate stays 0 and the end-date flag stays false.
            if (model.isHasEndDate() && model.getEndDate() != 0) {
                Calendar endDate = Calendar.getInstance();
                endDate.setTimeInMillis(model.getEndDate());
                outOfEndDate = (int) DateHelper.getDateOffset(endDate, todayDate);
                if (outOfEndDate < 0) {
                    // Example: the due date is rolled to day D and the end date is D+10, already
                    // behind today. days becomes the offset between the two dates, and the
                    // Math.abs below stores 10.
                    days = (int) DateHelper.getDateOffset(dueDate, endDate);
                }
            }

            int requestCodeToday = model.getAlarmRequestCodeToday();
            int requestCodeYesterday = model.getAlarmRequestCodeYesterDay();
            cardItem.setRequestCodeToday(requestCodeToday);
            cardItem.setRequestCodeYesterday(requestCodeYesterday);
            cardItem.setIsOutOfEndDate(outOfEndDate < 0);
            cardItem.setDueDate(model.getDueDate());
            cardItem.setEndDate(model.getEndDate());
            // The absolute value is stored because the flags already record whether the date is
            // ahead or behind.
            cardItem.setDays(Math.abs(days));
            cardItem.setTitle(model.getName());
            cardItem.setEventId(model.getEventId());
            cardItem.setLunarCalendar(model.isLunarCalendar());
            cardItem.setBuildInCategoryId(model.getBuildInCategoryId());
            cardItem.setCategoryIdString(model.getCategoryId());
            cardItem.setOnTop(model.isAlwaysOnTop());
            cardItem.setHasEndDate(model.isHasEndDate());
            cardItem.setRepeatType(model.getRepeatType());
            // A repeating event stored with interval 0 is shown with interval 1. This matches
            // getRepeatedDueDateNew, which also treats interval 0 as 1 when rolling forward.
            int interval = model.getInterval();
            if (model.getRepeatType() != 0 && interval == 0) {
                interval = 1;
            }
            cardItem.setRepeatInterval(interval);
            return cardItem;
        }

    }

    /**
     * Trimmed copy of dateContentToDateCard for trash entries. It uses the same rolled-forward due
     * date, out-of-date test and end-date rule for the day count, but copies only the title, id,
     * days and the two flags.
     */
    public static TrashEventItem dateContentToTrashDateCard(RealmDateContentModel model) {
        if (model == null) {
            return null;
        } else {
            TrashEventItem cardItem = new TrashEventItem();
            Calendar dueDate = Calendar.getInstance();
            Calendar todayDate = Calendar.getInstance();
            dueDate.setTimeInMillis(model.getDueDate());
            boolean isLunarCalendar = model.isLunarCalendar();
            dueDate = getRepeatedDueDateNew(
                    dueDate,
                    model.getRepeatType(),
                    model.getInterval(),
                    isLunarCalendar);
            int days = (int) DateHelper.getDateOffset(dueDate, todayDate);
            cardItem.setOutOfDate(days < 0);


            int outOfEndDate = 0;
            if (model.isHasEndDate() && model.getEndDate() != 0) {
                Calendar endDate = Calendar.getInstance();
                endDate.setTimeInMillis(model.getEndDate());
                outOfEndDate = (int) DateHelper.getDateOffset(endDate, todayDate);
                if (outOfEndDate < 0) {
                    days = (int) DateHelper.getDateOffset(dueDate, endDate);
                }
            }

            cardItem.setDays(Math.abs(days));
            cardItem.setTitle(model.getName());
            cardItem.setEventId(model.getEventId());
            cardItem.setOutOfEndDate(outOfEndDate < 0);
            return cardItem;
        }

    }


    /**
     * Instance wrapper that puts the Date into a Calendar in the default time zone, then rolls it
     * forward with no extra occurrences.
     */
    public Calendar getRepeatedDueDate(Date dueDate, int repeatType, int repeatInterval, boolean isLunar) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dueDate);
        return getRepeatedDueDate(calendar, repeatType, repeatInterval, isLunar);
    }

    /**
     * Delegates with extra set to 0, which means only the roll-forward to the current or next
     * occurrence is done.
     */
    public Calendar getRepeatedDueDate(Calendar dueDate
            , int repeatType
            , int repeatInterval
            , boolean isLunar) {
        return getRepeatedDueDateNew(dueDate,repeatType,repeatInterval, 0, isLunar);
    }

    /**
     * Static counterpart of the Date-based instance wrapper; it also passes no extra occurrences.
     */
    public static Calendar getRepeatedDueDateNew(Date dueDate, int repeatType, int repeatInterval, boolean isLunar) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dueDate);
        return getRepeatedDueDateNew(calendar, repeatType, repeatInterval, isLunar);
    }

    /**
     * Static delegate with extra set to 0, used by the card conversions.
     */
    public static Calendar getRepeatedDueDateNew(Calendar dueDate
            , int repeatType
            , int repeatInterval
            , boolean isLunar) {
        return getRepeatedDueDateNew(dueDate,repeatType,repeatInterval, 0, isLunar);
    }


    /**
     * Core repeat logic. With repeat type 0 or a negative interval, a clone of the due date is
     * returned unchanged. Otherwise the date is stepped forward by the interval until it is no
     * longer before today, then advanced by extra more intervals, so extra = n gives the n-th
     * occurrence after the current one. On the lunar calendar, types 2 and 3 step lunar months or
     * years; every other combination uses the solar switch below. The lunar yearly branch can
     * return null past the lunar calendar's maximum year, so callers must check.
     */
    public static Calendar getRepeatedDueDateNew(Calendar dueDate,
                                                 int repeatType,
                                                 int repeatInterval,
                                                 int extra,
                                                 boolean isLunar) {
        Calendar todayDate = Calendar.getInstance();
        // Working on a clone leaves the caller's calendar untouched on the solar paths. The lunar
        // paths build new calendars from a LunarCalendar instead.
        Calendar result = (Calendar) dueDate.clone();
        if (repeatType != 0 && repeatInterval >= 0) {
            // An interval of 0 is treated as 1 so that a repeating event always advances. Without
            // this, the loops below would add nothing on each pass and never leave a past date
            // behind.
            if (repeatInterval == 0) {
                repeatInterval = 1;
            }
            if (isLunar) {
                LunarCalendar lunarCalendar = new LunarCalendar(dueDate);
                // A date already in the lunar calendar's maximum year cannot be stepped further,
                // so the caller's own calendar instance is returned unchanged.
                if (lunarCalendar.getYear() == LunarCalendar.MAX_YEAR) {
                    return dueDate;
                }
                if (repeatType == 2) {
                    // Each outer pass adds repeatInterval lunar months, one at a time, until the
                    // solar equivalent is no longer before today. When addOneMonth returns null,
                    // the maximum year has been reached, and the last reachable date is returned
                    // instead of looping on.
                    while (DateHelper.getDateOffset(
                            lunarCalendar.getSolarCalendar(), todayDate) < 0) {
                        for (int i = 0; i < repeatInterval; i++) {
                            LunarCalendar calendar = lunarCalendar.addOneMonth();
                            if (calendar == null) {
                                //Has arrived at max year.
                                return lunarCalendar.getSolarCalendar();
                            }
                        }
                    }
                    // Adds extra × interval more lunar months to reach the later occurrences that
                    // getBigDateModels asks for. Example: interval 2 with extra 3 moves six lunar
                    // months further.
                    if (extra > 0) {
                        for (int i = 0; i < repeatInterval * extra; i++) {
                            lunarCalendar.addOneMonth();
                        }
                    }
                    return lunarCalendar.getSolarCalendar();

                } else if (repeatType == 3) {
                    // Yearly lunar roll-forward, following the same pattern as the monthly one but
                    // with addOneYear.
                    while (DateHelper.getDateOffset(
                            lunarCalendar.getSolarCalendar(), todayDate) < 0) {
                        for (int i = 0; i < repeatInterval; i++) {
                            LunarCalendar calendar = lunarCalendar.addOneYear();
                            if (calendar == null) {
                                //Has arrived at max year.
                                return lunarCalendar.getSolarCalendar();
                            }
                        }
                    }
                    if (extra > 0) {
                        for (int i = 0; i < repeatInterval * extra; i++) {
                            lunarCalendar.addOneYear();
                        }
                    }
                    // After the extra years, the lunar year may exceed the supported range. Null
                    // is returned in that case, and getBigDateModels turns it into a null page.
                    if (lunarCalendar.getYear() > LunarCalendar.MAX_YEAR) {
                        return null;
                    }
                    return lunarCalendar.getSolarCalendar();
                }
            }


            // Maps the repeat type to the Calendar field that gets stepped: 1 weekly, 2 monthly, 3
            // yearly, 4 daily. An unknown type leaves field at -1, and the loop below is skipped.
            int field = -1;
            switch (repeatType) {
                case 1:
                    field = Calendar.WEEK_OF_YEAR;
                    break;
                case 2:
                    field = Calendar.MONTH;
                    break;
                case 3:
                    field = Calendar.YEAR;
                    break;
                case 4:
                    field = Calendar.DAY_OF_YEAR;
                    break;
                default:
                    break;
            }
            // Steps until the result is no longer before today, using the same signed-offset
            // reading as the card conversion.
            while (field != -1 && DateHelper.getDateOffset(result, todayDate) < 0) {


                // A daily repeat with interval 1 skips the stepping, because today itself is the
                // next occurrence. The result becomes a fresh calendar for now, so it carries the
                // current time of day instead of the stored one.
                if (field == Calendar.DAY_OF_YEAR && repeatInterval == 1) {
                    result = Calendar.getInstance();
                    break;
                } else if (field == Calendar.WEEK_OF_YEAR) {

                    // Weeks are added as 7 × interval days through add(), which carries across
                    // month and year boundaries. Example: interval 2 adds 14 days on each pass.
                    result.add(Calendar.DAY_OF_YEAR, repeatInterval * 7);
                } else {
                    // Months, years and multi-day intervals use set() with an incremented value.
                    // The lenient default Calendar normalises overflow, so month 11 plus 2 becomes
                    // month 1 of the next year. Reading the field back makes the calendar
                    // recompute straight away, so the next offset check sees the normalised date.
                    result.set(field, result.get(field) + repeatInterval);
                    // Read back so the calendar recomputes its fields
                    result.get(field);
                }
            }

            // After the roll-forward, extra more intervals are added in one step. Example: a
            // weekly event with interval 1 and extra 3 moves 21 days past its next occurrence; a
            // monthly event with interval 2 and extra 3 moves six months further.
            if (extra > 0) {
                if (field == Calendar.WEEK_OF_YEAR) {

                    result.add(Calendar.DAY_OF_YEAR, repeatInterval * 7 * extra);
                } else {
                    result.set(field, result.get(field) + repeatInterval * extra);
                    // Read back so the calendar recomputes its fields
                    result.get(field);
                }
            }


            return result;
        }

        // Reached for repeat type 0 or a negative interval, and returns the untouched clone of the
        // due date.
        return result;


    }


    /**
     * Builds the repeat label. Intervals of 0 or 1 use the full repeat_type names, and type 0 or
     * interval 0 both select the first entry. Larger intervals combine the every string, the
     * number and repeat_type_short[repeatType]; for example, type 2 with interval 3 gives the
     * every string, then "3", then the short name at index 2. The repeat type indexes the arrays
     * directly, so it must be within their bounds.
     */
    public static String getRepeatString(Context mContext, int repeatType, int repeatInterval) {
        String result;
        if (repeatInterval <= 1) {
            String[] repeatTypeList = mContext.getResources().getStringArray(R.array.repeat_type);
            if ((repeatType == 0) || (repeatInterval == 0)) {
                result = repeatTypeList[0];
            } else {
                result = repeatTypeList[repeatType];
            }
        } else {
            String[] repeatTypeList =
                    mContext.getResources().getStringArray(R.array.repeat_type_short);
            result = mContext.getString(R.string.every) + repeatInterval
                    + repeatTypeList[repeatType];
        }
        return result;
    }

    /**
     * Returns null for an empty category, because dateContentsToDateCard does;
     * sortCardsByDisplayOrder accepts that.
     */
    public static List<DateCardItem> getDateCardsByCategory(
            Context mContext, Realm realm, String categoryId) {
        List<DateCardItem> result = dateContentsToDateCard(
                RealmDateContentModel.getModelByCatId(realm, categoryId));
        sortCardsByDisplayOrder(mContext, result);
        return result;
    }


    /**
     * Same as getDateCardsByCategory, but selects events by built-in category id; an empty result
     * is also null here.
     */
    public static List<DateCardItem> getDateCardsByBuildInCategory(
            Context mContext, Realm realm, int buildInCategoryId) {
        List<DateCardItem> result = dateContentsToDateCard(
                RealmDateContentModel.getModelByBuildInCatId(realm, buildInCategoryId));
        sortCardsByDisplayOrder(mContext, result);
        return result;
    }


    /////////////////// Event/////////////////////////////////////////////
    public int getDateContentNumByCategoryId(int id) throws SQLException {
        // Legacy int-id count from the old model layer, read through the application context; it
        // can throw SQLException.
        return DateContentModel.getNumByCatId(appContext, id);
    }

    public static int getDateContentNumByCategoryId(Realm realm, String cateId) {
        return RealmDateContentModel.getCountByCatId(realm, cateId);
    }

    public static int getDateContentNumByBuildInCategoryId(Realm realm, int buildInCategoryId) {
        return RealmDateContentModel.getCountByBuildInCatId(realm, buildInCategoryId);
    }

    public DateContentModel getDateContentById(int id) throws SQLException {
        return DateContentModel.getModelById(appContext, id);
    }

    public List<DateContentModel> getDateContentsByCategory(int categoryId) throws SQLException {
        return DateContentModel.getModelByCatId(appContext, categoryId);
    }

    public static List<RealmDateContentModel> getDateContentsByCategory(Realm realm, String categoryId) {
        return RealmDateContentModel.getModelByCatId(realm, categoryId);
    }



    /**
     * Moves the event to the trash through the model layer. Unlike deleteDateContentById, it keeps
     * the background image.
     */
    public static void trashDateContentById(Context context, Realm realm, String id) {
        RealmDateContentModel.trashModelById(context, realm, id);
    }

    public static void deleteDateContentById(Context context, Realm realm, String id) {
        // The image file and its record are removed before the event itself. The null path makes
        // deleteImageFile look up the stored path, and a null context is passed to the image
        // deletion.
        deleteBackGroundImage(null, realm, id, null);
        RealmDateContentModel.deleteModelById(context, realm, id);
    }

    public List<DateContentModel> getAllDateContent() {
        return DateContentModel.getAll(appContext);
    }

    public static void deleteAllDateContent(Context context, Realm realm) {
        RealmDateContentModel.deleteAllModel(context, realm, false);
    }

    public static void deleteAllCustomCate(Context context, Realm realm) {
        RealmDateCateModel.deleteAllCustomModel(context, realm, false);
    }

    public static void deleteAllImageModels(Context context, Realm realm) {
        RealmBackgroundImageModel.deleteAllModel(context, realm, false);
    }

    /**
     * Legacy save that keeps at most one always-on-top event. If the new model is pinned, every
     * currently pinned model is first unpinned and saved, and only then is the new one added.
     */
    public void saveDateContent(DateContentModel model) throws SQLException {
        if (model.isAlwaysOnTop()) {
            List<DateContentModel> topModels = DateContentModel.getTopModels(appContext);
            if (topModels != null) {
                for (int i = 0; i < topModels.size(); i++) {
                    topModels.get(i).setAlwaysOnTop(false);
                    DateContentModel.add(appContext, topModels.get(i));
                }
            }
        }
        DateContentModel.add(appContext, model);
    }

    public static void saveDateContent(
            Context context, Realm realm, RealmDateContentModel model, boolean needCommitTransaction) {
        // Applies the same single-top rule in Realm. Previously pinned models are unpinned and
        // saved with the same commit flag as the new model, so they follow the caller's
        // transaction handling; loadBackupData, for example, passes false.
        if (model.isAlwaysOnTop()) {
            List<RealmDateContentModel> topModels = RealmDateContentModel.getTopModels(realm);
            if (topModels != null) {
                for (int i = 0; i < topModels.size(); i++) {
                    topModels.get(i).setAlwaysOnTop(false);
                    RealmDateContentModel.saveSync(context, realm, topModels.get(i), needCommitTransaction);
                }
            }
        }
        // A missing or empty due-date string is derived from the millis, so that both forms agree
        // before the save.
        if (model.getDueDateString() == null || model.getDueDateString().length() == 0) {
            model.setDueDateString(CloudPresenter.localTimeToTimeString(model.getDueDate()));
        }
        RealmDateContentModel.saveSync(context, realm, model, needCommitTransaction);
    }

    /**
     * Picker data: two blank entries with value 0 sit at each end around the real choices. The
     * choices are the first repeat_type name with value 0, followed by "every 1" to "every 99".
     * That gives 104 entries, with the selectable ones at indexes 2 to 102. Example: index 5 holds
     * the every string plus "3", with value 3.
     */
    public static List<DataRepeat> getRepeatIntervalDataList(Context mContext) {
        String[] types = mContext.getResources().getStringArray(R.array.repeat_type);
        List<DataRepeat> result = new ArrayList<>();
        result.add(new DataRepeat("", "", 0));
        result.add(new DataRepeat("", "", 0));
        result.add(new DataRepeat(types[0], 0));
        for (int i = 1; i <= 99; i++) {
            result.add(new DataRepeat(mContext.getString(R.string.every) + i, i));
        }
        result.add(new DataRepeat("", "", 0));
        result.add(new DataRepeat("", "", 0));
        return result;
    }

    /**
     * Uses the same blank padding, and the values match the repeat types handled by
     * getRepeatedDueDateNew. Lunar events omit type 1, so a given position in the list does not
     * map to the same type in both modes.
     */
    public static List<DataRepeat> getRepeatTypeDataList(Context mContext, boolean isLunarCalendar) {
        String[] types = mContext.getResources().getStringArray(R.array.repeat_type);
        List<DataRepeat> result = new ArrayList<>();
        result.add(new DataRepeat("", "", 0));
        result.add(new DataRepeat("", "", 0));
        result.add(new DataRepeat(types[0], 0));
        if (!isLunarCalendar) {
            result.add(new DataRepeat(types[1], 1));
        }
        result.add(new DataRepeat(types[2], 2));
        result.add(new DataRepeat(types[3], 3));
        result.add(new DataRepeat(types[4], 4));

        result.add(new DataRepeat("", "", 0));
        result.add(new DataRepeat("", "", 0));
        return result;
    }

    ////////////////////Category//////////////////////////////

    public List<DateCateModel> getAllDateCategory() {
        return DateCateModel.getAll(appContext);
    }

    /**
     * Each name is resolved through getCategoryNameById, so built-in categories come out
     * localised. The order follows getAllModels.
     */
    public static List<String> getAllDateCategoryNameString(Context context, Realm realm) {

        List<String> result = new ArrayList<>();
        List<RealmDateCateModel> models = RealmDateCateModel.getAllModels(realm);
        for (RealmDateCateModel model : models) {
            result.add(getCategoryNameById(context, realm, model.getCategoryId()));
        }
        return result;
    }

    public static List<String> getAllDateCategoryId(Realm realm) {

        List<String> result = new ArrayList<>();
        List<RealmDateCateModel> models = RealmDateCateModel.getAllModels(realm);
        for (RealmDateCateModel model : models) {
            result.add(model.getCategoryId());
        }
        return result;
    }

    /**
     * Assigns display orders and saves the changed custom categories. maxOrder starts at 4 and
     * rises to the largest order given. Each item whose built-in id is 0 or less then gets the
     * next free order after it. Only items with built-in id 0 and the changed flag set are stored.
     * Example: orders 1 to 4 on the built-ins and 6 on one custom category give maxOrder 6, so the
     * custom categories are renumbered 7, 8 and so on in list order.
     */
    public static void saveCategories(Context mContext, Realm realm,
                                     List<CategoryItem> categoryItems,
                                     boolean needSync) {
        int maxOrder = 4;
        for (CategoryItem item : categoryItems) {
            if (maxOrder < item.getOrder()) {
                maxOrder = item.getOrder();
            }
        }

        List<RealmDateCateModel> models = new ArrayList<>();
        for (CategoryItem item : categoryItems) {
            int order = item.getOrder();
            int id = item.getBuildInId();
            if (id <= 0 || id == -1) {
                order = maxOrder + 1;
                maxOrder++;
            }
            // Only custom categories are saved
            if (item.getBuildInId() == 0) {
                if (item.isHasChanged()) {
                    RealmDateCateModel model = new RealmDateCateModel(
                            item.getCategoryId(),
                            item.getName(),
                            item.getBuildInId(),
                            order,
                            item.getCreateAt()
                    );
                    models.add(model);
                }
                // The changed flag is cleared for every custom item, whether saved or not, so a
                // second call with the same items writes nothing.
                item.setHasChanged(false);
            }
        }
        // needSync chooses saveSync over save. Both receive the whole batch in one call, with true
        // as the last argument.
        if (needSync) {
            RealmDateCateModel.saveSync(mContext, realm, models, true);
        } else {
            RealmDateCateModel.save(mContext, realm, models, true);
        }
    }

    @Deprecated
    public boolean isCategoryExist(int categoryId) throws SQLException {
        return DateCateModel.isModelExist(appContext, categoryId);
    }

    public static boolean isCategoryExist(Realm realm, String categoryId) {
        return RealmDateCateModel.isModelExist(realm, categoryId);
    }


    public DateCateModel getDateCategoryById(int id) throws SQLException {
        return DateCateModel.getModelById(appContext, id);
    }



    /**
     * Legacy variant: old ids 1 to 4 are the built-in categories and get the localised
     * category_name entries 0 to 3, while other ids keep their stored name. The result is null
     * when no model exists.
     */
    @Deprecated
    public String getCategoryNameById(int id) throws SQLException {
        DateCateModel model = DateCateModel.getModelById(appContext, id);
        String catName = null;
        if (model != null) {
            catName = model.getCatName();
            switch (model.getCategoryId()) {
                case 1:
                    catName = appContext.getResources().getStringArray(R.array.category_name)[0];
                    break;
                case 2:
                    catName = appContext.getResources().getStringArray(R.array.category_name)[1];
                    break;
                case 3:
                    catName = appContext.getResources().getStringArray(R.array.category_name)[2];
                    break;
                case 4:
                    catName = appContext.getResources().getStringArray(R.array.category_name)[3];
                    break;
            }
        }
        if(model == null){
            catName = null;
        }
        return catName;
    }

    /**
     * Looks the category up by category id but switches on its built-in id. A built-in category
     * therefore shows the localised name for the current language, a custom one keeps its stored
     * name, and an unknown id gives null.
     */
    public static String getCategoryNameById(Context context, Realm realm, String categoryId) {
        RealmDateCateModel model = RealmDateCateModel.getModelById(realm, categoryId);
        String catName = null;

        if (model != null) {
            catName = model.getCatName();
            switch (model.getBuildInCateId()) {
                case 1:
                    catName = context.getResources().getStringArray(R.array.category_name)[0];
                    break;
                case 2:
                    catName = context.getResources().getStringArray(R.array.category_name)[1];
                    break;
                case 3:
                    catName = context.getResources().getStringArray(R.array.category_name)[2];
                    break;
                case 4:
                    catName = context.getResources().getStringArray(R.array.category_name)[3];
                    break;
            }
        }
        if (model == null) {
            catName = null;
        }
        return catName;
    }

    /**
     * Applies the same naming rule, but finds the category by built-in id instead of category id.
     */
    public static String getCategoryNameByBuildInId(Context context, Realm realm, int buildInId) {
        RealmDateCateModel model = RealmDateCateModel.getModelByBuildInId(realm, buildInId);
        String catName = null;

        if (model != null) {
            catName = model.getCatName();
            switch (model.getBuildInCateId()) {
                case 1:
                    catName = context.getResources().getStringArray(R.array.category_name)[0];
                    break;
                case 2:
                    catName = context.getResources().getStringArray(R.array.category_name)[1];
                    break;
                case 3:
                    catName = context.getResources().getStringArray(R.array.category_name)[2];
                    break;
                case 4:
                    catName = context.getResources().getStringArray(R.array.category_name)[3];
                    break;
            }
        }
        if (model == null) {
            catName = null;
        }
        return catName;
    }

    /**
     * 0 stands for both a custom category and an unknown id, so the result alone cannot tell the
     * two apart.
     */
    public static int getBuildInIdByCategoryId(Realm realm, String categoryId) {
        RealmDateCateModel model = RealmDateCateModel.getModelById(realm, categoryId);
        return model == null ? 0 : model.getBuildInCateId();
    }

    // Ensure Build In Categories have ids
    public static String getCategoryIdByBuildInId(Realm realm, int id) {
        // Only built-in ids 1 to 4 are resolved; any other id returns null without touching Realm.
        // A missing built-in record is created on the spot, so that built-in has a category id
        // afterwards; its save is given a null context.
        String categoryId = null;
        if (id >= 1 && id <= 4) {
            RealmDateCateModel model = RealmDateCateModel.getModelByBuildInId(realm, id);
            if (model == null) {
                model = new RealmDateCateModel();
                model.setBuildInCateId(id);
                RealmDateCateModel.saveSync(null, realm, model);
            }
            categoryId = model.getCategoryId();
        }
        return categoryId;
    }

    /**
     * Built-in category 2 serves as the default. The migration likewise files old events with
     * unknown categories under built-in id 2.
     */
    public static String getDefaultCategoryId(Realm realm) {
        return getCategoryIdByBuildInId(realm, 2);
    }

    /**
     * Legacy lookup that dereferences the model found for the name straight away, so it expects
     * the name to exist.
     */
    public int getCategoryIdByName(String name) throws SQLException {
        return DateCateModel.getModelByName(appContext, name).getCategoryId();
    }

    /**
     * For every category, built-ins 1 to 4 get a fixed icon and their localised name, and all
     * others get the generic icon and their stored name. The event count is queried by built-in id
     * for built-in categories and by category id for custom ones.
     */
    public static List<CategoryItem> getAllCategoryItems(Context context, Realm realm) {
        List<CategoryItem> results = new ArrayList<>();
        List<RealmDateCateModel> categories = RealmDateCateModel.getAllModels(realm);
        for (RealmDateCateModel model : categories) {
            int iconId;
            String catName = model.getCatName();
            switch (model.getBuildInCateId()) {
                case 1:
                    iconId = R.mipmap.ic_drawer_all;
                    catName = context.getResources().getStringArray(R.array.category_name)[0];
                    break;
                case 2:
                    iconId = R.mipmap.ic_drawer_life;
                    catName = context.getResources().getStringArray(R.array.category_name)[1];
                    break;
                case 3:
                    iconId = R.mipmap.ic_drawer_work;
                    catName = context.getResources().getStringArray(R.array.category_name)[2];
                    break;
                case 4:
                    iconId = R.mipmap.ic_drawer_mem;
                    catName = context.getResources().getStringArray(R.array.category_name)[3];
                    break;
                default:
                    iconId = R.mipmap.ic_drawer_new;
                    break;
            }
            int num;
            if (model.getBuildInCateId() != 0) {
                num = getDateContentNumByBuildInCategoryId(realm, model.getBuildInCateId());
            } else {
                num = getDateContentNumByCategoryId(realm, model.getCategoryId());
            }
            results.add(
                    new CategoryItem(
                            model.getBuildInCateId(),
                            model.getCategoryId(),
                            catName,
                            iconId,
                            num,
                            model.getCreatedAt()));
        }
        return results;
    }

    /**
     * Builds the same list without built-in category 1. Here the count always queries by category
     * id, whether the category is built-in or not.
     */
    public static List<CategoryItem> getCheckableCategoryItems(Context context, Realm realm) {
        List<CategoryItem> results = new ArrayList<>();
        List<RealmDateCateModel> categories = RealmDateCateModel.getAllModels(realm);
        for (RealmDateCateModel model : categories) {
            if (model.getBuildInCateId() != 1) {
                int iconId;
                String catName = model.getCatName();
                switch (model.getBuildInCateId()) {
                    case 2:
                        iconId = R.mipmap.ic_drawer_life;
                        catName = context.getResources().getStringArray(R.array.category_name)[1];
                        break;
                    case 3:
                        iconId = R.mipmap.ic_drawer_work;
                        catName = context.getResources().getStringArray(R.array.category_name)[2];
                        break;
                    case 4:
                        iconId = R.mipmap.ic_drawer_mem;
                        catName = context.getResources().getStringArray(R.array.category_name)[3];
                        break;
                    default:
                        iconId = R.mipmap.ic_drawer_new;
                        break;
                }
                int num;
                num = getDateContentNumByCategoryId(realm, model.getCategoryId());

                results.add(
                        new CategoryItem(
                                model.getBuildInCateId(),
                                model.getCategoryId(),
                                catName,
                                iconId,
                                num,
                                model.getCreatedAt()));
            }
        }
        return results;
    }

    /**
     * Builds one page of up to 20 timeline slots for the detail view. page selects slot indexes
     * page×20 to page×20+19, and each slot can produce several models. Repeating events produce
     * one block per occurrence; one-off events produce countdown markers before the date and
     * milestones after it. The method returns null when a lunar yearly occurrence falls past the
     * supported range, and the models already built for that page are discarded.
     */
    public static List<BigDateModel> getBigDateModels(
            Context mContext,
            String eventId,
            String eventName,
            Calendar dueDate,
            Calendar endDate,
            int repeatType,
            int repeatInterval,
            int page,
            boolean isLunarCalendar) {
        Calendar calendarNow = Calendar.getInstance();
        List<BigDateModel> result = new ArrayList<>();
        // Signed offset from now to the due date. A positive value means the due date has passed,
        // which is the same reading buildDayOffsetModel uses for its passed flag.
        long offset = DateHelper.getDateOffset(calendarNow, dueDate);
        int indexStart = page * 20;
        int indexEnd = (page * 20) + 20;
        if (repeatType != 0) {
            for (int i = indexStart; i < indexEnd; i++) {
                // Slot i asks for the i-th occurrence after the current one, so page 1 continues
                // where page 0 stopped without any state kept between calls.
                Calendar newDueDate = getRepeatedDueDateNew(dueDate, repeatType, repeatInterval, i, isLunarCalendar);

                if (newDueDate == null) {
                    return null;
                }

                Calendar lastDueDate;
                // The first occurrence is measured from now and later ones from the previous
                // occurrence. The gap is therefore either the time left or the repeat spacing.
                if (i == 0) {
                    lastDueDate = calendarNow;
                } else {
                    lastDueDate = getRepeatedDueDateNew(dueDate, repeatType, repeatInterval, i - 1, isLunarCalendar);
                }

                long newOffset = DateHelper.getDateOffset(lastDueDate, newDueDate);
                newOffset = Math.abs(newOffset);
                // The markers 100, 50, 30 and 10 days before an occurrence are added only when the
                // gap is at least that long, so they never fall before the previous occurrence.
                // Example: a yearly event gets all four, a monthly one with a gap of 30 or 31 days
                // gets the 30 and 10 markers, and a weekly one gets only the occurrence itself.
                if (newOffset >= 100) {
                    result.add(buildCountdownModel(mContext, newDueDate, -100, isLunarCalendar));
                }
                if (newOffset >= 50) {
                    result.add(buildCountdownModel(mContext, newDueDate, -50, isLunarCalendar));
                }
                if (newOffset >= 30) {
                    result.add(buildCountdownModel(mContext, newDueDate, -30, isLunarCalendar));
                }
                if (newOffset >= 10) {
                    result.add(buildCountdownModel(mContext, newDueDate, -10, isLunarCalendar));
                }
                // Every occurrence ends with its own day entry, titled with the event name.
                result.add(buildDayOffsetModel(mContext, newDueDate, eventName, 0, isLunarCalendar));

            }
        } else {
            // One-off event that has already passed. Its day entry appears only on page 0, so
            // later pages do not repeat it.
            if (offset > 0) {
                if (page == 0) {
                    result.add(buildDayOffsetModel(mContext, dueDate, eventName, 0, isLunarCalendar));
                }
                // When the end date is behind now, the page is replaced by a single entry giving
                // the span length between the due and end dates, flagged both as the day and as
                // passed; every page returns that single entry. When the end date is still ahead,
                // only the page-0 day entry is produced.
                if (endDate != null) {
                    if (DateHelper.getDateOffset(calendarNow, endDate) > 0) {
                        result.clear();
                        long eventLength = DateHelper.getDateOffset(dueDate, endDate);
                        result.add(new BigDateModel(
                                MessageFormat.format(mContext.getString(R.string.big_date_length),
                                        Math.abs(eventLength)),
                                DateHelper.getFormattedDate(
                                        mContext, dueDate, 8, isLunarCalendar),
                                (int) Math.abs(offset), true, true));
                    }
                } else {
                    // Without an end date, milestones follow the past due date. Slot 0 adds
                    // nothing. Slots 1 to 10 add 100 to 1000 days after the due date, with
                    // one-year and two-year entries after slots 3 and 7. From slot 11 on, each
                    // slot adds i − 8 whole years, so page 0 ends at 11 years and page 1 covers 12
                    // to 31.
                    Calendar calendarCurrent = (Calendar) dueDate.clone();
                    int allOffset = 0;
                    for (int i = indexStart; i < indexEnd; i++) {
                        if (i == 0) {

                        } else if (i <= 10) {
                            allOffset += 100;
                            result.add(buildCountdownModel(mContext, dueDate, allOffset, isLunarCalendar));
                            BigDateModel model = null;
                            if (i == 3) {
                                // buildYearsLaterModel returns null beyond the lunar range, so
                                // such entries are skipped rather than added as null.
                                model = buildYearsLaterModel(mContext, dueDate, 1, isLunarCalendar);
                            } else if (i == 7) {
                                model = buildYearsLaterModel(mContext, dueDate, 2, isLunarCalendar);
                            }
                            if (model != null) {
                                result.add(model);
                            }
                        } else {
                            int indexYear = i - 10 + 2;
                            calendarCurrent.add(Calendar.YEAR, indexYear);
                            BigDateModel model = buildYearsLaterModel(mContext, dueDate, indexYear, isLunarCalendar);
                            if (model != null) {
                                result.add(model);
                            }
                        }
                    }
                }

            } else {
                // Upcoming one-off event: a countdown marker is added for each threshold the
                // remaining time reaches, on every page. Example: 40 days left gives the 30-day
                // and 10-day markers, followed on page 0 by the day entry.
                offset = Math.abs(offset);
                if (offset >= 100) {
                    result.add(buildCountdownModel(mContext, dueDate, -100, isLunarCalendar));
                }
                if (offset >= 50) {
                    result.add(buildCountdownModel(mContext, dueDate, -50, isLunarCalendar));
                }
                if (offset >= 30) {
                    result.add(buildCountdownModel(mContext, dueDate, -30, isLunarCalendar));
                }
                if (offset >= 10) {
                    result.add(buildCountdownModel(mContext, dueDate, -10, isLunarCalendar));
                }
                if (page == 0) {
                    result.add(buildDayOffsetModel(mContext, dueDate, eventName, 0, isLunarCalendar));
                }

                // With an end date, milestones follow only when the offset from now to the end
                // date is not negative; otherwise the list stops at the day entry. The milestone
                // slots work exactly as in the passed case.
                if (endDate != null) {
                    if (DateHelper.getDateOffset(calendarNow, endDate) < 0) {
                    } else {
                        Calendar calendarCurrent = (Calendar) dueDate.clone();
                        int allOffset = 0;
                        for (int i = indexStart; i < indexEnd; i++) {
                            if (i == 0) {

                            } else if (i <= 10) {
                                allOffset += 100;
                                result.add(buildCountdownModel(mContext, dueDate, allOffset, isLunarCalendar));
                                BigDateModel model = null;
                                if (i == 3) {
                                    model = buildYearsLaterModel(mContext, dueDate, 1, isLunarCalendar);
                                } else if (i == 7) {
                                    model = buildYearsLaterModel(mContext, dueDate, 2, isLunarCalendar);
                                }
                                if (model != null) {
                                    result.add(model);
                                }
                            } else {
                                int indexYear = i - 10 + 2;
                                calendarCurrent.add(Calendar.YEAR, indexYear);
                                BigDateModel model = buildYearsLaterModel(mContext, dueDate, indexYear, isLunarCalendar);
                                if (model != null) {
                                    result.add(model);
                                }
                            }
                        }
                    }
                } else {
                    // Without an end date, the same milestone slots follow the upcoming due date.
                    Calendar calendarCurrent = (Calendar) dueDate.clone();
                    int allOffset = 0;
                    for (int i = indexStart; i < indexEnd; i++) {
                        if (i == 0) {

                        } else if (i <= 10) {
                            allOffset += 100;
                            result.add(buildCountdownModel(mContext, dueDate, allOffset, isLunarCalendar));
                            BigDateModel model = null;
                            if (i == 3) {
                                model = buildYearsLaterModel(mContext, dueDate, 1, isLunarCalendar);
                            } else if (i == 7) {
                                model = buildYearsLaterModel(mContext, dueDate, 2, isLunarCalendar);
                            }
                            if (model != null) {
                                result.add(model);
                            }
                        } else {
                            int indexYear = i - 10 + 2;
                            calendarCurrent.add(Calendar.YEAR, indexYear);
                            BigDateModel model = buildYearsLaterModel(mContext, dueDate, indexYear, isLunarCalendar);
                            if (model != null) {
                                result.add(model);
                            }
                        }
                    }
                }

            }
        }
        return result;
    }

    /**
     * Adds whole years to the due date, in lunar years when the event uses the lunar calendar, and
     * measures how far that date is from now. It returns null once a lunar step reaches the
     * maximum year, and callers skip that entry. The title uses the passed pattern or the future
     * pattern, depending on whether the date lies behind now.
     */
    private static BigDateModel buildYearsLaterModel(
            Context mContext, Calendar dueDate, int yearsToAdd, boolean isLunarCalendar) {
        Calendar calendarAddedYear;
        if (isLunarCalendar) {
            LunarCalendar lunarCalendar = new LunarCalendar(dueDate);
            for (int i = 0; i < yearsToAdd; i++) {
                lunarCalendar.addOneYear();
                if (lunarCalendar.getYear() >= LunarCalendar.MAX_YEAR) {
                    return null;
                }
            }
            calendarAddedYear = lunarCalendar.getSolarCalendar();
        } else {
            calendarAddedYear = (Calendar) dueDate.clone();
            calendarAddedYear.add(Calendar.YEAR, yearsToAdd);
        }
        int offset =
                (int) DateHelper.getDateOffset(Calendar.getInstance(), calendarAddedYear);

        boolean isPassed;
        String title;
        if (offset > 0) {
            isPassed = true;
            title =
                    MessageFormat.format(mContext.getString(R.string.big_date_year_pasted),
                            yearsToAdd);
        } else {
            isPassed = false;
            title =
                    MessageFormat.format(mContext.getString(R.string.big_date_year_future),
                            yearsToAdd);
        }
        return
                new BigDateModel(title,
                        DateHelper.getFormattedDate(
                                mContext,
                                calendarAddedYear,
                                8,
                                isLunarCalendar),
                        Math.abs(offset),
                        false,
                        isPassed);
    }

    /**
     * Countdown markers carry no event title. A negative offset places the marker before the due
     * date and a positive one after it.
     */
    private static BigDateModel buildCountdownModel(
            Context mContext, Calendar dueDate, int daysOffset, boolean isLunarCalendar) {
        return buildDayOffsetModel(mContext, dueDate, null, daysOffset, isLunarCalendar);
    }

    /**
     * Shifts the due date by daysOffset and titles the result by whether the shifted date is
     * behind now and by the sign of the shift. Passed: a positive shift names the day count; any
     * other shift gets the generic passed title and the-day flag. Upcoming: a positive shift names
     * the count after, a negative one the count before, and a zero shift uses the event title,
     * with the is-today pattern when the offset is exactly 0. A zero shift without a title leaves
     * the title null.
     */
    private static BigDateModel buildDayOffsetModel(
            Context mContext, Calendar dueDate, String titleEvent, int daysOffset, boolean isLunarCalendar) {
        Calendar calendarAddedDays = (Calendar) dueDate.clone();
        calendarAddedDays.add(Calendar.DAY_OF_YEAR, daysOffset);
        int offset = (int) DateHelper.getDateOffset(
                Calendar.getInstance(), calendarAddedDays);

        boolean isPassed;
        boolean isTheDay = false;
        String title = null;
        if (offset > 0) {
            isPassed = true;
            if (daysOffset > 0) {
                title =
                        MessageFormat.format(
                                mContext.getString(R.string.big_date_pasted_future),
                                daysOffset);
            } else {
                title = mContext.getString(R.string.big_date_pasted);
                isTheDay = true;
            }
        } else {
            isPassed = false;
            if (daysOffset > 0) {
                title =
                        MessageFormat.format(
                                mContext.getString(R.string.big_date_future_future),
                                daysOffset);
            } else if (daysOffset == 0) {
                if (titleEvent != null) {

                    if (offset == 0) {
                        title =
                                MessageFormat.format(
                                        mContext.getString(R.string.is_today), titleEvent);
                    } else {
                        title =
                                MessageFormat.format(
                                        mContext.getString(R.string.big_date_the_day),
                                        titleEvent);
                    }
                    isTheDay = true;
                }
            } else {
                title =
                        MessageFormat.format(
                                mContext.getString(R.string.big_date_future_pasted),
                                Math.abs(daysOffset));
            }
        }
        return new BigDateModel(title,
                DateHelper.getFormattedDate(
                        mContext,
                        calendarAddedDays,
                        8,
                        isLunarCalendar),
                Math.abs(offset),
                isTheDay,
                isPassed);
    }

    public int deleteCategoryById(int id) throws SQLException {
        return DateCateModel.deleteModelById(appContext, id);
    }

    public static void deleteCategoryById(Context context, Realm realm, String categoryId) {
        RealmDateCateModel.deleteModelById(context, realm, categoryId);
    }

    /**
     * Loads an image into the view as a circle, with disk and memory caching. Resetting the view
     * before loading clears the previous picture while the new one arrives, and the ImageViewAware
     * flag lets the loader check the view's actual size.
     */
    public static void showRoundImage(
            final ImageView imageCover, String pic_icon, ImageLoader imageLoader) {
        DisplayImageOptions options =
                new DisplayImageOptions.Builder()
                        .cacheOnDisk(true)
                        .cacheInMemory(true)
                        .resetViewBeforeLoading(true)
                        .displayer(new CircleBitmapDisplayer())
                        .build();
        ImageAware imageAware = new ImageViewAware(imageCover, true);
        imageLoader.displayImage(pic_icon, imageAware, options);
    }

    public boolean isBackGroundImageExist(int id) throws SQLException {
        return BackgroundImageModel.isModelExist(appContext, id);
    }

    public BackgroundImageModel getBackGroundImage(int id) throws SQLException {
        return BackgroundImageModel.getModelById(appContext, id);
    }

    public static void saveBackGroundImage(Context context, Realm realm, RealmBackgroundImageModel model, boolean needCommitTransaction) {
        RealmBackgroundImageModel.save(context, realm, model, needCommitTransaction);
    }

    public static boolean isBackGroundImageExist(Realm realm, String eventId) {
        return RealmBackgroundImageModel.isModelExist(realm, eventId);
    }

    /**
     * The file is deleted before the record because, with a null path, its location is read from
     * the record, which must still exist at that moment.
     */
    public static void deleteBackGroundImage(Context context, Realm realm, String eventId, String path) {
        deleteImageFile(realm, eventId, path);
        RealmBackgroundImageModel.deleteModelByEventId(context, realm, eventId);
    }



    /**
     * A null path falls back to the path stored for the event. IOHelper receives null when neither
     * a path nor a record exists.
     */
    private static void deleteImageFile(Realm realm, String eventId, String path) {
        if (path == null) {
            RealmBackgroundImageModel model = getBackGroundImage(realm, eventId);
            if (model != null) {
                path = model.getPath();
            }
        }
        IOHelper.deleteByPath(path);
    }

    /**
     * Removes the image files and records whose event no longer exists. Records are deleted by
     * image id, so several records left by the same missing event are each removed.
     */
    public static void deleteAllUselessImage(Context context, Realm realm) {
        List<RealmBackgroundImageModel> all = RealmBackgroundImageModel.getAllModels(realm);
        for (RealmBackgroundImageModel realmBackgroundImageModel : all) {
            RealmDateContentModel contentModel = RealmDateContentModel.getModelById(realm, realmBackgroundImageModel.getEventId());
            if (contentModel == null) {

                deleteImageFile(realm, realmBackgroundImageModel.getEventId(), realmBackgroundImageModel.getPath());

                RealmBackgroundImageModel.deleteModelByImageId(context, realm, realmBackgroundImageModel.getImageId());
            }
        }
    }

    public static RealmBackgroundImageModel getBackGroundImage(Realm realm, String eventId) {
        return RealmBackgroundImageModel.getModelByEventId(realm, eventId);
    }


    /**
     * Legacy widget refresh. The single-widget preferences map a widget id, stored as a string
     * key, to an event id value. Every widget showing this int event id is redrawn, and then the
     * list widgets are told their data changed. The cast expects every stored value to be an
     * Integer.
     */
    @Deprecated
    public void refreshWidgetByEventId(int id) {
        final SharedPreferences sharedPreferences =
                SingleEventWidget.getSharedPreference(appContext);
        final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(appContext);
        Iterator iter = sharedPreferences.getAll().entrySet().iterator();
        //Update single widget
        while (iter.hasNext()) {
            Map.Entry pair = (Map.Entry) iter.next();
            if (id == (Integer) pair.getValue()) {
                int widgetId = Integer.parseInt((String) (pair.getKey()));
                SingleEventWidget.updateAppWidget(appContext, appWidgetManager, widgetId);
            }
        }
        refreshListWidgets();
    }



    /**
     * Same refresh for string ids. Using equals on the id lets values of other types simply fail
     * to match. A null id refreshes nothing, not even the list widgets.
     */
    public void refreshWidgetByEventId(String id) {
        if (id != null) {
            final SharedPreferences sharedPreferences =
                    SingleEventWidget.getSharedPreference(appContext);
            final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(appContext);
            Iterator iter = sharedPreferences.getAll().entrySet().iterator();
            //Update single widget
            while (iter.hasNext()) {
                Map.Entry pair = (Map.Entry) iter.next();
                if (id.equals(pair.getValue())) {
                    int widgetId = Integer.parseInt((String) (pair.getKey()));
                    SingleEventWidget.updateAppWidget(appContext, appWidgetManager, widgetId);
                }
            }
            refreshListWidgets();
        }
    }


    /**
     * Only signals the list widgets' card_list collection to reload; the rest of their layout is
     * not redrawn here.
     */
    public void refreshListWidgets() {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(appContext);
        ComponentName listWidget = new ComponentName(
                appContext, ListEventWidget.class);
        int[] widgetIds = appWidgetManager.getAppWidgetIds(listWidget);
        appWidgetManager.notifyAppWidgetViewDataChanged(widgetIds, R.id.card_list);
    }



    /**
     * Full refresh. List widgets have their collection invalidated and are then redrawn, and all
     * three single-event sizes go through the shared SingleEventWidget update.
     */
    public void refreshAllWidgets() {
        final ComponentName listWidget = new ComponentName(
                appContext, ListEventWidget.class);
        final ComponentName singleWidgetSmall = new ComponentName(
                appContext, SingleEventSmallWidget.class);
        final ComponentName singleWidgetMiddle = new ComponentName(
                appContext, SingleEventMiddleWidget.class);
        final ComponentName singleWidgetBig = new ComponentName(
                appContext, SingleEventBigWidget.class);
        final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(appContext);

        int[] listWidgetIds = appWidgetManager.getAppWidgetIds(listWidget);
        int[] singleWidgetSmallIds = appWidgetManager.getAppWidgetIds(singleWidgetSmall);
        int[] singleWidgetMiddleIds = appWidgetManager.getAppWidgetIds(singleWidgetMiddle);
        int[] singleWidgetBigIds = appWidgetManager.getAppWidgetIds(singleWidgetBig);

        appWidgetManager.notifyAppWidgetViewDataChanged(listWidgetIds, R.id.card_list);

        //Update ListWidgets
        for (int i = 0; i < listWidgetIds.length; i++) {
            ListEventWidget.updateAppWidget(appContext, appWidgetManager, listWidgetIds[i]);
        }

        //Update single widget
        for (int i = 0; i < singleWidgetSmallIds.length; i++) {
            SingleEventWidget.updateAppWidget(appContext, appWidgetManager, singleWidgetSmallIds[i]);
        }
        for (int i = 0; i < singleWidgetMiddleIds.length; i++) {
            SingleEventWidget.updateAppWidget(appContext, appWidgetManager, singleWidgetMiddleIds[i]);
        }
        for (int i = 0; i < singleWidgetBigIds.length; i++) {
            SingleEventWidget.updateAppWidget(appContext, appWidgetManager, singleWidgetBigIds[i]);
        }

    }


    /**
     * Fire-and-forget registration POST through the shared Volley queue; both the response and any
     * error are ignored, so failures stay silent. The body is form-encoded and carries the
     * device's Android ID, the hard-coded code 36 and a vendor value of 1.
     */
    public static void postPhoneInfo(final Context context) {
        RequestQueue requestQueue =
                VolleyRequest.getInstance(context).getRequestQueue();
        StringRequest sr = new StringRequest(Request.Method.POST,
                NetController.serverUrl("http://push.api.example/app/idays_android/device_token"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        /*
                            Do nothing
                         */
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                /*
                    Do nothing
                 */
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                String uuid = Settings.Secure.getString(
                        context.getContentResolver(), Settings.Secure.ANDROID_ID);
                int versionCode = 36;

                Map<String, String> params = new HashMap<>();
                params.put("uuid", uuid);
                params.put("version", String.valueOf(versionCode));
                params.put("vendor", String.valueOf(1));
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };
        requestQueue.add(sr);

    }


    /**
     * Checks for a newer app release. The locale country maps to a code (TW shares HK, US and GB
     * share UK, everything else becomes CN), and the code picks the language parameter of the
     * request. The response is parsed with Gson into UpdateInfoModel. A dialog appears when the
     * server value exceeds the built-in 36 and either that value was not ignored before or
     * isMustShow is set. The already-updated and failure toasts appear only when isMustShow is
     * set, so background checks stay silent.
     */
    public static void getUpdateInfo(final Context context, final boolean isMustShow) {

        RequestQueue requestQueue =
                VolleyRequest.getInstance(context.getApplicationContext()).getRequestQueue();
        String api;
        String countryCode;
        switch (context.getResources().getConfiguration().locale.getCountry()) {
            case "CN":
                countryCode = "CN";
                break;
            case "TW":
            case "HK":
                countryCode = "HK";
                break;
            case "US":
            case "GB":
                countryCode = "UK";
                break;
            case "JP":
                countryCode = "JP";
                break;
            default:
                countryCode = "CN";
                break;
        }
        switch (countryCode) {
            case "CN":
                api = "https://cdn.api.example/app/idays_android/version?lang=zh_hans";
                break;
            case "HK":
                api = "https://cdn.api.example/app/idays_android/version?lang=zh_hant";
                break;
            case "UK":
                api = "https://cdn.api.example/app/idays_android/version?lang=en";
                break;
            case "JP":
                api = "https://cdn.api.example/app/idays_android/version?lang=jp";
                break;
            default:
                api = "https://cdn.api.example/app/idays_android/version?lang=zh_hans";
                break;
        }
        api = addParams(api, context);


        JsonObjectRequest request = new JsonObjectRequest(
                api, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Gson gson = new Gson();
                final UpdateInfoModel result = gson.fromJson(
                        response.toString(), new TypeToken<UpdateInfoModel>() {
                        }.getType());
                SharedPreferences preferences =
                        PreferenceManager.getDefaultSharedPreferences(context);
                int ignoreVersion = preferences.getInt(
                        "PreferenceIgnoreVersion", 0);
                int currentVersion = 36;
                // Example: the server returns 37 and the stored ignore value is 37, so no dialog
                // appears unless isMustShow is set. A later 38 shows the dialog again, because
                // only one ignored value is kept.
                if ((result.getVersion() > currentVersion)
                        && (ignoreVersion != result.getVersion() || isMustShow)) {
                    new AlertDialog.Builder(context)
                            .setTitle(result.getTitle())
                            .setMessage(result.getDesc())
                            .setPositiveButton(result.getConfirm(),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog, int which) {
                                            Intent intent = new Intent(
                                                    Intent.ACTION_VIEW,
                                                    Uri.parse(result.getUrl()));
                                            context.startActivity(intent);
                                        }
                                    })
                            .setNegativeButton(context.getString(R.string.cancel), null)
                            .setNeutralButton(context.getString(R.string.ignore),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog, int which) {
                                            SharedPreferences preferences =
                                                    PreferenceManager
                                                            .getDefaultSharedPreferences(context);
                                            SharedPreferences.Editor editor = preferences.edit();
                                            // Ignoring stores only this release's value and
                                            // overwrites any earlier one.
                                            editor.putInt("PreferenceIgnoreVersion",
                                                    result.getVersion());
                                            editor.apply();
                                        }
                                    }).show();

                } else if (isMustShow) {
                    Toast.makeText(context, R.string.already_updated, Toast.LENGTH_SHORT).show();
                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {


                if (isMustShow) {
                    Toast.makeText(context, R.string.update_failed, Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Caching is turned off, so each check reaches the server instead of returning a stored
        // response.
        request.setShouldCache(false);
        requestQueue.add(request);
    }

    /**
     * Uses the same country mapping as getUpdateInfo, except that unknown countries fall back to
     * English here. The result is the on-this-day URL with the common parameters appended.
     */
    public static String getHistoryUrl(Context context) {
        String api;
        String countryCode;
        switch (context.getApplicationContext()
                .getResources()
                .getConfiguration()
                .locale.getCountry()) {
            case "CN":
                countryCode = "CN";
                break;
            case "TW":
            case "HK":
                countryCode = "HK";
                break;
            case "US":
            case "GB":
                countryCode = "UK";
                break;
            case "JP":
                countryCode = "JP";
                break;
            default:
                countryCode = "UK";
                break;
        }
        switch (countryCode) {
            case "CN":
                api = "http://history.api.example/app/idays/on_this_day?lang=zh_hans";
                break;
            case "HK":
                api = "http://history.api.example/app/idays/on_this_day?lang=zh_hant";
                break;
            case "UK":
                api = "http://history.api.example/app/idays/on_this_day?lang=en";
                break;
            case "JP":
                api = "http://history.api.example/app/idays/on_this_day?lang=jp";
                break;
            default:
                api = "http://history.api.example/app/idays/on_this_day?lang=en";
                break;
        }
        api = addParams(api, context);
        return api;

    }

    /**
     * Ad URL built with the same mapping and English fallback, then passed through addParams.
     */
    public static String getAdUrl(Context context) {
        String api;
        String countryCode;
        switch (context.getApplicationContext()
                .getResources()
                .getConfiguration()
                .locale.getCountry()) {
            case "CN":
                countryCode = "CN";
                break;
            case "TW":
            case "HK":
                countryCode = "HK";
                break;
            case "US":
            case "GB":
                countryCode = "UK";
                break;
            case "JP":
                countryCode = "JP";
                break;
            default:
                countryCode = "UK";
                break;
        }
        switch (countryCode) {
            case "CN":
                api = "https://cdn.api.example/app/idays_android/app_ad/v2?lang=zh_hans";
                break;
            case "HK":
                api = "https://cdn.api.example/app/idays_android/app_ad/v2?lang=zh_hant";
                break;
            case "UK":
                api = "https://cdn.api.example/app/idays_android/app_ad/v2?lang=en";
                break;
            case "JP":
                api = "https://cdn.api.example/app/idays_android/app_ad/v2?lang=jp";
                break;
            default:
                api = "https://cdn.api.example/app/idays_android/app_ad/v2?lang=en";
                break;
        }
        api = addParams(api, context);
        return api;

    }


    /**
     * Honored URL built with the same mapping. The full string also keys the cached response in
     * requestHonoredInfos, so a change of locale uses a separate cache entry.
     */
    public static String getHonoredUrl(Context context) {
        String api;
        String countryCode;
        switch (context.getApplicationContext()
                .getResources()
                .getConfiguration()
                .locale.getCountry()) {
            case "CN":
                countryCode = "CN";
                break;
            case "TW":
            case "HK":
                countryCode = "HK";
                break;
            case "US":
            case "GB":
                countryCode = "UK";
                break;
            case "JP":
                countryCode = "JP";
                break;
            default:
                countryCode = "UK";
                break;
        }
        switch (countryCode) {
            case "CN":
                api = "https://cdn.api.example/app/idays_android/honored?lang=zh_hans";
                break;
            case "HK":
                api = "https://cdn.api.example/app/idays_android/honored?lang=zh_hant";
                break;
            case "UK":
                api = "https://cdn.api.example/app/idays_android/honored?lang=en";
                break;
            case "JP":
                api = "https://cdn.api.example/app/idays_android/honored?lang=jp";
                break;
            default:
                api = "https://cdn.api.example/app/idays_android/honored?lang=en";
                break;
        }
        api = addParams(api, context);
        return api;
    }

    /**
     * The base URL already has a query string, so the language is appended with &. Unknown
     * countries fall back to the zh_hans value here, unlike the history, ad and honored URLs.
     */
    public static String getFeedBackUrl(Context context) {
        String api = "http://feedback.api.example/app/idays_android/feedback?style=white";
        String countryCode;
        switch (context.getApplicationContext()
                .getResources()
                .getConfiguration()
                .locale.getCountry()) {
            case "CN":
                countryCode = "CN";
                break;
            case "TW":
            case "HK":
                countryCode = "HK";
                break;
            case "US":
            case "GB":
                countryCode = "UK";
                break;
            case "JP":
                countryCode = "JP";
                break;
            default:
                countryCode = "CN";
                break;
        }
        switch (countryCode) {
            case "CN":
                api += "&lang=zh_hans";
                break;
            case "HK":
                api += "&lang=zh_hant";
                break;
            case "UK":
                api += "&lang=en";
                break;
            case "JP":
                api += "&lang=jp";
                break;
            default:
                api += "&lang=zh_hans";
                break;
        }
        api = addParams(api, context);
        return api;
    }

    /**
     * Passes the URL through NetController, then appends vendor and app_ver with a leading &. The
     * URL passed in must therefore already contain a query string, as every caller's URL here
     * does.
     */
    public static String addParams(String url, Context context) {
        String channel = CommonFields.getChannel(context);
        return NetController.serverUrl(url)
                + "&vendor="
                + channel
                + "&app_ver="
                + 36;
    }


    /**
     * Posts the cached response first, so listeners receive data before the network answers, and
     * then always requests fresh data. A cache entry that fails to parse is ignored.
     */
    public static void requestHonoredInfos(Context context) {
        final String url = DatePresenter.getHonoredUrl(context);
        String cache = PreferenceManager.getDefaultSharedPreferences(context).getString(url, null);
        if (cache != null) {
            HonoredModel honoredModel = null;
            try {
                honoredModel = JSON.parseObject(cache, HonoredModel.class);
            } catch (JSONException e) {
                // Ignore a broken cache
            }
            if (honoredModel != null) {
                EventBus.getDefault().post(new EventBusMessageHonored(honoredModel));
            }
        }
        NetController.getInstance(context).requestHonoredInfo();

    }

    /**
     * Posts the stored history models for today's formatted date straight away, then starts a
     * network fetch.
     */
    public static void requestHistory(Context context, Realm realm) {
        RealmHistoryModel.postMessage(
                RealmHistoryModel.getModelsByDate(
                        realm,
                        DateHelper.getFormattedDate(context, Calendar.getInstance(), false)));
        RealmHistoryModel.getHistoryModelFromNet(context);
    }


    /**
     * True when the stored last-open time falls on an earlier calendar day. Different years are
     * compared by year alone; within the same year, the day of year decides. A missing value of 0
     * is the epoch, so the badge shows on first run. Example: last opened on day 364 of one year
     * and checked on day 2 of the next, the years differ and the later one wins, so the result is
     * true.
     */
    public static boolean isHaveHistoryBadge(Context context) {
        long oldTime =
                PreferenceManager.getDefaultSharedPreferences(context)
                        .getLong("PREFERENCE_LAST_OPEN_HIS_DATE", 0);
        Calendar oldCalendar = Calendar.getInstance();
        Calendar newCalendar = Calendar.getInstance();
        oldCalendar.setTimeInMillis(oldTime);

        if (newCalendar.get(Calendar.YEAR) != oldCalendar.get(Calendar.YEAR)) {
            return newCalendar.get(Calendar.YEAR) > oldCalendar.get(Calendar.YEAR);
        }
        return newCalendar.get(Calendar.DAY_OF_YEAR) > oldCalendar.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Stores the time the history was opened, which isHaveHistoryBadge compares against.
     */
    public static void setHistoryOpenTime(Context context, long time) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(
                "PREFERENCE_LAST_OPEN_HIS_DATE",
                time);
        editor.apply();
    }


    public static String generateRandomId() {
        return UUID.randomUUID().toString();
    }

    /**
     * One-time migration from the old SQLite database. Categories go first: all Realm categories
     * are cleared, the four built-ins are recreated, and old custom categories are copied with
     * their numeric ids as strings, so migrated events can still find them. Events and background
     * images follow. resetOldId then swaps those numeric ids for UUIDs, and only after that is the
     * old database file deleted.
     */
    public static void transOldDataToRealm(Context context, Realm realm) {
        boolean isExist = isOldDatabaseExist(context);
        if (isExist) {
            DataBaseHelper dataBaseHelper = DataBaseHelper.getHelper(context);


            List<DateCateModel> cateModelList = dataBaseHelper.getDateCateRuntimeDao().queryForAll();
            if (cateModelList != null && cateModelList.size() > 0) {
                RealmDateCateModel.deleteAllModelsSync(context, realm, false);
                RealmDateCateModel.saveSync(context, realm, new RealmDateCateModel(1), false);
                RealmDateCateModel.saveSync(context, realm, new RealmDateCateModel(2), false);
                RealmDateCateModel.saveSync(context, realm, new RealmDateCateModel(3), false);
                RealmDateCateModel.saveSync(context, realm, new RealmDateCateModel(4), false);


                for (DateCateModel dateCateModel : cateModelList) {
                    // Old ids 1 to 4 were the built-in categories, which were already recreated
                    // above, so only the other ids are copied.
                    if (!(dateCateModel.getCategoryId() <= 4 && dateCateModel.getCategoryId() >= 1)) {
                        RealmDateCateModel realmDateCateModel = transOldDateCate(dateCateModel);
                        RealmDateCateModel.saveSync(context, realm, realmDateCateModel, false);

                    }
                }

            }


            List<DateContentModel> contentModelList = dataBaseHelper.getDateContentRuntimeDao().queryForAll();

            if (contentModelList != null && contentModelList.size() > 0) {

                for (DateContentModel dateContentModel : contentModelList) {


                    RealmDateContentModel realmDateContentModel = transOldDateContent(context, realm, dateContentModel);
                    RealmDateContentModel.saveSync(context, realm, realmDateContentModel, false);

                }

            }

            List<BackgroundImageModel> backgroundImageModels = dataBaseHelper.getImageRuntimeDao().queryForAll();
            if (backgroundImageModels != null && backgroundImageModels.size() > 0) {
                for (BackgroundImageModel backgroundImageModel : backgroundImageModels) {
                    RealmBackgroundImageModel realmBackgroundImageModel = transOldBgImage(backgroundImageModel);
                    RealmBackgroundImageModel.saveSync(context, realm, realmBackgroundImageModel, false);
                }
            }

            resetOldId(context, realm);
            context.deleteDatabase("DaysMatter.db");

        }
    }

    /**
     * Converts an old event. Old category ids below 2 become 2. Ids above 4 are kept as a custom
     * category id string under built-in 2, while ids 2 to 4 resolve to the Realm id of the
     * built-in category. Example: old id 7 gives category "7" with built-in 2, and old id 0 gives
     * the built-in 2 category. The event id is the old numeric id as text until resetOldId
     * replaces it.
     */
    public static RealmDateContentModel transOldDateContent(Context context, Realm realm, DateContentModel dateContentModel) {
        RealmDateContentModel realmDateContentModel = new RealmDateContentModel();
        realmDateContentModel.setEventId(String.valueOf(dateContentModel.getEventId()));
        String categoryId;
        int oldCateId = dateContentModel.getCategoryId();
        if (oldCateId < 2) {
            oldCateId = 2;
        }
        if (oldCateId < 2 || oldCateId > 4) {
            categoryId = String.valueOf(oldCateId);
            realmDateContentModel.setBuildInCategoryId(2);
        } else {
            categoryId = getCategoryIdByBuildInId(realm, oldCateId);
            realmDateContentModel.setBuildInCategoryId(oldCateId);
        }
        realmDateContentModel.setCategoryId(categoryId);

        // The creation and due dates are read directly. Only the end date may be absent, in which
        // case 0 marks that there is no end date.
        realmDateContentModel.setCreateAt(dateContentModel.getCreateAt().getTime());
        realmDateContentModel.setDueDate(dateContentModel.getDueDate().getTime());
        if (dateContentModel.getEndDate() != null) {
            realmDateContentModel.setEndDate(dateContentModel.getEndDate().getTime());
            realmDateContentModel.setEndDateString(CloudPresenter.localTimeToTimeString(dateContentModel.getEndDate().getTime()));
        } else {
            realmDateContentModel.setEndDate(0);
        }
        realmDateContentModel.setLunarCalendar(dateContentModel.isLunarCalendar());
        realmDateContentModel.setAlwaysOnTop(dateContentModel.isAlwaysOnTop());
        realmDateContentModel.setHasEndDate(dateContentModel.isHasEndDate());
        realmDateContentModel.setName(dateContentModel.getName());
        realmDateContentModel.setRepeatType(dateContentModel.getRepeatType());


        // Old events had no interval, so repeating events get 1 and one-off events get 0.
        if (dateContentModel.getRepeatType() == 0) {
            realmDateContentModel.setInterval(0);
        } else {
            realmDateContentModel.setInterval(1);
        }

        // The lunar repeat-type list leaves out type 1, so a lunar event with that type becomes a
        // one-off event.
        if (dateContentModel.isLunarCalendar() && dateContentModel.getRepeatType() == 1) {
            realmDateContentModel.setRepeatType(0);
            realmDateContentModel.setInterval(0);
        }


        // The anchor-date fix for seeded default events runs last, after the name, repeat type and
        // category it checks have been copied.
        transOldBuildInContent(context, realmDateContentModel);

        return realmDateContentModel;
    }

    /**
     * Recognises the two seeded repeating default events by localised name, stored due-date
     * string, repeat type, built-in category 2 and the absence of an end date. It moves their due
     * dates to the same anchors that initBuildInData seeds. All other events are left untouched.
     */
    public static void transOldBuildInContent(Context context, RealmDateContentModel dateContentModel) {
        if (dateContentModel != null) {
            String name = dateContentModel.getName();
            String dueDateString = dateContentModel.getDueDateString();
            long endDate = dateContentModel.getEndDate();
            int buildInCategoryId = dateContentModel.getBuildInCategoryId();
            int repeatType = dateContentModel.getRepeatType();
            if (name != null
                    && dueDateString != null
                    && buildInCategoryId == 2
                    && endDate == 0
                    ) {
                String[] defaultEvents = context.getResources().getStringArray(R.array.default_events);
                if (name.equals(defaultEvents[0])//周六
                        && dueDateString.equals("2015-06-06")
                        && repeatType == 1) {
                    Calendar calendarSaturday = Calendar.getInstance();
                    // clear() drops the time of day and all other fields, so the anchor is
                    // midnight of that day in the default time zone.
                    calendarSaturday.clear();
                    calendarSaturday.set(2011, Calendar.APRIL, 23);
                    dateContentModel.setDueDate(calendarSaturday.getTimeInMillis());
                } else if (name.equals(defaultEvents[2]) //元旦
                        && dueDateString.equals("2015-01-01")
                        && repeatType == 3) {
                    Calendar calendarNewYear = Calendar.getInstance();
                    calendarNewYear.clear();
                    calendarNewYear.set(2012, Calendar.JANUARY, 1);
                    dateContentModel.setDueDate(calendarNewYear.getTimeInMillis());
                }
            }
        }

    }

    /**
     * Custom categories keep their old numeric id as text. A missing creation or modification time
     * becomes now, and the built-in id of 0 marks the category as custom.
     */
    public static RealmDateCateModel transOldDateCate(DateCateModel dateCateModel) {
        RealmDateCateModel realmDateCateModel = new RealmDateCateModel();
        realmDateCateModel.setCategoryId(String.valueOf(dateCateModel.getCategoryId()));
        realmDateCateModel.setCatName(dateCateModel.getCatName());
        long createAt = dateCateModel.getCreatedAt() == null ? System.currentTimeMillis() : dateCateModel.getCreatedAt().getTime();
        realmDateCateModel.setCreatedAt(createAt);
        long lastModify = dateCateModel.getLastModified() == null ? System.currentTimeMillis() : dateCateModel.getLastModified().getTime();
        realmDateCateModel.setLastModified(lastModify);
        realmDateCateModel.setDisplayOrder(dateCateModel.getDisplayOrder());
        realmDateCateModel.setBuildInCateId(0);


        return realmDateCateModel;
    }


    /**
     * Each image gets a new random image id. The event id is the old numeric one as text, and
     * resetOldId rewrites it later.
     */
    public static RealmBackgroundImageModel transOldBgImage(BackgroundImageModel backgroundImageModel) {

        RealmBackgroundImageModel realmBackgroundImageModel = new RealmBackgroundImageModel();
        realmBackgroundImageModel.setPath(backgroundImageModel.getPath());
        realmBackgroundImageModel.setImageId(generateRandomId());
        realmBackgroundImageModel.setEventId(String.valueOf(backgroundImageModel.getEventId()));
        realmBackgroundImageModel.setStyleSheet(backgroundImageModel.getStyleSheetByte());
        return realmBackgroundImageModel;
    }

    /**
     * Replaces the migrated numeric ids. Each custom category gets a UUID, its events are pointed
     * at the new id, and then the old record is deleted and the new one saved. Each untrashed
     * event then gets a UUID: its background image, found under the old id, is moved to the new id
     * before the event is saved again under that new id.
     */
    public static void resetOldId(Context context, Realm realm) {
        List<RealmDateCateModel> cateModels = RealmDateCateModel.getAllModels(realm);
        for (RealmDateCateModel cateModel : cateModels) {
            if (cateModel.getBuildInCateId() == 0) {
                String oldCategoryId = cateModel.getCategoryId();
                List<RealmDateContentModel> contentModels
                        = RealmDateContentModel.getModelByCatId(realm, oldCategoryId);
                String newId = generateRandomId();
                cateModel.setCategoryId(newId);
                if (contentModels != null && contentModels.size() > 0) {
                    for (RealmDateContentModel contentModel : contentModels) {
                        contentModel.setCategoryId(newId);
                        RealmDateContentModel.saveSync(context, realm, contentModel);
                    }
                }
                RealmDateCateModel.deleteModelById(context, realm, oldCategoryId, false);
                RealmDateCateModel.save(context, realm, cateModel);
            }
        }

        List<RealmDateContentModel> contentModels = RealmDateContentModel.getAllUnTrashModels(realm);
        for (RealmDateContentModel realmDateContentModel : contentModels) {
            String oldId = realmDateContentModel.getEventId();
            String newId = generateRandomId();
            RealmBackgroundImageModel imageModel = RealmBackgroundImageModel.getModelByEventId(realm, oldId);
            if (imageModel != null) {
                imageModel.setEventId(newId);
                RealmBackgroundImageModel.save(context, realm, imageModel, true);
            }
            realmDateContentModel.setEventId(newId);
            RealmDateContentModel.deleteModelById(context, realm, oldId, false);
            RealmDateContentModel.save(context, realm, realmDateContentModel);

        }
    }

    /**
     * Seeds the defaults when there are at most four categories: the four built-in categories and
     * three default events named from default_events. With more than four categories, nothing is
     * written.
     */
    public static void initBuildInData(Context context, Realm realm) {

        int count = RealmDateCateModel.getAllCateCount(realm);
        if (count <= 4) {
            RealmDateCateModel.saveSync(context, realm, new RealmDateCateModel(1));
            RealmDateCateModel.saveSync(context, realm, new RealmDateCateModel(2));
            RealmDateCateModel.saveSync(context, realm, new RealmDateCateModel(3));
            RealmDateCateModel.saveSync(context, realm, new RealmDateCateModel(4));

            Calendar calendarSaturday = Calendar.getInstance();
            // clear() comes before set(), so the seeded dates carry no time of day from the
            // current clock.
            calendarSaturday.clear();
            calendarSaturday.set(2011, Calendar.APRIL, 23);

            Calendar calendarGoogle = Calendar.getInstance();
            calendarGoogle.clear();
            calendarGoogle.set(1998, Calendar.OCTOBER, 4);

            Calendar calendarNewYear = Calendar.getInstance();
            calendarNewYear.clear();
            calendarNewYear.set(2012, Calendar.JANUARY, 1);
            String[] defaultEvents =
                    context.getResources().getStringArray(R.array.default_events);
            // Default Content.
            RealmDateContentModel.save(context, realm,
                    new RealmDateContentModel(
                            getCategoryIdByBuildInId(realm, 2),
                            2,
                            calendarSaturday.getTimeInMillis(),
                            0,
                            false,
                            true,
                            defaultEvents[0],
                            1,
                            1));
            RealmDateContentModel.save(context, realm,
                    new RealmDateContentModel(
                            getCategoryIdByBuildInId(realm, 4),
                            4,
                            calendarGoogle.getTimeInMillis(),
                            0,
                            false,
                            false,
                            defaultEvents[1],
                            0,
                            0));

            RealmDateContentModel.save(context, realm,
                    new RealmDateContentModel(
                            getCategoryIdByBuildInId(realm, 2),
                            2,
                            calendarNewYear.getTimeInMillis(),
                            0,
                            false,
                            false,
                            defaultEvents[2],
                            3,
                            1));
        }
    }

    /**
     * The check runs at most once, as recorded in preferences: the cleaned flag is set before the
     * old file is tried, so later calls return false whatever happened. Opening read-only and
     * closing at once is only a probe; a failure to open leaves checkDB null and the result false.
     */
    private static boolean isOldDatabaseExist(Context context) {
        boolean result = false;
        if (!SharedPreferencesHelper.isOldDBCleaned(context)) {
            SharedPreferencesHelper.setIsOldDBCleaned(context, true);
            SQLiteDatabase checkDB = null;

            try {
                String myPath = context.getDatabasePath("DaysMatter.db").getPath();
                checkDB = SQLiteDatabase.openDatabase(
                        myPath, null, SQLiteDatabase.OPEN_READONLY);
                checkDB.close();
            } catch (SQLiteCantOpenDatabaseException e) {
                // No old database
            }

            result = checkDB != null;
        }

        return result;

    }

    /**
     * Form fields that identify the device. The device name joins brand and model with no
     * separator.
     */
    public static Map<String, String> getDeviceInfo(Context context) {
        Map<String, String> result = new HashMap<>();
        result.put("device[device_model]", "Android");
        result.put("device[device_uuid]",
                Settings.Secure.getString(
                        context.getContentResolver(),
                        Settings.Secure.ANDROID_ID));
        result.put("device[device_name]", Build.BRAND + Build.MODEL);
        return result;
    }


    /**
     * Opens the URL in whichever app handles it. Checking resolveActivity first avoids
     * ActivityNotFoundException when no app can handle it, and a null context or URL does nothing.
     */
    public static void openUrlByPhone(Context context, String url) {
        if (context != null && url != null) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            }
        }
    }


    /**
     * Public external-storage folder, so backups stay visible to other apps and survive uninstall.
     * Writing there needs the storage permission that writeBackupFile requests.
     */
    public static File getBackupDirectory(){
        return Environment.getExternalStoragePublicDirectory("DaysMatter");
    }


    /**
     * The first entry is always the backup-now button. Files are sorted newest first by
     * modification time, and only names with the backup suffix are listed. A missing or unreadable
     * directory makes listFiles return null, leaving just the button.
     */
    public static List<BackupListItem> getBackupList(Context context) {
        List<BackupListItem> result = new ArrayList<>();
        result.add(new BackupListItem(context.getString(R.string.backup_now), null, BackupListItem.TYPE_BUTTON));
        File directory = getBackupDirectory();
        File[] files = directory.listFiles();

        if (!(files == null || files.length == 0)) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File lhs, File rhs) {
                    // Newest first
                    return Long.compare(rhs.lastModified(), lhs.lastModified());
                }
            });

            for (final File file : files) {
                if (file.getName().endsWith(CommonFields.BACKUP_FILE_SUFFIX)) {
                    BackupListItem item = new BackupListItem(file.getName(), file.getPath());
                    result.add(item);
                }
            }
        }


        return result;
    }

    /**
     * Manual backup. When a file was written, the dialog offers to share it, open its folder, or
     * close. A null result, from a pending permission, no events or a write error, shows nothing
     * further here.
     */
    public static void doBackup(final Context context, Realm realm) {

        final File backupFile = createBackupFile(context, realm);
        if (backupFile != null) {
            String title = MessageFormat.format(context.getString(R.string.share_bak_file_alert_title), backupFile.getPath());
            new AlertDialog.Builder(context, R.style.CustomAlertDialogTheme)
                    .setTitle(title)
                    .setMessage(context.getString(R.string.share_bak_file_alert_text))
                    .setPositiveButton(context.getString(R.string.share), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            CSShareHelper.shareFile(context,
                                    MessageFormat.format(context.getString(R.string.backup_mail_title), backupFile.getName()),
                                    context.getString(R.string.share_backup_text),
                                    context.getString(R.string.share_bak_file_title),
                                    backupFile,
                                    "com.calvotro.daysmatter.fileProvider");
                        }
                    })
                    .setNeutralButton(context.getString(R.string.check_file), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            CSShareHelper.openAssignFolder(context, backupFile.getParentFile(), "com.calvotro.daysmatter.fileProvider");
                        }
                    })
                    .setNegativeButton(context.getString(R.string.confirm), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }

    /**
     * The result of mkdirs is not checked; a directory that cannot be created shows up later as a
     * write failure.
     */
    private static File createBackupFile(Context context, Realm realm) {

        File dirFile = getBackupDirectory();
        dirFile.mkdirs();
        return createBackupFileInDir(context, realm, dirFile);
    }


    private static File createBackupFileInDir(Context context, Realm realm, File dirFile) {
        // The timestamp in the name keeps manual backups distinct and lets them sort by time.
        String timeString = DateFormat.format(
                "yyyy_MM_dd_HHmmss",
                Calendar.getInstance().getTime()).toString();

        String name = timeString + CommonFields.BACKUP_FILE_SUFFIX;
        return writeBackupFile(context, realm, dirFile, name, true);
    }

    /**
     * Writes a backup only after storage permission is granted and only when at least one
     * untrashed event exists; otherwise it returns null. The context must be an Activity, because
     * it is cast for the permission helper. Request code 201 marks the manual path and 203 the
     * automatic one. The JSON holds untrashed events, custom categories, all image records and the
     * built-in value 36, and it is encrypted with the shared backup key before writing.
     */
    private static File writeBackupFile(Context context, Realm realm, File dirFile, String name, boolean isShowToast) {
        if (context == null) {
            return null;
        } else {

            int requestCode;
            if (isShowToast) {
                requestCode = 201;
            } else {
                requestCode = 203;
            }
            boolean waitForPermission
                    = CSPermissionHelper.checkPermission(
                    (Activity) context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    context.getString(R.string.confirm_permission_to_backup),
                    requestCode);
            // A true result means a permission request is pending, so the write is abandoned and
            // null is returned.
            if (waitForPermission) {
                return null;
            }
            List<RealmDateContentModel> contentList = RealmDateContentModel.getAllUnTrashModels(realm);
            List<RealmDateCateModel> cateList = RealmDateCateModel.getAllCustomModels(realm);
            List<RealmBackgroundImageModel> imageList = RealmBackgroundImageModel.getAllModels(realm);

            BackUpModel backUpModel
                    = new BackUpModel(System.currentTimeMillis(),
                    36,
                    contentList,
                    cateList,
                    imageList);
            if (contentList != null && contentList.size() > 0) {
                Gson gson = new Gson();
                String jsonString = gson.toJson(backUpModel);
                File backupFile = new File(dirFile, name);
                try {
                    String encryptingCode = EncryptHelper.encrypt(CommonFields.BACKUP_ENCRYPT_KEY, jsonString);
                    backupFile.createNewFile();
                    // FileOutputStream truncates an existing file, so each automatic backup
                    // replaces the previous one under the fixed name.
                    FileOutputStream fOut = new FileOutputStream(backupFile);
                    OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
                    try {
                        myOutWriter.append(encryptingCode);
                    } finally {
                        myOutWriter.close();
                    }
                    fOut.flush();
                    fOut.close();
                    if (isShowToast) {
                        Toast.makeText(context, context.getString(R.string.saved_to)
                                + backupFile.getPath(), Toast.LENGTH_SHORT).show();
                    }
                    return backupFile;

                } catch (IOException e) {
                    if (isShowToast) {
                        Toast.makeText(context, R.string.saved_failed, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (isShowToast) {
                        Toast.makeText(context, R.string.saved_failed, Toast.LENGTH_SHORT).show();
                    }
                }
            }


            return null;

        }
    }


    /**
     * Automatic backup runs at most every 7 whole days, counted by integer division of the elapsed
     * millis; a stored time of 0 forces a backup. The timestamp is updated only when a file was
     * written, so a run blocked by a missing permission or by having no events is tried again on
     * the next call. Example: 6 days and 23 hours since the last backup gives 6, so nothing
     * happens.
     */
    public static void autoBackUpData(final Context context, final Realm mRealm) {
        long lastBakTime = SharedPreferencesHelper.getLastAutoBackupTime(context);
        long current = System.currentTimeMillis();
        long offset = (current - lastBakTime) / (1000 * 60 * 60 * 24);
        if (lastBakTime == 0 || offset >= 7) {
            File dirFile = getBackupDirectory();
            dirFile.mkdirs();
            String name = "auto_daysmatter_backup.dmabak";
            if (writeBackupFile(context, mRealm, dirFile, name, false) != null) {
                SharedPreferencesHelper.setLastAutoBackupTime(context, current);
            }
        }
    }


    /**
     * Reads the file line by line, joins the lines without separators, then decrypts the text and
     * parses it with Gson. Read and decrypt errors are swallowed: an unreadable file leaves the
     * text partial or empty, a decrypt or parse failure leaves the model null, and then nothing is
     * shown.
     */
    public static void loadBackupFile(final Context context, final Realm mRealm, File file) {
        if(file != null){
            StringBuilder text = new StringBuilder();
            try (BufferedReader br = new BufferedReader(new FileReader(file))) {
                String line;
                while ((line = br.readLine()) != null) {
                    text.append(line);
                }
            } catch (IOException e) {
            }
            Gson gson = new Gson();
            BackUpModel backUpModel = null;
            try {
                String decryptingString = EncryptHelper.decrypt(CommonFields.BACKUP_ENCRYPT_KEY, text.toString());
                backUpModel = gson.fromJson(decryptingString, BackUpModel.class);
            }catch (Exception e){
            }
            if(backUpModel != null){
                final long backTime = backUpModel.getTimeStamp();
                List<RealmDateContentModel> dateContentList = backUpModel.getNewDateContentList();
                List<RealmDateCateModel> cateList = backUpModel.getNewDateCateModels();
                final List<RealmBackgroundImageModel> imageList = backUpModel.getBackgroundImageModelList();

                // Older backups carry lists of the old model types. When present, these replace
                // the new-format lists and are converted with the migration helpers, skipping the
                // old built-in categories 1 to 4.
                List<DateContentModel> oldDateContentList = backUpModel.getDateContentList();
                List<DateCateModel> oldCateList = backUpModel.getDateCateModels();
                if(oldDateContentList != null){
                    dateContentList = new ArrayList<>();
                    for (DateContentModel dateContentModel : oldDateContentList) {
                        dateContentList.add(transOldDateContent(context, mRealm, dateContentModel));
                    }
                }
                if(oldCateList != null){
                    cateList = new ArrayList<>();
                    for (DateCateModel dateCateModel : oldCateList) {
                        if(!(dateCateModel.getCategoryId() >= 1 && dateCateModel.getCategoryId() <= 4)){
                            cateList.add(transOldDateCate(dateCateModel));
                        }
                    }
                }
                // A backup with no events shows nothing. Otherwise, a dialog shows the backup time
                // and event count before any data is replaced.
                if(dateContentList != null && dateContentList.size() > 0){
                    final List<RealmDateContentModel> finalContentList = dateContentList;
                    final List<RealmDateCateModel> finalCateList = cateList;

                    final int backupVersion = backUpModel.getVersionCode();
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(backTime);
                    String timeString = DateHelper.getFormattedDate(context, calendar, 7, false);
                    String title = MessageFormat.format(context.getString(R.string.load_backup_title),
                            timeString, dateContentList.size());

                    final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                    alertDialogBuilder.setMessage(title)
                            .setPositiveButton(R.string.confirm,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // A signed-in user with sync enabled is handed to
                                            // SyncInitActivity with the parsed lists; otherwise
                                            // the import runs on a pool thread.
                                            if(CloudPresenter.getSignedInUser(context) != null
                                                    && SharedPreferencesHelper.isSyncEnable(context)){
                                                SyncInitActivity.start(context, finalContentList, finalCateList, imageList, backupVersion);

                                            }else {
                                                ThreadpoolHelper.getInstance().execute(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // The pool thread opens and closes its own default
                                                        // Realm because Realm instances are confined to the
                                                        // thread that opened them, so the caller's mRealm
                                                        // cannot be used there.
                                                        Realm realm = Realm.getDefaultInstance();
                                                        loadBackupData(context, realm, finalCateList, finalContentList, imageList, backupVersion,null);
                                                        realm.close();
                                                    }
                                                });
                                            }
                                        }
                                    })
                            .setNegativeButton(R.string.cancel,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });

                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }
            }
        }
    }

    /**
     * Applies parsed backup data. Unless policy is exactly "merge" (null counts as replace),
     * custom categories and all events are cleared before the backup's entries are saved, and so
     * are all image records for backups above version 19. Events go through saveDateContent, so
     * the single always-on-top rule and the due-date string filling apply. Backups of version 19
     * or older leave the existing images untouched in either mode.
     */
    public static void loadBackupData(Context context,
                                       Realm mRealm,
                                       List<RealmDateCateModel> finalCateList,
                                       List<RealmDateContentModel> finalContentList,
                                       List<RealmBackgroundImageModel> imageList,
                                       int backupVersion,
                                       String policy) {
        if(policy == null || !policy.equals("merge")) {
            RealmDateCateModel.deleteAllCustomModelsSync(context, mRealm, false);
        }
        if (finalCateList != null) {
            for (RealmDateCateModel cateModel : finalCateList) {
                RealmDateCateModel.saveSync(context, mRealm, cateModel, false);
            }
        }

        if(policy == null || !policy.equals("merge")) {
            RealmDateContentModel.deleteAllModelSync(context, mRealm, false);
        }
        for (RealmDateContentModel dateContentModel : finalContentList) {
            saveDateContent(context, mRealm, dateContentModel, false);
        }

        if (backupVersion > 19) {
            if(policy == null || !policy.equals("merge")) {
                RealmBackgroundImageModel.deleteAllModelsSync(context, mRealm, false);
            }
            if (imageList != null) {
                for (RealmBackgroundImageModel backgroundImageModel : imageList) {
                    saveBackGroundImage(context, mRealm, backgroundImageModel, false);
                }
            }
        }
    }


}
