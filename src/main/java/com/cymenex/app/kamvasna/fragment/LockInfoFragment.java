package com.cymenex.app.kamvasna.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;

import com.cymenex.app.kamvasna.R;

/**
 * Tells how the lock works: the PIN is the sum of the digits tapped on a shuffled keypad.
 */
public class LockInfoFragment extends BaseFragment {

    public static LockInfoFragment newInstance() {
        return new LockInfoFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getContext())
                .setTitle(R.string.lbl_lock_info)
                .setMessage(R.string.lbl_lock_info_message)
                .setPositiveButton(R.string.got_it, null)
                .create();
    }
}
