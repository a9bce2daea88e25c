/*
 * Reads component names from intents rather than naming classes, so the steps follow whatever the
 * manifest's launcher hands over to. The only state shared between the steps is the application
 * object and its main looper. NATIVE graphics mode is what makes the final draw produce real
 * pixels.
 */
package com.taldeza.ghoolehamrah;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a start, left out of the plain test run: starts the manifest's launcher
 * activity, lets its hand-over run, starts the activity it asked for and writes a picture of that
 * window to target/launch.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    /**
     * The casts from Class.forName are unchecked because the class names come from intents at run
     * time.
     */
    @SuppressWarnings("unchecked")
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity first = Robolectric.buildActivity((Class<? extends Activity>)
                Class.forName(launcher.getComponent().getClassName()), launcher).setup().get();
        // Three seconds of clock, which is more than the splash's 2000 ms delay, so the delayed
        // hand-over has already run.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        Intent next = shadowOf(first).getNextStartedActivity();
        Activity home = Robolectric.buildActivity((Class<? extends Activity>)
                Class.forName(next.getComponent().getClassName()), next).setup().get();
        // Drains work the home activity queued during setup before its window is drawn.
        ShadowLooper.idleMainLooper();

        View window = home.getWindow().getDecorView();
        // The picture takes the laid-out size of the decor view. ARGB_8888 keeps full colour and
        // alpha.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        // The path is resolved against the working directory, and the absolute form is what gets
        // printed.
        File file = new File("target/launch.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Home screen: " + file);
    }
}
