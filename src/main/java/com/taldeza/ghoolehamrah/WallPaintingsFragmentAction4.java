package com.taldeza.ghoolehamrah;

/**
 * Runnable that calls WallPaintingsFragment.animateAddButton and keeps the fragment referenced until it is
 * released.
 */
final /* synthetic */ class WallPaintingsFragmentAction4 implements Runnable {
    private final /* synthetic */ Object fragment;
    
    public WallPaintingsFragmentAction4(Object fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void run() {
        invoke();
    }
    
    private final /* synthetic */  void invoke() {
        ((WallPaintingsFragment)fragment).animateAddButton();
    }
}
