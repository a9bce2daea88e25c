package com.taldeza.ghoolehamrah;

import android.view.View;
import android.widget.TextView;

/**
 * Holds a text view and a view, with no fragment. run calls the static
 * IntroduceGhoolFragment.setFourthTextAndShow with them in constructor order.
 */
final /* synthetic */ class IntroduceGhoolFragmentAction7 implements Runnable {
    private final /* synthetic */ Object textView;
    private final /* synthetic */ Object view;

    public IntroduceGhoolFragmentAction7(Object textView, Object view) {
        this.textView = textView;
        this.view = view;
    }

    @Override
    public final void run() {
        invoke();
    }

    private final /* synthetic */  void invoke() {
        IntroduceGhoolFragment.setFourthTextAndShow((TextView)textView, (View)view);
    }
}
