/*
 * Home screen that shows the categories in a two-column grid, loaded from a Firebase Realtime
 * Database node and kept up to date by a value listener. onCreateView sets up the toolbar, grid
 * and adapter, then calls getCategoryList to attach the listener; onDestroyView detaches it.
 * Tapping a category logs an analytics event and puts an ArticleListFragment for it in the
 * container, on the back stack. That fragment gets a listener that passes its toolbar-navigation
 * calls back to this fragment's own listener.
 */
package com.cymenex.app.kamvasna.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.cymenex.app.kamvasna.R;
import com.cymenex.app.kamvasna.activity.MainActivity;
import com.cymenex.app.kamvasna.adapter.CategoryListAdapter;
import com.cymenex.app.kamvasna.constant.Constants;
import com.cymenex.app.kamvasna.interfaces.OnItemClickListener;
import com.cymenex.app.kamvasna.model.Category;

import java.util.ArrayList;

public class CategoryListFragment extends BaseFragment {

    private CategoryListAdapter mCategoryListAdapter;
    private ProgressBar mProgressBar;
    private ValueEventListener mCategoriesListener;

    /**
     * Hides BaseFragment's field. Only the override below sets it, and it may still be null when
     * the view is built.
     */
    private MainActivity.OnFragmentChangeListener mOnFragmentChangeListenerListener;

    @Override
    public void setDrawerModeListener(MainActivity.OnFragmentChangeListener onFragmentChangeListenerListener) {
        this.mOnFragmentChangeListenerListener = onFragmentChangeListenerListener;
    }

    public static CategoryListFragment newInstance() {
        return new CategoryListFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setStatusBarColor(R.color.colorTheme);
        View view = inflater.inflate(R.layout.fragment_category_list, container, false);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progressbar);
        mProgressBar.setVisibility(View.VISIBLE);
        AppCompatActivity activity = ((AppCompatActivity) getActivity());
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setTitle(getString(R.string.app_name));
        }
        if (mOnFragmentChangeListenerListener != null) {
            // Passes false, where the list screens pass true.
            mOnFragmentChangeListenerListener.setToolbarNavigation(false);
        }
        // Held in a local variable that the click listener captures.
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        mCategoryListAdapter = new CategoryListAdapter();
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_category);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mCategoryListAdapter.setOnItemClickListener(new OnItemClickListener<Category>() {
            @Override
            public void onItemClick(Category item) {
                // The event name carries the id, so a category with id 4 logs CATEGORY_4.
                firebaseAnalytics.logEvent("CATEGORY_" + item.getId(), null);
                ArticleListFragment articleListFragment = ArticleListFragment.newInstance(item);
                // The wrapper drops drawer-mode calls from the article list and forwards
                // toolbar-navigation calls. It reads this fragment's listener at the time of each
                // call, not at the time of the click.
                articleListFragment.setDrawerModeListener(new MainActivity.OnFragmentChangeListener() {
                    @Override
                    public void setDrawerMode(int flag) {
                    }

                    @Override
                    public void setToolbarNavigation(boolean flag) {
                        if (mOnFragmentChangeListenerListener != null) {
                            mOnFragmentChangeListenerListener.setToolbarNavigation(flag);
                        }
                    }
                });
                replace(R.id.container, articleListFragment);
            }
        });
        recyclerView.setAdapter(mCategoryListAdapter);
        getCategoryList();
        // Only unlocks the drawer, and only when a listener is set.
        updateDrawerStatus();
        return view;
    }

    private void updateDrawerStatus() {
        if (mOnFragmentChangeListenerListener != null) {
            mOnFragmentChangeListenerListener.setDrawerMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    public void getCategoryList() {
        // Shown here as well as in onCreateView, so a direct call to this public method also shows
        // loading.
        mProgressBar.setVisibility(View.VISIBLE);
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference(Constants.FIREBASE_NODE_CATEGORY_LIST);
        // Fires with the whole node first and again after every change under categories. Each
        // time, the adapter is emptied and every child is added to it.
        mCategoriesListener = databaseReference.orderByKey().addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (isAdded()) {
                    // Emptying the list first keeps a repeated snapshot from adding the same
                    // categories twice.
                    mCategoryListAdapter.setData(new ArrayList<Category>());
                    for (DataSnapshot snapShot : dataSnapshot.getChildren()) {
                        Category category = new Category();
                        // Each key must parse as a long, or parseLong throws. A child keyed "3"
                        // with the value Travel becomes id 3 named Travel.
                        category.setId(Long.parseLong(snapShot.getKey()));
                        // Children without a value are not added to the grid.
                        if (snapShot.getValue() != null) {
                            category.setCategoryName(snapShot.getValue().toString());
                            mCategoryListAdapter.addItem(category);
                        }
                    }
                    // Hidden after every snapshot, so an empty node also ends the loading state.
                    mProgressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Guarded like onDataChange, because the toast needs the fragment's context.
                if (isAdded()) {
                    mProgressBar.setVisibility(View.GONE);
                    Toast.makeText(getContext(), databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The next view adds its own listener.
        FirebaseDatabase.getInstance().getReference(Constants.FIREBASE_NODE_CATEGORY_LIST).orderByKey().removeEventListener(mCategoriesListener);
    }
}
