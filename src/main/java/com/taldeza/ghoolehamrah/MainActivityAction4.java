package com.taldeza.ghoolehamrah;

import android.view.View;

/**
 * Forwards every click to MainActivity.onHelpClick. The held object is cast on each click, not when
 * the listener is built.
 */
final /* synthetic */ class MainActivityAction4 implements View.OnClickListener {
    private final /* synthetic */ Object activity;
    
    public MainActivityAction4(Object activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View view) {
        invoke(view);
    }
    
    private final /* synthetic */  void invoke( View view) {
        ((MainActivity)activity).onHelpClick(view);
    }
}
