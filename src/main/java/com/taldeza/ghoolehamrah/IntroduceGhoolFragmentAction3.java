package com.taldeza.ghoolehamrah;

import android.view.View;

/**
 * Holds only a view. run passes that same view to the static IntroduceGhoolFragment.makeVisible every
 * time it executes.
 */
final /* synthetic */ class IntroduceGhoolFragmentAction3 implements Runnable {
    private final /* synthetic */ Object view;

    public IntroduceGhoolFragmentAction3(Object view) {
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
