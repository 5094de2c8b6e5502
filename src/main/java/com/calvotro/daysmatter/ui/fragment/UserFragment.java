/*
 * Hosts either a sign-in screen or a signed-in user screen as a child fragment inside the
 * container view. It picks between them by a state number (0 or other) and an optional user.
 * newInstance stores both in the arguments and onCreate reads them back. The first time the page
 * becomes visible, loadContent decides the state from whether a user is present and swaps the
 * child in. If visibility arrives before the fragment is added, pendingLoad defers that load to
 * onCreateView, and changeState lets outside code switch screens later.
 */
package com.calvotro.daysmatter.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calvotro.clover_cloud.models.CSUserEntity;
import com.calvotro.daysmatter.R;

/**
 * User page fragment
 */
public class UserFragment extends BaseFragment {
    ViewGroup rootView;
    Fragment contentFragment;
    /**
     * 0 means signed out and any other value means signed in; setState records it only after the
     * child swap has been committed.
     */
    int state;
    @InjectView(R.id.container) FrameLayout mContainer;

    CSUserEntity userEntity;

    /**
     * hasLoaded limits loadContent to one run per instance, and pendingLoad records a
     * visible-before-added request for onCreateView to finish.
     */
    boolean hasLoaded = false;
    boolean wasVisible = false;
    boolean pendingLoad = false;

    public static UserFragment newInstance(int state, CSUserEntity userEntity) {
        final UserFragment fragment = new UserFragment();
        final Bundle args = new Bundle();
        args.putInt("state", state);
        args.putSerializable("ARG_USER_ENTITY", userEntity);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * No state or user is stored, so onCreate reads a missing int as 0 and a missing user as null.
     */
    public static UserFragment newInstance() {
        final UserFragment fragment = new UserFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            state = getArguments().getInt("state");
            userEntity = (CSUserEntity) getArguments().getSerializable("ARG_USER_ENTITY");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_user, container, false);
        ButterKnife.inject(this, rootView);
        setupViews(inflater, container, rootView);
        // Finishes a load that setUserVisibleHint could not run because the fragment was not yet
        // added.
        if (pendingLoad) {
            pendingLoad = false;
            loadContent(inflater, rootView);
            hasLoaded = true;
        }
        return rootView;
    }

    protected void setupViews(LayoutInflater inflater, ViewGroup container, ViewGroup rootView) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !hasLoaded) {
            if (isAdded()) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                loadContent(inflater, rootView);
                hasLoaded = true;
            } else {
                pendingLoad = true;
                hasLoaded = false;
            }
        }

        if (!wasVisible && isVisibleToUser) {
            wasVisible = true;
        }
    }

    /**
     * The stored state is ignored here: a non-null user always gives state 1 and the signed-in
     * screen, and null gives 0 and the sign-in screen.
     */
    protected void loadContent(LayoutInflater inflater, ViewGroup rootView) {
        if (userEntity != null) {
            state = 1;
        } else {
            state = 0;
        }
        setState(state, userEntity);
    }

    public void changeState(int state, CSUserEntity userEntity) {
        // not created yet, or made again with its activity: it starts with what is true now
        getArguments().putInt("state", state);
        getArguments().putSerializable("ARG_USER_ENTITY", userEntity);
        // A swap needs an attached activity and a real change of state, so a call with the same
        // state but another user only updates the arguments.
        if (getActivity() != null && state != this.state) {
            setState(state, userEntity);
        }
    }

    public void setState(int state, CSUserEntity userEntity){
        if (state == 0) {
            contentFragment = SignInFragment.newInstance(0,1);
            this.userEntity = null;
        } else {
            contentFragment = UserSignedFragment.newInstance(userEntity);
            this.userEntity = userEntity;
        }

        // commitAllowingStateLoss lets the swap go through even after the host has saved its
        // instance state, where a plain commit would throw.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.container, contentFragment)
                .commitAllowingStateLoss();

        this.state = state;
    }
}
