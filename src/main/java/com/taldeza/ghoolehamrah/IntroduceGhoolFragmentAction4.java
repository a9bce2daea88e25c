package com.taldeza.ghoolehamrah;

import android.widget.TextView;

/**
 * Holds only a text view. run passes it to the static IntroduceGhoolFragment.setFirstText every time it
 * executes.
 */
final /* synthetic */ class IntroduceGhoolFragmentAction4 implements Runnable {
    private final /* synthetic */ Object textView;

    public IntroduceGhoolFragmentAction4(Object textView) {
        this.textView = textView;
    }

    @Override
    public final void run() {
        invoke();
    }

    private final /* synthetic */  void invoke() {
        IntroduceGhoolFragment.setFirstText((TextView)textView);
    }
}
