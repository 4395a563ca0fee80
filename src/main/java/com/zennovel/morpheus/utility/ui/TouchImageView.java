/*
 * Zooming and panning both edit a copy of the image matrix and hand it to applyMatrix. applyMatrix
 * maps the drawable's bounds through the matrix, shifts it so each axis is either centred or has
 * no gap at an edge, and installs it. fitImage rebuilds the matrix at the fit scale whenever the
 * image or the view size changes. The pinch listener clamps the scale between that fit scale and
 * MAX_ZOOM times it. Touches always reach the scale detector, but reach the drag detector only
 * while no pinch is in progress.
 */
package com.zennovel.morpheus.utility.ui;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that shows its image fitted and centred, then lets the user pinch to zoom (up to
 * MAX_ZOOM times the fitted size) and drag to pan. The image is kept centred along any axis where
 * it is smaller than the view, and its edges never move inside the view otherwise.
 */
public class TouchImageView extends AppCompatImageView {

    private static final float MAX_ZOOM = 4f;

    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The MATRIX scale type is needed for setImageMatrix to take effect, since the other scale
        // types compute their own matrix.
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float fitScale = getFitScale();
                // With no image or no size yet, the gesture is not handled.
                if (fitScale <= 0) {
                    return false;
                }
                Matrix matrix = new Matrix(getImageMatrix());
                // Reading only the x scale is enough, because every scale applied here is uniform.
                float current = getMatrixScale(matrix);
                // The result is clamped to the range from fit to 4 × fit. For example, with fit
                // 0.5, current 1.8 and a factor of 1.5, the product 2.7 is cut to 2.0, so the
                // matrix is scaled by 2.0 / 1.8.
                float target = Math.max(fitScale, Math.min(current * detector.getScaleFactor(), fitScale * MAX_ZOOM));
                // The image is drawn inside the padding, so the focus is moved into that space.
                matrix.postScale(target / current, target / current,
                        detector.getFocusX() - getPaddingLeft(), detector.getFocusY() - getPaddingTop());
                applyMatrix(matrix);
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event lets the detector receive the moves that follow, which
                // produce onScroll.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                Matrix matrix = new Matrix(getImageMatrix());
                // The distances are the previous position minus the new one, so negating them
                // moves the image with the finger.
                matrix.postTranslate(-distanceX, -distanceY);
                applyMatrix(matrix);
                return true;
            }
        });
        // This does nothing while the view has no size; onSizeChanged fits the image again once it
        // is laid out.
        fitImage();
    }

    // Every new image starts fitted again.

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        fitImage();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A resize also discards the current zoom and pan, because fitImage starts from a fresh
        // matrix.
        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            // Without an image the view falls back to the default touch handling.
            return super.onTouchEvent(event);
        }
        mScaleDetector.onTouchEvent(event);
        // Panning waits until the pinch ends, so the two gestures do not fight over the matrix.
        if (!mScaleDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(event);
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * The scale at which the whole image just fits the view, or 0 while either has no size.
     */
    private float getFitScale() {
        Drawable drawable = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0
                || viewWidth <= 0 || viewHeight <= 0) {
            return 0;
        }
        // The smaller ratio wins, so both sides fit. For example, a 1000×500 image in a 400×400
        // area gives min(0.4, 0.8) = 0.4.
        return Math.min((float) viewWidth / drawable.getIntrinsicWidth(),
                (float) viewHeight / drawable.getIntrinsicHeight());
    }

    private static float getMatrixScale(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private void fitImage() {
        float fitScale = getFitScale();
        if (fitScale <= 0) {
            return;
        }
        Matrix matrix = new Matrix();
        // The new matrix has no translation. applyMatrix then centres the image, because at fit
        // scale each axis is at most the view's size.
        matrix.setScale(fitScale, fitScale);
        applyMatrix(matrix);
    }

    /**
     * Centres or clamps the image inside the view, then shows it with the given matrix.
     */
    private void applyMatrix(Matrix matrix) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        RectF bounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // bounds now holds where the image lands in the content area, and the corrections are
        // computed from it.
        matrix.mapRect(bounds);
        matrix.postTranslate(getCorrection(bounds.left, bounds.right, viewWidth),
                getCorrection(bounds.top, bounds.bottom, viewHeight));
        setImageMatrix(matrix);
    }

    private static float getCorrection(float start, float end, int viewSize) {
        // The image fits along this axis, so it is centred. For example, an image from 10 to 210
        // in a 400 view gives (400 - 200) / 2 - 10 = 90, which moves it to 100..300.
        if (end - start <= viewSize) {
            return (viewSize - (end - start)) / 2 - start;
        } else if (start > 0) {
            return -start;
        } else if (end < viewSize) {
            return viewSize - end;
        }
        // Both edges already lie outside the view, so no correction is applied.
        return 0;
    }
}
