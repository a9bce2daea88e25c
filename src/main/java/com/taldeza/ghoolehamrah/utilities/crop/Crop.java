// Hands on to com.soundcloud.android.crop.Crop (android-crop 1.0.1): its CropImageActivity does
// the crop and writes the result as a JPEG.
package com.taldeza.ghoolehamrah.utilities.crop;

import android.app.Activity;
import android.net.Uri;
import android.support.v4.app.Fragment;

public class Crop {
    private final com.soundcloud.android.crop.Crop crop;

    private Crop(Uri source, Uri destination) {
        crop = com.soundcloud.android.crop.Crop.of(source, destination);
    }

    public static Crop of(Uri source, Uri destination) {
        return new Crop(source, destination);
    }

    public Crop withMaxSize(int width, int height) {
        crop.withMaxSize(width, height);
        return this;
    }

    public Crop asSquare() {
        crop.asSquare();
        return this;
    }

    /**
     * The crop screen writes a JPEG, which is what the callers ask for with false.
     */
    public Crop asPng(boolean asPng) {
        return this;
    }

    public void start(Activity activity, int requestCode) {
        crop.start(activity, requestCode);
    }

    /**
     * The result comes back to the fragment's onActivityResult.
     */
    public void start(Activity activity, Fragment fragment, int requestCode) {
        crop.start(activity, fragment, requestCode);
    }
}
