/*
 * Shows a downloaded article from its stored HTML instead of fetching it. newInstance packs every
 * article field into the arguments, and getContent renders the OFFLINE_CONTENT argument with
 * Html.fromHtml. networkStatusCheck is empty, so no network check runs. The download icon is
 * swapped for a delete icon whose handler rewrites the saved list without this article and then
 * pops the back stack.
 */
package com.cymenex.app.kamvasna.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cymenex.app.kamvasna.R;
import com.cymenex.app.kamvasna.constant.Constants;
import com.cymenex.app.kamvasna.model.Article;

import java.util.ArrayList;
import java.util.List;

public class OfflineContentFragment extends ContentFragment {

    public static OfflineContentFragment newInstance(Article article) {
        OfflineContentFragment contentFragment = new OfflineContentFragment();
        Bundle bundle = new Bundle();
        // The delete handler matches list entries against mArticle, which ContentFragment builds
        // from these arguments, so it still finds the entry after the system recreates the screen.
        bundle.putLong(Constants.TIMESTAMP, article.getTimeStamp());
        bundle.putString(Constants.ID, article.getId());
        bundle.putString(Constants.CONTENT_URL, article.getContentUrl());
        bundle.putString(Constants.CONTENT_TAG, article.getContentTag());
        bundle.putString(Constants.TITLE, article.getTitle());
        bundle.putString(Constants.IMAGE_URL, article.getImageUrl());
        bundle.putString(Constants.OFFLINE_CONTENT, article.getOfflineContent());
        contentFragment.setArguments(bundle);
        return contentFragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The article is already stored, so the download action is hidden.
        imageViewDownload.setVisibility(View.GONE);
        ImageView imageViewDeleteArticle = (ImageView) view.findViewById(R.id.image_view_article_delete);
        imageViewDeleteArticle.setVisibility(View.VISIBLE);
        imageViewDeleteArticle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences(Constants.SHARED_PREFERENCE_DOWNLOAD, Context.MODE_PRIVATE);
                String downloadedArticleList = sharedPreferences.getString(Constants.DOWNLOADED_ARTICLE, "");
                Gson gson = new Gson();
                List<Article> downloadArticles = gson.fromJson(downloadedArticleList, new TypeToken<List<Article>>() {
                }.getType());
                // Gson gives null for an empty stored string; an empty list is used instead, and
                // "[]" is then written back.
                if (downloadArticles == null) {
                    downloadArticles = new ArrayList<>();
                }
                // List.remove(Object) drops only the first entry that Article.equals reports equal
                // to mArticle. If none matches, the unchanged list is written back.
                downloadArticles.remove(mArticle);
                String sortedDownloadArticle = gson.toJson(downloadArticles);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString(Constants.DOWNLOADED_ARTICLE, sortedDownloadArticle);
                // apply updates the in-memory preferences at once, so a list screen that reads
                // them after the pop already sees the removal.
                editor.apply();
                // Leaves this screen as soon as the store has been updated, without waiting for
                // the disk write.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
    }

    @Override
    protected void networkStatusCheck() {
    }

    @Override
    protected void getContent() {
        Bundle bundle = getArguments();
        // The content comes from the arguments, so there is nothing to wait for.
        mProgressBar.setVisibility(View.GONE);
        textViewContent.setText(Html.fromHtml(bundle.getString(Constants.OFFLINE_CONTENT)));
    }
}
