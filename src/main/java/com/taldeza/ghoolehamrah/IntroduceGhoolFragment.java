/*
 * Plays a timed introduction screen each time the view is created and each time the fragment is
 * shown again. It dims the activity's frame_capture view and hides the character image, arrow and
 * OK button, then one second later sizes the image and message box from the root view's width and
 * reveals the image with a circular clip, or at once before Lollipop. After the reveal,
 * main-thread delayed posts show the arrow, swap the message text four times and finally show the
 * OK button. Pressing it fades the dim back out and asks MainActivity to switch to the "home"
 * page.
 */
package com.taldeza.ghoolehamrah;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import com.taldeza.ghoolehamrah.utilities.Utilities;

public class IntroduceGhoolFragment extends Fragment {
    View mainView;

    /**
     * Holds the last constructed fragment; each construction replaces it, and getInstance returns
     * it.
     */
    private static Fragment instance;

    public IntroduceGhoolFragment() {
        instance = this;
    }

    public static Fragment getInstance() {
        return instance;
    }

    void startIntroduction() {
        TextView mTopText = mainView.findViewById(R.id.message);

        // Cleared so a restarted sequence begins with an empty message.
        mTopText.setText("");
        // The mask pulls the size class out of screenLayout; only large and xlarge screens get the
        // bigger text.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE
                || (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            mTopText.setTextSize(Utilities.getPx(getContext(), 22));
        }

        View captureFrame = getActivity().findViewById(R.id.frame_capture);

        int colorFrom = Color.parseColor("#00ffffff");
        int colorTo = Color.parseColor("#d7151515");
        ObjectAnimator colorAnimation = ObjectAnimator.ofInt(captureFrame, "backgroundColor", colorFrom, colorTo);
        // ArgbEvaluator interpolates each colour channel separately; interpolating the packed int
        // as a plain number would give wrong in-between colours.
        colorAnimation.setEvaluator(new ArgbEvaluator());
        colorAnimation.setDuration(700);
        colorAnimation.start();


        View ghool = mainView.findViewById(R.id.ghool);
        ghool.setVisibility(View.INVISIBLE);

        View arrow = mainView.findViewById(R.id.arrow);
        arrow.setVisibility(View.INVISIBLE);

        View okButton = mainView.findViewById(R.id.ok_button);
        okButton.setVisibility(View.INVISIBLE);

        // getWidth returns 0 until the root view has been laid out, so the one-second delay gives
        // it time to be measured before setupLayout reads it.
        new Handler(Looper.getMainLooper()).postDelayed(() -> setupLayout(ghool, okButton, captureFrame, colorTo, colorFrom, arrow, mTopText), 1000);

    }

    void setupLayout(View ghool, View okButton, View captureFrame, int colorTo, int colorFrom, View arrow, TextView mTopText) {
        View messageHolder = mainView.findViewById(R.id.holder_message);
        ViewGroup.LayoutParams params = ghool.getLayoutParams();
        // Multiplying before dividing keeps integer precision: a 900 px wide root gives the image
        // 600 px and the message box 450 px.
        params.width = mainView.getWidth() * 2 / 3;
        ghool.setLayoutParams(params);

        ViewGroup.LayoutParams params2 = messageHolder.getLayoutParams();
        params2.width = mainView.getWidth() * 4 / 8;
        messageHolder.setLayoutParams(params2);

        // The click handler is set now, but the button stays invisible until the last message
        // appears.
        okButton.setOnClickListener(view -> animateAndGoHome(captureFrame, colorTo, colorFrom, view));
        // Posting to the image runs the reveal after the new layout params have been applied, so
        // the bounds it reads reflect the new width.
        ghool.post(() -> revealGhool(ghool, arrow, mTopText, okButton));

    }

    void animateAndGoHome(View captureFrame, int colorTo, int colorFrom, View view) {
        // Runs the dim animation in reverse, back to transparent; the page switch below starts at
        // once rather than waiting for it to end.
        ObjectAnimator colorAnimation = ObjectAnimator.ofInt(captureFrame, "backgroundColor", colorTo, colorFrom);
        colorAnimation.setEvaluator(new ArgbEvaluator());
        colorAnimation.setDuration(700);
        colorAnimation.start();
        ((MainActivity) getActivity()).onPageSelected("home");
    }

    void revealGhool(View ghool, View arrow, TextView mTopText, View okButton) {
        // createCircularReveal exists only from Lollipop (API 21) on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            // get the center for the clipping circle
            int cx = (ghool.getRight() - ghool.getLeft()) / 2;
            // cx is half the image's width, e.g. 300 for a 600 px wide image; cy, which also
            // serves as the end radius, is getBottom and the start radius is getTop, both in the
            // parent's coordinates.
            int cy = ghool.getBottom();

            // get the start radius for the clipping circle
            int startRadius = ghool.getTop();

            // create the animator for this view
            Animator anim =
                    ViewAnimationUtils.createCircularReveal(ghool, cx, cy, startRadius, cy);
            // The reveal waits 200 ms, then runs for 2 seconds, speeding up as it goes.
            anim.setDuration(2000);
            anim.setStartDelay(200);
            anim.setInterpolator(new AccelerateInterpolator());
            anim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The image was made INVISIBLE earlier, so it has to be shown at the start for
                    // the growing clip to be seen.
                    ghool.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                    // Offsets count from the end of the reveal: arrow at 0.1 s, then messages at
                    // 0.7 s, 8 s, 18 s and 23 s, the last one with the button.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(() -> makeVisible(arrow), 100);
                    handler.postDelayed(() -> setFirstText(mTopText), 700);
                    handler.postDelayed(() -> setSecondText(mTopText), 8000);
                    handler.postDelayed(() -> setThirdText(mTopText), 18000);
                    handler.postDelayed(() -> setFourthTextAndShow(mTopText, okButton), 23000);


                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            anim.start();
        } else {
            // Without the reveal animation the image appears at once, and the same schedule starts
            // immediately.
            ghool.setVisibility(View.VISIBLE);

            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(() -> makeVisible(arrow), 100);
            handler.postDelayed(() -> setFirstText(mTopText), 700);
            handler.postDelayed(() -> setSecondText(mTopText), 8000);
            handler.postDelayed(() -> setThirdText(mTopText), 18000);
            handler.postDelayed(() -> setFourthTextAndShow(mTopText, okButton), 23000);

        }
    }

    /**
     * These helpers are static and act only on the views passed in, not on fragment state.
     */
    static void makeVisible(View view) {
        view.setVisibility(View.VISIBLE);
    }

    static void setFirstText(TextView topText) {
        topText.setText("اگه رویایی تو سرت داری یعنی توانایی انجامش درونت هست\nو من برای همین اینجام\nتا پیگیر رویاهات باشم و یادت بیارم\nروی خواسته هات تمرکز کنی");
    }

    static void setSecondText(TextView topText) {
        topText.setText("همین الان از خودت بپرس\nواقعا چی میخوای\nوبعد از اینکه جوابشو فهمیدی\nتصویر خواسته هاتو روی دیوار بزار\nتا ذهن ناخوداگاهت بهترین مسیرو \nبرای رسیدن بهش نشونت بده");
    }

    static void setThirdText(TextView topText) {
        topText.setText("اگه هدفت و بدونی اما\nهروز توجه و تلاشتو در جهت رسیدن\nبه هدفت متمرکز نکنی مثل اینه که\nهیچ قدمی بسمتش برنداشتی");
    }

    static void setFourthTextAndShow(TextView topText, View okButton) {
        topText.setText("پس همین الان دست به کار شو\nعکس ارزوهاتو قاب کن \nهمراه با جمله های انرژی بخش\nبه دیوار بزن و همه ی تلاشتو\nدر همین جهت به کار بگیر.");
        // The button appears only with the final message, so the user can leave only once the
        // sequence has finished.
        okButton.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_introduce_ghool, container, false);
        // The views are looked up through mainView, which is set just above, before the view is
        // returned to be attached.
        startIntroduction();
        return mainView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only a change to visible restarts the whole sequence from a blank message.
        if (!hidden) {
            startIntroduction();
        }
    }
}
