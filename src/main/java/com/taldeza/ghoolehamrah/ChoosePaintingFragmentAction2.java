package com.taldeza.ghoolehamrah;

import android.view.View;

/**
 * Forwards every click to ChoosePaintingFragment.selectFramesTab. The fragment is cast per click, so a
 * wrong holder type fails only then.
 */
final /* synthetic */ class ChoosePaintingFragmentAction2 implements View.OnClickListener {
    private final /* synthetic */ Object fragment;
    
    public ChoosePaintingFragmentAction2( Object fragment) {
        
        this.fragment = fragment;
        
    }
    
    @Override
    public final void onClick(View view) {
        invoke(view);
    }
    
    private final /* synthetic */  void invoke( View view) {
        ((ChoosePaintingFragment)fragment).selectFramesTab(view);
    }
}
