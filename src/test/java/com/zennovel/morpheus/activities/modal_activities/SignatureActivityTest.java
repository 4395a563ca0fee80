/*
 * Drives SignatureActivity through Robolectric in three cases: an order signature, an audit
 * signature that also asks for the signee's name, and a cancel. Each case builds the activity from
 * an intent whose extras set the type, title and name request. It then draws one stroke with sign
 * and presses OK through okResult, or presses cancel. The fire_url returned is opened as a file to
 * check the folder it was written to and that BitmapFactory can decode it.
 */
package com.zennovel.morpheus.activities.modal_activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import com.zennovel.morpheus.R;
import com.zennovel.morpheus.testing.TestApp;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** M1 a signature for an order (type 1) and for an audit (type 2, with the signee's name). */
@RunWith(RobolectricTestRunner.class)
public class SignatureActivityTest {

    /**
     * Draws one stroke on the pad, which is the first child of signature_window: a down at
     * (20,20), a move to (80,60) 10 ms later, and an up at (120,40) at 20 ms. All three events
     * share the down time t, so the view sees them as one gesture.
     */
    private static void sign(SignatureActivity activity) {
        ViewGroup window = activity.findViewById(R.id.signature_window);
        android.view.View pad = window.getChildAt(0);
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 80, 60, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 120, 40, 0));
    }

    /**
     * Presses OK and polls until the activity is finishing, so the test does not assume the finish
     * happens inside the click. It asserts RESULT_OK and returns the result intent, from which
     * callers read fire_url and signature_name.
     */
    private static Intent okResult(ActivityController<SignatureActivity> c) {
        c.get().findViewById(R.id.ok_button).performClick();
        TestApp.waitFor(() -> c.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(c.get()).getResultCode());
        return shadowOf(c.get()).getResultIntent();
    }

    @Test
    public void orderAndAuditSignaturesComeBackAsReadableImagesWithTheName() {
        TestApp.start();
        // order checkout: type 1, no name
        ActivityController<SignatureActivity> order = Robolectric.buildActivity(SignatureActivity.class,
                new Intent(TestApp.app(), SignatureActivity.class).putExtra("signature_type", SignatureActivity.SIGNATURE_TYPE_ORDER)).setup();
        // OK before any stroke must show the signature_required toast and leave the activity open.
        order.get().findViewById(R.id.ok_button).performClick();
        assertEquals(order.get().getString(R.string.signature_required), ShadowToast.getTextOfLatestToast());
        assertFalse("nothing signed yet", order.get().isFinishing());
        sign(order.get());
        Intent orderResult = okResult(order);
        // fire_url carries a file path, not a URL; the name of its parent folder shows which
        // signature type wrote the file.
        File orderFile = new File(orderResult.getStringExtra("fire_url"));
        assertEquals(TestApp.app().getString(R.string.order_signature_folder_name), orderFile.getParentFile().getName());
        assertNotNull("a readable image", BitmapFactory.decodeFile(orderFile.getPath()));
        // An order signature is returned without a name.
        assertNull(orderResult.getStringExtra("signature_name"));

        // audit report: type 2 with a title and the signee's name required
        ActivityController<SignatureActivity> audit = Robolectric.buildActivity(SignatureActivity.class,
                new Intent(TestApp.app(), SignatureActivity.class).putExtra("signature_title", "Customer")
                        .putExtra("signature_type", SignatureActivity.SIGNATURE_TYPE_AUDIT).putExtra("request_name", true)).setup();
        // The signature_title extra becomes the activity title.
        assertEquals("Customer", audit.get().getTitle().toString());
        sign(audit.get());
        EditText name = audit.get().findViewById(R.id.name_text);
        audit.get().findViewById(R.id.ok_button).performClick();
        // The stroke is already drawn, so this error comes from the empty name field alone;
        // String.valueOf turns the CharSequence error into a comparable string.
        assertEquals(audit.get().getString(R.string.signature_name_required), String.valueOf(name.getError()));
        assertFalse(audit.get().isFinishing());
        name.setText("  Olive Owner ");
        Intent auditResult = okResult(audit);
        File auditFile = new File(auditResult.getStringExtra("fire_url"));
        assertEquals(TestApp.app().getString(R.string.audit_signature_folder_name), auditFile.getParentFile().getName());
        assertTrue(auditFile.length() > 0);
        assertNotNull(BitmapFactory.decodeFile(auditFile.getPath()));
        // The padding around the typed name is trimmed before it is returned.
        assertEquals("Olive Owner", auditResult.getStringExtra("signature_name"));

        // cancel hands back nothing
        ActivityController<SignatureActivity> cancelled = Robolectric.buildActivity(SignatureActivity.class,
                new Intent(TestApp.app(), SignatureActivity.class).putExtra("signature_type", SignatureActivity.SIGNATURE_TYPE_AUDIT)).setup();
        // A stroke is drawn first, so cancel is shown to return RESULT_CANCELED even when the pad
        // holds a signature.
        sign(cancelled.get());
        cancelled.get().findViewById(R.id.cancel_button).performClick();
        assertTrue(cancelled.get().isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled.get()).getResultCode());
    }
}
