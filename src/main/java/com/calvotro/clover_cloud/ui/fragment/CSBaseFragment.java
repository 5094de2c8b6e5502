package com.calvotro.clover_cloud.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base Fragment for cloudservices.
 * The layout is inflated only once and reused when the view is recreated. <br/>
 * {@link #onLazyInit(LayoutInflater, ViewGroup)} runs when the fragment becomes visible to the user,
 * or right after inflating if it became visible before the view was created. <br/>
 */
public abstract class CSBaseFragment extends Fragment {

    /** Is lazy init already done */
    boolean lazyInitDone = false;
    /** First visible already done */
    boolean firstVisibleDone = false;
    /**
     * Must be set through setLayoutResId before onCreateView. Because rootView is kept, the layout
     * is inflated only once per fragment instance.
     */
    int layoutResId;
    ViewGroup rootView;
    /**
     * Set when the fragment becomes visible before it is added, and again in onDestroyView, so
     * that the next onCreateView runs onLazyInit.
     */
    boolean pendingLazyInit = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(layoutResId, container, false);
            initViews(inflater, container, rootView);
        } else {
            // The kept rootView may still be attached to the old container. A view can have only
            // one parent, so returning it without this would throw IllegalStateException when it
            // is added again.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        if (pendingLazyInit && !lazyInitDone) {
            onLazyInit(inflater, rootView);
            pendingLazyInit = false;
            lazyInitDone = true;
        }
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !lazyInitDone) {
            if (this.isAdded()) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                onLazyInit(inflater, rootView);
                lazyInitDone = true;
            } else {
                pendingLazyInit = true;
                lazyInitDone = false;
            }
        }
        // firstVisibleDone is never reset, so onFirstVisible runs once per fragment instance, even
        // across view recreation.
        if (!firstVisibleDone && isVisibleToUser) {
            firstVisibleDone = true;
            onFirstVisible();
        }
    }

    /**
     * Subclasses should call this to update the initialized layout id.
     * @param id The layout id which should be inflated by fragment.
     */
    protected void setLayoutResId(int id) {
        this.layoutResId = id;
    }

    /**
     * Called only once, the first time the page becomes visible to the user. <br/>
     * Implement the method to do some stuff following.
     *     Network loading
     *     Main data loading
     *     Do other actions when have firstly visible to the user.<br/>
     */
    protected void onFirstVisible() {

    }

    /**
     * Called when the page becomes visible to the user and lazy init has not been done yet
     * for the current view. It runs again after the view has been destroyed.
     *
     * Subclasses may override this method to do some lazy initializing.
     */
    protected void onLazyInit(LayoutInflater inflater, ViewGroup rootView) {

    }
    /**
     * Initializes the views right after the layout has been inflated.<br/>
     *
     * @param inflater LayoutInflater
     * @param container Parent view.
     * @param rootView Root view
     */
    public abstract void initViews(LayoutInflater inflater, ViewGroup container, ViewGroup rootView);

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reset so lazy init runs again for the next view. rootView is kept, so initViews is not
        // called again.
        lazyInitDone = false;
        pendingLazyInit = true;
    }
}
