/*
 * Lets a FrameLayout child be dragged with one finger, and reports two-finger pinch ratios to a
 * ScaleChangeListener. handleTouch keeps a small state machine in touchState: ACTION_DOWN starts a
 * drag, a second pointer switches to a pinch, and lifting that pointer ends it. Dragging moves the
 * view by rewriting the left and top margins of its FrameLayout.LayoutParams, so the parent must
 * give it FrameLayout params. Pinching does not resize the view itself; any scaling is left to the
 * listener.
 */
package com.taldeza.ghoolehamrah;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class DragFrameView extends FrameLayout {
    private float mLastTouchX;
    private float mLastTouchY;
    private float mDeltaX;
    private float mDeltaY;
    /**
     * touchState holds one of these, or 0 before the first touch. ENDOFPINCH stops a leftover
     * finger from dragging after a pinch until the next ACTION_DOWN.
     */
    final int TOUCH = 1, PINCH = 2, ENDOFPINCH = 3;
    int touchState = 0;
    /**
     * distanceOld is -1 while no pinch baseline is stored; it is set when the second finger goes
     * down and reset when it goes up.
     */
    float distanceOld = -1, lastScale = 1;
    boolean state = false;
    private ScaleChangeListener scaleChangeListener;
    private Bitmap bmpImg;
    Context mContext;

    public DragFrameView(@NonNull Context context) {
        super(context);
        init();
    }

    public DragFrameView(Context context, Bitmap bmpImg) {
        super(context);
        this.bmpImg = bmpImg;
        this.mContext = context;
        init();
    }

    public DragFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOnTouchListener((View v, MotionEvent event) -> {

            return handleTouch(v, event);
        });
    }

    /**
     * Euclidean distance between two points; (0, 0) and (3, 4) give 5.
     */
    public static float makeDistance(float x1, float y1, float x2, float y2) {
        return (float) Math.sqrt((x2 - x1) * (x2 - x1)
                + (y2 - y1) * (y2 - y1));
    }

    boolean handleTouch(View view, MotionEvent event) {
        state = false;
        final int action = event.getAction();

        mLastTouchX = event.getRawX();
        mLastTouchY = event.getRawY();

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                touchState = TOUCH;
                final FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) getLayoutParams();
                // Stores the finger's offset from the current margins. Raw x 300 with leftMargin
                // 100 gives 200; a later move to raw x 350 sets leftMargin to 150, so the view
                // stays in place under the finger.
                mDeltaX = mLastTouchX - lParams.leftMargin;
                mDeltaY = mLastTouchY - lParams.topMargin;
                break;
            }

            case MotionEvent.ACTION_POINTER_DOWN:
                touchState = PINCH;
                if (scaleChangeListener != null)
                    scaleChangeListener.onScaleBegin();
                if (distanceOld == -1) {
                    distanceOld = makeDistance(event.getX(0), event.getY(0),
                            event.getX(1), event.getY(1));
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchState == PINCH) {
                    float distanceNew = makeDistance(event.getX(0), event.getY(0),
                            event.getX(1), event.getY(1));

                    // Ratio to the baseline: fingers 200 px apart at the start and 300 px apart
                    // now give 1.5. It is measured from the pinch start, not stepped from the
                    // previous move.
                    float scale = distanceNew / distanceOld;
                    if (scaleChangeListener != null)
                        scaleChangeListener.onScaleChange(scale);
                    if (scale - lastScale < 0.1 || lastScale - scale < 0.1) {
                        lastScale = scale;
                    }
                } else if (touchState == TOUCH) {
                    mLastTouchX = event.getRawX();
                    mLastTouchY = event.getRawY();

                    final FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) getLayoutParams();

                    lParams.leftMargin = (int) (mLastTouchX - mDeltaX);
                    lParams.topMargin = (int) (mLastTouchY - mDeltaY);
                    setLayoutParams(lParams);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (touchState == ENDOFPINCH)
                    state = true;
                if (scaleChangeListener != null)
                    scaleChangeListener.onScaleEnd();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (scaleChangeListener != null)
                    scaleChangeListener.onScaleEnd();
                touchState = ENDOFPINCH;
                distanceOld = -1;
                state = true;
                break;
        }
        invalidate();

        // Returns true only on ACTION_POINTER_UP, or on ACTION_UP following a pinch; every other
        // event returns false.
        return state;
    }

    void setScaleChangeListener(ScaleChangeListener scaleChangeListener) {
        this.scaleChangeListener = scaleChangeListener;
    }

    public interface ScaleChangeListener {
        void onScaleChange(float scale);

        void onScaleBegin();

        void onScaleEnd();
    }
}
