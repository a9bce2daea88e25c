package com.taldeza.ghoolehamrah;

import android.app.Dialog;
import android.view.View;

/**
 * Holds only a dialog and no fragment. Clicks dismiss that dialog.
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
        ((Dialog) dialog).dismiss();
    }
}
