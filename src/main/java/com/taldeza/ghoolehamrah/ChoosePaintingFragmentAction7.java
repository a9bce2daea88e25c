package com.taldeza.ghoolehamrah;

import android.app.Dialog;
import android.view.View;

/**
 * Holds only a dialog and no fragment. Clicks call the static ChoosePaintingFragment.action7 with
 * that dialog and the clicked view.
 */
final /* synthetic */ class ChoosePaintingFragmentAction7 implements View.OnClickListener {
    private final /* synthetic */ Object dialog;

    public ChoosePaintingFragmentAction7(Object dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        invoke(view);
    }

    private final /* synthetic */  void invoke(View view) {
        ChoosePaintingFragment.action7((Dialog)dialog, view);
    }
}
