/*
 * Drives the lock keypad, whose digit labels are shuffled, by reading each key's label. The first
 * test sets a PIN with 3 and 4, is refused by a confirm of 1, and confirms with 2 and 5. It then
 * opens the next start with 6 and 1 after 5 fails, and every accepted entry sums to 7. The second
 * test checks Del, the show toggle, the long-press clear and the menu's info dialog.
 */
package com.cymenex.app.kamvasna;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.Button;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.cymenex.app.kamvasna.activity.MainActivity;
import com.cymenex.app.kamvasna.constant.Constants;
import com.cymenex.app.kamvasna.fragment.CategoryListFragment;
import com.cymenex.app.kamvasna.fragment.ConfirmLockFragment;
import com.cymenex.app.kamvasna.fragment.LockFragment;
import com.cymenex.app.kamvasna.fragment.LockInfoFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.cymenex.app.kamvasna.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockTest {

    /**
     * The key ids are fixed; only the digits shown on them move.
     */
    private static final int[] KEYS = {R.id.image_button_0, R.id.image_button_1, R.id.image_button_2, R.id.image_button_3,
            R.id.image_button_4, R.id.image_button_5, R.id.image_button_6, R.id.image_button_7, R.id.image_button_8, R.id.image_button_9};

    @Before
    public void setUp() {
        reset();
    }

    /** Taps the keys that show these digits, wherever the shuffle put them, then Go. */
    static void enter(MainActivity activity, int... digits) {
        for (int digit : digits) {
            // Every key is checked for each digit, so each digit taps whichever key now shows it.
            for (int key : KEYS) {
                Button button = screen(activity).getView().findViewById(key);
                if (button.getText().toString().equals(String.valueOf(digit))) {
                    button.performClick();
                }
            }
        }
        screen(activity).getView().findViewById(R.id.image_button_go).performClick();
        idle();
    }

    private static String shown(MainActivity activity) {
        return ((TextView) ((TextSwitcher) screen(activity).getView().findViewById(R.id.text_switcher_show_result)).getCurrentView()).getText().toString();
    }

    @Test
    public void aConfirmedPinLocksTheNextStartAndOnlyThatPinOpensIt() {
        MainActivity activity = startMain(null);
        openDrawerOption(activity, Constants.DRAWER_OPTION_PROTECT);
        assertEquals(activity.getString(R.string.lbl_setup_password), text(screen(activity).getView(), R.id.text_view_enter_password));
        // 3 + 4 = 7, which moves on to confirmation.
        enter(activity, 3, 4);
        assertTrue(screen(activity) instanceof ConfirmLockFragment);
        // 1 is not 7, so the entry is refused with a toast and cleared.
        enter(activity, 1);
        assertEquals(activity.getString(R.string.wrong_password_combination), ShadowToast.getTextOfLatestToast());
        assertEquals("", shown(activity));
        // Del after a refusal has no digit of the refused entry left to take away
        screen(activity).getView().findViewById(R.id.image_button_back_splash).performClick();
        // 2 + 5 = 7 matches, and the sum 7, not the digits, is what gets stored.
        enter(activity, 2, 5);
        assertTrue(screen(activity) instanceof CategoryListFragment);
        assertEquals(7, activity.getSharedPreferences(Constants.SHARED_PREFERENCE_SETTING, Context.MODE_PRIVATE).getInt(Constants.PIN_VALUE, 0));

        MainActivity next = startMain(null);
        assertTrue(screen(next) instanceof LockFragment);
        assertEquals(next.getString(R.string.enter_your_password), text(screen(next).getView(), R.id.text_view_enter_password));
        // 5 against a PIN of 7 is refused, and the lock screen stays.
        enter(next, 5);
        assertEquals(next.getString(R.string.try_again), ShadowToast.getTextOfLatestToast());
        assertTrue(screen(next) instanceof LockFragment);
        screen(next).getView().findViewById(R.id.image_button_back_splash).performClick();
        // Different digits with the same sum, 6 + 1, open it.
        enter(next, 6, 1);
        assertTrue(screen(next) instanceof CategoryListFragment);
    }

    @Test
    public void theKeypadBackAndToggleWorkAndTheMenuExplainsTheLock() {
        MainActivity activity = startMain(null);
        openDrawerOption(activity, Constants.DRAWER_OPTION_PROTECT);
        // Taps three keys by id, whatever digits they show now.
        for (int key : new int[]{R.id.image_button_2, R.id.image_button_5, R.id.image_button_9}) {
            screen(activity).getView().findViewById(key).performClick();
        }
        int sum = 0;
        // Only the first two count, since Del below takes away the last entry.
        for (int key : new int[]{R.id.image_button_2, R.id.image_button_5}) {
            sum += Integer.parseInt(((Button) screen(activity).getView().findViewById(key)).getText().toString());
        }
        screen(activity).getView().findViewById(R.id.image_button_back_splash).performClick();
        ((ToggleButton) screen(activity).getView().findViewById(R.id.toggle_password_view)).setChecked(true);
        // With labels 4 and 8, for example, the shown text is 12.
        assertEquals(sum > 0 ? String.valueOf(sum) : "", shown(activity));
        ((ToggleButton) screen(activity).getView().findViewById(R.id.toggle_password_view)).setChecked(false);
        // Masked, there is one star per character of the sum, so 12 gives ** and 7 gives *.
        assertEquals(sum > 9 ? "**" : sum > 0 ? "*" : "", shown(activity));
        // A long press clears the whole entry.
        screen(activity).getView().findViewById(R.id.image_button_back_splash).performLongClick();
        assertEquals("", shown(activity));

        shadowOf(activity).clickMenuItem(R.id.lock_info);
        idle();
        // The info dialog sits in the screen's child fragment manager under its class name.
        Fragment info = screen(activity).getChildFragmentManager().findFragmentByTag(LockInfoFragment.class.getName());
        assertTrue(((LockInfoFragment) info).getDialog().isShowing());
    }
}
