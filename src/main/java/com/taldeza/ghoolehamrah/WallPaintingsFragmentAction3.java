package com.taldeza.ghoolehamrah;

/**
 * Runnable that calls WallPaintingsFragment.waitThenAnimate and keeps the fragment referenced until it is
 * released.
 */
final /* synthetic */ class WallPaintingsFragmentAction3 implements Runnable {
    private final /* synthetic */ Object fragment;
    
    public WallPaintingsFragmentAction3(Object fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void run() {
        invoke();
    }
    
    private final /* synthetic */  void invoke() {
        ((WallPaintingsFragment)fragment).waitThenAnimate();
    }
}
