package com.taldeza.ghoolehamrah;

/**
 * Runnable that calls MainActivity.waitFiveSecondsThenRun and keeps the activity referenced meanwhile.
 */
final /* synthetic */ class MainActivityAction9 implements Runnable {
    private final /* synthetic */ Object activity;

    public MainActivityAction9(Object activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        invoke();
    }

    private final /* synthetic */  void invoke() {
        ((MainActivity)activity).waitFiveSecondsThenRun();
    }
}
