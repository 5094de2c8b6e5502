/*
 * Shows a two-page ViewPager for account sign-up and sign-in. Page 0 holds two buttons that pick a
 * form; page 1 holds both forms, with only the picked one visible. Submitting checks each field
 * through getValidText, calls CloudNetController and disables the submit button. A
 * CSMessageUserSignIn event delivered on the main thread enables both submit buttons again and
 * shows any failure text. The fragment is registered with the default EventBus from onCreate to
 * onDestroy, so events can arrive while no view exists; scroll callbacks move the title and
 * cross-fade the hint and back image.
 */
package com.calvotro.daysmatter.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calvotro.clover_cloud.models.message.CSMessageUserSignIn;
import com.calvotro.clover_common.ViewHelper;
import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.network.CloudNetController;
import com.calvotro.daysmatter.network.NetController;
import com.calvotro.daysmatter.ui.activity.WebViewActivity;
import com.calvotro.daysmatter.ui.adapter.SimpleViewPagerAdapter;
import com.calvotro.daysmatter.utils.RegexValidHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SignUpFragment extends BaseFragment {
    @InjectView(R.id.image_back)
    ImageView mImageBack;
    @InjectView(R.id.text_close)
    TextView mTextClose;
    @InjectView(R.id.title_container)
    ViewGroup mTitleContainer;
    @InjectView(R.id.view_hint)
    View mViewHint;
    @InjectView(R.id.view_pager)
    ViewPager mViewPager;

    /**
     * The submit buttons of the two forms, kept as fields so onEventMainThread can enable them
     * again; they stay null until initViews runs.
     */
    Button signUpButton;
    Button signInButton;

    SimpleViewPagerAdapter pagerAdapter;

    public static final String ARG_PARAM_PAGE_TYPE = "ARG_PARAM_PAGE_TYPE";
    private int pageType;

    public SignUpFragment() {

    }

    /**
     * Delegates with page type 0, which is also what pageType holds when no arguments are set.
     */
    public static SignUpFragment newInstance() {
        return newInstance(0);
    }

    public static SignUpFragment newInstance(int pageType) {
        SignUpFragment fragment = new SignUpFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM_PAGE_TYPE, pageType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so onEventMainThread can run before
        // onCreateView or after onDestroyView; its null checks cover the first case.
        EventBus.getDefault().register(this);

        if (getArguments() != null) {
            pageType = getArguments().getInt(ARG_PARAM_PAGE_TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_more, container, false);
        // Injection must come before initViews, which uses mTextClose, mViewPager,
        // mTitleContainer, mViewHint and mImageBack right away.
        ButterKnife.inject(this, rootView);

        initViews(inflater, container, (ViewGroup) rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * One listener serves all five clickable views and picks the action by the clicked view's id.
     */
    View.OnClickListener clickListener;

    protected void initViews(LayoutInflater inflater, ViewGroup container, final ViewGroup rootView) {
        // Both views are inflated without a parent because the pager adapter attaches them later
        // as its two pages.
        View buttons = inflater.inflate(R.layout.include_signin_hint, null);
        View pages = inflater.inflate(R.layout.include_sync_button_load, null);

        // Both form containers are found inside the same inflated view, so both forms live on
        // pager page 1 and are switched by visibility.
        final View signUpPage = pages.findViewById(R.id.edit_signup_password);
        final View signInPage = pages.findViewById(R.id.cs_button_signup);

        Button buttonSignUp = (Button) buttons.findViewById(R.id.today_date_year_1);
        Button buttonSignIn = (Button) buttons.findViewById(R.id.today_date_year_2);

        signUpButton = (Button) signUpPage.findViewById(R.id.today_date_day_1);
        signInButton = (Button) signInPage.findViewById(R.id.item_3);

        final EditText editSignInName = (EditText) signInPage.findViewById(R.id.cs_view_signin_name);
        final EditText editSignInPassWord = (EditText) signInPage.findViewById(R.id.cs_view_signin_password);
        TextView textForget = (TextView) signInPage.findViewById(R.id.radio_3);

        final EditText editSignUpEmail = (EditText) signUpPage.findViewById(R.id.cs_view_signup_email);
        final EditText editSignUpName = (EditText) signUpPage.findViewById(R.id.cs_view_signup_name);
        final EditText editSignUpPassWord = (EditText) signUpPage.findViewById(R.id.cs_view_signup_password);

        final View viewSignUpEmail = signUpPage.findViewById(R.id.today_date_year_3);
        final View viewSignUpName = signUpPage.findViewById(R.id.today_date_month_1);
        final View viewSignUpPassWord = signUpPage.findViewById(R.id.today_date_month_2);

        final View viewSignInName = signInPage.findViewById(R.id.item_1);
        final View viewSignInPassWord = signInPage.findViewById(R.id.item_2);

        // The sign-up form is the one shown by default until a choice button is pressed.
        signUpPage.setVisibility(View.VISIBLE);
        signInPage.setVisibility(View.GONE);

        mTextClose.setVisibility(View.GONE);

        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // Each choice button first shows its form and hides the other, then scrolls to
                    // page 1 where the forms are.
                    case R.id.today_date_year_1:
                        signUpPage.setVisibility(View.VISIBLE);
                        signInPage.setVisibility(View.GONE);
                        mViewPager.setCurrentItem(1);
                        break;
                    case R.id.today_date_year_2:
                        signUpPage.setVisibility(View.GONE);
                        signInPage.setVisibility(View.VISIBLE);
                        mViewPager.setCurrentItem(1);
                        break;
                    case R.id.today_date_day_1: {

                        // Checks stop at the first invalid field in the order email, name,
                        // password; that field's frame gets the error background, and the frames
                        // of the fields before it, which passed, are reset.
                        String email = getValidText(editSignUpEmail);
                        if (email == null) {
                            showErrorBackground(viewSignUpEmail);
                            break;
                        }

                        String name = getValidText(editSignUpName);
                        if (name == null) {
                            clearErrorBackground(viewSignUpEmail);
                            showErrorBackground(viewSignUpName);
                            break;
                        }

                        String passWord = getValidText(editSignUpPassWord);
                        if (passWord == null) {
                            clearErrorBackground(viewSignUpEmail);
                            clearErrorBackground(viewSignUpName);
                            showErrorBackground(viewSignUpPassWord);
                            break;
                        }

                        // After the request is sent the button is disabled, which blocks repeated
                        // submits until onEventMainThread enables it again.
                        CloudNetController.getInstance(getContext()).signUpWithName(email, name, passWord);
                        hideKeyboard(v);
                        v.setEnabled(false);
                    }

                    break;
                    case R.id.item_3: {
                        // Same pattern as sign-up with two fields: name first, then password.
                        String name = getValidText(editSignInName);
                        if (name == null) {
                            showErrorBackground(viewSignInName);
                            break;
                        }
                        String passWord = getValidText(editSignInPassWord);
                        if (passWord == null) {
                            clearErrorBackground(viewSignInName);
                            showErrorBackground(viewSignInPassWord);
                            break;
                        }

                        CloudNetController.getInstance(getContext()).signInWithName(name, passWord);
                        hideKeyboard(v);
                        v.setEnabled(false);
                    }

                    break;
                    case R.id.radio_3: {
                        // Opens the password-reset page in WebViewActivity, using a URL built by
                        // NetController.serverUrl.
                        WebViewActivity.start(getContext(), NetController.serverUrl("https://account.example/m/users/password/new?_auth_required=1&_default_nav=1"));
                    }
                    break;
                }
            }
        };

        buttonSignUp.setOnClickListener(clickListener);
        buttonSignIn.setOnClickListener(clickListener);
        signUpButton.setOnClickListener(clickListener);
        signInButton.setOnClickListener(clickListener);
        textForget.setOnClickListener(clickListener);

        // The list order sets the page indexes: 0 is the choice buttons and 1 is the forms, which
        // the setCurrentItem calls and the position checks below rely on.
        List<View> viewList = new ArrayList<View>();
        viewList.add(buttons);
        viewList.add(pages);

        pagerAdapter = new SimpleViewPagerAdapter(viewList);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // While moving between the pages, position is 0 and positionOffset runs from 0 to
                // 1; at offset 0.5 the title moves down half of 20dp, the hint has alpha 0.5 and
                // the back image alpha 0.5. onPageSelected then sets its own offset of 38dp.
                int maxTrans = ViewHelper.dp2px(20);
                if (position == 0) {
                    mTitleContainer.setTranslationY(maxTrans * positionOffset);
                    mViewHint.setAlpha(1 - positionOffset);
                    mImageBack.setAlpha(positionOffset);
                } else if (position == 1) {
                    mTitleContainer.setTranslationY(maxTrans);
                }
                // Runs on every scroll callback; getView can return null, which hideKeyboard
                // ignores.
                hideKeyboard(getView());
            }

            @Override
            public void onPageSelected(int position) {
                int maxTrans = ViewHelper.dp2px(38);
                if (position == 1) {
                    mTitleContainer.setTranslationY(maxTrans);
                    mViewHint.setAlpha(0);
                    mImageBack.setAlpha(1);
                } else if (position == 0) {
                    mTitleContainer.setTranslationY(0);
                    mViewHint.setAlpha(1);
                    mImageBack.setAlpha(0);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The back image returns to the choice page; its alpha is 0 on page 0 and 1 on page 1.
        mImageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(0);
            }
        });
    }


    /**
     * Returns the field's text, or null after showing a toast when it fails its rule: names need
     * at least 2 characters, passwords at least 6, and the sign-up email must pass
     * RegexValidHelper.checkEmail. For example "ab" passes as a name, while "abcde" fails as a
     * password. Text is not trimmed, and a field whose id is not listed gets null with no toast.
     */
    String getValidText(EditText editText) {
        String result = null;
        int id = editText.getId();
        switch (id) {
            case R.id.cs_view_signin_name:
            case R.id.cs_view_signup_name:
                result = editText.getText().toString();
                if (result.length() < 2) {
                    result = null;
                    Toast.makeText(getContext(), R.string.user_sign_up_error_email, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.cs_view_signin_password:
            case R.id.cs_view_signup_password:
                result = editText.getText().toString();
                if (result.length() < 6) {
                    result = null;
                    Toast.makeText(getContext(), R.string.user_sign_up_error_name, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.cs_view_signup_email:
                result = editText.getText().toString();
                if (!RegexValidHelper.checkEmail(result)) {
                    result = null;
                    Toast.makeText(getContext(), R.string.user_sign_in_error, Toast.LENGTH_SHORT).show();
                }
                break;
        }
        return result;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CSMessageUserSignIn message) {
        // Both buttons are enabled again whatever the result, since only one request is in flight
        // at a time from this screen.
        if (signUpButton != null) {
            signUpButton.setEnabled(true);
        }
        if (signInButton != null) {
            signInButton.setEnabled(true);
        }
        // A failure shows its text only when the message provides one; a success triggers nothing
        // else here.
        if (!message.isSuccess()) {
            if (message.getFailText() != null) {
                Toast.makeText(getContext(), message.getFailText(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Tolerates a null view, so a layout missing one of the input frames does not crash
     * validation.
     */
    private void showErrorBackground(View v) {
        if (v != null) {
            v.setBackgroundResource(R.drawable.bg_input_error);
        }
    }

    private void clearErrorBackground(View v) {
        if (v != null) {
            v.setBackgroundResource(R.drawable.bg_input);
        }
    }

    /**
     * Uses the given view's window token to close the soft keyboard; HIDE_NOT_ALWAYS leaves it
     * open when the user opened it explicitly.
     */
    private void hideKeyboard(View v) {
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
