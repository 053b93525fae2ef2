/*
 * Shows the articles saved for offline reading. getAdapterData reads the downloaded-article JSON
 * from the download shared preferences, decodes it with Gson and hands the list to the adapter.
 * getAdapter wraps that same adapter in a SimpleItemTouchHelperCallback, so touch gestures act on
 * the rows it holds. Tapping a row replaces the container with an OfflineContentFragment built
 * from that article.
 */
package com.cymenex.app.kamvasna.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cymenex.app.kamvasna.R;
import com.cymenex.app.kamvasna.adapter.KamBaseAdapter;
import com.cymenex.app.kamvasna.adapter.OfflineArticleRecyclerAdapter;
import com.cymenex.app.kamvasna.constant.Constants;
import com.cymenex.app.kamvasna.model.Article;
import com.cymenex.app.kamvasna.utils.SimpleItemTouchHelperCallback;

import java.util.List;

public class OfflineArticleListFragment extends BaseListFragment<Article> {

    public static OfflineArticleListFragment newInstance() {
        return new OfflineArticleListFragment();
    }

    @Override
    public void onItemClick(Article item) {
        OfflineContentFragment contentFragment = OfflineContentFragment.newInstance(item);
        // The content screen gets the same drawer listener, so it reports drawer changes to the
        // same host as this list.
        contentFragment.setDrawerModeListener(mOnFragmentChangeListenerListener);
        replace(R.id.container,contentFragment);
    }

    @Override
    protected String getToolbarTitle() {
        // Fetching the title also unlocks the drawer, so the drawer is updated whenever
        // the toolbar title is requested.
        updateDrawerStatus();
        return getString(R.string.offline_stories);
    }

    @Override
    protected void updateFromBundleData() {
    }

    @Override
    protected void getAdapterData() {
        // The data is read locally and synchronously, so the progress bar is hidden at once rather
        // than after a load.
        mProgressBar.setVisibility(View.GONE);
        SharedPreferences preferences = getActivity().getSharedPreferences(Constants.SHARED_PREFERENCE_DOWNLOAD, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        // An empty default makes Gson return null when nothing has been downloaded yet.
        String jsonList = preferences.getString(Constants.DOWNLOADED_ARTICLE, "");
        List<Article> downloadList = gson.fromJson(jsonList, new TypeToken<List<Article>>() {
        }.getType());
        // On null the adapter is left untouched, so an empty store shows whatever the adapter
        // already had.
        if (downloadList != null) {
            mRecyclerAdapter.setData(downloadList);
        }
    }

    @Override
    protected KamBaseAdapter<Article> getAdapter() {
        OfflineArticleRecyclerAdapter offlineArticleRecyclerAdapter = new OfflineArticleRecyclerAdapter();
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(offlineArticleRecyclerAdapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        // The helper is bound to mRecyclerView here, so that view must already exist when
        // getAdapter is called.
        touchHelper.attachToRecyclerView(mRecyclerView);
        return offlineArticleRecyclerAdapter;
    }


    private void updateDrawerStatus() {
        // With no listener attached, the drawer mode is left as it is.
        if (mOnFragmentChangeListenerListener != null)
            mOnFragmentChangeListenerListener.setDrawerMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }
}
