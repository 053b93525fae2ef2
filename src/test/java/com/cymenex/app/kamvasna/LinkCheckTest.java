/*
 * Serves two stories per category for categories 1, 2 and 10, one as a page and one as a 404. It
 * then starts TestActivity and expects a progress dialog while the links are fetched, closed once
 * they are done.
 */
package com.cymenex.app.kamvasna;

import android.app.ProgressDialog;

import com.cymenex.app.kamvasna.activity.TestActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.cymenex.app.kamvasna.AppTestSupport.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LinkCheckTest {

    @Before
    public void setUp() throws Exception {
        reset();
        for (String category : new String[]{"1", "2", "10"}) {
            database().child("categories").child(category).setValue("Category " + category);
            putArticle(category, article("1", "First", 1L, serve("/" + category + "/1", "<p>ok</p>"), "tag"));
            // A null page answers 404, so failing links are part of the run.
            putArticle(category, article("2", "Second", 2L, serve("/" + category + "/2", null), "tag"));
        }
    }

    @Test
    public void everyArticleLinkOfEveryCategoryIsFetched() throws Exception {
        Robolectric.buildActivity(TestActivity.class).setup();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        // The fetches run off the main thread, so the test waits for six requests in all across
        // the six paths.
        waitUntil(() -> requests("/1/1") + requests("/1/2") + requests("/2/1") + requests("/2/2") + requests("/10/1") + requests("/10/2") == 6);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
