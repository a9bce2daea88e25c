package com.taldeza.ghoolehamrah;

/**
 * Runnable that calls WallPaintingsFragment.refreshPaintings and keeps the fragment referenced
 * until it is released.
 */
final /* synthetic */ class WallPaintingsFragmentMethodRef implements Runnable {
    private final /* synthetic */ Object fragment;

    public  WallPaintingsFragmentMethodRef(Object fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        invoke();
    }

    private final /* synthetic */  void invoke() {
        ((WallPaintingsFragment)fragment).refreshPaintings();
    }
}
