package com.taldeza.ghoolehamrah;

import android.view.View;

/**
 * Forwards every click to AboutUsActivity.onBackClick. A holder that is not an AboutUsActivity fails
 * only when clicked.
 */
final /* synthetic */ class AboutUsActivityAction0 implements View.OnClickListener {
    private final /* synthetic */ Object activity;
    
    public AboutUsActivityAction0(Object activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View view) {
        invoke(view);
    }
    
    private final /* synthetic */  void invoke( View view) {
        ((AboutUsActivity)activity).onBackClick(view);
    }
}
