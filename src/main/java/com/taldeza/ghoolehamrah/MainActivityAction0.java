package com.taldeza.ghoolehamrah;

import android.view.View;

/**
 * Forwards every click to MainActivity.onScreenshotClick. A holder that is not a MainActivity fails only
 * when clicked.
 */
final /* synthetic */ class MainActivityAction0 implements View.OnClickListener {
    private final /* synthetic */ Object activity;

    public MainActivityAction0(Object activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        invoke(view);
    }

    private final /* synthetic */  void invoke( View view) {
        ((MainActivity)activity).onScreenshotClick(view);
    }
}
