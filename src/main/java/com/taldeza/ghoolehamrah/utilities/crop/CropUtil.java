/*
 * Turns a JPEG's EXIF orientation tag into a clockwise angle in degrees. Only the three plain
 * rotation codes map to angles. Every other value comes back as 0, including the mirrored ones,
 * undefined, a missing tag and an unreadable file.
 */
package com.taldeza.ghoolehamrah.utilities.crop;

import android.media.ExifInterface;

import java.io.File;
import java.io.IOException;

public class CropUtil {

    /**
     * The EXIF rotation in degrees: 0, 90, 180 or 270. 0 when there is none or the file can't be
     * read.
     */
    public static int getExifRotation(File imageFile) {
        try {
            ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
            // Orientations that combine a mirror with a turn, such as transpose, fall to the
            // default case and count as 0.
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
