/*
 * Builds a two-page sign-up and sign-in screen on a ViewPager. Page 0 holds the two choice
 * buttons; page 1 holds both input forms, and visibility decides which form shows. initViews,
 * called once by the base class after inflation, styles each view through applyViewStyle, which
 * maps view ids to number codes for the abstract setViewStyle. One click listener switches forms,
 * checks input with validateInput and reports valid input through CSOnUserSignListener. A page
 * listener slides the title container and cross-fades the hint and back image. onCreate reads
 * initType, which picks the starting page, and pageType, which controls the close button and top
 * margins; both must be in the arguments before the view is created.
 */
package com.calvotro.clover_cloud.ui.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calvotro.clover_cloud.R;
import com.calvotro.clover_cloud.ui.CSCloudHelper;
import com.calvotro.clover_cloud.ui.adapter.CSSimpleViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class CSUserSignUpFragment extends CSBaseFragment {

    /**
     * This interface should be implement by user
     */
    public interface CSOnUserSignListener {

        /**
         * Implement this method to call server for signing.<br/>
         *
         * @param email Input email
         * @param name Input name, or can called it account
         * @param passWord Input password.
         */
        void onSignUp(View view, String email, String name, String passWord);

        /**
         * Implement this method to call server for signing.
         *
         * @param name Input name, or can called it account
         * @param passWord Input password.
         */
        void onSignIn(View view, String name, String passWord);

        /**
         * Implement this method to call server for reset password.
         */
        void onForgetPassword(View view);
    }

    ViewGroup titleContainer;
    View hintView;
    ViewPager viewPager;
    ImageView logoImage;
    ImageView backImage;
    TextView closeText;
    TextView signInButton;
    TextView signUpButton;
    CSSimpleViewPagerAdapter pagerAdapter;
    View.OnClickListener clickListener;
    CSOnUserSignListener signListener;

    /**
     * -1 means "not set". onPageScrolled then stores -dp2px(22), while onPageSelected uses that
     * same default without storing it. Passing -1 to setIconTransY therefore also means "use the
     * default".
     */
    private int iconTransY = -1;
    protected int titleMargin = 0;
    /**
     * 0 starts on the choice-buttons page, 1 on the sign-in form, 2 on the sign-up form. The
     * switch at the end of initViews has no default, so any other value behaves like 0.
     */
    private int initType;

    public CSUserSignUpFragment() {
        // Required empty public constructor
        setLayoutResId(R.layout.cs_fragment_sign_up);
    }

    /**
     * Set the offset the title container moves by while scrolling from the buttons page to the input page. <br/>
     * If not set, a default offset is used.<br/>
     *
     * @param maxIconTransY The title container's offset.
     */
    protected CSUserSignUpFragment setIconTransY(int maxIconTransY) {
        // With initType 1 or 2 the pager starts on page 1, where the title is fully shifted, so
        // the new offset is applied at once. With initType 0 it is only stored and takes effect on
        // the next scroll.
        iconTransY = maxIconTransY;
        // Apply right away when the view exists and the fragment does not start on the buttons page.
        if (titleContainer != null && initType != 0) {
            titleContainer.setTranslationY(iconTransY);
        }
        return this;
    }

    /**
     * Return the title's top margin in pixels.
     */
    public int getTitleMargin() {
        return titleMargin;
    }

    /**
     * Set title top margin in pixels, applied to the title container if it already exists.
     *
     * @param titleMargin Top margin.
     */
    public CSUserSignUpFragment setTitleMargin(int titleMargin) {
        // Before the view exists the value is only stored; initViews does not read it.
        this.titleMargin = titleMargin;
        if (titleContainer != null) {
            // The cast requires the title container's parent to be a FrameLayout. Passing the
            // changed params back through setLayoutParams makes the view lay itself out again.
            FrameLayout.LayoutParams titleLayoutParams = (FrameLayout.LayoutParams) titleContainer.getLayoutParams();
            titleLayoutParams.topMargin = this.titleMargin;
            titleContainer.setLayoutParams(titleLayoutParams);
        }
        return this;
    }

    /**
     * Return the on-user-signing listener.
     */
    public CSOnUserSignListener getOnUserSignListener() {
        return signListener;
    }


    /**
     * Set the listener for the signing action.
     *
     * @param onUserSignListener Listener for sign up, sign in and forget password actions.
     * @return Self
     */
    public CSUserSignUpFragment setOnUserSignListener(CSOnUserSignListener onUserSignListener) {
        // May be null. Valid input then still hides the keyboard, but nothing is reported.
        this.signListener = onUserSignListener;
        return this;
    }

    /**
     * Set the default view style parameter
     *
     * @param v The view to set style.
     * @param styleType Style type should use.
     */
    public abstract void setViewStyle(View v, int styleType);

    /**
     * Adjust the layout of the title hint container.
     *
     * @param titleHintContainer The title hint container.
     */
    public abstract void adjustTitleLayout(FrameLayout titleHintContainer);

    /**
     * Mark the input row as invalid.
     */
    public abstract void showError(View view);

    /**
     * Reset the input row to its normal state.
     */
    public abstract void clearError(View view);

    /**
     * 0 shows a close text that finishes the host activity and adds the status bar height to the
     * top margins on KitKat and later. Any other value hides the close text.
     */
    private int pageType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // assign init type
        if (getArguments() != null) {
            // Bundle.getInt returns 0 for a missing key, so a missing key means the buttons page
            // and close-button mode.
            initType = getArguments().getInt("ARG_PARAM_INIT_TYPE");
            pageType = getArguments().getInt("ARG_PARAM_PAGE_TYPE");
        }
    }

    @Override
    public void onDestroyView() {
        // The base class keeps rootView across view recreation, so initViews runs once per
        // fragment instance and the view fields set there stay valid after this.
        super.onDestroyView();
    }

    @Override
    public void initViews(LayoutInflater inflater, ViewGroup container, ViewGroup rootView) {

        titleContainer = (ViewGroup) rootView.findViewById(R.id.cs_title_container);
        hintView = rootView.findViewById(R.id.cs_view_hint);
        viewPager = (ViewPager) rootView.findViewById(R.id.cs_view_pager);
        backImage = (ImageView) rootView.findViewById(R.id.cs_image_back);
        logoImage = (ImageView) rootView.findViewById(R.id.cs_image_logo);
        closeText = (TextView) rootView.findViewById(R.id.cs_text_close);

        // Both parts are inflated with a null parent, so their root layout params are dropped and
        // the ViewPager sizes them itself.
        View buttons = inflater.inflate(R.layout.cs_include_signup_buttons, null);
        final View pages = inflater.inflate(R.layout.cs_include_signup_pages, null);
        // Both forms live in the single second pager page; switching between them changes
        // visibility, not the pager position.
        final View signUpPage = pages.findViewById(R.id.layout_signup);
        final View signInPage = pages.findViewById(R.id.layout_signin);

        final TextView buttonSignUp = (TextView) buttons.findViewById(R.id.cs_button_sign_up);
        final TextView buttonSignIn = (TextView) buttons.findViewById(R.id.cs_button_sign_in);
        signUpButton = (TextView) signUpPage.findViewById(R.id.cs_button_signup);
        signInButton = (TextView) signInPage.findViewById(R.id.cs_button_signin);

        final EditText editSignInName = (EditText) signInPage.findViewById(R.id.edit_signin_name);
        final EditText editSignInPassWord = (EditText) signInPage.findViewById(R.id.edit_signin_password);
        final TextView textForget = (TextView) signInPage.findViewById(R.id.cs_text_forget);

        final EditText editSignUpEmail = (EditText) signUpPage.findViewById(R.id.edit_signup_email);
        final EditText editSignUpName = (EditText) signUpPage.findViewById(R.id.edit_signup_name);
        final EditText editSignUpPassWord = (EditText) signUpPage.findViewById(R.id.edit_signup_password);

        final View viewSignUpEmail = signUpPage.findViewById(R.id.cs_view_signup_email);
        final View viewSignUpName = signUpPage.findViewById(R.id.cs_view_signup_name);
        final View viewSignUpPassWord = signUpPage.findViewById(R.id.cs_view_signup_password);
        final View viewSignInName = signInPage.findViewById(R.id.cs_view_signin_name);
        final View viewSignInPassWord = signInPage.findViewById(R.id.cs_view_signin_password);

        final ImageView imageSignUpEmail = (ImageView) signUpPage.findViewById(R.id.cs_image_signup_email);
        final ImageView imageSignUpName = (ImageView) signUpPage.findViewById(R.id.cs_image_signup_name);
        final ImageView imageSignUpPassWord = (ImageView) signUpPage.findViewById(R.id.cs_image_signup_password);
        final ImageView imageSignInName = (ImageView) signInPage.findViewById(R.id.cs_image_signin_name);
        final ImageView imageSignInPassWord = (ImageView) signInPage.findViewById(R.id.cs_image_signin_password);

        // Control sign-up, sign-in layout visible
        signUpPage.setVisibility(View.VISIBLE);
        signInPage.setVisibility(View.GONE);

        // Page type 0: the close button finishes the activity
        if (pageType == 0) {
            closeText.setVisibility(View.VISIBLE);
            closeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CSUserSignUpFragment.this.getActivity().finish();
                }
            });
        } else {
            closeText.setVisibility(View.GONE);
        }

        // Let subclasses adjust the title hint container.
        adjustTitleLayout((FrameLayout) hintView);

        // The root view gets code 200 only if its id is cs_view_container; otherwise it falls
        // through to code 0.
        applyViewStyle(rootView);
        applyViewStyle(hintView);
        applyViewStyle(logoImage);
        applyViewStyle(buttonSignUp);
        applyViewStyle(buttonSignIn);
        applyViewStyle(signUpButton);
        applyViewStyle(signInButton);
        applyViewStyle(textForget);

        // Input rows are not styled; applyViewStyle only clears their error state.
        applyViewStyle(viewSignUpEmail);
        applyViewStyle(viewSignUpName);
        applyViewStyle(viewSignUpPassWord);
        applyViewStyle(viewSignInName);
        applyViewStyle(viewSignInPassWord);

        applyViewStyle(imageSignUpEmail);
        applyViewStyle(imageSignUpName);
        applyViewStyle(imageSignUpPassWord);
        applyViewStyle(imageSignInName);
        applyViewStyle(imageSignInPassWord);

        // Click handling goes by view id. cs_button_sign_up and cs_button_sign_in are the choice
        // buttons on page 0, while cs_button_signup and cs_button_signin submit the forms on page
        // 1.
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.cs_button_sign_up) {
                    // The matching form is made visible before the pager moves, so it is already
                    // showing when page 1 scrolls in.
                    signUpPage.setVisibility(View.VISIBLE);
                    signInPage.setVisibility(View.GONE);
                    viewPager.setCurrentItem(1);
                } else if (id == R.id.cs_button_sign_in) {
                    signUpPage.setVisibility(View.GONE);
                    signInPage.setVisibility(View.VISIBLE);
                    viewPager.setCurrentItem(1);
                } else if (id == R.id.cs_button_signup) {
                    String email, name, passWord;
                    // Errors are cleared first, and the checks stop at the first invalid field in
                    // the order email, name, password. For example, a valid email with a
                    // 5-character name marks only the name row, and the password is never checked.
                    clearError(viewSignUpEmail);
                    clearError(viewSignUpName);
                    clearError(viewSignUpPassWord);
                    if ((email = validateInput(editSignUpEmail)) == null) {
                        showError(viewSignUpEmail);
                    } else if ((name = validateInput(editSignUpName)) == null) {
                        showError(viewSignUpName);
                    } else if ((passWord = validateInput(editSignUpPassWord)) == null) {
                        showError(viewSignUpPassWord);
                    } else {
                        if (signListener != null) {
                            signListener.onSignUp(v, email, name, passWord);
                        }
                        // The keyboard is hidden only after all fields pass, whether or not a
                        // listener is set.
                        hideKeyboard(v);
                    }
                } else if (id == R.id.cs_button_signin) {
                    String name, passWord;
                    clearError(viewSignInName);
                    clearError(viewSignInPassWord);
                    // The sign-in name may be an email or a user name; see validateInput.
                    if ((name = validateInput(editSignInName)) == null) {
                        showError(viewSignInName);
                    } else if ((passWord = validateInput(editSignInPassWord)) == null) {
                        showError(viewSignInPassWord);
                    } else {
                        if (signListener != null) {
                            signListener.onSignIn(v, name, passWord);
                        }
                        hideKeyboard(v);
                    }
                } else if (id == R.id.cs_text_forget) {
                    if (signListener != null) {
                        signListener.onForgetPassword(v);
                    }
                }
            }
        };

        // Add listener
        buttonSignUp.setOnClickListener(clickListener);
        // All five clickable views share the one listener, which tells them apart by id.
        buttonSignIn.setOnClickListener(clickListener);
        signUpButton.setOnClickListener(clickListener);
        signInButton.setOnClickListener(clickListener);
        textForget.setOnClickListener(clickListener);

        //Init adapter and listeners
        List<View> viewList = new ArrayList<>();
        viewList.add(buttons);
        viewList.add(pages);
        // Page index 0 is the buttons view and 1 the forms view; the page listener and every
        // setCurrentItem call depend on this order.
        pagerAdapter = new CSSimpleViewPagerAdapter(viewList);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Sets the default on the first scroll callback, so a later setIconTransY call
                // still overrides it.
                if (iconTransY == -1) {
                    iconTransY = CSCloudHelper.dp2px(22) * -1;
                }

                if (position == 0) {
                    // Offsets the title in proportion to the scroll between page 0 and page 1.
                    // With iconTransY -44 and positionOffset 0.25, the title moves to -11, the
                    // hint alpha is 0.75 and the back image alpha 0.25.
                    titleContainer.setTranslationY(iconTransY * positionOffset);
                    hintView.setAlpha(1 - positionOffset);
                    backImage.setAlpha(positionOffset);
                } else if (position == 1) {
                    // Resting on page 1 pins the title at the full offset.
                    titleContainer.setTranslationY(iconTransY);
                }

                // Runs on every scroll callback, using the fragment's root view; hideKeyboard
                // ignores a null view.
                hideKeyboard(getView());
            }

            @Override
            public void onPageSelected(int position) {
                // Falls back to the same -dp2px(22) as onPageScrolled, so a page selected before
                // any scroll still lands at the default offset.
                int maxTrans = iconTransY == -1 ? CSCloudHelper.dp2px(22) * -1 : iconTransY;
                if (position == 1) {
                    titleContainer.setTranslationY(maxTrans);
                    hintView.setAlpha(0f);
                    backImage.setAlpha(1f);
                } else if (position == 0) {
                    // Returning to page 0 undoes the shift and fade, so the title, hint and back
                    // image match the start state.
                    titleContainer.setTranslationY(0f);
                    hintView.setAlpha(1f);
                    backImage.setAlpha(0f);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Add Back Listener
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back to the buttons page lets onPageSelected restore the title, hint and
                // back image.
                viewPager.setCurrentItem(0);
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The margins are set in a posted runnable, after the views are attached. With
            // pageType 0 the status bar height is added: if dp2px(18) is 36 px and the status bar
            // is 48 px, both top margins become 84 px.
            backImage.post(new Runnable() {
                @Override
                public void run() {
                    FrameLayout.LayoutParams imageBackParams = (FrameLayout.LayoutParams) backImage.getLayoutParams();
                    FrameLayout.LayoutParams textCloseParams = (FrameLayout.LayoutParams) closeText.getLayoutParams();
                    int marginOffset = 0;
                    if (pageType == 0) {
                        marginOffset = CSCloudHelper.getStatusBarHeight(CSUserSignUpFragment.this.getActivity());
                    }
                    imageBackParams.topMargin = CSCloudHelper.dp2px(18) + marginOffset;
                    textCloseParams.topMargin = CSCloudHelper.dp2px(18) + marginOffset;
                    backImage.setLayoutParams(imageBackParams);
                    closeText.setLayoutParams(textCloseParams);
                }
            });
        } else {
            FrameLayout.LayoutParams imageBackParams = (FrameLayout.LayoutParams) backImage.getLayoutParams();
            FrameLayout.LayoutParams textCloseParams = (FrameLayout.LayoutParams) closeText.getLayoutParams();
            // Below KitKat no status bar offset is added, and the params objects are changed in
            // place without calling setLayoutParams.
            imageBackParams.topMargin = CSCloudHelper.dp2px(18);
            textCloseParams.topMargin = CSCloudHelper.dp2px(18);
        }

        // The back image and close text are styled after their margins are scheduled, with codes
        // 107 and 4.
        applyViewStyle(backImage);
        applyViewStyle(closeText);

        // Init type 1 opens the sign-in page, 2 the sign-up page
        switch (initType) {
            case 1: {
                // Sets the form before moving to page 1, just as the choice buttons do, so the
                // chosen form is the visible one.
                signUpPage.setVisibility(View.GONE);
                signInPage.setVisibility(View.VISIBLE);
                viewPager.setCurrentItem(1);
                break;
            }
            case 2: {
                signUpPage.setVisibility(View.VISIBLE);
                signInPage.setVisibility(View.GONE);
                viewPager.setCurrentItem(1);
                break;
            }
        }
    }

    /**
     * Check the input value.
     *
     * @param editText Source input view.
     * @return Null will be return if input invalid.
     */
    private String validateInput(EditText editText) {
        // A missing input counts as invalid, and no toast is shown.
        if (editText == null) {
            return null;
        }
        // The text is used as typed, so leading or trailing spaces count toward the length checks
        // and are passed on to the listener.
        String value = editText.getText().toString();
        int id = editText.getId();
        // A sign-up name needs at least 8 characters and must not start with a digit. "abc12345"
        // passes, "1abcdefg" gets the digit toast, and "abc" gets the length toast. The length
        // check comes first, so charAt(0) is never reached on an empty string.
        if (id == R.id.edit_signup_name) {
            if (value.length() < 8) {
                Toast.makeText(getContext(), R.string.cs_user_sign_up_error_name, Toast.LENGTH_SHORT).show();
                value = null;
            } else if (Character.isDigit(value.charAt(0))) {
                Toast.makeText(getContext(), R.string.cs_user_sign_up_error_name_number, Toast.LENGTH_SHORT).show();
                value = null;
            }
        } else if (id == R.id.edit_signin_password || id == R.id.edit_signup_password) {
            // Both forms share the same 6-character minimum for the password.
            if (value.length() < 6) {
                Toast.makeText(getContext(), R.string.cs_user_sign_up_error_password, Toast.LENGTH_SHORT).show();
                value = null;
            }
        } else if (id == R.id.edit_signup_email) {
            if (!CSCloudHelper.checkEmail(value)) {
                Toast.makeText(getContext(), R.string.cs_user_sign_up_error_email, Toast.LENGTH_SHORT).show();
                value = null;
            }
        } else if (id == R.id.edit_signin_name) {
            // Passes if either CSCloudHelper check accepts the value. On failure no toast is shown
            // here; the caller only marks the row.
            if (!CSCloudHelper.checkEmail(value) && !CSCloudHelper.checkUserName(value)) {
                value = null;
            }
        } else {
            // Any other input only has to be non-empty.
            if (value.length() == 0) {
                value = null;
            }
        }
        return value;
    }

    /**
     * Apply current theme's style to the views.<br/>
     * Can custom the styles override `setViewStyle(View, int)` method.
     * Input row views only get their error state cleared.
     *
     * @param v View.
     */
    private void applyViewStyle(View v) {
        // Null views are skipped, so missing layout ids do not stop the other views from being
        // styled.
        if (v != null) {
            // Stays 0 for any id not listed, and setViewStyle still receives that 0.
            int styleSymbol = 0;
            int id = v.getId();
            if (id == R.id.cs_view_container) {
                styleSymbol = 200;
            } else if (id == R.id.cs_button_sign_up
                    || id == R.id.cs_button_signin
                    || id == R.id.cs_button_signup) {
                // The sign-up choice button and both submit buttons share code 1. The sign-in
                // choice button gets 2, the forget link 3, the close text 4, icons 101 to 107, and
                // the container and hint 200 and 201.
                styleSymbol = 1;
            } else if (id == R.id.cs_button_sign_in) {
                styleSymbol = 2;
            } else if (id == R.id.cs_text_close) {
                styleSymbol = 4;
            } else if (id == R.id.cs_text_forget) {
                styleSymbol = 3;
            } else if (id == R.id.cs_view_hint) {
                styleSymbol = 201;
            } else if (id == R.id.cs_view_signup_email
                    || id == R.id.cs_view_signup_name
                    || id == R.id.cs_view_signup_password
                    || id == R.id.cs_view_signin_name
                    || id == R.id.cs_view_signin_password) {
                // Input rows return early, so setViewStyle is never called for them.
                clearError(v);
                return;
            } else if (id == R.id.cs_image_signup_email) {
                styleSymbol = 101;
            } else if (id == R.id.cs_image_signup_name) {
                styleSymbol = 102;
            } else if (id == R.id.cs_image_signup_password) {
                styleSymbol = 103;
            } else if (id == R.id.cs_image_signin_name) {
                styleSymbol = 104;
            } else if (id == R.id.cs_image_signin_password) {
                styleSymbol = 105;
            } else if (id == R.id.cs_image_logo) {
                styleSymbol = 106;
            } else if (id == R.id.cs_image_back) {
                styleSymbol = 107;
            }
            setViewStyle(v, styleSymbol);
        }
    }

    private void hideKeyboard(View v) {
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Uses the given view's window token. HIDE_NOT_ALWAYS leaves the keyboard open if the
            // user opened it explicitly.
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
