package com.taldeza.ghoolehamrah;

import android.widget.TextView;

/**
 * Holds only a text view and no fragment instance. run passes it to the static
 * IntroduceGhoolFragment.setThirdText.
 */
final /* synthetic */ class IntroduceGhoolFragmentInnerAction3 implements Runnable {
    private final /* synthetic */ Object textView;

    public IntroduceGhoolFragmentInnerAction3(Object textView) {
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
