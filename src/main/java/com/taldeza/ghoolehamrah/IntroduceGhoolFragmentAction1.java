/*
 * Click listener that captures two ints and a view, then hands them with the clicked view to
 * IntroduceGhoolFragment.animateAndGoHome.
 */
package com.taldeza.ghoolehamrah;

import android.view.View;

/**
 * Click listener for IntroduceGhoolFragment.animateAndGoHome.
 */
final /* synthetic */ class IntroduceGhoolFragmentAction1 implements View.OnClickListener {
    private final /* synthetic */ int j;
    private final /* synthetic */ int k;
    private final /* synthetic */ Object fragment;



    /**
     * Holds the view captured at construction, which is separate from the clicked view that
     * onClick receives.
     */
    private final /* synthetic */ Object view;


    public  IntroduceGhoolFragmentAction1(int j, int k, Object fragment, Object view) {
        this.j = j;
        this.k = k;
        this.fragment = fragment;
        this.view = view;

    }

    @Override
    public final void onClick(View view) {
        invoke(view);
    }

    /**
     * The order differs from the constructor's: a constructor call (j, k, fragment, v) with a
     * click on c results in animateAndGoHome(v, j, k, c).
     */
    private final /* synthetic */  void invoke(  View view) {
        ((IntroduceGhoolFragment)this.fragment).animateAndGoHome((View) this.view, this.j, this.k,view);
    }
}
