/*
 * A welcome screen step where the user picks one of three tab color themes by tapping an image,
 * then confirms. Each image shows its plain skin normally, and the skin with an overlay when
 * pressed or selected. selectTheme keeps exactly one image selected and records the matching theme
 * name. Confirming writes that name to the default shared preferences and finishes the activity
 * with RESULT_OK.
 */
package com.calvotro.daysmatter.ui.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.calvotro.daysmatter.R;

/**
 * Lets the user pick the tab color theme
 */
public class Welcome2Fragment extends BaseFragment {

    @InjectView(R.id.button_confirm) Button buttonConfirm;

    @InjectView(R.id.image_1) ImageView image1;
    @InjectView(R.id.image_2) ImageView image2;
    @InjectView(R.id.image_3) ImageView image3;

    /**
     * Defaults to white_bottom to match image3 being selected at setup, so confirming without a
     * tap still saves a value.
     */
    String selectedTheme = "white_bottom";

    LayerDrawable skin1Drawable;
    LayerDrawable skin2Drawable;
    LayerDrawable skin3Drawable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_welcome2, container, false);
        ButterKnife.inject(this, view);
        setupSkinImages();
        return view;
    }

    private void setupSkinImages() {
        Resources r = getResources();
        // One overlay instance is layered over all three skins.
        Drawable overLay = r.getDrawable(R.drawable.overlayskin);

        Drawable[] layers1 = {r.getDrawable(R.drawable.skin1), overLay};
        skin1Drawable = new LayerDrawable(layers1);
        skin1Drawable.setLayerInset(0, 0, 0, 0, 0);
        // The insets are left, top, right and bottom in pixels; the negative values let the
        // overlay spread 5 px past each side and 13 px below the skin's bounds.
        skin1Drawable.setLayerInset(1, -5, 0, -5, -13);

        StateListDrawable sd1 = new StateListDrawable();
        // StateListDrawable uses the first entry that matches. The pressed and selected entries
        // must therefore come before the empty state set, which matches every state and acts as
        // the plain fallback.
        sd1.addState(new int[]{android.R.attr.state_pressed}, skin1Drawable);
        sd1.addState(new int[]{android.R.attr.state_selected}, skin1Drawable);
        sd1.addState(new int[]{}, getResources().getDrawable(R.drawable.skin1));
        image1.setImageDrawable(sd1);

        Drawable[] layers2 = {r.getDrawable(R.drawable.skin2), overLay};
        skin2Drawable = new LayerDrawable(layers2);
        skin2Drawable.setLayerInset(0, 0, 0, 0, 0);
        skin2Drawable.setLayerInset(1, -5, 0, -5, -13);

        StateListDrawable sd2 = new StateListDrawable();
        sd2.addState(new int[]{android.R.attr.state_pressed}, skin2Drawable);
        sd2.addState(new int[]{android.R.attr.state_selected}, skin2Drawable);
        sd2.addState(new int[]{}, getResources().getDrawable(R.drawable.skin2));
        image2.setImageDrawable(sd2);

        Drawable[] layers3 = {r.getDrawable(R.drawable.skin3), overLay};
        skin3Drawable = new LayerDrawable(layers3);
        skin3Drawable.setLayerInset(0, 0, 0, 0, 0);
        skin3Drawable.setLayerInset(1, -5, 0, -5, -13);

        StateListDrawable sd3 = new StateListDrawable();
        sd3.addState(new int[]{android.R.attr.state_pressed}, skin3Drawable);
        sd3.addState(new int[]{android.R.attr.state_selected}, skin3Drawable);
        sd3.addState(new int[]{}, getResources().getDrawable(R.drawable.skin3));
        image3.setImageDrawable(sd3);

        // Marks the default theme's image, in step with the initial value of selectedTheme.
        image3.setSelected(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the injected views so the fragment holds no reference to the destroyed view
        // hierarchy.
        ButterKnife.reset(this);
    }

    @OnClick(R.id.button_confirm)
    void onConfirmClick() {
        SharedPreferences preferences =
                PreferenceManager.getDefaultSharedPreferences(getActivity());
        SharedPreferences.Editor editor = preferences.edit();
        // apply saves in the background, so finishing the activity right after does not wait on
        // disk.
        editor.putString(getString(R.string.preference_key_tab_color), selectedTheme);
        editor.apply();

        // Sets RESULT_OK for an activity that started this one for a result, then closes it.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @OnClick(R.id.image_1)
    void onImage1Click() {
        selectTheme("blue");
    }

    @OnClick(R.id.image_2)
    void onImage2Click() {
        selectTheme("white");
    }

    @OnClick(R.id.image_3)
    void onImage3Click() {
        selectTheme("white_bottom");
    }

    /**
     * Only the three known names change anything; any other string leaves both the selection and
     * selectedTheme as they were.
     */
    private void selectTheme(String theme) {
        switch (theme) {
            case "blue":
                selectedTheme = "blue";
                image1.setSelected(true);
                image2.setSelected(false);
                image3.setSelected(false);
                break;
            case "white":
                selectedTheme = "white";
                image1.setSelected(false);
                image2.setSelected(true);
                image3.setSelected(false);
                break;
            case "white_bottom":
                selectedTheme = "white_bottom";
                image1.setSelected(false);
                image2.setSelected(false);
                image3.setSelected(true);
                break;
        }
    }
}
