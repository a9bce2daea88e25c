package com.taldeza.ghoolehamrah;

import android.view.View;

/**
 * Forwards every click to MainActivity.showPopupMenu. The cast runs on each click, so a holder of the
 * wrong type fails then.
 */
final /* synthetic */ class MainActivityAction2 implements View.OnClickListener {
    private final /* synthetic */ Object activity;
    
    public MainActivityAction2(Object activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View view) {
        invoke(view);
    }
    
    private final /* synthetic */  void invoke(View view) {
        ((MainActivity)activity).showPopupMenu(view);
    }
}
