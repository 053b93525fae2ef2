/*
 * Template for list screens. onCreateView inflates a shared layout, lets the subclass read its
 * arguments and supply the toolbar title, then wires a vertical RecyclerView to the subclass's
 * adapter, with this fragment as click listener. Last, it asks the subclass to start loading. Each
 * of the four abstract methods is called once per view, in that order.
 */
package com.cymenex.app.kamvasna.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.cymenex.app.kamvasna.R;
import com.cymenex.app.kamvasna.activity.MainActivity;
import com.cymenex.app.kamvasna.adapter.KamBaseAdapter;
import com.cymenex.app.kamvasna.interfaces.OnItemClickListener;
import com.cymenex.app.kamvasna.model.BaseItem;

public abstract class BaseListFragment<T extends BaseItem> extends BaseFragment implements OnItemClickListener<T> {

    protected ProgressBar mProgressBar;
    protected KamBaseAdapter<T> mRecyclerAdapter;
    protected RecyclerView mRecyclerView;
    /**
     * Hides the field of the same name in BaseFragment. The override below writes only this one,
     * so subclasses read this field.
     */
    protected MainActivity.OnFragmentChangeListener mOnFragmentChangeListenerListener;


    @Override
    public void setDrawerModeListener(MainActivity.OnFragmentChangeListener onFragmentChangeListenerListener) {
        this.mOnFragmentChangeListenerListener = onFragmentChangeListenerListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progressbar);
        setStatusBarColor(R.color.colorTheme);
        // Runs before getToolbarTitle, because subclasses build the title from the data read here.
        updateFromBundleData();
        AppCompatActivity activity = ((AppCompatActivity) getActivity());
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().show();
            activity.getSupportActionBar().setTitle(getToolbarTitle());
        }
        // Unlocks the drawer and turns toolbar navigation on, but only if a listener was given
        // before the view was built.
        if (mOnFragmentChangeListenerListener != null) {
            mOnFragmentChangeListenerListener.setDrawerMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            mOnFragmentChangeListenerListener.setToolbarNavigation(true);
        }
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_main);
        // Taken from the subclass after mRecyclerView is found, and before getAdapterData, whose
        // callbacks add items to it.
        mRecyclerAdapter = getAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mRecyclerAdapter);
        mRecyclerAdapter.setOnItemCLickListener(this);
        // This is the last step, after the adapter is attached, so data that arrives right away
        // has somewhere to go.
        getAdapterData();
        return view;
    }

    protected abstract KamBaseAdapter<T> getAdapter();

    protected abstract String getToolbarTitle();

    protected abstract void updateFromBundleData();

    protected abstract void getAdapterData();
}
