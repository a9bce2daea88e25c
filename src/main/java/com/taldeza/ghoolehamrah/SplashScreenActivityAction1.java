package com.taldeza.ghoolehamrah;

/**
 * Runnable that calls SplashScreenActivity.openMainActivity with no arguments and keeps the activity
 * referenced until it is released.
 */
final /* synthetic */ class SplashScreenActivityAction1 implements Runnable {
    private final /* synthetic */ Object activity;

    public SplashScreenActivityAction1(Object activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        invoke();
    }

    private final /* synthetic */  void invoke() {
        ((SplashScreenActivity)activity).openMainActivity();
    }
}
