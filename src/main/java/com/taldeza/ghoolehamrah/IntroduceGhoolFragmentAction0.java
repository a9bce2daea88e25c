package com.taldeza.ghoolehamrah;

import android.view.View;
import android.widget.TextView;

/**
 * Runnable that calls IntroduceGhoolFragment.setupLayout with two ints, four views and a text view,
 * all fixed at construction.
 */
final /* synthetic */ class IntroduceGhoolFragmentAction0 implements Runnable {
    private final /* synthetic */ int i;
    private final /* synthetic */ int j;
    private final /* synthetic */ Object fragment;
    private final /* synthetic */ Object firstView;
    private final /* synthetic */ Object secondView;
    private final /* synthetic */ Object thirdView;
    private final /* synthetic */ Object fourthView;

    private final /* synthetic */ Object textView;

    public  IntroduceGhoolFragmentAction0(int i, int j, Object fragment, Object firstView, Object secondView,
            Object thirdView, Object fourthView, Object textView) {
        this.i = i;
        this.j = j;
        this.fragment = fragment;
        this.firstView = firstView;
        this.secondView = secondView;
        this.thirdView = thirdView;
        this.fourthView = fourthView;
        this.textView = textView;
    }

    @Override
    public final void run() {
        invoke();
    }

    /**
     * The call order differs from the constructor's. For example, a constructor call (i, j,
     * fragment, a, b, c, d, t) results in setupLayout(a, b, c, i, j, d, t).
     */
    private final /* synthetic */  void invoke() {
        ((IntroduceGhoolFragment)this.fragment).setupLayout((View) this.firstView, (View) this.secondView, (View) this.thirdView, this.i, this.j, (View) this.fourthView, (TextView) this.textView);
    }
}
