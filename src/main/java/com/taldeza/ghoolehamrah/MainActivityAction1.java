package com.taldeza.ghoolehamrah;

import android.view.View;

/**
 * Forwards every click to MainActivity.onAddStickersClick. If the holder is not a MainActivity, the cast
 * fails only when a click arrives.
 */
final /* synthetic */ class MainActivityAction1 implements View.OnClickListener {
    private final /* synthetic */ Object activity;
    
    public MainActivityAction1(Object activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View view) {
        invoke(view);
    }
    
    private final /* synthetic */  void invoke( View view) {
        ((MainActivity)activity).onAddStickersClick(view);
    }
}
