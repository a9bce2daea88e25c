package com.taldeza.ghoolehamrah;

import android.widget.TextView;

/**
 * Holds only a text view. run passes it to the static IntroduceGhoolFragment.setThirdText every time it
 * executes.
 */
final /* synthetic */ class IntroduceGhoolFragmentAction6 implements Runnable {
    private final /* synthetic */ Object textView;

    public IntroduceGhoolFragmentAction6(Object textView) {
        this.textView = textView;
    }

    @Override
    public final void run() {
        invoke();
    }

    private final /* synthetic */  void invoke() {
        IntroduceGhoolFragment.setThirdText((TextView)textView);
    }
}
