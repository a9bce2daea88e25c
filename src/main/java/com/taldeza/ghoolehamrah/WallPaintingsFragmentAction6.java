/*
 * Click listener that stores an index, a fragment, a context and a popup window, then forwards all
 * of them with the clicked view to WallPaintingsFragment.onChoosePhotoClicked.
 */
package com.taldeza.ghoolehamrah;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Click listener for WallPaintingsFragment.onChoosePhotoClicked.
 */
final /* synthetic */ class WallPaintingsFragmentAction6 implements View.OnClickListener {
    private final /* synthetic */ int i;
    private final /* synthetic */ Object fragment;
    private final /* synthetic */ Object context;
    private final /* synthetic */ Object popup;

    public  WallPaintingsFragmentAction6(int i, Object fragment, Object context, Object popup) {
        this.i = i;
        this.fragment = fragment;
        this.context = context;
        this.popup = popup;

    }

    @Override
    public final void onClick(View view) {
        invoke(view);
    }

    /**
     * The order changes here: a constructor call (i, fragment, ctx, popup) makes each click call
     * onChoosePhotoClicked(ctx, i, popup, view), with context and popup cast on every click.
     */
    private final /* synthetic */  void invoke(View view) {
        ((WallPaintingsFragment)this.fragment).onChoosePhotoClicked((Context) context, this.i,  (PopupWindow) popup, view);
    }
}
