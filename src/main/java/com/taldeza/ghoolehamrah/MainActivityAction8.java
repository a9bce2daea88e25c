package com.taldeza.ghoolehamrah;

/**
 * Runnable that calls MainActivity.onIntroduceSelected and keeps the activity referenced meanwhile.
 */
final /* synthetic */ class MainActivityAction8 implements Runnable {
    private final /* synthetic */ Object activity;

    public MainActivityAction8(Object activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        invoke();
    }

    private final /* synthetic */  void invoke() {
        ((MainActivity)activity).onIntroduceSelected();
    }
}
