/*
 * Shows a wall of draggable, pinch-resizable paintings whose state lives as a JSON array of
 * Painting under the "paintingsData" key in the default SharedPreferences. rebuildWall parses that
 * array into paintings and calls addPainting for each index, which inflates a DragFrameView by
 * type, places it with margins and fills its cover and back images through setFrameBackground and
 * setFrameForeground. Tapping a painting opens a popup whose actions (choose photo, zoom, delete)
 * end by saving the whole list back and calling rebuildWall, so the stored array is the source
 * each rebuild starts from. The pos field carries the index chosen in onChoosePhotoClicked to the
 * later gallery, crop and reference callbacks, so it must be set before those run. A background
 * thread chain started from onCreateView wobbles the add button while the fragment stays added.
 */
package com.taldeza.ghoolehamrah;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.taldeza.ghoolehamrah.dataClasses.Painting;
import com.taldeza.ghoolehamrah.utilities.Events;
import com.taldeza.ghoolehamrah.utilities.ImageTools;
import com.taldeza.ghoolehamrah.utilities.Utilities;
import com.taldeza.ghoolehamrah.utilities.crop.Crop;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WallPaintingsFragment extends Fragment {
    /**
     * Request codes that onActivityResult tells apart: PICK_PICTURE answers the gallery pick,
     * CROP_PICTURE answers the crop screen started from that pick.
     */
    private static final int PICK_PICTURE = 970;
    private static final int CROP_PICTURE = 360;
    /**
     * Set by every constructor call, so getInstance returns the most recently constructed
     * fragment, or null if none has been built yet.
     */
    private static Fragment instance;
    View mainView;
    FrameLayout frameHolder;
    /**
     * pinchParams, height and width are one snapshot shared by all frames, taken in onScaleBegin
     * and read in onScaleChange so each scale value applies to the size at the start of the
     * gesture.
     */
    FrameLayout.LayoutParams pinchParams;
    int height;
    int width;
    /**
     * Index of the painting whose photo is being chosen; written in onChoosePhotoClicked and read
     * in onActivityResult and onReferenceSelected.
     */
    int pos;
    private SharedPreferences preferences;
    /**
     * Position i in this list is the index each view's listeners capture in addPainting, and the
     * number used in that painting's "external_<i>" photo file name.
     */
    private List<Painting> paintings = new ArrayList<>();

    public WallPaintingsFragment() {
        instance = this;
    }

    private void rebuildWall() {
        // Clearing first keeps a rebuild from stacking new views on top of the old ones.
        frameHolder.removeAllViews();

        // Replaces paintings with freshly parsed objects. Models captured by older views are no
        // longer the ones in this list.
        paintings = JSON.parseArray(preferences.getString("paintingsData", "[]"), Painting.class);

        for (int i = 0; i < paintings.size(); i++) {
            addPainting(i);
        }

        // With at least one painting the holder with the add button shows; with none (including a
        // missing key, read as "[]") only the standalone add_painting2 button shows.
        if (paintings.size() > 0) {
            mainView.findViewById(R.id.add_painting_holder).setVisibility(View.VISIBLE);
            mainView.findViewById(R.id.add_painting2).setVisibility(View.GONE);
        } else {
            mainView.findViewById(R.id.add_painting2).setVisibility(View.VISIBLE);
            mainView.findViewById(R.id.add_painting_holder).setVisibility(View.GONE);
        }

    }

    public static Fragment getInstance() {
        return instance;
    }

    private void openScreenshot(File imageFile) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.fromFile(imageFile);
        intent.setDataAndType(uri, "image/*");
        startActivity(intent);
    }

    /**
     * Sets the cover image from type and coverId. Type 0 maps coverId 1 to 38 onto sentence1 to
     * sentence38; type 1 and type 2 are handled below. Type 3, and any coverId with no case,
     * leaves the cover as the layout defines it.
     */
    private void setFrameBackground(View frame, int type, int coverId) {
        final ImageView cover = frame.findViewById(R.id.cover);

        if (type == 0) {
            switch (coverId) {
                case 1:
                    cover.setImageResource(R.drawable.sentence1);
                    break;
                case 2:
                    cover.setImageResource(R.drawable.sentence2);
                    break;
                case 3:
                    cover.setImageResource(R.drawable.sentence3);
                    break;
                case 4:
                    cover.setImageResource(R.drawable.sentence4);
                    break;
                case 5:
                    cover.setImageResource(R.drawable.sentence5);
                    break;
                case 6:
                    cover.setImageResource(R.drawable.sentence6);
                    break;
                case 7:
                    cover.setImageResource(R.drawable.sentence7);
                    break;
                case 8:
                    cover.setImageResource(R.drawable.sentence8);
                    break;
                case 9:
                    cover.setImageResource(R.drawable.sentence9);
                    break;
                case 10:
                    cover.setImageResource(R.drawable.sentence10);
                    break;
                case 11:
                    cover.setImageResource(R.drawable.sentence11);
                    break;
                case 12:
                    cover.setImageResource(R.drawable.sentence12);
                    break;
                case 13:
                    cover.setImageResource(R.drawable.sentence13);
                    break;
                case 14:
                    cover.setImageResource(R.drawable.sentence14);
                    break;
                case 15:
                    cover.setImageResource(R.drawable.sentence15);
                    break;
                case 16:
                    cover.setImageResource(R.drawable.sentence16);
                    break;
                case 17:
                    cover.setImageResource(R.drawable.sentence17);
                    break;
                case 18:
                    cover.setImageResource(R.drawable.sentence18);
                    break;
                case 19:
                    cover.setImageResource(R.drawable.sentence19);
                    break;
                case 20:
                    cover.setImageResource(R.drawable.sentence20);
                    break;
                case 21:
                    cover.setImageResource(R.drawable.sentence21);
                    break;
                case 22:
                    cover.setImageResource(R.drawable.sentence22);
                    break;
                case 23:
                    cover.setImageResource(R.drawable.sentence23);
                    break;
                case 24:
                    cover.setImageResource(R.drawable.sentence24);
                    break;
                case 25:
                    cover.setImageResource(R.drawable.sentence25);
                    break;
                case 26:
                    cover.setImageResource(R.drawable.sentence26);
                    break;
                case 27:
                    cover.setImageResource(R.drawable.sentence27);
                    break;
                case 28:
                    cover.setImageResource(R.drawable.sentence28);
                    break;
                case 29:
                    cover.setImageResource(R.drawable.sentence29);
                    break;
                case 30:
                    cover.setImageResource(R.drawable.sentence30);
                    break;
                case 31:
                    cover.setImageResource(R.drawable.sentence31);
                    break;
                case 32:
                    cover.setImageResource(R.drawable.sentence32);
                    break;
                case 33:
                    cover.setImageResource(R.drawable.sentence33);
                    break;
                case 34:
                    cover.setImageResource(R.drawable.sentence34);
                    break;
                case 35:
                    cover.setImageResource(R.drawable.sentence35);
                    break;
                case 36:
                    cover.setImageResource(R.drawable.sentence36);
                    break;
                case 37:
                    cover.setImageResource(R.drawable.sentence37);
                    break;
                case 38:
                    cover.setImageResource(R.drawable.sentence38);
                    break;

            }
        }
        // Frame drawables are numbered from 1, so coverId 0 gives frame1 and coverId 11 gives
        // frame12.
        if (type == 1) {
            switch (coverId) {
                case 0:
                    cover.setImageResource(R.drawable.frame1);
                    break;
                case 1:
                    cover.setImageResource(R.drawable.frame2);
                    break;
                case 2:
                    cover.setImageResource(R.drawable.frame3);
                    break;
                case 3:
                    cover.setImageResource(R.drawable.frame4);
                    break;
                case 4:
                    cover.setImageResource(R.drawable.frame5);
                    break;
                case 5:
                    cover.setImageResource(R.drawable.frame6);
                    break;
                case 6:
                    cover.setImageResource(R.drawable.frame7);
                    break;
                case 7:
                    cover.setImageResource(R.drawable.frame8);
                    break;
                case 8:
                    cover.setImageResource(R.drawable.frame9);
                    break;
                case 9:
                    cover.setImageResource(R.drawable.frame10);
                    break;
                case 10:
                    cover.setImageResource(R.drawable.frame11);
                    break;
                case 11:
                    cover.setImageResource(R.drawable.frame12);
                    break;

            }
        }
        // Sticker drawables share coverId's numbering, 0 to 13.
        if (type == 2) {
            switch (coverId) {
                case 0:
                    cover.setImageResource(R.drawable.sticker0);
                    break;
                case 1:
                    cover.setImageResource(R.drawable.sticker1);
                    break;
                case 2:
                    cover.setImageResource(R.drawable.sticker2);
                    break;
                case 3:
                    cover.setImageResource(R.drawable.sticker3);
                    break;
                case 4:
                    cover.setImageResource(R.drawable.sticker4);
                    break;
                case 5:
                    cover.setImageResource(R.drawable.sticker5);
                    break;
                case 6:
                    cover.setImageResource(R.drawable.sticker6);
                    break;
                case 7:
                    cover.setImageResource(R.drawable.sticker7);
                    break;
                case 8:
                    cover.setImageResource(R.drawable.sticker8);
                    break;
                case 9:
                    cover.setImageResource(R.drawable.sticker9);
                    break;
                case 10:
                    cover.setImageResource(R.drawable.sticker10);
                    break;
                case 11:
                    cover.setImageResource(R.drawable.sticker11);
                    break;
                case 12:
                    cover.setImageResource(R.drawable.sticker12);
                    break;
                case 13:
                    cover.setImageResource(R.drawable.sticker13);
                    break;
            }
        }
    }

    /**
     * Loads the photo part from photoFileName. "external_<n>" names the file "external_<n>.jpg"
     * in the app's files directory. "internal_<n>" names bundled image n+1. For type 3 the name is
     * used as the file name unchanged, with no ".jpg" added.
     */
    private void setFrameForeground(final View frame, int type, String photoFileName) {
        // For type 1 the photo goes into the back view, under the cover frame set by
        // setFrameBackground.
        final ImageView back = frame.findViewById(R.id.back);

        if (type == 1 && photoFileName != null && photoFileName.startsWith("external_")) {
            // Same name that onActivityResult writes the cropped image to, so "external_3" reads
            // external_3.jpg from getFilesDir().
            File mediaFile = new File(getContext().getFilesDir(), "/" + photoFileName + ".jpg");

            // A missing file is skipped silently and the back view keeps its layout image.
            if (mediaFile.exists()) {
                try {
                    int size = (int) mediaFile.length();
                    // The buffer is sized to the file's length and read from FileInputStream until
                    // read returns 0 or less.
                    byte[] bytes = new byte[size];
                    FileInputStream fis = new FileInputStream(mediaFile);
                    int read = 1;
                    while (read > 0) {
                        read = fis.read(bytes);
                    }
                    fis.close();

                    Bitmap img = ImageTools.createBitmap(bytes, 500, 500);

                    back.setImageBitmap(img);
                } catch (Exception e) {
                    e.printStackTrace();
                    Events.error(e);
                }
            }
        }


        if (type == 1 && photoFileName != null && photoFileName.startsWith("internal_")) {
            // The suffix must be a decimal index; onReferenceSelected writes the coverId it gets
            // from FramesAdapter here. Example: "internal_4" parses to 4 and shows ref5. Indexes
            // outside 0 to 34 match no case and set nothing.
            int referenceIndex = Integer.parseInt(photoFileName.replace("internal_", ""));
            switch (referenceIndex) {
                case 0:
                    back.setImageResource(R.drawable.ref1);
                    break;
                case 1:
                    back.setImageResource(R.drawable.ref2);
                    break;
                case 2:
                    back.setImageResource(R.drawable.ref3);
                    break;
                case 3:
                    back.setImageResource(R.drawable.ref4);
                    break;
                case 4:
                    back.setImageResource(R.drawable.ref5);
                    break;
                case 5:
                    back.setImageResource(R.drawable.ref6);
                    break;
                case 6:
                    back.setImageResource(R.drawable.ref7);
                    break;
                case 7:
                    back.setImageResource(R.drawable.ref8);
                    break;
                case 8:
                    back.setImageResource(R.drawable.ref9);
                    break;
                case 9:
                    back.setImageResource(R.drawable.ref10);
                    break;
                case 10:
                    back.setImageResource(R.drawable.ref11);
                    break;
                case 11:
                    back.setImageResource(R.drawable.ref12);
                    break;
                case 12:
                    back.setImageResource(R.drawable.ref13);
                    break;
                case 13:
                    back.setImageResource(R.drawable.ref14);
                    break;
                case 14:
                    back.setImageResource(R.drawable.ref15);
                    break;
                case 15:
                    back.setImageResource(R.drawable.ref16);
                    break;
                case 16:
                    back.setImageResource(R.drawable.ref17);
                    break;
                case 17:
                    back.setImageResource(R.drawable.ref18);
                    break;
                case 18:
                    back.setImageResource(R.drawable.ref19);
                    break;
                case 19:
                    back.setImageResource(R.drawable.ref20);
                    break;
                case 20:
                    back.setImageResource(R.drawable.ref21);
                    break;
                case 21:
                    back.setImageResource(R.drawable.ref22);
                    break;
                case 22:
                    back.setImageResource(R.drawable.ref23);
                    break;
                case 23:
                    back.setImageResource(R.drawable.ref24);
                    break;
                case 24:
                    back.setImageResource(R.drawable.ref25);
                    break;
                case 25:
                    back.setImageResource(R.drawable.ref26);
                    break;
                case 26:
                    back.setImageResource(R.drawable.ref27);
                    break;
                case 27:
                    back.setImageResource(R.drawable.ref28);
                    break;
                case 28:
                    back.setImageResource(R.drawable.ref29);
                    break;
                case 29:
                    back.setImageResource(R.drawable.ref30);
                    break;
                case 30:
                    back.setImageResource(R.drawable.ref31);
                    break;
                case 31:
                    back.setImageResource(R.drawable.ref32);
                    break;
                case 32:
                    back.setImageResource(R.drawable.ref33);
                    break;
                case 33:
                    back.setImageResource(R.drawable.ref34);
                    break;
                case 34:
                    back.setImageResource(R.drawable.ref35);
                    break;
            }
        }

        // For type 2 an external photo goes onto the cover view. Because addPainting calls this
        // after setFrameBackground, it replaces the sticker chosen by coverId.
        if (type == 2 && photoFileName != null && photoFileName.startsWith("external_")) {
            ImageView cover = frame.findViewById(R.id.cover);
            File mediaFile = new File(getContext().getFilesDir(), "/" + photoFileName + ".jpg");

            if (mediaFile.exists()) {
                try {
                    int size = (int) mediaFile.length();
                    byte[] bytes = new byte[size];
                    FileInputStream fis = new FileInputStream(mediaFile);
                    int read = 1;
                    while (read > 0) {
                        read = fis.read(bytes);
                    }
                    fis.close();

                    Bitmap img = ImageTools.createBitmap(bytes, 500, 500);

                    cover.setImageBitmap(img);
                } catch (Exception e) {
                    e.printStackTrace();
                    Events.error(e);
                }
            }
        }

        // Type 3 uses photoFileName as the whole file name, so it must already carry its
        // extension.
        if (type == 3 && photoFileName != null) {
            ImageView cover = frame.findViewById(R.id.cover);
            File mediaFile = new File(getContext().getFilesDir(), "/" + photoFileName);

            if (mediaFile.exists()) {
                try {
                    int size = (int) mediaFile.length();
                    byte[] bytes = new byte[size];
                    FileInputStream fis = new FileInputStream(mediaFile);
                    int read = 1;
                    while (read > 0) {
                        read = fis.read(bytes);
                    }
                    fis.close();

                    Bitmap img = ImageTools.createBitmap(bytes, 500, 500);

                    cover.setImageBitmap(img);
                } catch (Exception e) {
                    e.printStackTrace();
                    Events.error(e);
                }
            }
        }
    }

    /**
     * Starts one wobble cycle on a background thread. animateAddButton calls this again at its
     * end, so each chain repeats about every 3 s plus the 800 ms animation. onCreateView starts a
     * new chain every time it runs, and a chain ends once the fragment is no longer added.
     */
    private void shakeAdd() {
        // Checked before starting each cycle; once the fragment is detached the repeating chain
        // stops here.
        if (!isAdded()) return;
        // A worker thread is used so the 3 s sleep in waitThenAnimate does not block the main
        // thread.
        new Thread(
                () -> {
                    waitThenAnimate();
                }
        ).start();
    }

    /**
     * Builds a focusable popup for the painting at pos. Types 0, 2 and 3 hide choose and zoom,
     * leaving only close; type 1 keeps all three items. addPainting builds no view for other
     * types, so they never reach here.
     */
    private void showStatusPopup(final Context context, Point p, final int type, final int pos) {

        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.popup, null);
        // Creating the PopupWindow
        final PopupWindow popup = new PopupWindow(context);
        popup.setContentView(layout);
        popup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setFocusable(true);

        View popupView = popup.getContentView();
        if (type == 0) {
            popupView.findViewById(R.id.menu_choose_photo).setVisibility(View.GONE);
            popupView.findViewById(R.id.menu_zoom_photo).setVisibility(View.GONE);
        }
        if (type == 3) {
            popupView.findViewById(R.id.menu_choose_photo).setVisibility(View.GONE);
            popupView.findViewById(R.id.menu_zoom_photo).setVisibility(View.GONE);
        }
        if (type == 2) {
            popupView.findViewById(R.id.menu_choose_photo).setVisibility(View.GONE);
            popupView.findViewById(R.id.menu_zoom_photo).setVisibility(View.GONE);
        }

        // Each listener uses the pos captured when the menu opened; since every action that
        // changes the list ends in rebuildWall, those indexes stay in step with the views.
        popupView.findViewById(R.id.menu_choose_photo).setOnClickListener(
                (v) -> {
                    onChoosePhotoClicked(context, pos, popup, v);
                }
        );
        popupView.findViewById(R.id.menu_zoom_photo).setOnClickListener(
                (v) -> {
                    openFrameViewer(pos, popup, v);
                }
        );
        popupView.findViewById(R.id.menu_close).setOnClickListener(
                (v) -> {
                    deletePainting(pos, popup, v);
                }
        );

        // Clear the default translucent background
        popup.setBackgroundDrawable(new BitmapDrawable());

        // p is the tapped view's top-right corner in screen coordinates; with NO_GRAVITY the
        // popup's top-left is drawn 20 px left of that corner.
        popup.showAtLocation(layout, Gravity.NO_GRAVITY, p.x - 20, p.y);


    }

    /**
     * Captures rootView's drawing cache as a bitmap, writes it at JPEG quality 100 to external
     * storage under a name built from now's toString, then opens the file with openScreenshot. Any
     * Throwable, including running out of memory, is printed and the viewer is not opened.
     */
    private void takeScreenshot(View rootView) {
        Date now = new Date();
        DateFormat.format("yyyy-MM-dd_hh:mm:ss", now);

        try {
            // image naming and path  to include sd card  appending name you choose for file
            String mPath = Environment.getExternalStorageDirectory().toString() + "/" + now + ".jpg";

            // create bitmap screen capture
            rootView.setDrawingCacheEnabled(true);
            // The cache is copied before it is disabled, because disabling it releases the cached
            // bitmap.
            Bitmap bitmap = Bitmap.createBitmap(rootView.getDrawingCache());
            rootView.setDrawingCacheEnabled(false);

            File imageFile = new File(mPath);

            FileOutputStream outputStream = new FileOutputStream(imageFile);
            int quality = 100;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            outputStream.flush();
            outputStream.close();

            openScreenshot(imageFile);
        } catch (Throwable e) {
            // Several error may come out with file handling or OOM
            e.printStackTrace();
        }
    }

    /**
     * Package-visible way for other classes to reload the wall from stored data.
     */
    void refreshPaintings() {
        rebuildWall();
    }

    /**
     * Builds and adds the view for paintings[pos]. Types 0 and 3 share the sentence layout, 1
     * uses frames and 2 stickers. Any other type is skipped without a view.
     */
    void addPainting(int pos) {
        Painting model = paintings.get(pos);

        // Default side length: the value Utilities.getPx gives for 150, used for missing sizes and
        // for the off-screen limit below.
        int defaultSize = Utilities.getPx(getContext(), 150);

        final String photoFileName = model.photoFileName;
        final int coverId = model.coverId;
        final int type = model.type;
        int y = model.y;
        int x = model.x;
        int height = model.height;
        int width = model.width;

        // A position further than three default sizes above or left of the origin is reset to 0.
        // Example: with defaultSize 450 the limit is -1350, so x = -1400 becomes 0 while x = -1000
        // is kept.
        if (y < defaultSize * -3) {
            y = 0;
        }
        if (x < defaultSize * -3) {
            x = 0;
        }
        // A stored size of 0 means none was saved yet, so the default square is used.
        if (height == 0) {
            height = defaultSize;
        }
        if (width == 0) {
            width = defaultSize;
        }

        // Inflating with a null parent drops the layout's own root layout params, which is why
        // params are built and set explicitly below.
        LayoutInflater inflater = (LayoutInflater) getActivity().getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        DragFrameView frame;

        // Picks the layout by type; any type other than 0 to 3 leaves frame null and the method
        // returns without adding a view.
        if (type == 0) {
            frame = (DragFrameView) inflater.inflate(R.layout.adapter_sentences_draggable, null);
        } else {
            frame = null;
        }

        if (type == 1) {
            frame = (DragFrameView) inflater.inflate(R.layout.adapter_frames_draggable, null);
        }

        if (type == 2) {
            frame = (DragFrameView) inflater.inflate(R.layout.adapter_stickers_draggable, null);
        }

        if (type == 3) {
            frame = (DragFrameView) inflater.inflate(R.layout.adapter_sentences_draggable, null);
        }

        if (frame == null) {
            return;
        }

        // The default size passed here is overwritten right away; height and width already hold
        // either the stored or the default size.
        final FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(defaultSize, defaultSize);
        params.height = height;
        params.width = width;
        // Position is kept as left and top margins inside the frameHolder FrameLayout.
        params.leftMargin = x;
        params.topMargin = y;

        frame.setLayoutParams(params);

        // Background must run before foreground so that a type 2 external photo replaces the
        // sticker rather than being replaced by it.
        setFrameBackground(frame, type, coverId);
        setFrameForeground(frame, type, photoFileName);

        // type and pos are fixed when the view is built, so the menu acts on the index this view
        // had at the last rebuild.
        frame.setOnClickListener(
                (v) -> {
                    showPaintingMenu(type, pos, v);
                }
        );

        final DragFrameView draggable = frame;

        frame.setScaleChangeListener(new DragFrameView.ScaleChangeListener() {
            @Override
            public void onScaleBegin() {
                // getLayoutParams returns the view's own params object, so onScaleChange changes
                // it in place and reapplies it with setLayoutParams.
                pinchParams = (FrameLayout.LayoutParams) draggable.getLayoutParams();
                WallPaintingsFragment.this.height = pinchParams.height;
                WallPaintingsFragment.this.width = pinchParams.width;
            }

            @Override
            public void onScaleChange(float scale) {
                // Scale is relative to the size at gesture start. Example: 300 by 200 px at begin
                // and scale 1.5 give 450 by 300.
                pinchParams.height = (int) (WallPaintingsFragment.this.height * scale);
                pinchParams.width = (int) (WallPaintingsFragment.this.width * scale);
                draggable.setLayoutParams(pinchParams);
            }

            @Override
            public void onScaleEnd() {
                // On gesture end the laid-out position and size are written back into this view's
                // model object.
                model.x = draggable.getLeft();
                model.y = draggable.getTop();
                model.height = draggable.getHeight();
                model.width = draggable.getWidth();

                // The size check keeps set from throwing when the list now has fewer entries than
                // pos. The whole list is serialized and saved, without a rebuild.
                if (paintings.size() > pos) {
                    paintings.set(pos, model);
                    preferences.edit().putString("paintingsData", JSON.toJSONString(paintings)).apply();
                }
            }
        });

        frameHolder.addView(frame);
    }

    /**
     * Both add buttons switch the host to the "add_painting" page, so the host must be a
     * MainActivity or the cast throws.
     */
    void onAddPaintingClicked(View v) {
        ((MainActivity) getActivity()).onPageSelected("add_painting");
    }

    void onAddPainting2Clicked(View v) {
        ((MainActivity) getActivity()).onPageSelected("add_painting");
    }

    /**
     * Passes the stored photoFileName unchanged, whether an "external_" or "internal_" name or
     * null, as the "ImageFile" extra of ShowFrameActivity.
     */
    void openFrameViewer(int pos, PopupWindow popup, View v) {
        Painting model = paintings.get(pos);

        Intent intent = new Intent(getContext(), ShowFrameActivity.class);
        intent.putExtra("ImageFile", model.photoFileName);
        startActivity(intent);

        popup.dismiss();
    }

    /**
     * Removing shifts every later entry down one index. The rebuild in rebuildWall is what gives
     * the remaining views their new positions. Photo files are named by index, so each shifted
     * entry's file is renamed to its new index.
     */
    void deletePainting(int pos, PopupWindow popup, View v) {
        // Example: deleting index 1 of three, where index 2 holds external_2, moves that entry to
        // index 1, renames external_2.jpg to external_1.jpg and stores "external_1".
        paintings.remove(pos);
        // Ascending order matters: for each i after pos, the entry that used index i was already
        // moved down in the previous step.
        for (int i = pos; i < paintings.size(); i++) {
            Painting model = paintings.get(i);
            if (model.photoFileName != null && model.photoFileName.startsWith("external_")) {
                new File(getContext().getFilesDir(), model.photoFileName + ".jpg")
                        .renameTo(new File(getContext().getFilesDir(), "external_" + i + ".jpg"));
                model.photoFileName = "external_" + i;
            }
        }
        // Saved before rebuildWall because the rebuild reparses the list from preferences; apply
        // updates the in-memory preferences at once, so that read sees the new list.
        preferences.edit().putString("paintingsData", JSON.toJSONString(paintings)).apply();

        popup.dismiss();
        rebuildWall();
    }

    /**
     * Runs on the worker thread: sleeps 3 s, then posts the animation to the main looper because
     * views may only be changed on the main thread. An interrupt is ignored and the animation
     * still runs.
     */
    void waitThenAnimate() {
        try {
            Thread.sleep(3000);
        } catch (Exception e) {
        }

        new Handler(Looper.getMainLooper()).post(
                () -> {
                    animateAddButton();
                }
        );
    }

    /**
     * Rotates add_painting2 back and forth through ±10 degrees over 12 keyframes in 800 ms, then
     * calls shakeAdd to schedule the next cycle.
     */
    void animateAddButton() {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mainView.findViewById(R.id.add_painting2),
                "rotation", 0, 10, 0, -10, 0, 10, -10, 0, 10, 0, -10, 0);
        objectAnimator.setDuration(800);
        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        objectAnimator.start();

        shakeAdd();
    }

    /**
     * Anchor point is the tapped view's top-right corner on screen. Example: a view at (100, 200)
     * with width 150 gives (250, 200), and the popup appears at (230, 200).
     */
    void showPaintingMenu(int type, int pos, View view) {
        int[] coordinates = new int[2];
        view.getLocationOnScreen(coordinates);
        Point point = new Point();
        point.x = coordinates[0] + view.getWidth();
        point.y = coordinates[1];

        showStatusPopup(getContext(), point, type, pos);
    }

    /**
     * Offers a gallery photo or a bundled reference image for the painting at pos.
     */
    void onChoosePhotoClicked(Context context, int pos, PopupWindow popup, View view) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_choose_picture_for_frame);

        dialog.findViewById(R.id.gallery_photos).setOnClickListener(
                (v) -> {
                    pickFromGallery(dialog, v);
                }
        );
        dialog.findViewById(R.id.app_avatars).setOnClickListener(
                (v) -> {
                    pickFromReferences(dialog, v);
                }
        );

        dialog.show();

        // Stored before either choice completes, because the gallery, crop and reference callbacks
        // only get the index through this field.
        this.pos = pos;
        popup.dismiss();
    }

    void pickFromGallery(Dialog dialog, View v) {
        dialog.dismiss();

        // ACTION_PICK over external images; the picked Uri comes back in onActivityResult under
        // PICK_PICTURE.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, PICK_PICTURE);
    }

    void pickFromReferences(Dialog dialog, View v) {
        dialog.dismiss();

        // Lists the 35 reference drawables, ref1 to ref35, in a 3-column grid; a tap calls
        // onReferenceSelected with the coverId and resId FramesAdapter reports.
        Dialog references = new Dialog(getContext());
        references.requestWindowFeature(Window.FEATURE_NO_TITLE);
        references.setContentView(R.layout.dialog_refrences);

        FramesAdapter adapter = new FramesAdapter(
                (coverId, resId) -> {
                    onReferenceSelected(references, coverId, resId);
                }
        );

        adapter.addItem(R.drawable.ref1);
        adapter.addItem(R.drawable.ref2);
        adapter.addItem(R.drawable.ref3);
        adapter.addItem(R.drawable.ref4);
        adapter.addItem(R.drawable.ref5);
        adapter.addItem(R.drawable.ref6);
        adapter.addItem(R.drawable.ref7);
        adapter.addItem(R.drawable.ref8);
        adapter.addItem(R.drawable.ref9);
        adapter.addItem(R.drawable.ref10);
        adapter.addItem(R.drawable.ref11);
        adapter.addItem(R.drawable.ref12);
        adapter.addItem(R.drawable.ref13);
        adapter.addItem(R.drawable.ref14);
        adapter.addItem(R.drawable.ref15);
        adapter.addItem(R.drawable.ref16);
        adapter.addItem(R.drawable.ref17);
        adapter.addItem(R.drawable.ref18);
        adapter.addItem(R.drawable.ref19);
        adapter.addItem(R.drawable.ref20);
        adapter.addItem(R.drawable.ref21);
        adapter.addItem(R.drawable.ref22);
        adapter.addItem(R.drawable.ref23);
        adapter.addItem(R.drawable.ref24);
        adapter.addItem(R.drawable.ref25);
        adapter.addItem(R.drawable.ref26);
        adapter.addItem(R.drawable.ref27);
        adapter.addItem(R.drawable.ref28);
        adapter.addItem(R.drawable.ref29);
        adapter.addItem(R.drawable.ref30);
        adapter.addItem(R.drawable.ref31);
        adapter.addItem(R.drawable.ref32);
        adapter.addItem(R.drawable.ref33);
        adapter.addItem(R.drawable.ref34);
        adapter.addItem(R.drawable.ref35);

        RecyclerView list = references.findViewById(R.id.list_transactions);
        list.setHasFixedSize(true);
        list.setLayoutManager(new GridLayoutManager(getContext(), 3));
        list.setAdapter(adapter);

        references.show();

    }

    /**
     * Records the reference as "internal_<coverId>" for the painting at pos, saves the list and
     * rebuilds so setFrameForeground shows the matching ref drawable.
     */
    void onReferenceSelected(Dialog dialog, int coverId, int resId) {
        dialog.dismiss();

        Painting model = paintings.get(pos);
        model.photoFileName = "internal_" + coverId;
        paintings.set(pos, model);
        preferences.edit().putString("paintingsData", JSON.toJSONString(paintings)).apply();
        rebuildWall();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);

        // Target path for the cropped image, named by pos with the same "external_<pos>.jpg" name
        // that setFrameForeground reads.
        File mediaFile = new File(getContext().getFilesDir(), "/external_" + pos + ".jpg");

        if (requestCode == PICK_PICTURE && resultCode == Activity.RESULT_OK) {
            try {
                // Makes sure the output file exists before the crop screen writes to it; a failure
                // here is ignored and the crop still starts.
                mediaFile.createNewFile();
            } catch (IOException e) {
            }

            // Crops the picked image to a square of at most 512 by 512 into mediaFile; the crop's
            // result returns to this fragment under CROP_PICTURE.
            Crop.of(result.getData(), Uri.fromFile(mediaFile))
                    .withMaxSize(512, 512)
                    .asSquare()
                    .asPng(false)
                    .start(getActivity(), this, CROP_PICTURE);
        }

        // The name is recorded only after a successful crop; a cancelled pick or crop leaves the
        // painting's stored photo name unchanged.
        if (requestCode == CROP_PICTURE && resultCode == Activity.RESULT_OK) {
            Painting model = paintings.get(pos);
            model.photoFileName = "external_" + pos;
            paintings.set(pos, model);
            preferences.edit().putString("paintingsData", JSON.toJSONString(paintings)).apply();
            rebuildWall();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout, frameHolder and preferences are set here before any rebuild, since
        // rebuildWall and addPainting use all three.
        mainView = inflater.inflate(R.layout.fragment_paintings, container, false);
        frameHolder = mainView.findViewById(R.id.frame_holder);
        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());

        mainView.findViewById(R.id.add_painting).setOnClickListener(this::onAddPaintingClicked);
        mainView.findViewById(R.id.add_painting2).setOnClickListener(this::onAddPainting2Clicked);

        // Each call of onCreateView starts a new wobble chain.
        shakeAdd();

        // The first rebuild is posted to the view's queue, so it runs once the view is attached
        // rather than during inflation.
        mainView.post(
                () -> {
                    rebuildWall();
                }
        );


        return mainView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Rebuilding each time the fragment is shown again picks up paintings added elsewhere to
        // the same preferences key.
        if (!hidden)
            rebuildWall();
    }
}
