/*
 * Shows one saved image full screen in a TouchImageView. The "ImageFile" intent extra gives the
 * file name without extension, and the file is read from internal storage. It is decoded at a size
 * based on the screen width, then rotated by the angle CropUtil.getExifRotation returns. The
 * activity finishes when the extra is missing, the file does not exist or reading fails. The
 * bitmap is kept in a field so onDestroy can recycle it.
 */
package com.taldeza.ghoolehamrah;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

import com.taldeza.ghoolehamrah.utilities.ImageTools;
import com.taldeza.ghoolehamrah.utilities.crop.CropUtil;

import java.io.File;
import java.io.FileInputStream;

public class ShowFrameActivity extends AppCompatActivity {

    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_show_frame);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        ViewGroup holder = findViewById(R.id.holder);
        TouchImageView img = new TouchImageView(this);
        img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (getIntent().getStringExtra("ImageFile") != null) {
            // For example, an extra of "frame3" opens <files dir>/frame3.jpg.
            File imgFile = new File(getFilesDir(), "/" + getIntent().getStringExtra("ImageFile") + ".jpg");

            if (imgFile.exists()) {

                try {
                    // Both target dimensions use the screen width in pixels, e.g. 1080 by 1080 on
                    // a 1080-pixel-wide screen.
                    int size = Resources.getSystem().getDisplayMetrics().widthPixels;
                    int totalLen = (int) imgFile.length();
                    byte[] data = new byte[totalLen];
                    FileInputStream fis = new FileInputStream(imgFile);
                    int code = 0;
                    int alreadyRead = 0;

                    // read may return fewer bytes than requested, so reading continues from
                    // alreadyRead until the array is full or the stream ends.
                    while (code != -1 && alreadyRead < totalLen) {
                        code = fis.read(data, alreadyRead, totalLen - alreadyRead);

                        alreadyRead += code;
                    }
                    fis.close();
                    bitmap = ImageTools.createBitmap(data, size, size);
                    bitmap = ImageTools.rotateImage(bitmap, CropUtil.getExifRotation(imgFile));
                    img.setImageBitmap(bitmap);
                } catch (OutOfMemoryError | Exception e) {

                    e.printStackTrace();
                    finish();
                }

                holder.addView(img);
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycling frees the pixel memory right away. The field stays null when decoding never
        // finished.
        if (bitmap != null) {
            bitmap.recycle();
        }
    }


}
