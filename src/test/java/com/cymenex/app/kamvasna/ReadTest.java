/*
 * Opens one served article from category 1 in MainActivity and checks the reading screen: the text
 * taken from the page's content tag, the error dialog and its retry, the reader bar, sharing, and
 * downloads paid for by a rewarded video. setUp turns the video ad on with a download threshold of
 * 2 and names category 1 before each test. openStory puts the article under that category, serves
 * its page and header image, and opens the first article. Waits are used where the page and image
 * load off the main thread.
 */
package com.cymenex.app.kamvasna;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.appmediation.sdk.AMRewardedVideo;
import com.appmediation.sdk.listeners.AMRewardedListener;
import com.cymenex.app.kamvasna.activity.MainActivity;
import com.cymenex.app.kamvasna.constant.Constants;
import com.cymenex.app.kamvasna.model.Article;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;

import static com.cymenex.app.kamvasna.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReadTest {

    /**
     * The expected reading is "Once upon a time": the bold word stays, while the span's text and
     * the menu div outside the tag are left out.
     */
    private static final String PAGE = "<html><body><div class='story-text'>Once <b>upon</b> a time<span>advert</span></div>"
            + "<div class='menu'>Home</div></body></html>";

    @Before
    public void setUp() {
        reset(Constants.VIDEO_AD_ENABLED, true, Constants.DOWNLOAD_CLICK_COUNT_THRESHOLD, 2);
        database().child("categories").child("1").setValue("Love");
    }

    /**
     * A null page makes the first fetch fail, which the error test relies on; the content tag
     * story-text picks the div to read.
     */
    private MainActivity openStory(String page) throws Exception {
        Article article = article("7", "The letter", 1500000000000L, serve("/letter", page), "story-text");
        article.setImageUrl(serve("/header.png", "image"));
        putArticle("1", article);
        MainActivity activity = startMain(null);
        openFirstArticle(activity);
        return activity;
    }

    private static TextView story(MainActivity activity) {
        return activity.findViewById(R.id.text_view_story);
    }

    @Test
    public void anArticleShowsTheTextOfItsContentTag() throws Exception {
        MainActivity activity = openStory(PAGE);
        waitUntil(() -> story(activity).getText().length() > 0);
        assertEquals("Once upon a time", story(activity).getText().toString().trim());
        waitUntil(() -> ((ImageView) activity.findViewById(R.id.image_view_content)).getDrawable() != null);
        // The action bar is hidden while an article is read.
        assertFalse(activity.getSupportActionBar().isShowing());
    }

    @Test
    public void aFailedOrEmptyFetchShowsTheErrorDialogWhoseRetryFetchesAgain() throws Exception {
        MainActivity activity = openStory(null);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        // Exactly one request so far: the dialog comes from the first fetch, not from a retry.
        assertEquals(1, requests("/letter"));
        // The page served for the retry loads but has no story-text element.
        serve("/letter", "<html><body><p>No story here</p></body></html>");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The retry fetches again and, because nothing is found under the tag, opens a second
        // dialog just as a failed fetch does.
        waitUntil(() -> requests("/letter") == 2 && ShadowDialog.getShownDialogs().size() == 2);
        Dialog empty = ShadowDialog.getLatestDialog();
        assertTrue(empty.isShowing());
        assertEquals(activity.getString(R.string.lbl_message_something_went_wrong),
                ((TextView) empty.findViewById(android.R.id.message)).getText().toString());
        // No text is shown when the content tag matches nothing.
        assertEquals(0, story(activity).getText().length());
    }

    @Test
    public void theReaderBarSlidesInAndSetsThemeAndTextSize() throws Exception {
        // 200 paragraphs make the story long enough to scroll.
        StringBuilder longPage = new StringBuilder("<html><body><div class='story-text'>");
        for (int i = 0; i < 200; i++) {
            longPage.append("<p>Line ").append(i).append("</p>");
        }
        MainActivity activity = openStory(longPage.append("</div></body></html>").toString());
        waitUntil(() -> story(activity).getText().length() > 0);
        View bar = activity.findViewById(R.id.layout_preference);
        NestedScrollView scrollView = activity.findViewById(R.id.nested_scroll_view);
        // Scrolling down to 400 and then back up to 200 is what brings the bar into view, opened
        // out.
        scrollView.scrollTo(0, 400);
        scrollView.scrollTo(0, 200);
        idle();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.content_preference_expanded).getVisibility());

        activity.findViewById(R.id.image_view_color_chooser).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.radio_group_color_chooser).getVisibility());
        ((RadioGroup) activity.findViewById(R.id.radio_group_color_chooser)).check(R.id.radio_button_black_background);
        assertEquals(0xFFFFFFFF, story(activity).getCurrentTextColor());
        assertEquals(0xFF000000, ((ColorDrawable) story(activity).getBackground()).getColor());

        activity.findViewById(R.id.image_view_text_resize).performClick();
        ((SeekBar) activity.findViewById(R.id.seek_bar_text_view)).setProgress(14);
        assertEquals(24f, story(activity).getTextSize() / activity.getResources().getDisplayMetrics().scaledDensity, 0.01f);

        // A tap on the story hides the bar again.
        story(activity).performClick();
        idle();
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void theShareButtonSendsTheTitleAndStoreLink() throws Exception {
        MainActivity activity = openStory(PAGE);
        activity.findViewById(R.id.fab).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a plain ACTION_SEND whose text is the title, then ". Read Story here
        // :", a line break and the store link.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("The letter. Read Story here :\nhttps://play.google.com/store/apps/details?id=com.cymenex.app.kamvasna",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void pastTheThresholdAWatchedVideoSavesTheArticleAndARepeatSavesNothing() throws Exception {
        // Two downloads before, threshold 2: the next click shows the video instead.
        SharedPreferences clicks = RuntimeEnvironment.getApplication().getSharedPreferences(Constants.SHARED_PREFERENCE_DOWNLOAD_CLICK, Context.MODE_PRIVATE);
        // The count already equals the threshold of 2.
        clicks.edit().putInt(Constants.ARTICLE_DOWNLOAD_CLICK_COUNT, 2).apply();
        MainActivity activity = openStory(PAGE);
        waitUntil(() -> story(activity).getText().length() > 0);
        // Ids are numbered within a category: story 7 of another category is another story.
        SharedPreferences download = activity.getSharedPreferences(Constants.SHARED_PREFERENCE_DOWNLOAD, Context.MODE_PRIVATE);
        // The earlier saved story must survive when the new one is added.
        download.edit().putString(Constants.DOWNLOADED_ARTICLE, new Gson().toJson(Collections.singletonList(
                article("7", "The map", 1L, "/map", "story-text")))).apply();
        View downloadButton = activity.findViewById(R.id.image_view_article_download);
        int toasts = ShadowToast.shownToastCount();
        downloadButton.performClick();
        // No toast on this click, so it was not saved and went to the video instead.
        assertEquals(toasts, ShadowToast.shownToastCount());

        // The stub ad SDK only keeps the listener the app registered; it is read by reflection and
        // told the video finished, as a watched video would report.
        Field listener = AMRewardedVideo.class.getDeclaredField("sListener");
        listener.setAccessible(true);
        ((AMRewardedListener) listener.get(null)).onCompleted("video", "network");
        assertEquals("Story Downloaded", ShadowToast.getTextOfLatestToast());
        String saved = download.getString(Constants.DOWNLOADED_ARTICLE, "");
        // The new entry holds the extracted text as offlineContent, and the earlier entry is still
        // in the list.
        assertTrue(saved, saved.contains("\"title\":\"The letter\"") && saved.contains("\"offlineContent\":\"Once ")
                && saved.contains("\"title\":\"The map\""));

        // The video began the count again: one more click is free, the next needs a video.
        downloadButton.performClick();
        // A repeat save of the same story is refused with its own toast.
        assertEquals("Story already Downloaded", ShadowToast.getTextOfLatestToast());
        toasts = ShadowToast.shownToastCount();
        downloadButton.performClick();
        // Again no toast: this click went to the video, and the stored count is 3 afterwards.
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals(3, clicks.getInt(Constants.ARTICLE_DOWNLOAD_CLICK_COUNT, 0));
    }
}
