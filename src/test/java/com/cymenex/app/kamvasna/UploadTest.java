/*
 * Shares a link into UpdateContentActivity with ACTION_SEND and checks the form it fills in, its
 * upload, and what it keeps between runs. setUp names two categories and puts stories 9 and 10
 * into category 3. share builds the send intent, with an optional subject, runs the activity
 * through setup and lets queued work finish. The first test uploads a story and finds it at the
 * top of that category's list in MainActivity. The second test picks a category, pauses, and
 * checks that a new share starts on that category.
 */
package com.cymenex.app.kamvasna;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.cymenex.app.kamvasna.activity.MainActivity;
import com.cymenex.app.kamvasna.activity.UpdateContentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.cymenex.app.kamvasna.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UploadTest {

    private static final String LINK = "https://www.storynest.com/the-lantern";

    @Before
    public void setUp() {
        reset();
        database().child("categories").child("3").setValue("Love");
        database().child("categories").child("4").setValue("Mystery");
        // Stories 9 and 10 make the form propose id 11, one past the last, and show "Tenth" as the
        // last story.
        putArticle("3", article("9", "Ninth", 9L, "http://unused", "story-text"));
        putArticle("3", article("10", "Tenth", 10L, "http://unused", "story-text"));
    }

    /**
     * The link always goes in EXTRA_TEXT; a null subject leaves EXTRA_SUBJECT out entirely, which
     * is how the second test shares a link without one.
     */
    private static ActivityController<UpdateContentActivity> share(String subject) {
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setClass(RuntimeEnvironment.getApplication(), UpdateContentActivity.class)
                .putExtra(Intent.EXTRA_TEXT, LINK);
        if (subject != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        ActivityController<UpdateContentActivity> controller = Robolectric.buildActivity(UpdateContentActivity.class, intent).setup();
        idle();
        return controller;
    }

    private static String field(UpdateContentActivity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aSharedLinkIsCheckedAndUploadedWhereTheListReadsIt() {
        UpdateContentActivity activity = share("The Lantern | storynest.com").get();
        assertEquals("11", field(activity, R.id.edit_text_story_id));
        assertTrue(activity.findViewById(R.id.edit_text_story_id).isEnabled());
        assertEquals("Tenth", field(activity, R.id.edit_text_last_story));
        // The site, its content tag and the URL are all filled in from the shared link alone.
        assertEquals("storynest", ((Spinner) activity.findViewById(R.id.spinner_site)).getSelectedItem());
        assertEquals("story-text", field(activity, R.id.edit_text_content_tag));
        assertEquals(LINK, field(activity, R.id.edit_text_content_url));
        // The subject is lower-cased and its part after the separator is dropped, so "The Lantern
        // | storynest.com" becomes "the lantern | ".
        assertEquals("the lantern | ", field(activity, R.id.edit_text_title));

        ((EditText) activity.findViewById(R.id.edit_text_title)).setText("");
        activity.findViewById(R.id.button_upload).performClick();
        // An empty title stops the upload with a toast and leaves the activity open.
        assertEquals("Title required", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.edit_text_title)).setText("The Lantern");
        activity.findViewById(R.id.button_upload).performClick();
        idle();
        assertEquals("Successfully Updated", ShadowToast.getTextOfLatestToast());
        // A successful upload closes the activity.
        assertTrue(activity.isFinishing());

        MainActivity main = startMain(null);
        // The first category row opens category 3, where the new story comes first, ahead of
        // "Tenth".
        row(screen(main).getView(), R.id.recycler_view_category, 0).performClick();
        idle();
        assertEquals("The Lantern", text(row(screen(main).getView(), R.id.recycler_view_main, 0), R.id.text_view_title));
    }

    @Test
    public void theLastCategoryIsRememberedAndOpenAppStartsTheApp() {
        ActivityController<UpdateContentActivity> controller = share("The Lantern | storynest.com");
        ((Spinner) controller.get().findViewById(R.id.spinner_category)).setSelection(1);
        idle();
        assertEquals("4", field(controller.get(), R.id.edit_text_category_id));
        // Pausing is enough for the choice to be kept: the next share starts on "Mystery".
        controller.pause();

        // A link shared without a subject leaves the title to be typed.
        UpdateContentActivity next = share(null).get();
        assertEquals("Mystery", ((Spinner) next.findViewById(R.id.spinner_category)).getSelectedItem());
        assertEquals("", field(next, R.id.edit_text_title));
        next.findViewById(R.id.button_open_app).performClick();
        // Open app starts MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
    }
}
