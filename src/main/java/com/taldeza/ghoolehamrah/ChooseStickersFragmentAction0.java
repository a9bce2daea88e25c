/*
 * Turns a one-int StickersAdapter click into a call on ChooseStickersFragment.addSticker, passing
 * the preferences object stored at construction together with the clicked position.
 */
package com.taldeza.ghoolehamrah;

import android.content.SharedPreferences;

/**
 * StickersAdapter callback. It forwards the single position to ChooseStickersFragment.addSticker.
 */
final /* synthetic */ class ChooseStickersFragmentAction0 implements StickersAdapter.ClickListener {
    private final /* synthetic */ Object fragment;
    
    private final /* synthetic */ Object preferences;
    
    /**
     * Both arguments are kept as Object and cast only when a click arrives, so a wrong type throws
     * ClassCastException then, not here.
     */
    public  ChooseStickersFragmentAction0(Object fragment, Object preferences){
        this.fragment=fragment;
        this.preferences=preferences;
        
    }
    @Override
    public void onButtonClick(int position1) {
        invoke(position1);
    }
    
    private final   void invoke(int position1) {
        ((ChooseStickersFragment)this.fragment).addSticker(((SharedPreferences)this.preferences),position1);
    }
}
