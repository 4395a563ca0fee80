/*
 * Collects a finger-drawn signature and, when asked for, a signee name, writes the image on a
 * worker thread and returns the result to the caller. onCreate reads the type, name flag and title
 * from the intent, places a SignatureView in the signatureWindow container and wires the clear, OK
 * and cancel buttons. okPressed checks the stroke and the name, picks a file path for the type,
 * shows the saving overlay and locks the buttons, then starts a thread that crops and writes the
 * bitmap. The outcome is posted to signatureSaved on the main looper, which either unlocks the
 * screen after a failed write or finishes with the path and name.
 */
package com.zennovel.morpheus.activities.modal_activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zennovel.morpheus.R;
import com.zennovel.morpheus.databinding.ActivitySignatureCaptureBinding;
import com.zennovel.morpheus.utility.FilesUtility;
import com.zennovel.morpheus.utility.ui.ImageUtility;

import java.io.File;

/**
 * Captures a finger-drawn signature, and a signee name when asked for, and saves it as an image in
 * the order (type 1) or audit (type 2) signature folder. RESULT_OK carries the file's absolute path
 * in "fire_url" and the name in "signature_name".
 */
public class SignatureActivity extends AppCompatActivity {

    /**
     * Extra keys read in onCreate and result keys written by signatureSaved; a caller must use
     * these exact strings to pass options in and read the path and name back.
     */
    public static final String EXTRA_SIGNATURE_TYPE = "signature_type";
    public static final String EXTRA_SIGNATURE_TITLE = "signature_title";
    public static final String EXTRA_REQUEST_NAME = "request_name";
    public static final String RESULT_EXTRA_FILE_URL = "fire_url";
    public static final String RESULT_EXTRA_SIGNATURE_NAME = "signature_name";

    /**
     * Values for EXTRA_SIGNATURE_TYPE. okPressed only tests for SIGNATURE_TYPE_AUDIT, so any other
     * value, for example 5, saves into the order signature folder.
     */
    public static final int SIGNATURE_TYPE_ORDER = 1;
    public static final int SIGNATURE_TYPE_AUDIT = 2;

    private static final String LOG_TAG = SignatureActivity.class.getSimpleName();

    private ActivitySignatureCaptureBinding mBinding;
    private SignatureView mSignatureView;

    /**
     * These defaults hold when the intent carries no extras at all: an order signature with the
     * name field hidden.
     */
    private int mSignatureType = SIGNATURE_TYPE_ORDER;
    private boolean mRequestName = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBinding = ActivitySignatureCaptureBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        if (getIntent().getExtras() != null) {
            mSignatureType = getIntent().getIntExtra(EXTRA_SIGNATURE_TYPE, SIGNATURE_TYPE_ORDER);
            mRequestName = getIntent().getBooleanExtra(EXTRA_REQUEST_NAME, false);
            String title = getIntent().getStringExtra(EXTRA_SIGNATURE_TITLE);
            if (title != null) {
                setTitle(title);
            }
        }

        // The drawing view is built in code, not taken from the layout, and is added to fill the
        // whole container in both directions.
        mSignatureView = new SignatureView(this);
        mBinding.signatureWindow.addView(mSignatureView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // GONE rather than INVISIBLE, so without a name request the field takes no space;
        // okPressed then passes null as the name instead of reading this field.
        mBinding.nameText.setVisibility(mRequestName ? View.VISIBLE : View.GONE);
        // The saving overlay starts hidden and is shown only while the worker thread writes the
        // file.
        mBinding.signatureSavingWindow.setVisibility(View.GONE);
        mBinding.loadingText.setText(getString(R.string.signature_saving));

        mBinding.clearButton.setOnClickListener(v -> mSignatureView.clear());
        mBinding.okButton.setOnClickListener(v -> okPressed());
        mBinding.cancelButton.setOnClickListener(v -> cancelPressed());
    }

    private void cancelPressed() {
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }

    private void okPressed() {
        // hasSignature turns true only when a finger is lifted, so a blank or freshly cleared pad
        // is refused here with a toast and nothing is saved.
        if (!mSignatureView.hasSignature()) {
            Toast.makeText(this, getString(R.string.signature_required), Toast.LENGTH_SHORT).show();
            return;
        }
        // Trimming makes a name of only spaces count as empty. When no name is requested
        // signeeName is null, and the check below short-circuits on mRequestName before calling
        // isEmpty on it.
        final String signeeName = mRequestName ? mBinding.nameText.getText().toString().trim() : null;
        if (mRequestName && signeeName.isEmpty()) {
            mBinding.nameText.setError(getString(R.string.signature_name_required));
            return;
        }

        // The bitmap is rendered here on the main thread before the worker starts, so the worker
        // only handles a finished bitmap and never touches the view.
        final Bitmap signature = mSignatureView.getSignatureBitmap();
        // The path is fixed before the work starts, so the same string is both written to by the
        // worker and returned in the result; the audit type picks the audit folder, any other type
        // the order folder.
        final String filePath = FilesUtility.getUnusedFileLocation(
                mSignatureType == SIGNATURE_TYPE_AUDIT ? FilesUtility.FILE_TYPE_AUDIT_SIGNATURE : FilesUtility.FILE_TYPE_ORDER_SIGNATURE,
                "jpg", this, true);

        // Disabling all three buttons keeps a second save, a clear or a cancel from running while
        // the worker writes; signatureSaved either enables them again or finishes the activity.
        mBinding.signatureSavingWindow.setVisibility(View.VISIBLE);
        mBinding.okButton.setEnabled(false);
        mBinding.clearButton.setEnabled(false);
        mBinding.cancelButton.setEnabled(false);

        // Cropping and compressing run off the main thread; the result is posted back.
        Handler handler = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                // The white border around the strokes is cropped away when the crop succeeds.
                Bitmap cropped = ImageUtility.cropBitmap(signature, Color.WHITE);
                // When cropBitmap returns null the uncropped bitmap is written instead, so a
                // failed crop still saves the signature with its white border.
                Boolean saved = FilesUtility.writeBitmapToFile(cropped != null ? cropped : signature, new File(filePath));
                // A failed write is passed on as a null path, which signatureSaved takes as the
                // error case; the post puts that call back on the main thread where views may be
                // changed.
                handler.post(() -> signatureSaved(saved ? filePath : null, signeeName));
            }
        }.start();
    }

    private void signatureSaved(String filePath, String signeeName) {
        // A null path means the write failed: the overlay is hidden and the buttons enabled again
        // so the user can press OK to retry, and the activity stays open with its drawing intact.
        if (filePath == null) {
            Log.e(LOG_TAG, "Unable to save signature");
            mBinding.signatureSavingWindow.setVisibility(View.GONE);
            mBinding.okButton.setEnabled(true);
            mBinding.clearButton.setEnabled(true);
            mBinding.cancelButton.setEnabled(true);
            Toast.makeText(this, getString(R.string.signature_save_failed), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent returnIntent = new Intent();
        returnIntent.putExtra(RESULT_EXTRA_FILE_URL, filePath);
        returnIntent.putExtra(RESULT_EXTRA_SIGNATURE_NAME, signeeName);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    /**
     * Draws the strokes of a finger on a white pad.
     */
    private static class SignatureView extends View {
        /**
         * One paint is shared by onDraw and getSignatureBitmap, so the saved image uses the same
         * black, round-capped stroke the user sees on screen.
         */
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * A single path gathers every stroke; each ACTION_DOWN starts a new subpath with moveTo
         * instead of clearing the earlier ones, so only clear empties it.
         */
        private final Path mPath = new Path();
        private boolean mHasSignature = false;

        SignatureView(Context context) {
            super(context);
            setBackgroundColor(Color.WHITE);
            mPaint.setColor(Color.BLACK);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeJoin(Paint.Join.ROUND);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            // Width is 4 dp in pixels, so on a screen of density 3 the stroke is 12 px wide and
            // looks the same thickness on every display.
            mPaint.setStrokeWidth(4f * getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawPath(mPath, mPaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Keep the parent from scrolling while signing.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    mPath.moveTo(x, y);
                    // A tap leaves a dot.
                    mPath.lineTo(x + 0.1f, y);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Move events batch the points sampled since the last one; adding these
                    // historical points before the current one keeps a fast stroke following the
                    // finger instead of cutting straight across.
                    for (int i = 0; i < event.getHistorySize(); i++) {
                        mPath.lineTo(event.getHistoricalX(i), event.getHistoricalY(i));
                    }
                    mPath.lineTo(x, y);
                    break;
                // Only a finished stroke marks the pad as signed; the drawing is already in the
                // path from the down and move events.
                case MotionEvent.ACTION_UP:
                    mHasSignature = true;
                    break;
                default:
                    // Returning false for any other action, such as ACTION_CANCEL, declines the
                    // event and skips the redraw below.
                    return false;
            }
            // Every handled event redraws, so the path shows while it grows.
            invalidate();
            return true;
        }

        boolean hasSignature() {
            return mHasSignature;
        }

        void clear() {
            // Resetting both the path and the flag puts the pad back in the state okPressed
            // refuses.
            mPath.reset();
            mHasSignature = false;
            invalidate();
        }

        Bitmap getSignatureBitmap() {
            // Width and height are raised to at least 1 because createBitmap rejects a zero size,
            // which a view not yet laid out reports; such a view yields a 1 by 1 white image.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // The view's white background is not part of this new canvas, so it is filled white
            // first; cropBitmap then trims that same white colour around the strokes.
            canvas.drawColor(Color.WHITE);
            canvas.drawPath(mPath, mPaint);
            return bitmap;
        }
    }
}
