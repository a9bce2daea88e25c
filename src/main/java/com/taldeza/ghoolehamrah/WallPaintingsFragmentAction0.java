package com.taldeza.ghoolehamrah;

import android.view.View;

/**
 * Forwards every click to WallPaintingsFragment.onAddPaintingClicked. The fragment is cast per click, so a
 * wrong type fails only then.
 */
final /* synthetic */ class WallPaintingsFragmentAction0 implements View.OnClickListener {
    private final /* synthetic */ Object fragment;
    
    public WallPaintingsFragmentAction0(Object fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onClick(View view) {
        invoke(view);
    }
    
    private final /* synthetic */  void invoke(View view) {
        ((WallPaintingsFragment)fragment).onAddPaintingClicked(view);
    }
}
