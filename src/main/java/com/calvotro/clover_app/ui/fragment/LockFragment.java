/*
 * Drives one pattern-lock screen in three modes read from its arguments: confirm compares a
 * drawing to the stored pattern, new asks for a pattern twice, and change confirms the old pattern
 * and then switches itself to new mode. onCreateView binds the title and CSLocusPassWordView, then
 * initView loads the stored password into mPassword and installs a completion callback.
 * setPassWord and confirmPassword each replace the view's callback, so the active one decides what
 * the next drawing means. mPassword holds the stored pattern, or during setting the first drawing
 * that the second must match.
 */
package com.calvotro.clover_app.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.calvotro.clover_app.R;
import com.calvotro.clover_app.views.CSLocusPassWordView;

public class LockFragment extends Fragment {
    /**
     * Modes travel in the fragment arguments, so instances must come from newInstance for onCreate
     * to read them.
     */
    public static final int STATE_CONFIRM = 0;
    public static final int STATE_NEW = 1;
    public static final int STATE_CHANGE = 2;
    private static final String ARG_STATE = "state";

    private String mPassword;
    private int mState;


    TextView lockTitle;
    CSLocusPassWordView lockView;

    OnSetLockListener mListener;

    public static LockFragment newInstance(int lockState) {
        LockFragment fragment = new LockFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_STATE, lockState);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments mState stays 0, which is STATE_CONFIRM.
            mState = getArguments().getInt(ARG_STATE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cs_fragment_lock, container, false);
        lockTitle = (TextView) view.findViewById(R.id.lock_title);
        lockView = (CSLocusPassWordView) view.findViewById(R.id.lock_view);
        initView();

        return view;
    }

    private void initView() {
        // Loaded before any callback, so confirm and change compare against the stored pattern;
        // new mode overwrites it on the first drawing.
        mPassword = lockView.getPassword();
        // A state other than the three sets no title and installs no completion callback.
        switch (mState) {
            case STATE_CONFIRM:
                lockTitle.setText(getString(R.string.lock_draw_to_unlock));
                confirmPassword();
                break;
            case STATE_NEW:
                lockTitle.setText(getString(R.string.lock_draw_map));
                setPassWord();
                break;
            case STATE_CHANGE:
                lockTitle.setText(getString(R.string.lock_draw_old));
                confirmPassword();
                break;
        }
    }

    private void setPassWord() {
        lockView.setOnCompleteListener(new CSLocusPassWordView.OnCompleteListener() {
            @Override
            public void onComplete(String password) {
                // The first drawing becomes the target; the second goes through confirmPassword
                // and must equal it.
                mPassword = password;
                lockTitle.setText(getString(R.string.lock_draw_again));
                lockView.clearPassword(0L);
                confirmPassword();
            }
        });
    }

    private void confirmPassword() {
        lockView.setOnCompleteListener(new CSLocusPassWordView.OnCompleteListener() {
            @Override
            public void onComplete(String password) {
                if ((mPassword).equals(password)) {
                    // On a match the drawing is saved through resetPassWord in every mode, before
                    // the mode-specific step.
                    lockView.resetPassWord(password);
                    switch (mState) {
                        case STATE_CONFIRM:
                            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.lock_confirm_ok),
                                    Toast.LENGTH_SHORT).show();
                            break;
                        case STATE_NEW:
                            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.lock_set_ok),
                                    Toast.LENGTH_SHORT).show();
                            // Returns to whatever fragment the activity showed before this one.
                            getFragmentManager().popBackStack();
                            break;
                        case STATE_CHANGE:

                            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.lock_confirm_ok),
                                    Toast.LENGTH_SHORT).show();

                            // Change mode becomes new mode in place and returns early, so the
                            // listener is not told yet. Example: old pattern matches, then pattern
                            // A is drawn twice; the second A pops the back stack and reports true.
                            mState = STATE_NEW;
                            lockTitle.setText(getString(R.string.lock_draw_new));
                            setPassWord();
                            lockView.clearPassword(0L);
                            return;
                    }

                    // Reached only by confirm and new modes after a match.
                    lockView.clearPassword(0L);// 清除密码
                    if (null != mListener) {
                        mListener.onLockSet(true);
                    }
                } else {
                    // In new mode a mismatch restarts the two-step entry; the next drawing
                    // replaces mPassword.
                    if (mState == STATE_NEW) {
                        Toast.makeText(getActivity().getApplicationContext(),
                                getString(R.string.lock_set_failed), Toast.LENGTH_SHORT).show();
                        lockTitle.setText(getString(R.string.lock_draw_map));
                        setPassWord();
                    } else {
                        Toast.makeText(getActivity().getApplicationContext(),
                                getString(R.string.lock_confirm_failed), Toast.LENGTH_SHORT).show();
                        // Confirm and change keep comparing against the stored pattern, with no
                        // limit on attempts.
                        confirmPassword();
                    }
                    lockView.markError();
                    lockView.clearPassword();
                }
            }
        });
    }

    public void setOnSetLockListener(OnSetLockListener listener) {
        mListener = listener;
    }


    /**
     * Called only with true in this fragment; failures show a toast and are not reported.
     */
    public interface OnSetLockListener {
        void onLockSet(boolean succeeded);
    }

}
