package com.taldeza.ghoolehamrah;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Sends the fixed index i, the held popup window and the clicked view to
 * WallPaintingsFragment.deletePainting.
 */
final /* synthetic */ class WallPaintingsFragmentAction11 implements View.OnClickListener {
    private final /* synthetic */ int i;
    private final /* synthetic */ Object fragment;
    private final /* synthetic */ Object popup;

    /**
     * The index is copied here, so each popup item keeps its own value.
     */
    public  WallPaintingsFragmentAction11(int i, Object fragment, Object popup) {
        this.i = i;
        this.fragment = fragment;
        this.popup = popup;

    }

    @Override
    public final void onClick(View view) {
        invoke(view);
    }

    private final /* synthetic */  void invoke(View view) {
        ((WallPaintingsFragment)this.fragment).deletePainting(this.i, (PopupWindow) popup, view);
    }
}
