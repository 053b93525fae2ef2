/*
 * Seeds two categories and two stories in category 9, with remote config turning the interstitial
 * on at a threshold of 2. It then checks the category grid, the story list behind a tile with its
 * back navigation, and the click counter stored in shared preferences. Each test starts
 * MainActivity without an intent type, so the category grid is the first screen.
 */
package com.cymenex.app.kamvasna;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;

import com.cymenex.app.kamvasna.activity.MainActivity;
import com.cymenex.app.kamvasna.constant.Constants;
import com.cymenex.app.kamvasna.fragment.ArticleListFragment;
import com.cymenex.app.kamvasna.fragment.CategoryListFragment;
import com.cymenex.app.kamvasna.fragment.ContentFragment;
import com.cymenex.app.kamvasna.utils.DateUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.cymenex.app.kamvasna.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    @Before
    public void setUp() {
        // The threshold of 2 is the one the click-count test traces.
        reset(Constants.INTERSTITIAL_AD_ENABLED, true, Constants.ARTICLE_CLICK_COUNT_THRESHOLD, 2);
        // Keys 10 and 9: a string sort would put 10 first, so Love showing ahead of Mystery proves
        // numeric key order.
        database().child("categories").child("10").setValue("Mystery");
        database().child("categories").child("9").setValue("Love");
        // Written older first, so the newest-first order has to come from the time stamps.
        putArticle("9", article("1", "Older story", 1000000000000L, "http://unused", "tag"));
        putArticle("9", article("2", "Newer story", 1500000000000L, "http://unused", "tag"));
    }

    @Test
    public void categoriesShowAsTilesInKeyOrder() {
        MainActivity activity = startMain(null);
        View screen = screen(activity).getView();
        assertTrue(screen(activity) instanceof CategoryListFragment);
        assertEquals("Love", text(row(screen, R.id.recycler_view_category, 0), R.id.textview_title));
        assertEquals("Mystery", text(row(screen, R.id.recycler_view_category, 1), R.id.textview_title));
        // A change brings the whole node again: each category still shows once.
        database().child("categories").child("11").setValue("Folk");
        idle();
        // Two old tiles plus Folk give 3; adding the full node to the old rows would give 5.
        assertEquals(3, ((RecyclerView) screen.findViewById(R.id.recycler_view_category)).getAdapter().getItemCount());
    }

    @Test
    public void aTileOpensItsArticlesNewestFirstNumberedAndDated() {
        MainActivity activity = startMain(null);
        row(screen(activity).getView(), R.id.recycler_view_category, 0).performClick();
        idle();
        assertTrue(screen(activity) instanceof ArticleListFragment);
        assertEquals("Love", activity.getSupportActionBar().getTitle());
        View first = row(screen(activity).getView(), R.id.recycler_view_main, 0);
        // The count column holds the row number, starting at 1.
        assertEquals("1", text(first, R.id.text_view_count));
        assertEquals("Newer story", text(first, R.id.text_view_title));
        // Formats through the same method, so the check does not depend on the default locale or
        // time zone.
        assertEquals(DateUtils.getFormattedDate(1500000000000L), text(first, R.id.text_view_date));
        assertEquals("Older story", text(row(screen(activity).getView(), R.id.recycler_view_main, 1), R.id.text_view_title));
        // Back from a story the list is built again; a story added later shows once.
        row(screen(activity).getView(), R.id.recycler_view_main, 0).performClick();
        idle();
        activity.onBackPressed();
        idle();
        putArticle("9", article("3", "Newest story", 1600000000000L, "http://unused", "tag"));
        idle();
        // The two rebuilt rows plus the new story give 3.
        assertEquals(3, ((RecyclerView) screen(activity).getView().findViewById(R.id.recycler_view_main)).getAdapter().getItemCount());

        // The toolbar's back arrow goes back; back on the first screen leaves the app.
        Toolbar toolbar = activity.findViewById(R.id.toolbar_main);
        // The navigation button is the toolbar's ImageButton child, and its click goes back
        // through MainActivity's listener.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        idle();
        assertTrue(screen(activity) instanceof CategoryListFragment);
        activity.onBackPressed();
        // One back-stack entry or none is left, so MainActivity finishes.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void everyArticleClickCountsTowardTheInterstitial() {
        MainActivity activity = startMain(null);
        int[] storedCounts = new int[4];
        for (int i = 0; i < storedCounts.length; i++) {
            openFirstArticle(activity);
            assertTrue(screen(activity) instanceof ContentFragment);
            // A value of -1 marks a count that was never stored.
            storedCounts[i] = activity.getSharedPreferences(Constants.SHARED_PREFERENCE_ARTICLE_CLICK, Context.MODE_PRIVATE)
                    .getInt(Constants.ARTICLE_CLICK_COUNT, -1);
            // Two backs lead from the story to the list and then to the grid, where
            // openFirstArticle starts.
            activity.onBackPressed();
            activity.onBackPressed();
            idle();
        }
        // Threshold 2: the third click sees 2, shows the ad and starts counting again.
        assertEquals("[1, 2, 1, 2]", java.util.Arrays.toString(storedCounts));
    }
}
