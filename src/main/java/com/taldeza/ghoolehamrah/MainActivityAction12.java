package com.taldeza.ghoolehamrah;

import java.io.File;

/**
 * Runs MainActivity.openScreenshotDelayed on the File fixed at construction. Every run uses that same file.
 */
final /* synthetic */ class MainActivityAction12 implements Runnable {
    private final /* synthetic */ Object activity;
    private final /* synthetic */ Object file;

    public MainActivityAction12(Object activity,Object file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public final void run() {
        invoke();
    }

    private final /* synthetic */  void invoke() {
        ((MainActivity)activity).openScreenshotDelayed((File) file);
    }
}
