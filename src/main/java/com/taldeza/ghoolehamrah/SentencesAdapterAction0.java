/*
 * Click listener bound to a fixed index and a SentencesAdapter; each click calls onCoverClick with
 * that index and the clicked view.
 */
package com.taldeza.ghoolehamrah;

import android.view.View;

/**
 * Click listener for SentencesAdapter.onCoverClick.
 */
final /* synthetic */ class SentencesAdapterAction0 implements View.OnClickListener {
    private final /* synthetic */ int i;
    private final /* synthetic */ Object adapter;

    public  SentencesAdapterAction0(int i, Object adapter) {
        this.i = i;
        this.adapter = adapter;

    }

    @Override
    public final void onClick(View view) {
        invoke(view);
    }

    /**
     * The adapter is cast on each click; built with i = 0, every click becomes onCoverClick(0,
     * view).
     */
    private final /* synthetic */  void invoke(View view) {
        ((SentencesAdapter)this.adapter).onCoverClick(this.i, view);
    }
}
