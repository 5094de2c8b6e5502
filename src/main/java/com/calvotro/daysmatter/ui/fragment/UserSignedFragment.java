/*
 * Shows the signed-in user's profile and inbox in one list, with a profile header and an inbox
 * title header placed above the inbox entries from InboxListAdapter. The data arrives
 * asynchronously. onResume and pull-to-refresh ask CloudPresenter for the inbox and a user
 * refresh, and the replies come back as EventBus messages handled on the main thread. Those
 * handlers rebind the profile header or refill the adapter. Taps on the profile header open edit,
 * settings and trash screens, and a tap on the avatar starts a two-step sign-out flow.
 */
package com.calvotro.daysmatter.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calvotro.clover_cloud.models.CSInboxEntity;
import com.calvotro.clover_cloud.models.CSUserEntity;
import com.calvotro.clover_cloud.models.message.CSMessageUserRefresh;
import com.calvotro.clover_cloud.models.message.CSMessageUserSignIn;
import com.calvotro.clover_common.ViewHelper;
import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.models.MessageInbox;
import com.calvotro.daysmatter.network.CloudNetController;
import com.calvotro.daysmatter.presenter.CloudPresenter;
import com.calvotro.daysmatter.presenter.DatePresenter;
import com.calvotro.daysmatter.ui.activity.InboxActivity;
import com.calvotro.daysmatter.ui.activity.SettingActivity;
import com.calvotro.daysmatter.ui.activity.TrashActivity;
import com.calvotro.daysmatter.ui.adapter.InboxListAdapter;
import com.calvotro.daysmatter.ui.views.MPtrClassicFrameLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.text.MessageFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Sign in mode to display user information
 */
public class UserSignedFragment extends BaseFragment {
    @InjectView(R.id.rotate_header_list_view_frame) MPtrClassicFrameLayout mPtrClassicFrameLayout;

    @InjectView(R.id.list_data) ListView mInboxView;

    /**
     * Built in setupViews; the inbox handler checks it for null because the fragment listens for
     * events from onCreate, before any view exists.
     */
    InboxListAdapter inboxAdapter;
    ViewGroup inboxHeader;
    ViewGroup userInfoHeader;


    TextView titleText, subTitleText, summaryText;
    TextView editText, historyText, settingText;
    ImageView avatarImage, coverImage;
    View summaryLayout;

    ViewGroup rootView;
    /**
     * Starts from the ARG_USER argument and is replaced by each user-refresh event; a sign-in
     * event rebinds the header without storing its user here.
     */
    CSUserEntity userEntity;

    public static UserSignedFragment newInstance(CSUserEntity userEntity) {
        final UserSignedFragment fragment = new UserSignedFragment();
        final Bundle args = new Bundle();
        args.putSerializable("ARG_USER", userEntity);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so the fragment receives events for its whole
        // created lifetime, not only while it is shown.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            userEntity = (CSUserEntity) getArguments().getSerializable("ARG_USER");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_user_signed, container, false);
        ButterKnife.inject(this, rootView);
        setupViews(inflater, container, rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks for the inbox on every resume; the reply arrives as a MessageInbox event handled
        // below.
        CloudPresenter.requestInbox(getContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    protected void setupViews(LayoutInflater inflater, ViewGroup container, ViewGroup rootView) {

        userInfoHeader = (ViewGroup) inflater.inflate(R.layout.include_user_info, null);
        inboxHeader = (ViewGroup) inflater.inflate(R.layout.include_inbox_title, null);
        inboxHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InboxActivity.start(getContext());
            }
        });

        titleText = (TextView) userInfoHeader.findViewById(R.id.text_title);
        subTitleText = (TextView) userInfoHeader.findViewById(R.id.text_sub_title);
        summaryText = (TextView) userInfoHeader.findViewById(R.id.text_summary);

        editText = (TextView) userInfoHeader.findViewById(R.id.text_edit);
        historyText = (TextView) userInfoHeader.findViewById(R.id.text_history);
        settingText = (TextView) userInfoHeader.findViewById(R.id.text_setting);

        avatarImage = (ImageView) userInfoHeader.findViewById(R.id.image_avatar);
        coverImage = (ImageView) userInfoHeader.findViewById(R.id.image_cover);
        summaryLayout = userInfoHeader.findViewById(R.id.layout_summary);
        // The headers are added before setAdapter, the order that older ListView versions require.
        // The list then shows the profile header first, then the inbox title, then the entries.
        mInboxView.addHeaderView(userInfoHeader);
        mInboxView.addHeaderView(inboxHeader);

        inboxAdapter = new InboxListAdapter(getContext());
        mInboxView.setAdapter(inboxAdapter);
        // Fills the profile header from the argument user right away, before any refresh reply
        // comes in.
        bindUser(userEntity);

        // Pulling down refreshes both the user and the inbox. Only the user-refresh event ends the
        // refresh animation, so the spinner keeps running until that reply arrives, whatever the
        // inbox reply does.
        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                CloudPresenter.refreshUser(getContext());
                CloudPresenter.requestInbox(getContext());
            }
        });

        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingActivity.startUserEdit(getContext());
            }
        });
        settingText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingActivity.start(getContext());
            }
        });
        historyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrashActivity.start(getContext());
            }
        });
        avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The avatar tap opens a three-button menu: change info opens settings, cancel
                // closes it, and log out opens a second dialog that must be confirmed before the
                // sign-out request is sent.
                new AlertDialog.Builder(getContext())
                        .setNeutralButton(R.string.user_change_info, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SettingActivity.start(getContext());
                            }
                        })
                        .setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(R.string.log_out, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                new AlertDialog.Builder(getContext())
                                        .setTitle(R.string.user_log_out)
                                        .setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .setNegativeButton(R.string.log_out, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The token comes from CloudPresenter's cache, not
                                                // from userEntity.
                                                CloudNetController.getInstance(getContext()).signOutWithToken(CloudPresenter.getCachedUserToken(getContext()));
                                                dialog.dismiss();
                                            }
                                        })
                                        .show();
                            }
                        })
                        .show();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CSMessageUserRefresh message) {
        // Replaces the held user with the refreshed one, then ends the pull-to-refresh animation
        // if one is running.
        userEntity = message.getUserEntity();
        bindUser(userEntity);

        if (mPtrClassicFrameLayout.isRefreshing()) {
            mPtrClassicFrameLayout.refreshComplete();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CSMessageUserSignIn message) {
        // Ignores failed sign-ins and replies without a sign-in entity; a success rebinds the
        // header but leaves userEntity unchanged.
        if (message.isSuccess() && message.getSignInEntity() != null) {
            CSUserEntity user = message.getSignInEntity().getUser();
            bindUser(user);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageInbox message) {
        CSInboxEntity inboxEntity = message.getInboxEntity();
        if (inboxEntity != null) {
            // The adapter is still null until setupViews has run.
            if (inboxAdapter != null) {
                inboxAdapter.setDataList(inboxEntity.getEntries());
                inboxAdapter.notifyDataSetChanged();
            }
            // This text_summary is the inbox title header's own view, not the profile bio view
            // with the same id that summaryText holds.
            TextView textSummary = (TextView) inboxHeader.findViewById(R.id.text_summary);
            if (textSummary != null) {
                // A missing inbox or an unread count of 0 clears the text. A count of 3, for
                // example, is placed into the inbox_header_summary pattern through MessageFormat.
                if (inboxEntity.getInbox() != null
                        && inboxEntity.getInbox().getUnread_count() != 0){
                    textSummary.setText(
                            MessageFormat.format(getString(R.string.inbox_header_summary),
                                    inboxEntity.getInbox().getUnread_count())
                    );
                } else {
                    textSummary.setText("");
                }
            }
        }
    }

    private void bindUser(CSUserEntity user) {
        // A null user leaves every header view as it was.
        if (user != null) {
            ImageLoader imageLoader = ImageLoader.getInstance();
            DatePresenter.showRoundImage(avatarImage, user.getAvatar(), imageLoader);
            imageLoader.displayImage(user.getCover(), coverImage);
            titleText.setText(user.getNickname());
            subTitleText.setText("@" + user.getUsername());

            // Caps the bio width at the screen width less a 46 dp margin converted to pixels, so
            // long bios wrap inside that space.
            summaryText.setMaxWidth(ViewHelper.getScreenWidth(getContext()) -
                    ViewHelper.dp2px(46.0F));

            // The bio block is shown only for a non-null, non-empty bio. Otherwise the whole
            // layout is set to GONE, so it takes no space.
            if (user.getInfo() != null
                    && user.getInfo().getBio() != null
                    && !user.getInfo().getBio().equals("")) {
                summaryLayout.setVisibility(View.VISIBLE);
                summaryText.setText(user.getInfo().getBio());
            } else {
                summaryLayout.setVisibility(View.GONE);
            }
        }
    }
}
