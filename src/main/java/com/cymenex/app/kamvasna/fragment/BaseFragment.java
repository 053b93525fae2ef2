/*
 * Common base for the app's screens: a DialogFragment with helpers for fragment navigation,
 * analytics and status-bar colour, plus a holder for the activity's fragment-change listener.
 */
package com.cymenex.app.kamvasna.fragment;

import android.os.Build;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.Window;
import android.view.WindowManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.cymenex.app.kamvasna.activity.MainActivity;

public class BaseFragment extends DialogFragment {

    protected MainActivity.OnFragmentChangeListener mOnFragmentChangeListenerListener;

    public void setDrawerModeListener(MainActivity.OnFragmentChangeListener onFragmentChangeListenerListener) {
        this.mOnFragmentChangeListenerListener = onFragmentChangeListenerListener;
    }

    public void replace(int container, BaseFragment fragment) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        // The back stack entry is named after the fragment's class, and Back returns to the
        // fragment it replaced.
        fragmentManager.beginTransaction().replace(container, fragment).addToBackStack(fragment.getClass().getName()).commit();
    }

    public void popBackStackUpTo(int count) {
        FragmentManager manager = getActivity().getSupportFragmentManager();
        int backCount = manager.getBackStackEntryCount();
        // The number of pops is fixed before the loop. With 5 entries and count 2 it pops 3 times;
        // a count at or above the current size pops nothing.
        for (int i = 0; i < backCount - count; i++) {
            manager.popBackStack();
        }
    }

    protected void logEvent(String event) {
        // Events are logged with no parameters.
        FirebaseAnalytics.getInstance(getContext()).logEvent(event, null);
    }

    /**
     * color is a colour resource id. Below Lollipop only the translucent flag is cleared and no
     * colour is applied.
     */
    protected void setStatusBarColor(int color){
        Window window = getActivity().getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(getActivity(),color));
        }
    }
}
