package com.taldeza.ghoolehamrah;

import android.view.View;

/**
 * Forwards every click to WallPaintingsFragment.onAddPainting2Clicked. The fragment is cast on each click rather
 * than at construction.
 */
final /* synthetic */ class WallPaintingsFragmentAction1 implements View.OnClickListener {
    private final /* synthetic */ Object fragment;
    
    public WallPaintingsFragmentAction1(Object fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onClick(View view) {
        invoke(view);
    }
    
    private final /* synthetic */  void invoke( View view) {
        ((WallPaintingsFragment)fragment).onAddPainting2Clicked(view);
    }
}
