/*
 * Runs MainActivity and ProfileActivity against a simulated gallery and the real crop screen.
 * choosePhoto and gallery answer the pick request with a generated red JPEG. assertCropRequest
 * checks the resulting crop intent, and handBack runs CropImageActivity and returns its result to
 * the caller. Outcomes are checked in the stored paintingsData JSON, in the file saved under the
 * app's files directory, and in the image views. assertRed allows for JPEG loss. startHome, the
 * profile test and tearDown share the main controller field.
 */
package com.taldeza.ghoolehamrah;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.soundcloud.android.crop.CropImageActivity;
import com.taldeza.ghoolehamrah.dataClasses.Painting;
import com.taldeza.ghoolehamrah.profile.ProfileActivity;
import com.taldeza.ghoolehamrah.utilities.ImageTools;
import com.taldeza.ghoolehamrah.utilities.crop.CropUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A photo picked from the gallery and cropped by the crop screen, in a frame and
 * as the profile picture; then the crop and image rules they rest on. NATIVE graphics, so the
 * crop screen writes a real JPEG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private ActivityController<MainActivity> main;

    @After
    public void tearDown() {
        // MainActivity keeps the shown page in a static field until it is destroyed.
        if (main != null) main.pause().stop().destroy();
    }

    @Test
    public void framePhotoFromGallery() throws Exception {
        // Two type-1 frames with no photo, so the photo for index 1 is expected to be saved as
        // external_1.jpg.
        prefs.edit().putString("paintingsData", "[{\"type\":1},{\"type\":1}]").commit();
        MainActivity home = startHome();
        // Index 1 picks the second frame on the wall.
        IntentForResult crop = choosePhoto(home, 1, redPhoto());

        assertCropRequest(crop, "external_1.jpg");
        handBack(home, crop, com.soundcloud.android.crop.R.id.btn_done);

        // The output comes from an 800 x 600 source, so being square and at most 512 on a side
        // shows the crop limits were applied.
        Bitmap saved = BitmapFactory.decodeFile(new File(app.getFilesDir(), "external_1.jpg").getPath());
        assertEquals(saved.getWidth(), saved.getHeight());
        assertTrue(saved.getWidth() <= 512);
        assertRed(saved);
        // The frame's record stores the file name without its extension.
        assertEquals("external_1", paintings().get(1).photoFileName);
        // The frame's back image now shows the new photo.
        assertRed(bitmap(back(home, 1)));
    }

    @Test
    public void cancelledCropKeepsOldPhoto() throws Exception {
        // A frame that already has a stored photo name, which a cancelled crop must leave
        // unchanged.
        prefs.edit().putString("paintingsData", "[{\"type\":1,\"photoFileName\":\"internal_2\"}]").commit();
        MainActivity home = startHome();
        IntentForResult crop = choosePhoto(home, 0, redPhoto());

        handBack(home, crop, com.soundcloud.android.crop.R.id.btn_cancel);

        assertEquals("internal_2", paintings().get(0).photoFileName);
        ImageView back = back(home, 0);
        // Drawables are compared by constant state, because each getDrawable call returns a new
        // object that shares it.
        assertSame(back.getContext().getDrawable(R.drawable.ref3).getConstantState(),
                back.getDrawable().getConstantState());
    }

    @Test
    public void profile() throws Exception {
        // Seeds two profile fields so the edit screen's starting values can be checked.
        prefs.edit().putString("profile_first_name", "Sara")
                .putString("profile_age", "30").commit();
        MainActivity home = startHome();
        ImageView homePicture = (ImageView) home.findViewById(R.id.profile_picture);
        // With no picture saved yet, home shows the default drawable.
        assertSame(homePicture.getContext().getDrawable(R.drawable.default_profile).getConstantState(),
                homePicture.getDrawable().getConstantState());

        home.findViewById(R.id.menu_profile).performClick();
        // Home is paused as it would be on leaving it, so the later resume is what refreshes its
        // picture.
        main.pause();
        // ProfileActivity is built from the intent that home started.
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        EditText name = (EditText) profile.findViewById(R.id.edit_text_name);
        EditText age = (EditText) profile.findViewById(R.id.edit_text_age);
        assertEquals("Sara", name.getText().toString());
        assertEquals("30", age.getText().toString());
        ((EditText) profile.findViewById(R.id.edit_text_family)).setText("Karimi");
        ((EditText) profile.findViewById(R.id.edit_text_work)).setText("Painter");
        name.setText("Mina");
        age.setText("31");
        // Save writes each field. The family field is stored under profile_reputation.
        profile.findViewById(R.id.button_save).performClick();
        assertEquals("Mina", prefs.getString("profile_first_name", null));
        assertEquals("Karimi", prefs.getString("profile_reputation", null));
        assertEquals("Painter", prefs.getString("profile_work", null));
        assertEquals("31", prefs.getString("profile_age", null));

        // Tapping the picture runs the same pick-then-crop flow from the activity itself, writing
        // PicturePicture.jpg.
        profile.findViewById(R.id.imageView).performClick();
        IntentForResult crop = gallery(profile, redPhoto());
        assertCropRequest(crop, "PicturePicture.jpg");
        handBack(profile, crop, com.soundcloud.android.crop.R.id.btn_done);

        assertRed(bitmap((ImageView) profile.findViewById(R.id.profile_picture)));
        // After the resume, home shows the newly cropped picture.
        main.resume();
        ShadowLooper.idleMainLooper();
        assertRed(bitmap(homePicture));
    }

    @Test
    public void imageRules() throws Exception {
        File photo = redPhoto();
        byte[] bytes = Files.readAllBytes(photo.toPath());
        // Sampled by 4, the largest power of two that still fits 200 x 150; 8 would be too small.
        Bitmap quarter = ImageTools.createBitmap(bytes, 200, 150);
        assertEquals(200, quarter.getWidth());
        assertEquals(150, quarter.getHeight());
        // Half would be 400, one pixel under the width asked for.
        assertEquals(800, ImageTools.createBitmap(bytes, 401, 300).getWidth());

        Bitmap picture = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        // Turning 800 x 600 by 90 degrees swaps the sides to 600 x 800.
        Bitmap turned = ImageTools.rotateImage(picture, 90);
        assertEquals(600, turned.getWidth());
        assertEquals(800, turned.getHeight());
        assertSame(picture, ImageTools.rotateImage(picture, 0));

        // The generated JPEG has no orientation tag, so the result is 0.
        assertEquals(0, CropUtil.getExifRotation(photo));
        ExifInterface exif = new ExifInterface(photo.getPath());
        // 6 is the EXIF orientation value for a clockwise quarter turn, so it should read back as
        // 90.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();
        assertEquals(90, CropUtil.getExifRotation(photo));
    }

    /** A later launch than the first, so no introduction covers the home screen. */
    private MainActivity startHome() {
        prefs.edit().putInt("LaunchCount", 1).commit();
        // A new controller replaces main, and tearDown destroys it later.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        return main.get();
    }

    /** Taps painting index on the wall, then choose photo and gallery; hands image back. */
    private IntentForResult choosePhoto(MainActivity home, int index, File image) {
        ((ViewGroup) home.findViewById(R.id.frame_holder)).getChildAt(index).performClick();
        // The frame's popup offers choose photo. That opens a dialog whose gallery option sends
        // the pick request.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.menu_choose_photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.gallery_photos).performClick();
        return gallery(home, image);
    }

    /** Plays the gallery: answers the pick request with image and returns the crop request. */
    private IntentForResult gallery(Activity caller, File image) {
        IntentForResult pick = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        // Answers the pick with the photo's file URI. The caller then starts the crop screen for a
        // result, which is read next.
        shadowOf(caller).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(image)));
        return shadowOf(caller).getNextStartedActivityForResult();
    }

    /**
     * What Crop hands to the crop screen: the output file, at most 512 x 512, square, and the
     * request code 360 (a fragment's request carries its index in the upper bits).
     */
    private void assertCropRequest(IntentForResult crop, String output) {
        // The crop request must go to android-crop's own screen.
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(Uri.fromFile(new File(app.getFilesDir(), output)),
                crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        assertEquals(512, crop.intent.getIntExtra("max_x", 0));
        assertEquals(512, crop.intent.getIntExtra("max_y", 0));
        assertEquals(1, crop.intent.getIntExtra("aspect_x", 0));
        assertEquals(1, crop.intent.getIntExtra("aspect_y", 0));
        assertEquals(360, crop.requestCode & 0xffff);
    }

    /**
     * Runs the real crop screen and hands its result back to caller. The screen ignores done
     * until its own background job has set up the crop area, so the tap repeats until it closes.
     */
    private void handBack(Activity caller, IntentForResult crop, int button) throws InterruptedException {
        // The crop screen is built from the exact intent the caller sent.
        Activity screen = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        for (int i = 0; i < 200 && !screen.isFinishing(); i++) {
            screen.findViewById(button).performClick();
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // The screen's own result code and intent reach the caller as if the system had returned
        // them.
        shadowOf(caller).receiveResult(crop.intent, shadowOf(screen).getResultCode(),
                shadowOf(screen).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** The gallery's photo: an 800 x 600 red JPEG. */
    private File redPhoto() throws Exception {
        // The file is rewritten at the same cache path on each call, replacing any earlier one.
        File file = new File(app.getCacheDir(), "red.jpg");
        Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 90 keeps the red close enough for assertRed.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private java.util.List<Painting> paintings() {
        // Reads the stored frames back as Painting records.
        return JSON.parseArray(prefs.getString("paintingsData", null), Painting.class);
    }

    private static ImageView back(MainActivity home, int index) {
        // Each frame view inside frame_holder holds its picture in the child with id back.
        return (ImageView) ((ViewGroup) home.findViewById(R.id.frame_holder)).getChildAt(index)
                .findViewById(R.id.back);
    }

    private static Bitmap bitmap(ImageView view) {
        // Only an image set from a bitmap passes this cast.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** The test's red picture at the centre. */
    private static void assertRed(Bitmap bitmap) {
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        // Loose bounds, because JPEG compression and scaling shift the exact red.
        assertTrue(Color.red(pixel) > 200 && Color.green(pixel) < 60 && Color.blue(pixel) < 60);
    }
}
