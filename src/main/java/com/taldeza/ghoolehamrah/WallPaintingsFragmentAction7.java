/*
 * Pairs one WallPaintingsFragment with one Dialog, both stored as Object and cast on each click
 * rather than at construction.
 */
package com.taldeza.ghoolehamrah;

import android.app.Dialog;
import android.view.View;

/**
 * Passes the held dialog and the clicked view to WallPaintingsFragment.pickFromGallery.
 */
final /* synthetic */ class WallPaintingsFragmentAction7 implements View.OnClickListener {
    private final /* synthetic */ Object fragment;
    private final /* synthetic */ Object dialog;
    
    public WallPaintingsFragmentAction7(Object fragment, Object dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
        
    }
    
    @Override
    public final void onClick(View view) {
        invoke(view);
    }
    
    /**
     * The dialog goes first and the clicked view second: a constructor call (fragment, d) makes a
     * click on v call pickFromGallery(d, v).
     */
    private final /* synthetic */  void invoke( View view) {
        ((WallPaintingsFragment)fragment).pickFromGallery(((Dialog)dialog), view);
    }
}
