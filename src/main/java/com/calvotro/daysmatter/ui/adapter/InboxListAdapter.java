/*
 * Inbox list that plugs app-specific behaviour into the shared inbox adapter it extends. Round
 * icons are drawn through DatePresenter with the global ImageLoader, and tapping an entry marks it
 * read and hides its new badge. The listener is a stateless constant, so every instance shares the
 * same one.
 */
package com.calvotro.daysmatter.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.calvotro.clover_cloud.models.CSInboxEntity;
import com.calvotro.clover_cloud.ui.adapter.CSInboxListAdapter;
import com.calvotro.daysmatter.presenter.CloudPresenter;
import com.calvotro.daysmatter.presenter.DatePresenter;
import com.nostra13.universalimageloader.core.ImageLoader;

public class InboxListAdapter extends CSInboxListAdapter {

    public static final OnInboxViewListener INBOX_VIEW_LISTENER = new OnInboxViewListener() {
        @Override
        public void showRoundImage(ImageView img, String icon_url) {
            DatePresenter.showRoundImage(img, icon_url, ImageLoader.getInstance());
        }

        @Override
        public void onViewClicked(Context context, View view, CSInboxEntity.EntriesEntity entity) {
            // The entry is marked read by its token, and the badge is hidden through the
            // ViewHolder stored as the tapped view's tag, so that view must carry one.
            CloudPresenter.setInboxReaded(context, entity.getToken());
            ((ViewHolder) view.getTag()).newBadgeText.setVisibility(View.GONE);
        }
    };

    public InboxListAdapter(Context context) {
        super(context);
        setOnInboxViewListener(INBOX_VIEW_LISTENER);
    }
}
