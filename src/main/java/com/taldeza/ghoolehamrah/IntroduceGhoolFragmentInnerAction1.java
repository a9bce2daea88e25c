package com.taldeza.ghoolehamrah;

import android.widget.TextView;

/**
 * Holds only a text view and no fragment instance. run passes it to the static
 * IntroduceGhoolFragment.setFirstText.
 */
final /* synthetic */ class IntroduceGhoolFragmentInnerAction1 implements Runnable {
    private final /* synthetic */ Object textView;

    public IntroduceGhoolFragmentInnerAction1(Object textView) {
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
