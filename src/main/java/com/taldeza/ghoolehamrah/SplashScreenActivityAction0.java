package com.taldeza.ghoolehamrah;

import android.view.View;

/**
 * Runs SplashScreenActivity.animateLogo on the view fixed at construction. Every run uses that same
 * view.
 */
final /* synthetic */ class SplashScreenActivityAction0 implements Runnable {
    private final /* synthetic */ Object activity;
    private final /* synthetic */ Object view;

    public SplashScreenActivityAction0(Object activity, Object view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void run() {
        invoke();
    }

    private final /* synthetic */  void invoke() {
        ((SplashScreenActivity)activity).animateLogo((View) view);
    }
}
