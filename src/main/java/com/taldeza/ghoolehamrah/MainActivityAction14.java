package com.taldeza.ghoolehamrah;

import android.app.Dialog;
import android.view.View;

/**
 * Passes the held dialog and the clicked view to MainActivity.onRateLikeClick.
 */
final /* synthetic */ class MainActivityAction14 implements View.OnClickListener {
    private final /* synthetic */ Object dialog;
    private final /* synthetic */ Object activity;
    
    /**
     * The activity comes first and the dialog second. Swapping them compiles but fails at click
     * time.
     */
    public MainActivityAction14(Object activity, Object dialog) {
        this.activity = activity;
        this.dialog = dialog;
        
    }
    
    @Override
    public final void onClick(View view) {
        invoke(view);
    }
    
    private final /* synthetic */  void invoke( View view) {
        ((MainActivity)activity).onRateLikeClick(((Dialog)dialog), view);
    }
}
