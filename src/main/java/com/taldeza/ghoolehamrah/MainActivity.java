/*
 * Runs the app's main screen. It switches among a fixed set of tagged fragments by name, shakes
 * two menu icons on repeating timers, captures screenshots, loads the saved profile picture and
 * shows the daily message and rate dialogs. onPageSelected keeps the visible page's tag in the
 * static currentFragmentName, hiding the old fragment and showing or adding the new one, and
 * onBackPressed reads that tag to decide whether to leave. Each shake loop alternates between a
 * background thread that sleeps and a UI-thread animation that schedules the next round. A launch
 * counter in the default shared preferences decides when the introduction and the rate dialog
 * appear.
 */
package com.taldeza.ghoolehamrah;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.taldeza.ghoolehamrah.profile.ProfileActivity;
import com.taldeza.ghoolehamrah.services.AlarmSetReceiver;
import com.taldeza.ghoolehamrah.utilities.ContextWrapper;
import com.taldeza.ghoolehamrah.utilities.Events;
import com.taldeza.ghoolehamrah.utilities.ImageTools;
import com.taldeza.ghoolehamrah.utilities.Utilities;
import com.taldeza.ghoolehamrah.utilities.crop.CropUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

public class MainActivity extends AppCompatActivity {

    /**
     * Tag of the page now shown. It is static, so it outlives a single instance, and onDestroy
     * resets it to empty. While it equals the requested selection, onPageSelected returns early
     * and switches nothing.
     */
    private static String currentFragmentName = "";
    MediaPlayer mediaPlayer;

    /**
     * Close-button handler for the dialog built in showGhoolMessage.
     */
    static void closeMessageDialog(Dialog alertDialog, View v) {
        alertDialog.dismiss();
    }

    static void closeRateDialog(Dialog rateDialog, View v) {
        rateDialog.dismiss();
    }

    /**
     * Posting to the main looper runs loadProfilePicture on a later message instead of right away.
     * loadProfilePicture calls back here while its image view still has zero width, so this
     * retries until layout has measured the view.
     */
    private void loadUI() {
        new Handler(Looper.getMainLooper()).post(this::loadProfilePicture);
    }

    /**
     * Hands the saved PNG, addressed by a file URI, to whichever activity handles ACTION_VIEW for
     * images.
     */
    private void openScreenshot(File imageFile) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.fromFile(imageFile);
        intent.setDataAndType(uri, "image/*");
        startActivity(intent);
    }


    // Keeps shaking the ghool every few seconds until the activity finishes or is destroyed.
    private void shakeGhool() {
        // Each shake schedules the next one, so this check is what ends the loop. A rotation
        // destroys the activity without finishing it.
        if (this.isFinishing() || getSupportFragmentManager().isDestroyed()) return;

        // The sleep happens on a new thread so the UI thread stays free. waitFiveSecondsThenRun
        // returns to the UI thread to animate, and animateGhool calls this method again.
        new Thread(this::waitFiveSecondsThenRun).start();
    }

    // Keeps shaking the vase every few seconds until the activity finishes or is destroyed.
    private void shakeVase() {
        if (this.isFinishing() || getSupportFragmentManager().isDestroyed()) return;

        // Same scheme as the ghool loop, with an eight-second wait and animateVase as the next
        // step.
        new Thread(this::waitEightSecondsThenRun).start();
    }


    /**
     * Flashes the capture frame white and back over 700 ms, then copies the root view's drawing
     * cache into a bitmap. It writes that bitmap as a PNG under the external Pictures directory
     * and opens it from a background thread after a pause. Any failure is logged or printed, and
     * no viewer is opened.
     */
    private void takeScreenshot() {

        View captureFrame = findViewById(R.id.frame_capture);
        // The colours run from fully transparent white to opaque white and back to transparent, so
        // the frame ends invisible.
        int startColor = Color.parseColor("#00ffffff");
        int endColor = Color.parseColor("#ffffff");
        ObjectAnimator colorAnim = ObjectAnimator.ofInt(captureFrame, "backgroundColor", startColor, endColor, startColor);
        // ArgbEvaluator blends each colour channel on its own. Interpolating the packed int as one
        // number would pass through unrelated colours.
        colorAnim.setEvaluator(new ArgbEvaluator());
        colorAnim.setDuration(700);
        colorAnim.start();
        try {

            View v = getWindow().getDecorView().getRootView();
            // The drawing cache is enabled only for the duration of the copy.
            v.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(v.getDrawingCache());
            v.setDrawingCacheEnabled(false);

            // Builds a path such as <external storage>/Pictures/427.png. nextInt(1000) gives 0 to
            // 999.
            String mPath = Environment.getExternalStorageDirectory() + File.separator + "Pictures/" + (new Random().nextInt(1000)) + ".png";
            File imageFile = new File(mPath);
            FileOutputStream outputStream;
            try {
                outputStream = new FileOutputStream(imageFile);
                int quality = 100;

                // PNG is lossless, so this format ignores the quality value.
                bitmap.compress(Bitmap.CompressFormat.PNG, quality, outputStream);
                outputStream.flush();
                outputStream.close();
                // The viewer opens from a new thread that sleeps 1.5 s first. The 700 ms flash has
                // ended by then, and the UI thread is not blocked.
                new Thread(() -> openScreenshotDelayed(imageFile)).start();

            } catch (FileNotFoundException io) {
                Log.e("GREC", io.getMessage(), io);
            } catch (IOException ioe) {
                Log.e("GREC", ioe.getMessage(), ioe);
            }


        } catch (Throwable t) {
            // Reached by any other Throwable, including an out-of-memory error while copying the
            // bitmap. The screenshot is then skipped.
            t.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every resource lookup through this activity goes through a context wrapped with the "fa"
        // locale.
        super.attachBaseContext(ContextWrapper.wrap(newBase, new Locale("fa")));
    }

    /**
     * The switch is posted rather than called directly, so it runs on a later main-looper message,
     * after the calling method (such as onCreate) has returned.
     */
    void postIntroduction() {
        new Handler(Looper.getMainLooper()).post(this::onIntroduceSelected);
    }

    void onScreenshotClick(View v) {
        Toast.makeText(this, R.string.saving_screenshot, Toast.LENGTH_LONG).show();
        takeScreenshot();
    }

    void onAddStickersClick(View view) {
        onPageSelected("add_stickers");
    }

    /**
     * Rocks the vase up to 5 degrees each way over 800 ms, then starts the next eight-second wait.
     * Together with the first call in onCreate, this forms a loop that only the checks in
     * shakeVase end.
     */
    void animateVase() {
        ObjectAnimator shakeAnim = ObjectAnimator.ofFloat(findViewById(R.id.menu_vase), "rotation",
                0f, +5f, 0f, -5f, 0f, +5f, -5f, 0f, 5f, 0f, -5f, 0f);
        shakeAnim.setDuration(800);
        shakeAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        shakeAnim.start();
        shakeVase();
    }

    /**
     * Reads the picture file from internal storage and decodes it scaled to the image view's
     * measured size. It then rotates the bitmap by the angle CropUtil.getExifRotation returns for
     * that file. Any exception, for example a missing file, shows the default_profile drawable
     * instead.
     */
    void loadProfilePicture() {
        ImageView iv = findViewById(R.id.profile_picture);
        // A width of 0 means layout has not measured the view yet. Decoding would have no target
        // size, so the work is reposted through loadUI.
        if (iv.getWidth() == 0) {
            loadUI();
            return;
        }
        try {

            File pictureFile = new File(getFilesDir(), "PicturePicture.jpg");
            int totalLen = (int) pictureFile.length();
            FileInputStream fis = new FileInputStream(pictureFile);
            int code = 0;
            int alreadyRead = 0;
            byte[] bytes = new byte[totalLen];
            // The array is sized from the file length. A single read may return fewer bytes than
            // asked for, so the loop continues from alreadyRead until the array is full or the
            // stream ends.
            while (code != -1 && alreadyRead < totalLen) {
                code = fis.read(bytes, alreadyRead, totalLen - alreadyRead);

                alreadyRead += code;
            }
            fis.close();

            // The view's width and height are the decode target, and the rotation is applied to
            // the decoded bitmap.
            iv.setImageBitmap(ImageTools.rotateImage(ImageTools.createBitmap(bytes, iv.getWidth(), iv.getHeight()), CropUtil.getExifRotation(pictureFile)));
        } catch (Exception e) {
            e.printStackTrace();
            iv.setImageResource(R.drawable.default_profile);
        }
    }

    /**
     * Runs on the worker thread started by takeScreenshot. An interrupt only ends the 1.5 s wait
     * early.
     */
    void openScreenshotDelayed(File imageFile) {
        try {
            Thread.sleep(1500);
        } catch (Exception ignored) {
        }
        openScreenshot(imageFile);

    }

    void onIntroduceSelected() {
        onPageSelected("introduce_ghool");
    }

    /**
     * Yes-button of the rate dialog. It dismisses the dialog before calling rateAppOnMarket.
     */
    void onRateLikeClick(Dialog alertDialog, View v) {
        alertDialog.dismiss();
        rateAppOnMarket();
    }

    /**
     * The popup is anchored to menu_action_bar2 rather than to the tapped view, so it appears at
     * the same place whichever view was tapped.
     */
    void showPopupMenu(View view) {
        View menuAnchor = findViewById(R.id.menu_action_bar2);
        PopupMenu popup = new PopupMenu(this, menuAnchor);
        popup.getMenuInflater().inflate(R.menu.menu_main_activity, popup.getMenu());
        popup.setOnMenuItemClickListener(this::onAboutUsClick);
        popup.show();
    }

    /**
     * The item is not inspected, so every entry of the popup menu opens AboutUsActivity. Returning
     * false reports the click as not consumed.
     */
    boolean onAboutUsClick(MenuItem item) {
        startActivity(new Intent(this, AboutUsActivity.class));
        return false;
    }

    void onHelpClick(View b) {
        postIntroduction();
    }

    void onProfileClick(View b) {
        startActivity(new Intent(this, ProfileActivity.class));
    }

    void onGhoolMessageClick(View b) {
        showGhoolMessage();
    }

    /**
     * Runs on a worker thread. It sleeps 5 s, then posts animateGhool to the UI thread, where the
     * view and its animator belong. An interrupt cuts the wait short.
     */
    void waitFiveSecondsThenRun() {
        try {
            Thread.sleep(5000);
        } catch (Exception ignored) {
        }
        runOnUiThread(this::animateGhool);
    }

    void animateGhool() {
        // Same rocking as animateVase but up to 10 degrees each way, followed by the five-second
        // wait in shakeGhool.
        ObjectAnimator shakeAnim = ObjectAnimator.ofFloat(findViewById(R.id.menu_ghool), "rotation",
                0f, +10f, 0f, -10f, 0f, +10f, -10f, 0f, 10f, 0f, -10f, 0f);
        shakeAnim.setDuration(800);
        shakeAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        shakeAnim.start();
        shakeGhool();
    }

    /**
     * Eight-second counterpart of waitFiveSecondsThenRun, so the vase and the ghool shake on
     * different schedules.
     */
    void waitEightSecondsThenRun() {
        try {
            Thread.sleep(8000);
        } catch (Exception ignored) {
        }
        runOnUiThread(this::animateVase);
    }

    /**
     * Only the painting chooser is intercepted: back from there returns to home. On home and every
     * other page, including the introduction and the sticker chooser, the default back handling
     * runs.
     */
    @Override
    public void onBackPressed() {
        if ("home".equals(currentFragmentName)) {
            super.onBackPressed();
        } else if ("add_painting".equals(currentFragmentName)) {
            onPageSelected("home");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        // On KitKat only, the window is made translucent and laid out under the status and
        // navigation bars. From Lollipop on, only the no-limits flag is added.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            w.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        // Home is shown first. Both shake loops start at once, but each waits before its first
        // shake: 5 s for the ghool and 8 s for the vase.
        onPageSelected("home");
        shakeGhool();
        shakeVase();

        findViewById(R.id.menu_screenshot).setOnClickListener(this::onScreenshotClick);

        AnimationSet animationSet = new AnimationSet(false);
        Animation popUp = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        popUp.setDuration(1800);
        popUp.setInterpolator(new OvershootInterpolator());
        popUp.setFillAfter(true);
        animationSet.addAnimation(popUp);

        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, -1000, 0);
        translateAnimation.setDuration(2000);
        translateAnimation.setStartOffset(1300);
        translateAnimation.setInterpolator(new BounceInterpolator());
        translateAnimation.setFillAfter(true);
        animationSet.addAnimation(translateAnimation);

        findViewById(R.id.menu_vase).setOnClickListener(this::onAddStickersClick);
        findViewById(R.id.menu_action_bar).setOnClickListener(this::showPopupMenu);
        findViewById(R.id.menu_help).setOnClickListener(this::onHelpClick);

        findViewById(R.id.menu_profile).setOnClickListener(this::onProfileClick);
        findViewById(R.id.menu_ghool).setOnClickListener(this::onGhoolMessageClick);
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(this);
        // The counter rises on every onCreate, so recreations such as a rotation count too. apply
        // updates the in-memory preferences at once, so the reads below already see the new value.
        prefs.edit().putInt("LaunchCount", prefs.getInt("LaunchCount", 0) + 1).apply();
        // A count of exactly 1 shows the introduction. It is posted, so it runs after onCreate has
        // committed the home page.
        if (prefs.getInt("LaunchCount", 0) == 1) {
            postIntroduction();
        }

        // Only a count of exactly 4 shows the rate dialog, so it appears at most once.
        if (prefs.getInt("LaunchCount", 0) == 4) showRateAppDialog();

        // The intent names AlarmSetReceiver explicitly, so only that receiver gets this broadcast.
        sendBroadcast(new Intent(this, AlarmSetReceiver.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static tag means a later onPageSelected("home") is not skipped by the
        // equality check.
        currentFragmentName = "";
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    /**
     * Switches pages by tag. The current fragment is hidden, not removed, and the chosen one is
     * shown if the manager already holds that tag, or added otherwise. The introduction goes into
     * its own container, fragment_holder_intro, and other pages go into fragment_holder. For an
     * empty or unknown name, the current page is hidden, the new name is stored and nothing is
     * shown.
     */
    public void onPageSelected(String selection) {


        Fragment tempFragment = null;

        // Logging comes before the duplicate check, so repeated taps on the same page are still
        // logged.
        Events.log(this, "menu_" + selection, null);

        // Reselecting the visible page does nothing; for example, tapping the vase while the
        // sticker chooser is shown.
        if (currentFragmentName.equals(selection)) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.app_name);
        }

        // Looked up under the old name, before currentFragmentName is overwritten below.
        Fragment currentFragment = fragmentManager.findFragmentByTag(currentFragmentName);
        if (currentFragment != null) transaction.hide(currentFragment);

        currentFragmentName = selection;
        if (!selection.equals("")) {
            if (selection.equals("home")) {
                Log.i("menu", "home");
                // Each page class offers getInstance, and a new fragment is created only when it
                // returns null.
                tempFragment = WallPaintingsFragment.getInstance();
                if (tempFragment == null) {
                    tempFragment = new WallPaintingsFragment();
                }
            } else if (selection.equals("add_painting")) {
                Log.i("menu", "add_painting");
                tempFragment = ChoosePaintingFragment.getInstance();
                if (tempFragment == null)
                    tempFragment = new ChoosePaintingFragment();

            } else if (selection.equals("add_stickers")) {
                Log.i("menu", "add_stickers");
                tempFragment = ChooseStickersFragment.getInstance();
                if (tempFragment == null)
                    tempFragment = new ChooseStickersFragment();
            } else if (selection.equals("introduce_ghool")) {
                Log.i("menu", "introduce_ghool");
                tempFragment = IntroduceGhoolFragment.getInstance();
                if (tempFragment == null)
                    tempFragment = new IntroduceGhoolFragment();
            }
        }

        if (tempFragment != null && !selection.equals("introduce_ghool")) {
            // The check goes by tag, so a fragment the manager already holds is shown instead of
            // being added a second time.
            if (fragmentManager.findFragmentByTag(selection) != null) {
                transaction.show(tempFragment);
            } else {
                transaction.add(R.id.fragment_holder, tempFragment, selection);
            }
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
            transaction.commit();
            System.gc();
        }
        if (tempFragment != null && selection.equals("introduce_ghool")) {
            if (fragmentManager.findFragmentByTag(selection) != null) {
                transaction.show(tempFragment);
            } else {
                transaction.add(R.id.fragment_holder_intro, tempFragment, selection);
            }
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
            transaction.commit();
            System.gc();


        }
        // When no page matched, the transaction still holds the hide step and must be committed.
        if (tempFragment == null) transaction.commit();

    }

    @Override
    protected void onResume() {
        super.onResume();
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(1000);
        loadUI();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    /**
     * Opens this app's market page only if the package named by BuildConfig.MARKET_PACKAGE_NAME is
     * installed. It uses ACTION_EDIT with the configured URI prefix followed by the application
     * id. Both toasts are shown whether or not the market was opened.
     */
    void rateAppOnMarket() {
        boolean bazaarInstalled = Utilities.checkAppInstallation(this, BuildConfig.MARKET_PACKAGE_NAME);
        if (bazaarInstalled) {
            Intent i = new Intent(Intent.ACTION_EDIT);
            i.setData(Uri.parse(BuildConfig.MARKET_INTENT_URI + BuildConfig.APPLICATION_ID));
            startActivity(i);

        }
        Toast.makeText(this, R.string.help_us_improve_our_app, Toast.LENGTH_LONG).show();
        Toast.makeText(this, R.string.thank_you, Toast.LENGTH_LONG).show();

    }

    /**
     * Picks one entry from each of two string arrays by date and shows them together in a
     * title-less dialog.
     */
    void showGhoolMessage() {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.ghool_message_1, android.R.layout.simple_spinner_item);
        ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(this,
                R.array.ghool_message_2, android.R.layout.simple_spinner_item);
        Calendar calendar = Calendar.getInstance();
        int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        // Position is the day of the year mod 30, moved back one before 8 a.m., and the item shown
        // is position minus one. For example, day 45 at 10:00 gives 15 and shows item 14 of each
        // array.
        int position = dayOfYear % 30;
        int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        if (hourOfDay < 8) {
            position--;
        }
        // Wrap around to the end of the list
        if (position <= 0) position += adapter2.getCount();

        // On the first launch the first item is shown, whatever the date.
        if (PreferenceManager.getDefaultSharedPreferences(this).getInt("LaunchCount", 0) == 1) {
            position = 1;
        }


        Dialog alertDialog = new Dialog(this);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(R.layout.dialog_ghool_message);

        // The transparent window background lets the layout's own shape show instead of the
        // default dialog frame.
        alertDialog.getWindow().setBackgroundDrawable(new
                ColorDrawable(Color.TRANSPARENT));

        TextView message1 = alertDialog.findViewById(R.id.text_message_1);
        TextView message2 = alertDialog.findViewById(R.id.text_message_2);

        // Both arrays are read at the same index, while the wrap above uses the second array's
        // count. So the first array needs at least as many entries as the second.
        message1.setText(adapter.getItem(position - 1));
        message2.setText(adapter2.getItem(position - 1));

        alertDialog.findViewById(R.id.button_close).setOnClickListener
                (button -> closeMessageDialog(alertDialog, button)
                );
        alertDialog.show();
    }

    /**
     * Shown from onCreate on the fourth launch. "Like" dismisses the dialog and opens the market,
     * and "dislike" only dismisses it.
     */
    void showRateAppDialog() {
        Dialog rateDialog = new Dialog(this);
        rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rateDialog.setContentView(R.layout.dialog_rate_us);

        rateDialog.findViewById(R.id.button_like).setOnClickListener
                (button -> {
                    onRateLikeClick(rateDialog, button);
                }
                );

        rateDialog.findViewById(R.id.button_dislike).setOnClickListener
                (button -> closeRateDialog(rateDialog, button)
                );

        rateDialog.show();

    }
}
