/*
 * Pinch gestures go through a ScaleGestureDetector into zoom. On the first zoom-in, zoom copies
 * the image matrix that the scale type produced and switches to MATRIX. Later scaling and finger
 * panning post changes onto mMatrix, and each change passes through applyMatrix, which corrects
 * the translation. Returning to scale 1 restores the saved scale type, and the matrix is no longer
 * used. mScale, mMatrix and the last focus point are shared between onTouchEvent and zoom.
 */
package com.selsatec.seller.sdk.ui.widgets;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Pinch-zoom and pan. At scale 1 the image keeps the layout's scale type; while zoomed it is drawn
 * through a matrix built from that starting position.
 */
public class ZoomImageView extends AppCompatImageView {

    private static final float MAX_SCALE = 4f;

    public interface OnZoomListener {
        void onZoom(float newScale, float defaultScale);
    }

    private final Matrix mMatrix = new Matrix();
    private final RectF mRect = new RectF();
    private ScaleGestureDetector mScaleGestureDetector;
    private ScaleType mDefaultScaleType;
    @Nullable
    private OnZoomListener mZoomListener;
    private float mScale = 1f;
    private float mLastFocusX;
    private float mLastFocusY;

    public ZoomImageView(Context context) {
        super(context);
        init(context);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mScaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    public void setZoomListener(@Nullable OnZoomListener zoomListener) {
        mZoomListener = zoomListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no drawable the view behaves as a plain image view, so applyMatrix, which reads the
        // drawable's size, is never reached from here.
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        mScaleGestureDetector.onTouchEvent(event);

        int action = event.getActionMasked();
        // On ACTION_POINTER_UP the lifting finger is still reported. Leaving it out of the average
        // keeps the focus from jumping when one of two fingers lifts, which would otherwise pan
        // the image.
        int skipIndex = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        float sumX = 0;
        float sumY = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != skipIndex) {
                sumX += event.getX(i);
                sumY += event.getY(i);
                count++;
            }
        }
        // count is at least 1, because a pointer-up event is only sent while another pointer stays
        // down.
        float focusX = sumX / count;
        float focusY = sumY / count;

        if (action == MotionEvent.ACTION_POINTER_DOWN) {
            // Stops parent views from intercepting the rest of the gesture once a second finger
            // lands.
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (action == MotionEvent.ACTION_MOVE && mScale > 1f) {
            mMatrix.postTranslate(focusX - mLastFocusX, focusY - mLastFocusY);
            applyMatrix();
        }
        // The focus is stored on every event, including DOWN, so the first MOVE pans by the
        // distance from where the fingers were, not from a stale point.
        mLastFocusX = focusX;
        mLastFocusY = focusY;
        return true;
    }

    private void zoom(float factor, float focusX, float focusY) {
        // At scale 1 a zoom-out is ignored. A zoom-in first copies the matrix that the current
        // scale type computed, so zooming starts from the picture as laid out.
        if (mScale == 1f) {
            if (factor <= 1f) {
                return;
            }
            mDefaultScaleType = getScaleType();
            mMatrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }

        // Clamps the scale to the range 1 to 4. At scale 3 a factor of 2 gives 4, and at scale 1.2
        // a factor of 0.5 gives 1, which leaves matrix mode.
        float newScale = Math.max(1f, Math.min(MAX_SCALE, mScale * factor));
        if (newScale == 1f) {
            mScale = 1f;
            setScaleType(mDefaultScaleType);
        } else {
            // Scales about the focus point by the ratio to the old scale; going from 2 to 3 posts
            // 1.5x. This keeps mScale equal to the total zoom applied since scale 1.
            mMatrix.postScale(newScale / mScale, newScale / mScale, focusX, focusY);
            mScale = newScale;
            applyMatrix();
        }

        if (mZoomListener != null) {
            // The second argument is always 1, the unzoomed scale.
            mZoomListener.onZoom(mScale, 1f);
        }
    }

    /**
     * Keeps the zoomed image covering the view, or centred along an axis where it is smaller.
     */
    private void applyMatrix() {
        mRect.set(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
        mMatrix.mapRect(mRect);
        // The correction is computed from the drawable's bounds after mapping, so it fixes
        // whatever offset the scale and pan left.
        mMatrix.postTranslate(correction(mRect.left, mRect.right, getWidth()), correction(mRect.top, mRect.bottom, getHeight()));
        setImageMatrix(mMatrix);
    }

    private static float correction(float start, float end, int viewSize) {
        // Example for a 1000 px view: an image 600 wide starting at 100 gets (400 / 2) - 100 = 100
        // and is centred at 200 to 800. An image 2000 wide starting at 50 gets -50, which closes
        // the gap at the start. One spanning -1500 to 500 gets 500, so its end meets the edge.
        if (end - start <= viewSize) {
            return (viewSize - (end - start)) / 2f - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < viewSize) {
            return viewSize - end;
        }
        return 0;
    }
}
