package com.taldeza.ghoolehamrah;

import android.app.Dialog;

/**
 * FramesAdapter callback. It forwards the held dialog and both positions, in order, to
 * WallPaintingsFragment.onReferenceSelected.
 */
final /* synthetic */ class WallPaintingsFragmentAction9  implements FramesAdapter.ClickListener {
    private final /* synthetic */ Object fragment;
    
    private final /* synthetic */ Object dialog;
    
    /**
     * The fragment comes first and the dialog second. A wrong order fails only at callback time.
     */
    public  WallPaintingsFragmentAction9(Object fragment, Object dialog){
        this.fragment=fragment;
        this.dialog=dialog;
        
    }
    @Override
    public void onButtonClick(int position1,int position2) {
        invoke(position1,position2);
    }
    
    private final   void invoke(int position1,int position2) {
        ((WallPaintingsFragment)this.fragment).onReferenceSelected(((Dialog)this.dialog),position1,position2);
    }
}
