package com.taldeza.ghoolehamrah;

import android.widget.TextView;

/**
 * Holds only a text view. run passes it to the static IntroduceGhoolFragment.setSecondText every time it
 * executes.
 */
final /* synthetic */ class IntroduceGhoolFragmentAction5 implements Runnable {
    private final /* synthetic */ Object textView;

    public IntroduceGhoolFragmentAction5(Object textView) {
        this.textView = textView;
    }

    @Override
    public final void run() {
        invoke();
    }

    private final /* synthetic */  void invoke() {
        IntroduceGhoolFragment.setSecondText((TextView)textView);
    }
}
