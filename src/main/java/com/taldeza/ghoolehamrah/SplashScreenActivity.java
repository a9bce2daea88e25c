/*
 * Once the activity is created, two pieces of work are queued on the main thread. The logo
 * animation waits for the logo's first layout pass, and the hand-over to MainActivity waits on a
 * 2000 ms timer. Neither waits for the other. The 800 ms animation normally ends well before the
 * switch.
 */
package com.taldeza.ghoolehamrah;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

/**
 * Launcher. Animates the logo once it is laid out, then hands over to MainActivity after 2 s.
 */
public class SplashScreenActivity extends AppCompatActivity {

    void animateLogo(View logo) {
        // Passing true makes the scale and the fade share one interpolator.
        AnimationSet animationSet = new AnimationSet(true);
        // Grows from half size to full size around the view's own centre, using the 0.5 pivots
        // relative to itself, while the alpha goes from clear to opaque.
        animationSet.addAnimation(new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        animationSet.addAnimation(new AlphaAnimation(0.0f, 1.0f));
        // A duration set on the set applies to both child animations.
        animationSet.setDuration(800);
        logo.startAnimation(animationSet);
    }

    void openMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing the splash keeps it out of the back stack, so Back from home does not return
        // to it.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        View logo = findViewById(R.id.logo);
        // Posting to the view runs the animation after the view has been laid out, when its size
        // is known.
        logo.post(() -> animateLogo(logo));

        new Handler(Looper.getMainLooper()).postDelayed(this::openMainActivity, 2000);
    }
}
