/*
 * Seeds the download preferences with two serialized Articles, second then first, and opens the
 * offline drawer option in setUp, so each test starts on the saved-story list with mActivity
 * shared. One test opens a saved story and checks that its stored content shows without fetching
 * its page, then deletes it. The other reaches the list's ItemTouchHelper callback to drag and
 * swipe rows. savedTitles reads the stored JSON back so that each change can be checked where it
 * is saved, not only on screen.
 */
package com.cymenex.app.kamvasna;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.ImageView;

import com.cymenex.app.kamvasna.activity.MainActivity;
import com.cymenex.app.kamvasna.constant.Constants;
import com.cymenex.app.kamvasna.fragment.OfflineArticleListFragment;
import com.cymenex.app.kamvasna.model.Article;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;

import static com.cymenex.app.kamvasna.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OfflineTest {

    private MainActivity mActivity;

    @Before
    public void setUp() throws Exception {
        reset();
        mActivity = startMain(null);
        // The page at /first is served but must never be requested; the text has to come from
        // offlineContent, while the image URL is fetched for real.
        Article first = article("1", "First saved", 1000L, serve("/first", null), "tag");
        first.setOfflineContent("<p>Stored text of the first</p>");
        first.setImageUrl(serve("/first.png", "image"));
        Article second = article("1", "Second saved", 2000L, serve("/second", null), "tag");
        second.setOfflineContent("<p>Stored text of the second</p>");
        // Stored in the order second, first, so row 0 is "Second saved" and row 1 is "First
        // saved".
        saved().edit().putString(Constants.DOWNLOADED_ARTICLE, new Gson().toJson(Arrays.asList(second, first))).apply();
        openDrawerOption(mActivity, Constants.DRAWER_OPTION_OFFLINE_STORY);
    }

    private SharedPreferences saved() {
        return mActivity.getSharedPreferences(Constants.SHARED_PREFERENCE_DOWNLOAD, Context.MODE_PRIVATE);
    }

    /**
     * Parses the stored JSON array and ends each title with ';', so two articles give "First
     * saved;Second saved;" in their stored order.
     */
    private String savedTitles() {
        StringBuilder titles = new StringBuilder();
        for (Article article : new Gson().fromJson(saved().getString(Constants.DOWNLOADED_ARTICLE, ""), Article[].class)) {
            titles.append(article.getTitle()).append(';');
        }
        return titles.toString();
    }

    @Test
    public void aSavedArticleOpensWithoutNetworkAndIsDeleted() throws Exception {
        assertTrue(screen(mActivity) instanceof OfflineArticleListFragment);
        // Both have id 1 (ids are numbered within a category); the second row is the first story.
        row(screen(mActivity).getView(), R.id.recycler_view_main, 1).performClick();
        idle();
        // The stored HTML paragraph is rendered, so trim drops the whitespace around the text
        // before comparing.
        assertEquals("Stored text of the first", text(mActivity.findViewById(R.id.linear_layout_content), R.id.text_view_story).trim());
        // Zero requests to /first proves the story came from storage, not the network.
        assertEquals(0, requests("/first"));
        waitUntil(() -> ((ImageView) mActivity.findViewById(R.id.image_view_content)).getDrawable() != null);
        // A saved story hides its download icon.
        assertEquals(View.GONE, mActivity.findViewById(R.id.image_view_article_download).getVisibility());

        // Delete takes the first story out of both the stored JSON and the adapter, leaving only
        // the second.
        mActivity.findViewById(R.id.image_view_article_delete).performClick();
        idle();
        assertEquals("Second saved;", savedTitles());
        assertEquals(1, ((RecyclerView) screen(mActivity).getView().findViewById(R.id.recycler_view_main)).getAdapter().getItemCount());
    }

    @Test
    public void aDragMovesAndASwipeRemovesASavedArticle() throws Exception {
        RecyclerView list = screen(mActivity).getView().findViewById(R.id.recycler_view_main);
        // The helper's callback sits in a private field, so it is read by reflection; the helper
        // is found as item decoration 0 of the list.
        Field callbackField = ItemTouchHelper.class.getDeclaredField("mCallback");
        callbackField.setAccessible(true);
        ItemTouchHelper.Callback callback = (ItemTouchHelper.Callback) callbackField.get(list.getItemDecorationAt(0));

        // Moving row 0 onto row 1 swaps them, and the new order is already stored when onMove
        // returns.
        callback.onMove(list, list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(1));
        assertEquals("First saved;Second saved;", savedTitles());
        idle();
        // After the swap row 0 holds "First saved", so swiping it leaves only "Second saved"
        // stored and one row shown.
        callback.onSwiped(list.findViewHolderForAdapterPosition(0), ItemTouchHelper.START);
        assertEquals("Second saved;", savedTitles());
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
