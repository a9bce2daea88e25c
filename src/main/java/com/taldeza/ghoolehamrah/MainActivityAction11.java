package com.taldeza.ghoolehamrah;

/**
 * Runnable that calls MainActivity.waitEightSecondsThenRun and keeps the activity referenced while it is pending.
 */
final /* synthetic */ class MainActivityAction11 implements Runnable {
    private final /* synthetic */ Object activity;

    public MainActivityAction11(Object activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        invoke();
    }

    private final /* synthetic */  void invoke() {
        ((MainActivity)activity).waitEightSecondsThenRun();
    }
}
