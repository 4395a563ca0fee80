/*
 * Static helpers for Robolectric tests that poll the main looper until a view or dialog appears,
 * then read it or act on it. Every lookup goes through waitFor, which advances the looper in 16 ms
 * steps and fails after 30 s of real time. The row finders match a TextView's text among the
 * children a RecyclerView currently has attached, so a row that is not laid out is not found.
 * Detail rows are matched on their title, with or without the trailing colon used while editing.
 */
package com.zennovel.morpheus.activities.customers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import com.zennovel.morpheus.R;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** Finding rows and answering dialogs on the customer screens. */
public final class Screen {
    /**
     * The class holds only static helpers, and the private constructor stops it from being
     * instantiated.
     */
    private Screen() { }

    /**
     * CustomerDetailsActivity's keyboard watcher re-applies a ConstraintSet on every global layout,
     * which asks for the next layout: frames are then drawn only as the clock moves on.
     */
    public static void frameByFrame() {
        // With the choreographer paused, frames run only as the looper clock moves. The 16 ms
        // frame delay matches the step waitFor advances, so each step draws one frame.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    }

    /** Runs the main looper a frame at a time until the condition holds, at most 30 s. */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is measured in real time, because the looper's clock only moves when
        // idleFor is called.
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            // idleFor moves the simulated clock and runs the tasks that fall due. Doing this
            // before the check lets the condition see the effects of the last click.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                // The short real sleep gives other threads time to progress, since idleFor only
                // moves the simulated clock.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // The interrupt is rethrown unchecked, so callers need no throws clause.
                throw new IllegalStateException(e);
            }
        }
    }

    /** The list item holding a TextView with that id and text, waiting until it is shown. */
    public static View item(Activity a, int listId, int textId, String text) {
        // The one-element array carries the match out of the lambda.
        View[] found = new View[1];
        waitFor(() -> {
            RecyclerView list = a.findViewById(listId);
            if (list == null) return false;
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView t = list.getChildAt(i).findViewById(textId);
                // contentEquals compares against any CharSequence, so styled or spanned text still
                // matches.
                if (t != null && text.contentEquals(t.getText())) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Types into the edit row titled so in a customer details list. */
    public static void type(Activity a, int listId, String title, String value) {
        waitFor(() -> {
            View row = null;
            RecyclerView list = a.findViewById(listId);
            if (list == null) return false;
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView t = list.getChildAt(i).findViewById(R.id.detail_title);
                // Edit rows carry the title with a colon. The loop does not break, so when several
                // rows match, the last one wins.
                if (t != null && (title + ":").contentEquals(t.getText())) row = list.getChildAt(i);
            }
            EditText edit = row == null ? null : row.findViewById(R.id.edit_text);
            if (edit == null) return false;
            // Setting the text inside the condition means the typing happens only once the row
            // exists, and returning true ends the wait.
            edit.setText(value);
            return true;
        });
    }

    public static AlertDialog dialog() {
        // Both the type and isShowing are checked, so an earlier dismissed dialog or a
        // non-AlertDialog is never returned.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    public static String message(Dialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    /** Presses a button of the showing dialog and returns its message. */
    public static String answer(int which) {
        AlertDialog d = dialog();
        String text = message(d);
        d.getButton(which).performClick();
        // waitFor with a condition that is always true runs exactly one 16 ms looper step, so the
        // click's effects are processed before the message is returned.
        waitFor(() -> true);
        return text;
    }

    public static String ok() {
        return answer(DialogInterface.BUTTON_POSITIVE);
    }

    /** The row of a customer details list titled so (shown bare while viewing, with a colon while editing), or null. */
    private static View titled(Activity a, int listId, String title) {
        RecyclerView list = a.findViewById(listId);
        if (list == null) return null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.detail_title);
            if (t != null && (title.contentEquals(t.getText()) || (title + ":").contentEquals(t.getText()))) return list.getChildAt(i);
        }
        return null;
    }

    /** The text a detail row shows: its value, edit box, date button or coordinate, or null without the row. */
    public static String shown(Activity a, int listId, String title) {
        View row = titled(a, listId, title);
        if (row == null) return null;
        // The order decides what is read. The edit box comes first, then the date button, then the
        // plain value, and the first view present wins.
        for (int id : new int[] {R.id.edit_text, R.id.edit_date_button, R.id.detail_value}) {
            TextView v = row.findViewById(id);
            if (v != null) return v.getText().toString();
        }
        return null;
    }

    /** Waits until the detail row titled so shows the value. */
    public static void shows(Activity a, int listId, String title, String value) {
        try {
            waitFor(() -> value.equals(shown(a, listId, title)));
        } catch (AssertionError e) {
            // On timeout the helper rethrows with the row's current text, so the failure names
            // both what was shown and what was expected.
            throw new AssertionError(title + " shows " + shown(a, listId, title) + ", expected " + value);
        }
    }

    /** The detail row titled so, waiting until it is shown. */
    public static View row(Activity a, int listId, String title) {
        View[] found = new View[1];
        waitFor(() -> (found[0] = titled(a, listId, title)) != null);
        return found[0];
    }

    /** Presses the button row (e.g. Delete) of a customer details list. */
    public static void pressRowButton(Activity a, int listId, String text) {
        // The button row is found by the text on its edit_button, and that same button is then
        // clicked.
        item(a, listId, R.id.edit_button, text).findViewById(R.id.edit_button).performClick();
    }
}
