/*
 * Shows the date cards of one category either as a list (big top card, shadow header, sync footer)
 * or as a grid, and both views share one DateCardSmallListAdapter. refreshCards loads the cards
 * through DatePresenter for categoryId, picks the card for the big display, sets the static
 * pageTitle and shows or hides the empty view. It runs on resume, from setCurrentCategoryId, from
 * changeListStyle and on EventBus refresh messages. The style is stored in default
 * SharedPreferences, which onAttach must load before bindViews reads them. Tapping a card opens
 * DetailActivity with the whole list, and the add button opens EditActivity for the current
 * category.
 */
package com.calvotro.daysmatter.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.models.DateCardItem;
import com.calvotro.daysmatter.models.EventBusMessageLocalRefresh;
import com.calvotro.daysmatter.presenter.CloudPresenter;
import com.calvotro.daysmatter.presenter.DatePresenter;
import com.calvotro.daysmatter.ui.activity.DetailActivity;
import com.calvotro.daysmatter.ui.activity.EditActivity;
import com.calvotro.daysmatter.ui.adapter.DateCardSmallListAdapter;
import com.calvotro.daysmatter.utils.DateHelper;
import com.calvotro.daysmatter.utils.FormatHelper;
import com.calvotro.daysmatter.utils.SharedPreferencesHelper;
import com.calvotro.daysmatter.utils.ViewHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomePageFragment extends BaseFragment {

    DateCardSmallListAdapter listAdapter;
    /**
     * Static, so it is shared by every instance; refreshCards overwrites it and
     * setCurrentCategoryId copies it into the action bar.
     */
    public static String pageTitle;
    /**
     * Set in onCreateView and used as the prefix of pageTitle for named categories.
     */
    public static String appName;

    /**
     * The only list footer: either an 8dp blank spacer tagged 0 or the inflated sync-time layout
     * tagged 1, and updateSyncFooter uses the tag to tell which one it holds.
     */
    private View syncFooterView;
    private String categoryId;
    /**
     * Either "StyleList" or "StyleGrid"; it is read in bindViews, flipped and saved by
     * changeListStyle, and read by the click listener to correct positions.
     */
    private String listStyle;
    /**
     * 可能性有三个
     * 1.是某一个normal list
     * 2.是某一个build-in list
     * 3.空
     *
     */

    /**
     * 默认选择下标
     */
    private int initialIndex = 1;
    /**
     * ListView GridView共用的点击事件
     */
    private AdapterView.OnItemClickListener itemClickListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // In list style the ListView counts the blank header as row 0, so position is raised
            // to at least 1 and then decremented: a tap on the first card arrives as 1 and becomes
            // index 0, and a report of 0 also becomes 0. The grid has no header, so its positions
            // are used unchanged.
            switch (listStyle){
                case "StyleList":
                    //减去header的位置
                    position=position<1?1:position;
                    position--;
                    break;
                case "StyleGrid":
                    //不减Position
            }
            // DetailActivity receives the whole current list together with the tapped index, so it
            // can move between cards; IntentFrom 0 marks this screen as the sender.
            Intent intent = new Intent(getActivity(), DetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("EventPosition", position);
            bundle.putParcelableArrayList("DateCardList", (ArrayList<DateCardItem>) dateCards);
            bundle.putInt("IntentFrom", 0);
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
        }
    };
    //views
    /**
     * 大卡片中的数字,标题,副标题,天
     */
    private TextView bigDateText,bigTitleText,subtitleText,daysText;
    /**
     * 空内容的提示
     */
    private View emptyView;
    /**
     * list上边沿的那道阴影
     */
    private View shadowView;
    private View bigCardView;
    /**
     * 浮空的添加按钮
     */
    private Button addButton;

    //ListView
    private ListView listView;
    private GridView gridView;
    /**
     * 当前分类下的DateCard
     */
    private List<DateCardItem> dateCards;

    /**
     * Created in onCreate; refreshCards rebuilds it from attachedActivity or getActivity if it is
     * still null.
     */
    private DatePresenter datePresenter;
    /**
     * Set in onAttach and cleared in onDetach, so a non-null value means the fragment currently
     * has a host activity.
     */
    private Activity attachedActivity;

    /**
     * Loaded in onAttach, which runs before onCreateView, so bindViews can read the list style
     * from it.
     */
    SharedPreferences preferences;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        datePresenter = new DatePresenter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View rootView = inflater.inflate(R.layout.fragment_home_page, container, false);
        // Must be set before any refresh builds pageTitle, because refreshCards prefixes category
        // names with it.
        appName = getResources().getString(R.string.app_name);
        bindViews(rootView);
        setHasOptionsMenu(true);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the cards each time the fragment returns to the foreground, so changes made in
        // DetailActivity or EditActivity appear without an explicit message.
        refreshCards(categoryId);
        listAdapter.notifyDataSetChanged();
    }

    private void bindViews(View rootView) {
        bigDateText = (TextView) rootView.findViewById(R.id.date_big_date);
        bigTitleText = (TextView) rootView.findViewById(R.id.date_big_title);
        subtitleText = (TextView) rootView.findViewById(R.id.date_big_subtitle);
        daysText= (TextView) rootView.findViewById(R.id.days);

        emptyView=rootView.findViewById(R.id.empty_view);
        shadowView=rootView.findViewById(R.id.shadow);
        bigCardView = rootView.findViewById(R.id.date_card_big);
        addButton = (Button) rootView.findViewById(R.id.button_add);

        //ListView
        listView = (ListView) rootView.findViewById(R.id.date_card_small_list);
        //grid view
        gridView=(GridView)rootView.findViewById(R.id.date_card_grid);

        // The adapter is built around this empty list; refreshCards later replaces the data
        // through setDateList.
        dateCards = new ArrayList<>();
        //add header view of shadow
        View headerView = new View(rootView.getContext());
        // A 6dp blank header keeps the first row clear of the shadow; it shifts ListView positions
        // by one, which the click listener undoes.
        headerView.setMinimumHeight(ViewHelper.dp2px(6));
        listView.addHeaderView(headerView);

        // The header above and this footer are added before setAdapter, the order older Android
        // ListView versions require for header and footer views.
        updateSyncFooter();
        listAdapter = new DateCardSmallListAdapter(getActivity(), dateCards);
        //点击事件
        listView.setOnItemClickListener(itemClickListener);
        gridView.setOnItemClickListener(itemClickListener);
        //listStyle initialization
        //set list style
        listStyle=preferences.getString(getActivity().getString(R.string.preference_key_list_style),"StyleList");

        //set view visibility
        switch (listStyle){
            case "StyleList":
                bigCardView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.VISIBLE);
                shadowView.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);
                listView.setAdapter(listAdapter);
                break;
            case "StyleGrid":
                bigCardView.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                shadowView.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
                gridView.setAdapter(listAdapter);
                break;
        }

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), EditActivity.class);
                //set category id
                intent.putExtra("CategoryId", categoryId);
                //add
                startActivity(intent);
            }
        });



    }

    /**
     * 更新Sync Footer
     */
    private void updateSyncFooter() {
        // The footer is only a spacer when no user is signed in or the last sync time is 0;
        // otherwise it shows that time. A view is rebuilt only when the needed kind differs from
        // the current tag, and in that case the old footer is first removed from the list.
        if (CloudPresenter.getSignedInUser(this.getContext()) == null
                || SharedPreferencesHelper.getLastSyncTime(getContext()) == 0) {
            if (syncFooterView == null) {
                syncFooterView = new View(getContext());
                syncFooterView.setTag(0);//标记为View
                syncFooterView.setMinimumHeight(ViewHelper.dp2px(8));
            } else if (syncFooterView.getTag().equals(Integer.valueOf(1))) {
                listView.removeFooterView(syncFooterView);
                syncFooterView = new View(getContext());
                syncFooterView.setTag(0);//标记为View
                syncFooterView.setMinimumHeight(ViewHelper.dp2px(8));
            }


        } else {
            if (syncFooterView == null) {
                syncFooterView = LayoutInflater.from(getContext()).inflate(R.layout.inclould_footer_sync_time, null);
                syncFooterView.setTag(1);//标记为textView
            } else if (syncFooterView.getTag().equals(Integer.valueOf(0))) {
                listView.removeFooterView(syncFooterView);
                syncFooterView = LayoutInflater.from(getContext()).inflate(R.layout.inclould_footer_sync_time, null);
                syncFooterView.setTag(1);//标记为textView
            }
            // The time text is refreshed on every call, including when the existing sync footer is
            // reused.
            TextView textTime = (TextView) syncFooterView.findViewById(R.id.text_time);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(SharedPreferencesHelper.getLastSyncTime(getContext()));
            textTime.setText(getString(R.string.last_sync_time) + DateHelper.getFormattedDate(getContext(), calendar, 6, false));
        }
        // In this class the footer is added only when the list has none, so repeated calls keep
        // exactly one; after a swap the old footer was removed above, the count is 0 and the new
        // view goes in. Passing false makes the footer not selectable.
        if (listView.getFooterViewsCount() == 0) {
            //不需要考虑header和footer
            listView.addFooterView(syncFooterView, null, false);
        }
    }


    /**
     * 展示BigCard上的内容
     *
     * @param dateCardItem 为空时候清空卡片
     */
    private void showBigCard(DateCardItem dateCardItem) {
        // A null card clears the three texts only; the caller hides daysText separately.
        if (dateCardItem == null) {
            bigDateText.setText("");
            bigTitleText.setText("");
            subtitleText.setText("");
        } else {
            bigDateText.setText(String.valueOf(dateCardItem.getDays()));
            bigTitleText.setText(FormatHelper.getDateCardTitle(dateCardItem, getActivity()));
            // The shown due date is computed by the presenter from the card's repeat type,
            // interval and lunar flag rather than taken directly from the stored due date.
            Calendar dueDate = datePresenter.getRepeatedDueDate(dateCardItem.getDueDate(), dateCardItem.getRepeatType(), dateCardItem.getRepeatInterval(), dateCardItem.isLunarCalendar());
            // Holds the current time unless the card has its own end date.
            Calendar endDate = Calendar.getInstance();
            if (dateCardItem.getEndDate() != null)
                endDate.setTime(dateCardItem.getEndDate());
            subtitleText.setText(FormatHelper.getDateCardDueDateText(dueDate, endDate, dateCardItem.getIsOutOfDate(), dateCardItem.getIsOutOfEndDate(), dateCardItem.isLunarCalendar(), getActivity()));
        }
    }



    /**
     * 更新dateCards和daysText
     * @param categoryId category 的Id;可能是build-in的id,也有可能是realm生成的objectId
     */
    private void refreshCards(String categoryId) {
        // Without a presenter and while not added, nothing is refreshed; otherwise the presenter
        // is rebuilt from the attached activity, falling back to getActivity.
        if (datePresenter == null) {
            if (!isAdded()) {
                return;
            }else if(attachedActivity!=null){
                datePresenter = new DatePresenter(attachedActivity);
            } else if (getActivity() != null) {
                datePresenter = new DatePresenter(getActivity());
            }
        }
        if (datePresenter != null) {
            String categoryName="";
            // Built-in number 1 gives the normal card list with no category name, so the default
            // title is used. Any other non-zero value is a built-in category with its own name. 0
            // means a custom id, which is checked for existence first.
            int buildInId= DatePresenter.getBuildInIdByCategoryId(getBaseActivity().getRealm(),categoryId);
            if(buildInId== 1){
                dateCards = datePresenter.getNormalDateCards();
            }else if(buildInId!=0){
                //is NOT custom:
                dateCards = DatePresenter.getDateCardsByBuildInCategory(this.getContext(),getBaseActivity().getRealm(),buildInId);
                categoryName = DatePresenter.getCategoryNameByBuildInId(getActivity(), getBaseActivity().getRealm(), buildInId);
            } else if(!DatePresenter.isCategoryExist(getBaseActivity().getRealm(),categoryId)){
                //category not exist:给定默认值
                dateCards = datePresenter.getNormalDateCards();
                // Re-enters refreshCards through setCurrentCategoryId with the id of built-in
                // category 1; that nested run takes the buildInId 1 branch, and this call then
                // finishes with the normal cards it already loaded.
                setCurrentCategoryId(DatePresenter.getCategoryIdByBuildInId(getBaseActivity().getRealm(),1));
            } else {
                //is custom category
                dateCards = DatePresenter.getDateCardsByCategory(getActivity(), getBaseActivity().getRealm(), categoryId);
                categoryName=DatePresenter.getCategoryNameById(getActivity(), getBaseActivity().getRealm(), categoryId);
            }
            // The adapter always receives the new list before the empty check below, which reads
            // listAdapter.isEmpty().
            listAdapter.setDateList(dateCards);

            //获取DateCard数据
            daysText.setVisibility(View.VISIBLE);
            // A card from getTopDateCard takes precedence over the category's own cards. Otherwise
            // the first card is shown only if auto-on-top (default true) is on. In every other
            // case, including cards present with auto-on-top off, the big card is cleared and the
            // days label hidden.
            DateCardItem topCard=datePresenter.getTopDateCard();
            boolean isAutoOnTop=preferences.getBoolean(getActivity().getString(R.string.preference_key_auto_on_top),true);
            if(topCard!=null){
                showBigCard(topCard);
            } else if (dateCards != null && dateCards.size() > 0&&isAutoOnTop) {
                //展示默认第一个日期
                showBigCard(dateCards.get(0));
            } else {
                //无dateCards时候
                showBigCard(null);
                daysText.setVisibility(View.INVISIBLE);
            }
            //match title
            if(categoryName!=null&&!categoryName.equals("")){
                // For a category named "Work" the title becomes app name + " · Work"; a null or
                // empty name falls back to the first entry of main_page_title.
                pageTitle=appName +" · "+categoryName;
            }else {
                pageTitle = getResources().getStringArray(R.array.main_page_title)[0];
            }

            //show empty image
            boolean isEmpty=listAdapter==null||listAdapter.isEmpty();
            if(isEmpty){
                if(emptyView!=null)
                    emptyView.setVisibility(View.VISIBLE);
            }else{
                if(emptyView!=null)
                    emptyView.setVisibility(View.GONE);
            }
        }
    }

    public String getCurrentCategoryId() {
        return categoryId;
    }

    /**
     * 定位到某一个category ,若category不存在,会改为默认的category
     * @param categoryId category的Id,可能是build-in的id,也有可能是realm生成的objectId.
     */
    public void setCurrentCategoryId(String categoryId) {
        // The id is stored before refreshing, so the nested call that refreshCards makes for a
        // missing category replaces it with the default id. The title is set only when the
        // attached activity is an AppCompatActivity with a support action bar, because the cast
        // below needs that type.
        this.categoryId=categoryId;
        refreshCards(this.categoryId);
        //set action bar
        if(isAdded()) {
            if (attachedActivity != null && ((AppCompatActivity) attachedActivity).getSupportActionBar() != null) {
                ((AppCompatActivity) attachedActivity).getSupportActionBar().setTitle(pageTitle);
            }
        }
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 改变listView style.
     */
    public void changeListStyle(){
        // Does nothing unless added. It reloads listStyle from preferences if it is null,
        // refreshes the cards, flips the style and swaps the views, then saves the new style with
        // apply so bindViews restores it next time.
        if(isAdded()){
            if(listStyle==null){
                if(preferences==null&&attachedActivity!=null){
                    preferences = PreferenceManager.getDefaultSharedPreferences(attachedActivity);
                }
                listStyle=preferences.getString(getActivity().getString(R.string.preference_key_list_style),"StyleList");
            }
            refreshCards(categoryId);
            switch (listStyle){
                case "StyleList":
                    listStyle= "StyleGrid";
                    bigCardView.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                    shadowView.setVisibility(View.GONE);
                    gridView.setVisibility(View.VISIBLE);
                    // Stale child views are dropped before the view is shown again; the adapter
                    // check attaches the shared adapter only on the first switch, because
                    // bindViews gave it to one view only.
                    gridView.removeAllViewsInLayout();
                    if(gridView.getAdapter()==null)
                        gridView.setAdapter(listAdapter);
                    break;
                case "StyleGrid":
                    listStyle= "StyleList";
                    bigCardView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.VISIBLE);
                    shadowView.setVisibility(View.VISIBLE);
                    gridView.setVisibility(View.GONE);
                    listView.removeAllViewsInLayout();
                    if(listView.getAdapter()==null)
                        listView.setAdapter(listAdapter);
                    break;
            }
            listAdapter.notifyDataSetChanged();
            SharedPreferences.Editor editor=preferences.edit();
            editor.putString(getString(R.string.preference_key_list_style),listStyle);
            editor.apply();
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach runs before onCreate and onCreateView, which is why preferences and
        // attachedActivity are ready when bindViews and refreshCards need them.
        this.attachedActivity=activity;
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        attachedActivity=null;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusMessageLocalRefresh event) {
        // Cards are reloaded only when the message reports changed data and a category has been
        // chosen; the sync footer is updated on every message, whatever the flag says.
        if (!event.isNoDataChanged() && categoryId != null) {
            refreshCards(categoryId);
            listAdapter.notifyDataSetChanged();
        }
        updateSyncFooter();
    }
}
