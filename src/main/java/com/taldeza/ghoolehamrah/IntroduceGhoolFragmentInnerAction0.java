package com.taldeza.ghoolehamrah;

import android.view.View;

/**
 * Holds only a view and no fragment instance. run passes it to the static
 * IntroduceGhoolFragment.makeVisible.
 */
final /* synthetic */ class IntroduceGhoolFragmentInnerAction0 implements Runnable {
    private final /* synthetic */ Object view;

    public IntroduceGhoolFragmentInnerAction0(Object view) {
        this.view = view;
    }

    @Override
    public final void run() {
        invoke();
    }

    private final /* synthetic */  void invoke() {
        IntroduceGhoolFragment.makeVisible((View)view);
    }
}
