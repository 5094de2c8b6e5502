/*
 * Turns a list of inbox entries into ListView rows. getCount reports the size of mDataList, or
 * zero while it is unset, and getView fills one row per entry, inflating cs_item_inbox only when
 * the list hands over no recycled row. Child views are cached in a ViewHolder kept as the row's
 * tag. Avatar loading and row clicks are both handed to the OnInboxViewListener. The setters
 * return the adapter so calls can be chained, and they only store the value; they do not refresh
 * the list themselves.
 */
package com.calvotro.clover_cloud.ui.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvotro.clover_cloud.R;
import com.calvotro.clover_cloud.models.CSInboxEntity;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;

/**
 * 收信箱适配器
 */

public class CSInboxListAdapter extends BaseAdapter{

    /**
     * Callbacks the adapter relies on for work it does not do itself: drawing a rounded avatar
     * from a URL into the row's ImageView, and reacting to a tap on a row with that row's entry.
     * It extends Serializable, so any implementation must be serializable too.
     */
    public interface OnInboxViewListener extends Serializable {
        void showRoundImage(final ImageView img, String icon_url);

        void onViewClicked(Context context, View view, CSInboxEntity.EntriesEntity entity);
    }

    /**
     * 收信箱视图持有者
     */
    public static class ViewHolder {
        public TextView nicknameText;
        public TextView usernameText;
        public TextView timeText;
        public TextView newBadgeText;
        public TextView titleText;
        public TextView summaryText;
        public ImageView avatarImage;
    }

    private Context mContext;
    /**
     * May stay null; both places that use it check for null first, so rows still render with no
     * avatar and taps do nothing.
     */
    OnInboxViewListener mOnInboxViewListener;

    public Context getContext() {
        return mContext;
    }

    public CSInboxListAdapter setContext(Context context) {
        mContext = context;
        return this;
    }

    public OnInboxViewListener getOnInboxViewListener() {
        return mOnInboxViewListener;
    }

    public CSInboxListAdapter setOnInboxViewListener(OnInboxViewListener onInboxViewListener) {
        mOnInboxViewListener = onInboxViewListener;
        return this;
    }

    /**
     * The adapter keeps this reference, so changes made to the list elsewhere show up after the
     * ListView is told to refresh; null counts as an empty inbox.
     */
    private List<CSInboxEntity.EntriesEntity> mDataList;

    public List<CSInboxEntity.EntriesEntity> getDataList() {
        return mDataList;
    }

    public CSInboxListAdapter setDataList(List<CSInboxEntity.EntriesEntity> dataList) {
        mDataList = dataList;
        return this;
    }

    public CSInboxListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mDataList != null ? mDataList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View ret = view;
        if(mDataList != null) {
            ViewHolder viewHolder;
            // A null view means the ListView has no row to recycle, so a new row is inflated and
            // its child views are looked up once and cached.
            if (view == null) {
                viewHolder = new ViewHolder();
                ret = LayoutInflater.from(mContext).inflate(R.layout.cs_item_inbox, null);
                viewHolder.nicknameText = (TextView) ret.findViewById(R.id.text_nickname);
                viewHolder.usernameText = (TextView) ret.findViewById(R.id.text_username);
                viewHolder.timeText = (TextView) ret.findViewById(R.id.text_time);
                viewHolder.newBadgeText = (TextView) ret.findViewById(R.id.text_new);
                viewHolder.titleText = (TextView) ret.findViewById(R.id.text_title);
                viewHolder.summaryText = (TextView) ret.findViewById(R.id.text_summary);
                viewHolder.avatarImage = (ImageView) ret.findViewById(R.id.image_avatar);
                // The holder rides on the row as its tag so the recycle branch below can get the
                // child views back without more lookups.
                ret.setTag(viewHolder);
            } else {
                // Assumes every recycled row was created by this method; a view without a
                // ViewHolder tag would fail this cast.
                viewHolder = (ViewHolder) view.getTag();
                ret = view;
            }

            // Captured as final so the click listener below gets the entry for this position, not
            // whichever entry the recycled row showed before.
            final CSInboxEntity.EntriesEntity data = mDataList.get(i);
            viewHolder.nicknameText.setText(data.getUser_nickname());
            viewHolder.usernameText.setText(data.getUser_username());
            viewHolder.titleText.setText(data.getTitle());
            viewHolder.summaryText.setText(data.getSummary());

            Calendar calendar = Calendar.getInstance();
            // The timestamp is treated as seconds and scaled to milliseconds, for example 86400
            // becomes 86,400,000. The L suffix makes the multiply happen in long arithmetic, so it
            // cannot wrap at the int limit.
            calendar.setTimeInMillis(data.getPublished_at()*1000L);
            viewHolder.timeText.setText(DateFormat.format("yyyy-MM-dd", calendar.getTime()).toString());
            // Both branches set the badge, because a recycled row may still carry the visibility
            // left by the entry it showed earlier.
            if (data.isRead()) {
                viewHolder.newBadgeText.setVisibility(View.GONE);
            } else {
                viewHolder.newBadgeText.setVisibility(View.VISIBLE);
            }

            if (mOnInboxViewListener != null) {
                mOnInboxViewListener.showRoundImage(viewHolder.avatarImage, data.getUser_avatar_url());
            }

            // A fresh listener is set on every bind and replaces the one from the row's previous
            // use, so a tap always reports the entry bound here.
            ret.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnInboxViewListener != null) {
                        mOnInboxViewListener.onViewClicked(mContext, view, data);
                    }
                }
            });
        }
        // When mDataList is null the incoming view is returned unchanged.
        return ret;
    }
}
