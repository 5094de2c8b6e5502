/*
 * Pattern-lock screen that checks, sets or changes the stored pattern. The state passed to
 * newInstance chooses the first prompt and the listener installed on LocusPassWordView. As the
 * user draws, listenForFirstPattern and listenForConfirmation hand control to each other,
 * comparing each drawing with the password field. On a match the lock preference is enabled and
 * the optional OnSetLockListener is notified.
 */
package com.calvotro.daysmatter.ui.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.ui.views.LocusPassWordView;

public class LockFragment extends BaseFragment {

    /**
     * state follows the lockState codes: 0 unlock, 1 set a new lock, 2 change the lock.
     */
    public static LockFragment newInstance(int state) {
        LockFragment fragment = new LockFragment();
        Bundle args = new Bundle();
        args.putInt("state", state);
        fragment.setArguments(args);
        return fragment;

    }


    @InjectView(R.id.lock_title)TextView lockTitle;
    @InjectView(R.id.lock_view)
    LocusPassWordView lockView;

    /**
     * 0:锁已经设定,当前出于解锁状态
     * 1:无锁,当前需要设定锁
     * 2：已经有锁,需要改变锁
     * 初始值为0
     */
    private int lockState;

    /**
     * The reference pattern: it starts as the one lockView already holds (states 0 and 2) and is
     * replaced by the first drawing in state 1.
     */
    private String password;


    OnSetLockListener lockListener;


    SharedPreferences preferences;

    public LockFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            lockState=getArguments().getInt("state");
        }
        preferences= PreferenceManager.getDefaultSharedPreferences(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view=inflater.inflate(R.layout.fragment_lock, container, false);
        // Must run before updateLockView, which uses the injected lockTitle and lockView.
        ButterKnife.inject(this, view);
        updateLockView();
        return view;
    }


    private void updateLockView(){
        password=lockView.getPassword();
        // There is no default case, so any other state leaves the title and listener unset.
        switch (lockState){
            case 1:
                lockTitle.setText(getString(R.string.lock_draw_map));
                listenForFirstPattern();
                break;
            case 2:
                lockTitle.setText(getString(R.string.lock_draw_old));
                listenForConfirmation();
                break;
            case 0:
                lockTitle.setText(getString(R.string.lock_draw_to_unlock));
                listenForConfirmation();
        }
    }


    /**
     * 监听第一个input,保存input,并listen for 确定密码
     */
    private void listenForFirstPattern(){
        lockView.setOnCompleteListener(new LocusPassWordView.OnCompleteListener() {
            @Override
            public void onComplete(String passWord) {
                // The first drawing becomes the reference; the view is cleared and the next
                // drawing is checked against it.
                password = passWord;
                //change to listenForConfirmation
                lockTitle.setText(getString(R.string.lock_draw_again));
                lockView.clearPassword(0);
                listenForConfirmation();
            }
        });
    }

    /**
     * 监听第二个input,并对比第一个输入
     */
    private void listenForConfirmation(){
        lockView.setOnCompleteListener(new LocusPassWordView.OnCompleteListener() {
            @Override
            public void onComplete(String passWord) {
                // Every match writes PreferenceLockEnabled as true, including a plain unlock in
                // state 0.
                if (password.equals(passWord)) {
                    //二次输入一致
                    lockView.resetPassWord(password);
                    //enable lock preference
                    SharedPreferences.Editor editor=preferences.edit();
                    editor.putBoolean("PreferenceLockEnabled",true);
                    editor.apply();
                    // Changing a lock takes three drawings: in state 2 the old pattern is checked,
                    // then the state becomes 1 and the new pattern is drawn and confirmed, after
                    // which the back stack is popped.
                    switch (lockState){
                        case 0:
                            Toast.makeText(getActivity().getApplicationContext(),getString(R.string.lock_confirm_ok),Toast.LENGTH_SHORT).show();
                            break;
                        case 1:
                            Toast.makeText(getActivity().getApplicationContext(),getString(R.string.lock_set_ok),Toast.LENGTH_SHORT).show();
                            //new map,back and finish fragment
                            getFragmentManager().popBackStack();
                            break;
                        case 2:
                            Toast.makeText(getActivity().getApplicationContext(),getString(R.string.lock_confirm_ok),Toast.LENGTH_SHORT).show();
                            //goto change map
                            lockState=1;
                            lockTitle.setText(getString(R.string.lock_draw_new));
                            listenForFirstPattern();
                            break;
                    }
                    lockView.clearPassword(0);
                    // Called with true after every match, including the intermediate old-pattern
                    // check in state 2.
                    if(lockListener!=null)
                        lockListener.onLockSet(true);
                } else {
                    //二次输入失败
                    if(lockState==1) {
                        Toast.makeText(getActivity().getApplicationContext(), getString(R.string.lock_set_failed), Toast.LENGTH_SHORT).show();
                        listenForFirstPattern();
                    }else{
                        Toast.makeText(getActivity().getApplicationContext(), getString(R.string.lock_confirm_failed), Toast.LENGTH_SHORT).show();
                        listenForConfirmation();
                    }
                    lockView.markError();
                    lockView.clearPassword();

                }
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the inject in onCreateView and nulls the view fields once the view is gone.
        ButterKnife.reset(this);
    }

    /**
     * 设置监听
     * @param listener
     */
    public void setOnSetLockListener(OnSetLockListener listener) {
        this.lockListener=listener;
    }

    /**
     * In the shown code onLockSet is only called with true, after each successful match.
     */
    public interface OnSetLockListener{
        /**
         * 回调
         */
        void onLockSet(boolean succeeded);
    }
}
