package com.taldeza.ghoolehamrah;

/**
 * Runnable that calls ChoosePaintingFragment.showFramesTab with no arguments. It keeps the fragment
 * referenced until the runnable itself is released.
 */
final /* synthetic */ class ChoosePaintingFragmentAction6 implements Runnable {
    private final /* synthetic */ Object fragment;
    
    public ChoosePaintingFragmentAction6(Object fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void run() {
        invoke();
    }
    
    private final /* synthetic */  void invoke() {
        ((ChoosePaintingFragment)fragment).showFramesTab();
    }
}
