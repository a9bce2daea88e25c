package com.taldeza.ghoolehamrah;

import android.app.Dialog;
import android.view.View;

/**
 * Holds only a dialog and no activity. Clicks go to the static MainActivity.closeMessageDialog with that
 * dialog and the clicked view.
 */
final /* synthetic */ class MainActivityAction15 implements View.OnClickListener {
    private final /* synthetic */ Object dialog;
    
    public MainActivityAction15(Object dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(View view) {
        invoke(view);
    }
    
    private final /* synthetic */  void invoke( View view) {
        MainActivity.closeMessageDialog(((Dialog)dialog), view);
    }
}
