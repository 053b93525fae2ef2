/*
 * Downloads an article page off the main thread with Jsoup and strips links, scripts, hidden
 * elements, styles, forms and spans. It returns the inner HTML of elements whose class is the
 * article's content tag. onPostExecute reports a non-null result as success and anything else as
 * failure with "Error". setContent must be called before execute, because the listener is used
 * without a null check.
 */
package com.cymenex.app.kamvasna.operation;

import android.os.AsyncTask;

import com.cymenex.app.kamvasna.interfaces.OnGetContent;
import com.cymenex.app.kamvasna.model.Article;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class GetContentAsyncTask extends AsyncTask<Article, Void, String> {
    private OnGetContent onGetContent;

    public void setContent(OnGetContent onGetContent) {
        this.onGetContent = onGetContent;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Article... params) {
        // Only the first article passed to execute is used.
        Article article = params[0];
        String articleContent = null;
        try {
            Document doc = Jsoup.connect(article.getContentUrl()).get();
            doc.select("a,script,.hidden,style,form,span").remove();
            // When no element has that class, Elements.html() returns an empty string, which still
            // counts as success.
            articleContent = doc.getElementsByClass(article.getContentTag()).html();
        } catch (IOException e) {
            // After an IOException articleContent stays null, which leads to the failure callback.
            e.printStackTrace();
        }
        return articleContent;
    }

    @Override
    protected void onPostExecute(String content) {
        super.onPostExecute(content);
        if (content != null) {
            onGetContent.onGetContentSuccess(content);
        } else {
            onGetContent.onGetContentFailed("Error");
        }
    }


}
