package com.taldeza.ghoolehamrah;

import android.view.View;

/**
 * Forwards every click to MainActivity.onGhoolMessageClick. The cast happens per click, so a wrong holder type
 * surfaces late.
 */
final /* synthetic */ class MainActivityAction6 implements View.OnClickListener {
    private final /* synthetic */ Object activity;
    
    public MainActivityAction6(Object activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View view) {
        invoke(view);
    }
    
    private final /* synthetic */  void invoke( View view) {
        ((MainActivity)activity).onGhoolMessageClick(view);
    }
}
