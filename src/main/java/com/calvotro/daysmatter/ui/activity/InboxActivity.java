package com.calvotro.daysmatter.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calvotro.clover_cloud.ui.fragment.CSUserInboxFragment;
import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.models.MessageInbox;
import com.calvotro.daysmatter.presenter.CloudPresenter;
import com.calvotro.daysmatter.ui.adapter.InboxListAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InboxActivity extends BaseActivity {

    CSUserInboxFragment inboxFragment;

    public static void start(Context context) {
        context.startActivity(new Intent(context, InboxActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inbox);
        setupToolbar();
        inboxFragment = CSUserInboxFragment.newInstance(InboxListAdapter.INBOX_VIEW_LISTENER);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, inboxFragment).commitNow();
        EventBus.getDefault().register(this);
        CloudPresenter.requestInbox(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageInbox message) {
        if (message.getInboxEntity() != null) {
            inboxFragment.setDataList(message.getInboxEntity().getEntries());
        }
    }
}
