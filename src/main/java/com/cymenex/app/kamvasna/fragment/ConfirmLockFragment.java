package com.cymenex.app.kamvasna.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.cymenex.app.kamvasna.R;
import com.cymenex.app.kamvasna.constant.Constants;

/**
 * Second step of setting a lock: the value entered again must equal the one from the first step.
 */
public class ConfirmLockFragment extends LockFragment {
    /**
     * The value from the first entry goes into the arguments, so it survives the system recreating
     * the screen.
     */
    public static ConfirmLockFragment newInstance(int value) {
        ConfirmLockFragment fragment = new ConfirmLockFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("LOCK_VALUE", value);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onStart() {
        // Swaps the prompt before LockFragment.onStart runs, so these views must exist by onStart.
        mTextViewEnterPassword.setVisibility(View.GONE);
        mTextViewConfirmPassword.setVisibility(View.VISIBLE);
        super.onStart();
    }

    @Override
    protected void openConfirmationScreen() {
        if (getArguments().getInt("LOCK_VALUE") == mEnteredPassSum) {
            savePassword();
            logEvent(Constants.EVENT_LOCK);
            if (onLockStatusChangeListener != null) {
                onLockStatusChangeListener.onLockSetConfirmation();
            }
        } else {
            // On a mismatch the entry and its digits are cleared and the shown text is refreshed,
            // so the user starts the confirmation again.
            integerStack.removeAllElements();
            mEnteredPassSum = 0;
            setPassText();
            Toast.makeText(getActivity(), R.string.wrong_password_combination, Toast.LENGTH_LONG).show();
        }
    }

    private void savePassword() {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(Constants.SHARED_PREFERENCE_SETTING, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Lock status and PIN go into one edit and are written together; apply writes them
        // asynchronously.
        editor.putBoolean(Constants.LOCK_STATUS, true);
        editor.putInt(Constants.PIN_VALUE, mEnteredPassSum);
        editor.apply();
    }
}
