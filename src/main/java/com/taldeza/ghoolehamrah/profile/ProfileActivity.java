/*
 * Shows and edits a user profile made of four text fields kept in default SharedPreferences and a
 * picture kept as PicturePicture.jpg in the app's files directory. Tapping imageView opens the
 * gallery picker, and its result starts a square crop of at most 512 by 512 that writes to that
 * file. A successful crop calls loadUI again. loadUI reads the file, sizes it to the ImageView,
 * rotates it and shows the default drawable if any step fails. The save button writes all four
 * fields in one edit.
 */
package com.taldeza.ghoolehamrah.profile;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.taldeza.ghoolehamrah.R;
import com.taldeza.ghoolehamrah.utilities.ImageTools;
import com.taldeza.ghoolehamrah.utilities.crop.Crop;
import com.taldeza.ghoolehamrah.utilities.crop.CropUtil;

import java.io.File;
import java.io.FileInputStream;

public class ProfileActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate before the first loadUI call, which reads its size.
     */
    private ImageView profilePicture;

    /**
     * Request codes that tell the picker result from the crop result in onActivityResult.
     */
    int PICK_PICTURE = 970, CROP_PICTURE = 360;

    private void loadUI() {
        // Posting to the main looper runs the load after the current layout work.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A width of 0 means the view is not measured yet, so the load is posted again
                // until it has a size to scale to.
                if (profilePicture.getWidth() == 0) {
                    loadUI();
                    return;
                }
                try {
                    File profilePhoto = new File(getFilesDir(), "PicturePicture.jpg");
                    // The file length sets the buffer size; a missing file gives 0, and the stream
                    // constructor then throws into the catch below.
                    int size = (int) profilePhoto.length();
                    FileInputStream fileInputStream = new FileInputStream(profilePhoto);
                    byte[] bytes = new byte[size];
                    int tmpByteRead = 0;
                    int totalByteRead = 0;
                    // A single read may return fewer bytes than asked, so reads repeat until the
                    // buffer is full or the stream returns -1.
                    while (tmpByteRead != -1 && totalByteRead < size) {
                        tmpByteRead = fileInputStream.read(bytes, totalByteRead,
                                size - totalByteRead);
                        totalByteRead += tmpByteRead;
                    }
                    fileInputStream.close();

                    // The bytes go to ImageTools with the view's measured width and height, and
                    // the bitmap is then rotated by the angle CropUtil reads from the file.
                    Bitmap result = ImageTools.rotateImage(ImageTools.createBitmap(bytes,
                            profilePicture.getWidth(), profilePicture.getHeight()),
                            CropUtil.getExifRotation(profilePhoto));
                    profilePicture.setImageBitmap(result);
                } catch (Exception e) {
                    e.printStackTrace();
                    profilePicture.setImageResource(R.drawable.default_profile);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int request, int resultCode, Intent data) {
        super.onActivityResult(request, resultCode, data);
        // Same path loadUI reads, so a finished crop replaces the picture shown.
        File profilePhoto = new File(getFilesDir(), "PicturePicture.jpg");
        Log.wtf("onActivityResult request : ", "" + request);
        Log.wtf("onActivityResult resultCode : ", "" + resultCode);
        if (request == PICK_PICTURE && resultCode == RESULT_OK) {
            // The crop is started with CROP_PICTURE so its result returns here and reaches the
            // branch below.
            Crop.of(data.getData(), Uri.fromFile(profilePhoto)).withMaxSize(512, 512).asSquare().asPng(false).start(this, CROP_PICTURE);
        }
        if (request == CROP_PICTURE && resultCode == RESULT_OK) {
            // The crop has written the file, so the picture is reloaded from it.
            loadUI();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.hide();

        // On KitKat only, the window draws under translucent status and navigation bars.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        // From Lollipop on, only the no-limits flag is added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        profilePicture = findViewById(R.id.profile_picture);

        findViewById(R.id.menu_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        findViewById(R.id.imageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked image comes back to onActivityResult under PICK_PICTURE.
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*"), PICK_PICTURE);
            }
        });

        final EditText nameEdit = findViewById(R.id.edit_text_name);
        final EditText familyEdit = findViewById(R.id.edit_text_family);
        final EditText workEdit = findViewById(R.id.edit_text_work);
        final EditText ageEdit = findViewById(R.id.edit_text_age);

        // Absent keys load as empty strings; familyEdit is read from and saved to
        // "profile_reputation".
        final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        nameEdit.setText(defaultSharedPreferences.getString("profile_first_name", ""));
        familyEdit.setText(defaultSharedPreferences.getString("profile_reputation", ""));
        workEdit.setText(defaultSharedPreferences.getString("profile_work", ""));
        ageEdit.setText(defaultSharedPreferences.getString("profile_age", ""));

        findViewById(R.id.button_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All four fields go into one editor, and apply writes them in the background.
                PreferenceManager.getDefaultSharedPreferences(ProfileActivity.this).edit()
                        .putString("profile_first_name", nameEdit.getText().toString())
                        .putString("profile_reputation", familyEdit.getText().toString())
                        .putString("profile_work", workEdit.getText().toString())
                        .putString("profile_age", ageEdit.getText().toString())
                        .apply();
                Toast.makeText(ProfileActivity.this, "Saved your profile", Toast.LENGTH_LONG).show();
            }
        });

        // Runs last, once profilePicture has been assigned.
        loadUI();
    }

}
