/*
 * Shows a PIN pad that either sets up the app lock or checks it, depending on the hasLock
 * argument. The digit buttons get a shuffled layout. Each press adds its digit to a running sum
 * and pushes it on a stack, so the back button can undo one digit or, on a long press, clear them
 * all. The done button either compares the sum with the stored one and calls the listener's unlock
 * callback, or hands the sum to ConfirmLockFragment and forwards that screen's set-confirmation to
 * this fragment's listener. setPassText redraws the TextSwitcher after every change and masks the
 * digits unless the toggle is on.
 */
package com.cymenex.app.kamvasna.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import android.widget.ViewSwitcher;

import com.cymenex.app.kamvasna.R;
import com.cymenex.app.kamvasna.interfaces.OnLockStatusChangeListener;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Stack;

public class LockFragment extends BaseFragment implements View.OnClickListener {

    /**
     * True when a lock already exists, so done verifies the entry; false means done starts setting
     * up a lock.
     */
    protected boolean mHasLock;
    protected TextSwitcher mTextSwitcherShowPassSum;

    /**
     * Set by the caller before the fragment is shown; verifyPassword ignores the done button while
     * it is null.
     */
    protected OnLockStatusChangeListener onLockStatusChangeListener;
    /**
     * Sum stored for the existing lock, compared against mEnteredPassSum.
     */
    private int mExistingPassSum;

    public void setLockStatusListener(OnLockStatusChangeListener lockStatusListener) {
        this.onLockStatusChangeListener = lockStatusListener;
    }


    /**
     * Holds each pressed digit in order, so the back button can subtract exactly the last one from
     * the sum.
     */
    protected Stack<Integer> integerStack = new Stack<>();

    /**
     * Sum of the digits pressed so far; pressing 3 and then 5 gives 8.
     */
    protected int mEnteredPassSum;
    protected boolean mShowPasswordOn;
    protected TextView mTextViewEnterPassword;
    protected TextView mTextViewConfirmPassword;
    protected Vibrator mVibrator;

    /**
     * The arguments are stored under literal keys that onCreateView reads back with the same
     * strings.
     */
    public static LockFragment newInstance(boolean hasLock, int sum) {
        LockFragment lockFragment = new LockFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("HAS_LOCK", hasLock);
        bundle.putInt("PASS_SUM", sum);
        lockFragment.setArguments(bundle);
        return lockFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_lock, container, false);
        // Read from the arguments, which survive the system recreating the screen.
        mHasLock = getArguments().getBoolean("HAS_LOCK");
        mExistingPassSum = getArguments().getInt("PASS_SUM");
        // Needed for onCreateOptionsMenu to be called and add the lock-info item.
        setHasOptionsMenu(true);
        mTextSwitcherShowPassSum = (TextSwitcher) view.findViewById(R.id.text_switcher_show_result);

        Animation in = AnimationUtils.loadAnimation(getContext(),
                android.R.anim.slide_in_left);
        Animation out = AnimationUtils.loadAnimation(getContext(),
                android.R.anim.slide_out_right);

        mTextSwitcherShowPassSum.setInAnimation(in);
        mTextSwitcherShowPassSum.setOutAnimation(out);


        // The factory builds the TextViews the switcher holds, each centred at a large text size
        // so the sum fills the area.
        mTextSwitcherShowPassSum.setFactory(new ViewSwitcher.ViewFactory() {
            public View makeView() {
                TextView myText = new TextView(getContext());
                myText.setTextColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
                myText.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                myText.setGravity(Gravity.CENTER);
                myText.setTextSize(108.0F);

                return myText;
            }
        });

        mTextViewEnterPassword = (TextView) view.findViewById(R.id.text_view_enter_password);

        if (mHasLock) {
            mTextViewEnterPassword.setText(R.string.enter_your_password);
        } else {
            mTextViewEnterPassword.setText(R.string.lbl_setup_password);
        }

        mTextViewConfirmPassword = (TextView) view.findViewById(R.id.text_view_confirm_password);


        mVibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);

        // The digit buttons must be wired before any input; each press goes to onClick on this
        // fragment.
        updateButtonValuesAndListener(view);


        ToggleButton togglePasswordView = (ToggleButton) view.findViewById(R.id.toggle_password_view);
        togglePasswordView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LockFragment.this.mShowPasswordOn = isChecked;
                setPassText();
            }
        });

        ImageButton buttonDone = (ImageButton) view.findViewById(R.id.image_button_go);
        buttonDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mHasLock) {
                    verifyPassword();
                } else {
                    openConfirmationScreen();
                }
            }

        });

        ImageButton buttonBack = (ImageButton) view.findViewById(R.id.image_button_back_splash);
        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The guard stops pop from throwing EmptyStackException when nothing has been
                // entered.
                if (!integerStack.empty()) {
                    mEnteredPassSum -= integerStack.pop();
                    setPassText();
                }
            }
        });

        buttonBack.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Clearing the stack and the sum together keeps them consistent for later undo.
                integerStack.removeAllElements();
                mEnteredPassSum = 0;
                setPassText();
                return true;
            }
        });

        updateDrawerStatus();
        return view;

    }


    /**
     * Runs on every onCreateView, so the digit layout changes each time the screen is built.
     * Arrays.asList returns a list backed by intNumbers, so the shuffle reorders that array in
     * place. The button at layoutId[i] shows integerList[i], and the label is also stored as the
     * tag that onClick parses back.
     */
    private void updateButtonValuesAndListener(View view) {

        final Integer[] layoutId = {R.id.image_button_1, R.id.image_button_2,
                R.id.image_button_3, R.id.image_button_4,
                R.id.image_button_5, R.id.image_button_6,
                R.id.image_button_7, R.id.image_button_8,
                R.id.image_button_9, R.id.image_button_0};

        final Integer intNumbers[] = {1, 2, 3, 4, 5, 6, 7, 8, 9, 0};

        List<Integer> integerList = Arrays.asList(intNumbers);
        Collections.shuffle(integerList); //to shuffle the positions of numbers


        int itemIndex = 0;
        for (Integer id : layoutId) {
            final Button button = (Button) view.findViewById(id);
            button.setOnClickListener(this);
            button.setText(String.valueOf(integerList.get(itemIndex++)));
            button.setTag(button.getText().toString());
        }

    }

    private void verifyPassword() {
        if (onLockStatusChangeListener != null) {
            // Only the two sums are compared, not the sequence of digits that produced them.
            if (mExistingPassSum == mEnteredPassSum) {
                onLockStatusChangeListener.onUnLockConfirmation();
            } else {
                // A wrong entry resets both the stack and the sum, so the next attempt starts at
                // zero.
                integerStack.removeAllElements();
                mEnteredPassSum = 0;
                Toast.makeText(getActivity(), R.string.try_again, Toast.LENGTH_LONG).show();
                setPassText();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean isSuccess = false;
        // Handle item selection
        int id = item.getItemId();

        switch (id) {
            case R.id.lock_info:
                LockInfoFragment lockInfoFragment = LockInfoFragment.newInstance();
                lockInfoFragment.show(getChildFragmentManager(), lockInfoFragment.getClass().getName());
                isSuccess = true;
                break;
        }
        // Returns false for any other item, so that item gets normal menu handling.
        return isSuccess;
    }


    /**
     * The entered sum goes to ConfirmLockFragment, which replaces this screen; only that
     * fragment's set-confirmation is passed on to this fragment's listener.
     */
    protected void openConfirmationScreen() {
        ConfirmLockFragment confirmLockFragment = ConfirmLockFragment.newInstance(mEnteredPassSum);

        confirmLockFragment.setLockStatusListener(new OnLockStatusChangeListener() {
            @Override
            public void onLockSetConfirmation() {
                if (onLockStatusChangeListener != null) {
                    onLockStatusChangeListener.onLockSetConfirmation();
                }
            }

            // Left empty because the confirmation screen reports only a newly set lock.
            @Override
            public void onUnLockConfirmation() {

            }
        });

        replace(R.id.container, confirmLockFragment);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_lock_info, menu);
    }

    @Override
    public void onClick(View view) {
        // The tag holds the digit text set in updateButtonValuesAndListener, and Integer.valueOf
        // turns it back into the number.
        updateValue(Integer.valueOf(view.getTag().toString()));
    }

    private void updateValue(Integer value) {
        // A short 50 ms vibration gives feedback for each press.
        mVibrator.vibrate(50L);
        mEnteredPassSum += value;
        integerStack.push(value);
        setPassText();
    }

    protected void setPassText() {
        // A sum of 0 shows as empty, so pressing only 0 leaves the display blank. The mask
        // replaces each digit of the sum, not each press: 9 and then 9 gives 18, shown as two
        // stars.
        String value = mEnteredPassSum > 0 ? String.valueOf(mEnteredPassSum) : "";

        mTextSwitcherShowPassSum.setCurrentText(mShowPasswordOn ? value : value.replaceAll("[0-9]", "*"));
    }

    private void updateDrawerStatus() {
        if (mOnFragmentChangeListenerListener != null) {
            mOnFragmentChangeListenerListener.setDrawerMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            mOnFragmentChangeListenerListener.setDrawerMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }
}
