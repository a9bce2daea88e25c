package com.taldeza.ghoolehamrah;

import android.content.SharedPreferences;

/**
 * FramesAdapter callback. It hands both positions, unchanged and in the same order, to
 * ChoosePaintingFragment.addPainting.
 */
final /* synthetic */ class ChoosePaintingFragmentAction0  implements FramesAdapter.ClickListener {
    private final /* synthetic */ Object fragment;
    
    private final /* synthetic */ Object preferences;
    
    public  ChoosePaintingFragmentAction0(Object fragment, Object preferences){
        this.fragment=fragment;
        this.preferences=preferences;
        
    }
    @Override
    public void onButtonClick(int position1,int position2) {
        invoke(position1,position2);
    }
    
    /**
     * The SharedPreferences is the one captured at construction and is reused for every click.
     */
    private final   void invoke(int position1,int position2) {
        ((ChoosePaintingFragment)this.fragment).addPainting(((SharedPreferences)this.preferences),position1,position2);
    }
}
