package com.taldeza.ghoolehamrah;

/**
 * Runnable that calls MainActivity.loadProfilePicture and keeps the activity referenced meanwhile.
 */
final /* synthetic */ class MainActivityAction7 implements Runnable {
    private final /* synthetic */ Object activity;

    public MainActivityAction7(Object activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        invoke();
    }

    private final /* synthetic */  void invoke() {
        ((MainActivity)activity).loadProfilePicture();
    }
}
