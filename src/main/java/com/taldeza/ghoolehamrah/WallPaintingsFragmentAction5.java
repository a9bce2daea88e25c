package com.taldeza.ghoolehamrah;

import android.view.View;

/**
 * Click listener that forwards two fixed ints and the clicked view to
 * WallPaintingsFragment.showPaintingMenu.
 */
final /* synthetic */ class WallPaintingsFragmentAction5 implements View.OnClickListener {
    private final /* synthetic */ int j;
    private final /* synthetic */ int i1;
    private final /* synthetic */ Object fragment;

    public  WallPaintingsFragmentAction5(int i1, int j, Object fragment) {
        this.i1 = i1;
        this.j = j;
        this.fragment = fragment;

    }

    @Override
    public final void onClick(View view) {
        invoke(view);
    }

    /**
     * i1 goes before j, matching the constructor, even though the fields are declared j first.
     */
    private final /* synthetic */  void invoke(  View view) {
        ((WallPaintingsFragment)this.fragment).showPaintingMenu(this.i1, this.j,view);
    }
}
