/*
 * Customises the sign-up and sign-in screen of its base class. It supplies backgrounds, icons and
 * a title hint layout through the base class's hooks, and sends sign-in, sign-up and
 * password-reset actions to CloudNetController or a web page. While a request is out, the pressed
 * button is disabled and shows a loading text, with its old text kept in the view's tag. When a
 * CSMessageUserSignIn arrives on the main thread, the button is restored and any failure text is
 * shown as a toast. The fragment is registered with EventBus from onCreate to onDestroy.
 */
package com.calvotro.daysmatter.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvotro.clover_cloud.models.message.CSMessageUserSignIn;
import com.calvotro.clover_cloud.ui.fragment.CSUserSignUpFragment;
import com.calvotro.clover_common.ViewHelper;
import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.network.CloudNetController;
import com.calvotro.daysmatter.network.NetController;
import com.calvotro.daysmatter.ui.activity.WebViewActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SignInFragment extends CSUserSignUpFragment {

    /**
     * The last button pressed for sign-in or sign-up; the reply handler restores it.
     */
    TextView signButton;

    public static SignInFragment newInstance() {
        return newInstance(0, 0);
    }

    /**
     * Both types go into the arguments bundle, which Android keeps when the fragment is recreated;
     * newInstance() passes 0 for each.
     */
    public static SignInFragment newInstance(int initType, int pageType) {

        SignInFragment fragment = new SignInFragment();
        Bundle args = new Bundle();
        args.putInt("ARG_PARAM_INIT_TYPE", initType);
        args.putInt("ARG_PARAM_PAGE_TYPE", pageType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void initViews(LayoutInflater inflater, ViewGroup container, ViewGroup rootView) {
        super.initViews(inflater, container, rootView);
        setOnUserSignListener(new CSOnUserSignListener() {
            @Override
            public void onForgetPassword(View v) {
                // The reset page opens in WebViewActivity at the address resolved by
                // NetController.serverUrl.
                WebViewActivity.start(getContext(), NetController.serverUrl("https://sync.example/m/users/password/new?_auth_required=1&_default_nav=1"));
            }

            @Override
            public void onSignIn(View v, String name, String passWord) {
                // Only a TextView is put in the loading state. Its text is saved in the tag before
                // it is replaced, so the reply handler can put it back.
                if (v != null && v instanceof TextView) {
                    signButton = (TextView) v;
                    signButton.setEnabled(false);
                    signButton.setTag(signButton.getText());
                    signButton.setText(R.string.cs_loading);
                }
                CloudNetController.getInstance(getContext()).signInWithName(name, passWord);
            }

            @Override
            public void onSignUp(View v, String email, String name, String passWord) {
                // Same loading state as for sign-in; a second press before a reply overwrites
                // signButton with the newer view.
                if (v != null && v instanceof TextView) {
                    signButton = (TextView) v;
                    signButton.setEnabled(false);
                    signButton.setTag(signButton.getText());
                    signButton.setText(R.string.cs_loading);
                }
                CloudNetController.getInstance(getContext()).signUpWithName(email, name, passWord);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showError(View view) {
        if (view != null) {
            view.setBackgroundResource(R.drawable.bg_input_error);
        }
    }

    @Override
    public void clearError(View view) {
        if (view != null) {
            ((LinearLayout.LayoutParams) view.getLayoutParams()).topMargin = ViewHelper.dp2px(2.0f);
            view.setBackgroundResource(R.drawable.bg_input);
        }
    }

    @Override
    public void setViewStyle(View view, int viewType) {
        if (view != null) {
            // Types 1 and 2 style a TextView button with a drawable and white text. Types 101 to
            // 106 set an ImageView's image, so the view must be of that class. Any other type
            // leaves the view unchanged.
            switch (viewType) {
                case 1: {
                    view.setBackgroundResource(R.drawable.btn_signup);
                    ((TextView) view).setTextColor(getResources().getColor(R.color.text_white));
                    break;
                }
                case 2: {
                    view.setBackgroundResource(R.drawable.btn_signin);
                    ((TextView) view).setTextColor(getResources().getColor(R.color.text_white));
                    break;
                }
                case 101: {
                    ((ImageView) view).setImageResource(R.drawable.ic_edit_mail);
                    break;
                }
                case 102: {
                    ((ImageView) view).setImageResource(R.drawable.ic_edit_name);
                    break;
                }
                case 103: {
                    ((ImageView) view).setImageResource(R.drawable.ic_edit_lock);
                    break;
                }
                case 104: {
                    ((ImageView) view).setImageResource(R.drawable.ic_edit_name);
                    break;
                }
                case 105: {
                    ((ImageView) view).setImageResource(R.drawable.ic_edit_lock);
                    break;
                }
                case 106: {
                    ((ImageView) view).setImageResource(R.drawable.bg_daysmatter);
                    break;
                }
            }
        }
    }

    @Override
    public void adjustTitleLayout(final FrameLayout view) {
        if (view != null) {
            // Inflated with no parent, so the root's layout parameters from XML are not applied
            // and addView gives it the frame's defaults.
            ViewGroup viewChild = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.include_signin_hint, null);
            view.addView(viewChild);
            // Posting waits until after layout so that getMeasuredHeight is set. The icon moves up
            // by the dp2px(24) amount, and the title margin is the frame's height plus that
            // amount. For example, a value of 72 and a 120 px frame give a shift of -72 and a
            // margin of 192.
            viewChild.post(new Runnable() {
                @Override
                public void run() {
                    int transLength = ViewHelper.dp2px(24.0f);
                    setIconTransY(transLength * -1);
                    setTitleMargin(view.getMeasuredHeight() + transLength);
                }
            });
        }
    }

    /**
     * Runs on the main thread, so the button can be changed directly. It is restored whether or
     * not the request succeeded, and a failure with no text shows nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CSMessageUserSignIn message) {
        if (signButton != null) {
            signButton.setEnabled(true);
            signButton.setText((String) signButton.getTag());
        }
        if (!message.isSuccess()) {
            if (message.getFailText() != null) {
                Toast.makeText(getContext(), message.getFailText(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
