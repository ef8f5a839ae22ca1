/*
 * Robolectric tests that drive MainActivity the way a user would and then check the screen, the
 * stored preferences and the intents it starts. Each test gets its activity from launch(). Input
 * goes through tap(), which sends a touch to either the activity or a dialog and then drains the
 * main looper. Assertions then read views through text(), the shadow activity's started intents,
 * or the SharedPrefs values that the activity writes. Preferences carry over between launches
 * within one test, and the rate-prompt test relies on that to count launches.
 */
package pelvodex.a500historicalfacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import pelvodex.a500historicalfacts.utils.SharedPrefs;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static MainActivity launch() {
        // setup() takes the activity through creation to a resumed, visible state, so its layout
        // is measured and tap() can find view positions.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling runs work the activity posted while starting, so a dialog it queues is already
        // showing when the test looks.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** A user's tap: down and up at the middle of the view, through the window's callback. */
    private static void tap(Window.Callback window, View view) {
        // The tap point is the view's centre in window coordinates, for example a view at (10, 20)
        // sized 100 by 40 is tapped at (60, 40).
        int[] xy = new int[2];
        view.getLocationInWindow(xy);
        float x = xy[0] + view.getWidth() / 2f;
        float y = xy[1] + view.getHeight() / 2f;
        // Down and up share one timestamp, so the gesture reads as a quick tap rather than a long
        // press.
        long now = SystemClock.uptimeMillis();
        // Going through the window callback makes the hierarchy hit-test the point, so a view
        // hidden or covered by another does not get the click the way a direct performClick would.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        // A view posts its click to the looper on the up event, so the handler only runs once the
        // looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void launchShowsContentTutorialAndStoresTurnAmount() {
        MainActivity activity = launch();
        FrameLayout frame = activity.findViewById(R.id.content_frame);
        // The frame holds the sentence view and the tutorial overlay, whose textView is expected
        // to be gone once the user has tapped through.
        assertEquals(2, frame.getChildCount());
        assertNotEquals(Typeface.DEFAULT, ((TextView) frame.findViewById(R.id.textView)).getTypeface());
        assertEquals("#0", text(activity, R.id.counter));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.previous).getVisibility());
        // The default of 0 rules out a missing value, so the 1 shows the first launch was counted.
        assertEquals(1, SharedPrefs.getSharedInt(activity, 0, MainActivity.TURN_AMOUNT));
    }

    @Test
    public void tapsShowSentencesInOrderAndWrapAfterTheLast() {
        MainActivity activity = launch();
        String[] sentences = activity.getResources().getStringArray(R.array.sentences);
        View frame = activity.findViewById(R.id.content_frame);
        // The loop starts at 1 because launch already shows sentence 0 under "#0".
        for (int i = 1; i < sentences.length; i++) {
            tap(activity, frame);
            assertEquals("#" + i, text(activity, R.id.counter));
            assertEquals(sentences[i], text(activity, R.id.content));
        }
        assertNull(activity.findViewById(R.id.textView));
        // One tap past the last sentence wraps around to index 0.
        tap(activity, frame);
        assertEquals("#0", text(activity, R.id.counter));
        assertEquals(sentences[0], text(activity, R.id.content));
    }

    @Test
    public void previousStepsBackAndStopsAtZero() {
        MainActivity activity = launch();
        String[] sentences = activity.getResources().getStringArray(R.array.sentences);
        tap(activity, activity.findViewById(R.id.content_frame));
        tap(activity, activity.findViewById(R.id.content_frame));
        View previous = activity.findViewById(R.id.previous);
        // Two taps reached "#2", so one step back gives "#1"; the next two steps reach "#0" and
        // then stay there.
        tap(activity, previous);
        assertEquals("#1", text(activity, R.id.counter));
        assertEquals(sentences[1], text(activity, R.id.content));
        tap(activity, previous);
        tap(activity, previous);
        assertEquals("#0", text(activity, R.id.counter));
        assertEquals(sentences[0], text(activity, R.id.content));
    }

    @Test
    public void modeDialogStoresTheChoiceOnlyOnConfirm() {
        MainActivity activity = launch();
        tap(activity, activity.findViewById(R.id.settings));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ChooseModeDialog);
        assertTrue(((RadioButton) dialog.findViewById(R.id.radioButton)).isChecked());
        // Picking a radio button only changes the dialog's selection, so the preference stays
        // false and the dialog stays open until the confirm button is pressed.
        tap(dialog, dialog.findViewById(R.id.radioButton2));
        assertFalse(SharedPrefs.getSharedBool(activity, false, MainActivity.RANDOM_MODE));
        assertTrue(dialog.isShowing());
        tap(dialog, dialog.findViewById(R.id.btn_yes));
        assertFalse(dialog.isShowing());
        assertTrue(SharedPrefs.getSharedBool(activity, false, MainActivity.RANDOM_MODE));
        // With random mode on there is no order to step back through, so the previous button is
        // hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.previous).getVisibility());

        tap(activity, activity.findViewById(R.id.settings));
        dialog = ShadowDialog.getLatestDialog();
        // Opening the dialog again shows the stored choice, not the default first option.
        assertTrue(((RadioButton) dialog.findViewById(R.id.radioButton2)).isChecked());
    }

    @Test
    public void randomModeShowsEverySentenceIncludingTheLast() {
        MainActivity activity = launch();
        SharedPrefs.saveSharedBoolean(activity, true, MainActivity.RANDOM_MODE);
        List<String> sentences = Arrays.asList(activity.getResources().getStringArray(R.array.sentences));
        boolean lastShown = false;
        // A fair pick misses the last of ten sentences 200 times with a chance of 0.9^200, about 7e-10.
        for (int i = 0; i < 200; i++) {
            tap(activity, activity.findViewById(R.id.content_frame));
            String shown = text(activity, R.id.content);
            assertTrue(sentences.contains(shown));
            lastShown |= shown.equals(sentences.get(sentences.size() - 1));
        }
        assertTrue(lastShown);
        // In random mode the counter stays at "#0" no matter how many taps are made.
        assertEquals("#0", text(activity, R.id.counter));
    }

    @Test
    public void shareSendsTheStoreLink() {
        MainActivity activity = launch();
        tap(activity, activity.findViewById(R.id.share));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("text/plain", intent.getType());
        assertEquals(activity.getString(R.string.check_this_app)
                        + " https://play.google.com/store/apps/details?id=pelvodex.a500historicalfacts",
                intent.getStringExtra(Intent.EXTRA_TEXT));
    }

    private static AlertDialog openRateDialog(MainActivity activity) {
        tap(activity, activity.findViewById(R.id.rate));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void rateButtonsStoreTheRateStateAndOpenTheStore() {
        MainActivity activity = launch();
        AlertDialog dialog = openRateDialog(activity);
        tap(dialog, dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        // The positive button stores 1 and opens the store app's market URI for this package.
        assertEquals(1, SharedPrefs.getSharedInt(activity, 0, MainActivity.GOOGLE_PLAY_RATE));
        assertEquals(Uri.parse("market://details?id=pelvodex.a500historicalfacts"),
                shadowOf(activity).getNextStartedActivity().getData());

        dialog = openRateDialog(activity);
        tap(dialog, dialog.getButton(AlertDialog.BUTTON_NEUTRAL));
        // The default of 1 passed here means that reading 0 proves the neutral button wrote 0.
        assertEquals(0, SharedPrefs.getSharedInt(activity, 1, MainActivity.GOOGLE_PLAY_RATE));

        dialog = openRateDialog(activity);
        tap(dialog, dialog.getButton(AlertDialog.BUTTON_NEGATIVE));
        assertEquals(1, SharedPrefs.getSharedInt(activity, 0, MainActivity.GOOGLE_PLAY_RATE));
    }

    @Test
    public void rateOpensTheWebPageWhenNoStoreAppHandlesTheMarketUri() {
        MainActivity activity = launch();
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=pelvodex.a500historicalfacts"));
        // Only the web URI gets a resolver, and checkActivities(true) makes starting an unresolved
        // intent throw. The market intent fails, so the activity has to fall back to the web page.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        shadowOf(activity.getApplication()).checkActivities(true);
        AlertDialog dialog = openRateDialog(activity);
        tap(dialog, dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void rateIsPromptedEveryFifthLaunchWhileTheStateIsZero() {
        AlertDialog seen = null;
        // Fifteen launches in one test, with the launch count kept in preferences between them.
        for (int turn = 1; turn <= 15; turn++) {
            launch();
            AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
            // A prompt counts as new when the latest alert dialog is not the one seen before.
            // Prompts are expected on launches 5 and 10 only.
            assertEquals("launch " + turn, turn == 5 || turn == 10, latest != seen);
            if (turn == 5) {
                // The neutral button leaves the state at 0, so the next fifth launch prompts
                // again.
                tap(latest, latest.getButton(AlertDialog.BUTTON_NEUTRAL));
            } else if (turn == 10) {
                // The negative button sets the state to 1, so launch 15 shows no prompt.
                tap(latest, latest.getButton(AlertDialog.BUTTON_NEGATIVE));
            }
            seen = latest;
        }
    }

    @Test
    public void backOffersTheOtherAppAndExits() {
        MainActivity activity = launch();
        // Sending a full down-and-up pair of back key events brings up the dialog instead of
        // closing the activity.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CheckOtherAppsDialog && dialog.isShowing());

        tap(dialog, dialog.findViewById(R.id.btn_download));
        // The download button opens the other app's market page and leaves the activity running.
        assertEquals(Uri.parse("market://details?id=interestingfacts.pelvodex.a1000interestingfacts"),
                shadowOf(activity).getNextStartedActivity().getData());
        assertFalse(activity.isFinishing());

        // The exit button closes the dialog and finishes the activity.
        tap(dialog, dialog.findViewById(R.id.btn_exit));
        assertTrue(activity.isFinishing());
    }
}
