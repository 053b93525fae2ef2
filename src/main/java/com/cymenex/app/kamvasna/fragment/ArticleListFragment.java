/*
 * Shows the articles of one category as a list fed live from Firebase Realtime Database.
 * newInstance stores the category in the arguments. BaseListFragment's onCreateView then rebuilds
 * it through updateFromBundleData, titles the toolbar with its name and calls getAdapterData,
 * which attaches a child listener whose callbacks append each article to the adapter.
 * onDestroyView detaches that listener. onViewCreated reads the interstitial switch from Remote
 * Config, and onItemClick checks it together with a click counter kept in shared preferences.
 */
package com.cymenex.app.kamvasna.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.appmediation.sdk.AMInterstitial;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.cymenex.app.kamvasna.R;
import com.cymenex.app.kamvasna.activity.MainActivity;
import com.cymenex.app.kamvasna.adapter.KamBaseAdapter;
import com.cymenex.app.kamvasna.constant.Constants;
import com.cymenex.app.kamvasna.model.Article;
import com.cymenex.app.kamvasna.model.Category;

public class ArticleListFragment extends BaseListFragment<Article> {
    /**
     * Rebuilt from the arguments by updateFromBundleData; only its id and name are read here, for
     * the query path and the toolbar title.
     */
    private Category mCategory;
    private FirebaseRemoteConfig mFireBaseRemoteConfig;
    /**
     * Read once per view in onViewCreated, so a Remote Config change only shows up when the view
     * is created again.
     */
    private boolean isInterstitialAdEnabled;
    private Query mArticleQuery;
    private ChildEventListener mArticleListener;

    /**
     * Only the id, name and image URL travel in the arguments; other Category fields do not reach
     * the new fragment.
     */
    public static ArticleListFragment newInstance(Category category) {
        ArticleListFragment articleListFragment = new ArticleListFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(Constants.ID, category.getId());
        bundle.putString(Constants.CATEGORY_NAME, category.getCategoryName());
        bundle.putString(Constants.IMAGE_URL, category.getImageUrl());
        articleListFragment.setArguments(bundle);
        return articleListFragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mFireBaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        isInterstitialAdEnabled = mFireBaseRemoteConfig.getBoolean(Constants.INTERSTITIAL_AD_ENABLED);
        // This is the listener field declared in BaseListFragment, which is the one that class's
        // setDrawerModeListener writes.
        if (mOnFragmentChangeListenerListener != null) {
            mOnFragmentChangeListenerListener.setToolbarNavigation(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen while offline shows the dialog again.
        if (!isNetworkConnected()) {
            showErrorDialog(getString(R.string.lbl_check_your_connect));
        }
    }

    @Override
    public KamBaseAdapter<Article> getAdapter() {
        return new KamBaseAdapter<>();
    }

    @Override
    protected String getToolbarTitle() {
        return mCategory.getCategoryName();
    }

    @Override
    protected void updateFromBundleData() {
        // A missing name or image URL falls back to an empty string, and a missing id reads as 0.
        Bundle bundle = getArguments();
        mCategory = new Category();
        mCategory.setCategoryName(bundle.getString(Constants.CATEGORY_NAME, ""));
        mCategory.setImageUrl(bundle.getString(Constants.IMAGE_URL, ""));
        mCategory.setId(bundle.getLong(Constants.ID));
    }

    @Override
    public void getAdapterData() {
        mProgressBar.setVisibility(View.VISIBLE);
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference(Constants.FIREBASE_NODE_MAIN_V1);
        // The child key is the category id as text, so id 7 reads the child "7". Ordering by the
        // timestamp field makes existing children arrive in ascending order of it.
        mArticleQuery = databaseReference.child("" + mCategory.getId()).orderByChild(Constants.FIREBASE_STORAGE_SORT_TYPE_TIMESTAMP);
        mArticleListener = mArticleQuery.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {
                // Callbacks can arrive after the fragment has left its activity; this check keeps
                // them from touching views or resources then.
                if (isAdded()) {
                    // The bar is hidden on the first added child. A category with no children
                    // causes no call here, so the bar stays shown.
                    mProgressBar.setVisibility(View.GONE);
                    Article article = dataSnapshot.getValue(Article.class);
                    if (article != null) {
                        mRecyclerAdapter.addItem(article);
                    }
                }
            }

            // Edits, removals and moves after the first load are not applied, so the list keeps
            // what was added until the view is rebuilt.
            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String previousChildName) {

            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String previousChildName) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                if (isAdded()) {
                    showErrorDialog(getString(R.string.lbl_message_something_went_wrong));
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The next view adds its own listener to a new adapter.
        mArticleQuery.removeEventListener(mArticleListener);
    }

    private void showErrorDialog(String message) {
        mProgressBar.setVisibility(View.GONE);
        // The dialog cannot be dismissed by tapping outside it or by Back, so the user must press
        // a button. Retry starts MainActivity; Cancel only closes the dialog.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
        alertDialog.setTitle(R.string.lbl_error);
        alertDialog.setMessage(message);
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton(R.string.lbl_retry, (dialog, which) -> {
            dialog.dismiss();
            startActivity(new Intent(getActivity(), MainActivity.class));
        });
        alertDialog.setNegativeButton(R.string.lbl_cancel, (dialog, which) -> dialog.dismiss());
        alertDialog.show();
    }


    private boolean isNetworkConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Any active network counts as connected; the network's own connected state is not
        // checked.
        NetworkInfo activeNetwork = cm != null ? cm.getActiveNetworkInfo() : null;
        return activeNetwork != null;
    }

    @Override
    public void onItemClick(Article item) {
        ContentFragment contentFragment = ContentFragment.newInstance(item);
        contentFragment.setDrawerModeListener(mOnFragmentChangeListenerListener);
        replace(R.id.container, contentFragment);
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(Constants.SHARED_PREFERENCE_ARTICLE_CLICK, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // With a threshold of 3 and ads enabled, the first three clicks store 1, 2 and 3. The
        // fourth click reads 3, shows the interstitial and stores 1, so later ads follow every
        // third click. A threshold of 0 shows an ad on every click.
        int currentClick = sharedPreferences.getInt(Constants.ARTICLE_CLICK_COUNT, 0);
        // Read on each click, whereas the enabled flag is cached in onViewCreated.
        long articleClickThreshold = mFireBaseRemoteConfig.getLong(Constants.ARTICLE_CLICK_COUNT_THRESHOLD);
        if (currentClick >= articleClickThreshold && isInterstitialAdEnabled) {
            AMInterstitial.show(getActivity());
            currentClick = 0;
        }
        // When ads are off the count only grows, because it is reset only when an ad is shown.
        editor.putInt(Constants.ARTICLE_CLICK_COUNT, currentClick + 1);
        editor.apply();
    }
}
