package com.taldeza.ghoolehamrah;

import android.view.View;

/**
 * Forwards every click to MainActivity.onProfileClick. A holder that is not a MainActivity throws
 * ClassCastException only on click.
 */
final /* synthetic */ class MainActivityAction5 implements View.OnClickListener {
    private final /* synthetic */ Object activity;
    
    public MainActivityAction5(Object activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View view) {
        invoke(view);
    }
    
    private final /* synthetic */  void invoke( View view) {
        ((MainActivity)activity).onProfileClick(view);
    }
}
