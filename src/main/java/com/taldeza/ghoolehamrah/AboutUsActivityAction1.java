package com.taldeza.ghoolehamrah;

import android.view.View;

/**
 * Forwards every click to AboutUsActivity.onMarketClick. The activity is cast per click, so a wrong
 * holder type fails late.
 */
final /* synthetic */ class AboutUsActivityAction1 implements View.OnClickListener {
    private final /* synthetic */ Object activity;

    public AboutUsActivityAction1(Object activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        invoke(view);
    }

    private final /* synthetic */  void invoke( View view) {
        ((AboutUsActivity)activity).onMarketClick(view);
    }
}
