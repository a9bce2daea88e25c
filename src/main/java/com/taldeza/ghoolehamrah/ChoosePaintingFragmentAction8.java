package com.taldeza.ghoolehamrah;

import android.app.Dialog;
import android.view.View;

/**
 * Click listener for ChoosePaintingFragment.saveDrawing, holding a dialog and a view captured at
 * construction.
 */
final /* synthetic */ class ChoosePaintingFragmentAction8 implements View.OnClickListener {
    private final /* synthetic */ Object fragment;
    private final /* synthetic */ Object dialog;
    private final /* synthetic */ Object view;

    public ChoosePaintingFragmentAction8(Object fragment, Object dialog, Object view) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.view = view;

    }

    @Override
    public final void onClick(View view) {
        invoke(view);
    }

    /**
     * this.view is the captured view and goes second. The parameter view is the clicked one and
     * goes last.
     */
    private final /* synthetic */  void invoke(View view) {
        ((ChoosePaintingFragment)fragment).saveDrawing((Dialog)dialog, (View)this.view, view);
    }
}
