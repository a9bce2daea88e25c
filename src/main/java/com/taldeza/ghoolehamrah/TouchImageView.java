/*
 * Each gesture changes one Matrix, which becomes the image matrix. onSizeChanged resets the matrix
 * to fit the drawable to the view. The pinch listener then post-multiplies zoom steps around the
 * fingers' focus, and onTouchEvent post-multiplies drag offsets. The scale field tracks only the
 * zoom relative to that fit, so panning never changes it. Resizing the view throws away both zoom
 * and pan.
 */
package com.taldeza.ghoolehamrah;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Image view that fits its image to the view, zooms it by pinch between 1x and 5x of that fit and
 * pans it by drag, all through the image matrix.
 */
public class TouchImageView extends ImageView {
    /**
     * These limits are relative to the fitted size: 1 stops the image shrinking below the fit, and
     * 5 allows five times the fit.
     */
    private static final float MIN_SCALE = 1f, MAX_SCALE = 5f;

    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    /**
     * This is the accumulated zoom, kept so each pinch step can be clamped against the limits.
     */
    private float scale = 1f;
    /**
     * The last pointer position, from which each move works out its drag offset.
     */
    private float lastX, lastY;

    public TouchImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the total zoom rather than the step. For example, at scale 4 a pinch
                // factor of 1.5 asks for 6, which is clamped to 5, so the step actually applied is
                // 5 / 4 = 1.25.
                float newScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                // Only the ratio from the old scale to the new one is applied, because postScale
                // multiplies onto the existing matrix.
                float factor = newScale / scale;
                scale = newScale;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Drawable drawable = getDrawable();
        // With no drawable there are no intrinsic bounds to fit, so the matrix is left as it is.
        if (drawable == null) return;
        // CENTER scales uniformly until the whole image fits, then centres it, leaving bars on the
        // longer side.
        matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
        // The fit becomes the new 1x, so any earlier zoom is forgotten.
        scale = 1f;
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the scale detector first, so it sees the whole pointer stream even
        // while a drag is handled below.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Dragging is suppressed during a pinch, so two fingers zoom without also moving
                // the image.
                if (!scaleDetector.isInProgress()) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    setImageMatrix(matrix);
                }
                // fall through
            case MotionEvent.ACTION_DOWN:
                // Moves reach this line by falling through from the case above, so the position is
                // updated after every move. This includes moves during a pinch, which prevents a
                // jump once the pinch ends.
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Pans on with the finger that stays down, without a jump.
                int index = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(index);
                lastY = event.getY(index);
                break;
        }
        // Returning true claims the whole gesture, so later move and pointer events keep arriving.
        return true;
    }
}
