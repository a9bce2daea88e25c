package com.taldeza.ghoolehamrah;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that delegates to DragFrameView.handleTouch.
 */
final /* synthetic */ class DragFrameViewAction0 implements View.OnTouchListener {
    private final /* synthetic */ Object frameView;
    
    public DragFrameViewAction0(Object frameView) {
        this.frameView = frameView;
    }
    
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return invoke(view, motionEvent);
    }
    
    /**
     * The result is returned as the consumed flag, so a false from handleTouch leaves the touch
     * unconsumed.
     */
    private final /* synthetic */  boolean invoke(View view, MotionEvent event) {
        return ((DragFrameView)frameView).handleTouch(view, event);
    }
}
