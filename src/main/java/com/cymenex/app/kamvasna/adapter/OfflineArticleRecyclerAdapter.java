package com.cymenex.app.kamvasna.adapter;

import android.content.Context;

import com.google.gson.Gson;
import com.cymenex.app.kamvasna.constant.Constants;
import com.cymenex.app.kamvasna.model.Article;

/**
 * The offline list. A moved or removed article changes the saved download list too, so the list
 * and OfflineContentFragment read the same order next time.
 */
public class OfflineArticleRecyclerAdapter extends KamBaseAdapter<Article> {

    public void onItemMove(Context context, int fromPosition, int toPosition) {
        getData().add(toPosition, getData().remove(fromPosition));
        notifyItemMoved(fromPosition, toPosition);
        saveSortedList(context);
    }

    public void onItemDismiss(Context context, int position) {
        getData().remove(position);
        notifyItemRemoved(position);
        saveSortedList(context);
    }

    private void saveSortedList(Context context) {
        String sortedDownloadArticle = new Gson().toJson(getData());
        context.getSharedPreferences(Constants.SHARED_PREFERENCE_DOWNLOAD, Context.MODE_PRIVATE).edit()
                .putString(Constants.DOWNLOADED_ARTICLE, sortedDownloadArticle).apply();
    }
}
