/*
 * Runnable bound to one IntroduceGhoolFragment and four views; each run calls revealGhool with the
 * same views, cast from Object only at that moment.
 */
package com.taldeza.ghoolehamrah;

import android.view.View;
import android.widget.TextView;

/**
 * Runnable that calls IntroduceGhoolFragment.revealGhool with four views captured at construction.
 */
final /* synthetic */ class IntroduceGhoolFragmentAction2 implements Runnable {
    private final /* synthetic */ Object fragment;
    private final /* synthetic */ Object firstView;
    private final /* synthetic */ Object secondView;
    private final /* synthetic */ Object textView;
    private final /* synthetic */ Object thirdView;

    /**
     * The text view is the third view argument and the plain view is the fourth; invoke passes
     * them in that same order.
     */
    public IntroduceGhoolFragmentAction2(Object fragment, Object firstView, Object secondView, Object textView,
            Object thirdView) {
        this.fragment = fragment;
        this.firstView = firstView;
        this.secondView = secondView;
        this.textView = textView;
        this.thirdView = thirdView;
    }

    @Override
    public final void run() {
        invoke();
    }

    /**
     * A constructor call (fragment, a, b, t, c) yields revealGhool(a, b, t, c); a wrong type in
     * any slot throws ClassCastException on run, not here.
     */
    private final /* synthetic */  void invoke() {
        ((IntroduceGhoolFragment)fragment).revealGhool((View)firstView, (View)secondView, (TextView)textView, (View)thirdView);
    }
}
