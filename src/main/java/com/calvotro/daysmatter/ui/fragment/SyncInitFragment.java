/*
 * Builds one step of a sync setup screen, chosen by the pageType argument. Types 0 and 3 show a
 * welcome text with one confirm button, type 1 offers a choice of three items, and type 2 offers
 * two items with cancel and confirm buttons. setupContent inflates the chosen content and buttons
 * into the injected containers. Clicks go through onButtonPressed to the host context when it
 * implements OnFragmentInteractionListener, passing the confirm flag, pageType and the value of
 * the shared selectedItem field that the item listeners update.
 */
package com.calvotro.daysmatter.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calvotro.clover_common.ViewHelper;
import com.calvotro.daysmatter.R;

public class SyncInitFragment extends BaseFragment {

    @InjectView(R.id.image_cloud)
    ImageView mImageCloud;
    @InjectView(R.id.layout_content)
    FrameLayout mLayoutContent;
    @InjectView(R.id.layout_buttons)
    FrameLayout mLayoutButtons;

    /**
     * Argument key for the page type; a fragment created without arguments keeps pageType 0 and
     * shows the welcome step.
     */
    private static final String ARG_PAGE_TYPE = "param1";

    private int pageType;
    /**
     * Set in onAttach only when the context implements the interface and cleared in onDetach, so
     * clicks while detached are dropped.
     */
    private OnFragmentInteractionListener listener;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param pageType the page type.
     * @return A new instance of fragment SyncInitFragment.
     */
    public static SyncInitFragment newInstance(int pageType) {
        SyncInitFragment fragment = new SyncInitFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE_TYPE, pageType);
        fragment.setArguments(args);
        return fragment;
    }

    public SyncInitFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            pageType = getArguments().getInt(ARG_PAGE_TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_sync_init, container, false);
        // Injection must run before setupContent, which reads mImageCloud and adds views to both
        // containers.
        ButterKnife.inject(this, view);
        setupContent(inflater, view);
        return view;
    }

    /**
     * Shared by the item listeners and the confirm and cancel handlers; case 1 and case 2 both
     * preselect item 1, so the value starts at 1 for those steps.
     */
    int selectedItem = 1;

    private void setupContent(LayoutInflater inflater, View view) {

        View contentView = null;
        View buttonView = null;
        // A pageType outside 0 to 3 matches no case, leaves both views null and adds nothing.
        switch (pageType) {
            case 0:
            case 3:
                contentView = inflater.inflate(R.layout.include_sync_content_welcome, null, false);

                buttonView = inflater.inflate(R.layout.include_sync_button_init, null, false);

                // The content fills the container's width, takes its own height and is centered in
                // the FrameLayout.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                contentView.setLayoutParams(params);

                TextView textConfirm = (TextView) buttonView.findViewById(R.id.text_confirm);
                textConfirm.setText(R.string.user_sync_confirm);
                textConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The welcome step has no choice, so it always reports index 0.
                        onButtonPressed(true, 0);
                    }
                });
                break;
            case 1:
                LinearLayout.LayoutParams cloudParam = (LinearLayout.LayoutParams) mImageCloud.getLayoutParams();
                // A negative 50dp top margin pulls the cloud image up to make room for the choice
                // list; the cast requires the image's parent to be a LinearLayout.
                cloudParam.topMargin = ViewHelper.dp2px(50) * -1;

                contentView = inflater.inflate(R.layout.include_sync_content_select, null, false);

                buttonView = inflater.inflate(R.layout.include_sync_button_init, null, false);

                params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                contentView.setLayoutParams(params);

                final View item1 = contentView.findViewById(R.id.item_1);
                final View item2 = contentView.findViewById(R.id.item_2);
                final View item3 = contentView.findViewById(R.id.item_3);

                // Keeps a single selection: clears all three items, selects the clicked one and
                // records its index from 1 to 3.
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        item1.setSelected(false);
                        item2.setSelected(false);
                        item3.setSelected(false);
                        v.setSelected(true);

                        if (v.getId() == R.id.item_1) {
                            selectedItem = 1;
                        } else if (v.getId() == R.id.item_2) {
                            selectedItem = 2;
                        } else if (v.getId() == R.id.item_3) {
                            selectedItem = 3;
                        }
                    }
                };

                item1.setOnClickListener(listener);
                item2.setOnClickListener(listener);
                item3.setOnClickListener(listener);

                // Runs the listener once so item 1 appears selected and matches selectedItem = 1
                // before any user click.
                item1.callOnClick();

                textConfirm = (TextView) buttonView.findViewById(R.id.text_confirm);
                textConfirm.setText(R.string.user_sync_confirm);
                textConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads selectedItem at click time, so it reports the latest choice rather
                        // than the one made during setup.
                        onButtonPressed(true, selectedItem);
                    }
                });
                break;
            case 2:

                cloudParam = (LinearLayout.LayoutParams) mImageCloud.getLayoutParams();
                cloudParam.topMargin = ViewHelper.dp2px(50) * -1;

                contentView = inflater.inflate(R.layout.include_sync_content_load_backup, null, false);

                buttonView = inflater.inflate(R.layout.include_sync_button_load, null, false);

                params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                contentView.setLayoutParams(params);

                final View itemMerge = contentView.findViewById(R.id.item_1);
                final View itemLocal = contentView.findViewById(R.id.item_2);

                // Same single-selection logic for two items, recording 1 or 2.
                listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemMerge.setSelected(false);
                        itemLocal.setSelected(false);
                        v.setSelected(true);

                        if (v.getId() == R.id.item_1) {
                            selectedItem = 1;
                        } else if (v.getId() == R.id.item_2) {
                            selectedItem = 2;
                        }
                    }
                };

                itemMerge.setOnClickListener(listener);
                itemLocal.setOnClickListener(listener);
                // Preselects the first item, as in case 1.
                itemMerge.callOnClick();

                textConfirm = (TextView) buttonView.findViewById(R.id.text_confirm);
                TextView textCancel = (TextView) buttonView.findViewById(R.id.text_cancel);

                textCancel.setText(R.string.cancel);
                textConfirm.setText(R.string.user_load_backup);

                textCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel still passes the current selection, with isConfirm set to false.
                        onButtonPressed(false, selectedItem);
                    }
                });

                textConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onButtonPressed(true, selectedItem);
                    }
                });
                break;
        }

        // The null checks cover page types that match no case.
        if (contentView != null) {
            mLayoutContent.addView(contentView);
        }

        if (buttonView != null) {
            mLayoutButtons.addView(buttonView);
        }

    }

    /**
     * Does nothing when no listener is attached; otherwise adds this fragment's pageType so the
     * host can tell which step sent the click.
     */
    public void onButtonPressed(boolean isConfirm, int selectedItem) {
        if (listener != null) {
            listener.onFragmentButtonClicked(isConfirm, pageType, selectedItem);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A context that does not implement the interface leaves listener null, and every button
        // press is ignored.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Receives the button clicks of this fragment when the attached
     * context implements it.
     */
    public interface OnFragmentInteractionListener {
        /**
         * fragmentType receives the fragment's pageType; selectIndex is 0 from the welcome step, 1
         * to 3 from type 1 and 1 or 2 from type 2.
         */
        void onFragmentButtonClicked(boolean isConfirm, int fragmentType, int selectIndex);
    }
}
