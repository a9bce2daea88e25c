/*
 * Shows a picker screen with two tabbed grids, one of frame images and one of sentence images. A
 * tap appends a new entry to the JSON array stored under "paintingsData" in the default
 * SharedPreferences, then returns to the home page through MainActivity.onPageSelected. Tapping
 * the first sentence item opens a dialog instead; its content view is captured to a PNG in the
 * app's files directory and recorded both in "savedFiles" and as a type 3 entry. onActivityResult
 * sends a picked image to Crop and returns home once cropping succeeds. A launch counter in the
 * same preferences drives a one-time tab preview on first creation.
 */
package com.taldeza.ghoolehamrah;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.taldeza.ghoolehamrah.dataClasses.Painting;
import com.taldeza.ghoolehamrah.utilities.Utilities;
import com.taldeza.ghoolehamrah.utilities.crop.Crop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class ChoosePaintingFragment extends Fragment {
    /**
     * Holds the most recently constructed instance, set in the constructor and returned by
     * getInstance; nothing in this class clears it.
     */
    private static Fragment instance;

    RecyclerView framesList, sentencesList;
    private View framesTab, sentencesTab;

    /**
     * onActivityResult matches results against PICK_PICTURE and CROP_PICTURE; CROP_PICTURE is also
     * handed to Crop so the cropped result comes back to this fragment.
     */
    private static int
            TAKE_PICTURE = 720, PICK_PICTURE = 970, CROP_PICTURE = 360;
    /**
     * Destination file for the crop step, chosen in onActivityResult.
     */
    File pictureFile;

    public ChoosePaintingFragment() {
        instance = this;
    }

    /**
     * Picks the grid span count: 2 in portrait or 3 in landscape, plus 2 for extra-large screens,
     * plus 1 for large, nothing for normal, minus 1 for small, and then one more on top. For
     * example, landscape on a large screen gives 3 + 1 + 1 = 5, and portrait on a small screen
     * gives 2 - 1 + 1 = 2.
     */
    private int calculateColumns() {
        int columns = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 2 : 3;
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)
            columns += 2;
        else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)
            columns += 1;
        else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL)
            ;
        else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL)
            columns -= 1;
        return columns + 1;
    }

    public static Fragment getInstance() {
        return instance;
    }

    /**
     * Opens an untitled dialog with a transparent window background, so only the layout's own
     * shapes show. The view with id frame_capture is what saveDrawing later renders to a bitmap;
     * the close button dismisses the dialog without saving anything.
     */
    private void handleWritings() {
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_write_message);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final View view = dialog.findViewById(R.id.frame_capture);

        dialog.findViewById(R.id.button_close).setOnClickListener((View viewDialog) -> {
            dialog.dismiss();
        });
        dialog.findViewById(R.id.button_save).setOnClickListener((View viewDialog) -> saveDrawing(dialog, view, viewDialog));

        dialog.show();
    }

    /**
     * Switches the two tab backgrounds and shows exactly one list: 0 for frames, 1 for sentences.
     * Any other value leaves everything unchanged.
     */
    private void onTabSelected(int pos) {

        if (pos == 0) {
            framesTab.setBackgroundResource(R.drawable.background_top_right_corner_light_gray);
            sentencesTab.setBackgroundResource(R.drawable.background_top_left_corner_mid_gray);
            framesList.setVisibility(View.VISIBLE);
            sentencesList.setVisibility(View.GONE);
        }

        if (pos == 1) {
            framesTab.setBackgroundResource(R.drawable.background_top_right_corner_mid_gray);
            sentencesTab.setBackgroundResource(R.drawable.background_top_left_corner_light_gray);
            sentencesList.setVisibility(View.VISIBLE);
            framesList.setVisibility(View.GONE);
        }
    }

    /**
     * Called by the frames adapter. It reads the whole array, appends one type 1 Painting carrying
     * the tapped coverId and writes the array back, so each tap adds a new entry even for the same
     * frame.
     */
    void addPainting(SharedPreferences sharedPreferences, int coverId, int resId) {
        JSONArray paintingsData = JSON.parseArray(sharedPreferences.getString("paintingsData", "[]"));
        Painting painting = new Painting();
        painting.coverId = coverId;
        painting.type = 1;
        paintingsData.add(painting);
        sharedPreferences.edit().putString("paintingsData", JSON.toJSONString(paintingsData)).apply();
        ((MainActivity) getActivity()).onPageSelected("home");
    }

    void selectPainting(SharedPreferences sharedPreferences, int coverId, int resId) {
        // Position 0 holds sentence0, the message-writing entry. The sentence covers start at 1.
        if (coverId == 0) {
            handleWritings();
        } else {
            // Sentence covers other than the writing entry are stored as type 0 entries, the same
            // way addPainting stores frames.
            JSONArray paintingsData = JSON.parseArray(sharedPreferences.getString("paintingsData", "[]"));
            Painting painting = new Painting();
            painting.coverId = coverId;
            painting.type = 0;
            paintingsData.add(painting);
            sharedPreferences.edit().putString("paintingsData", JSON.toJSONString(paintingsData)).apply();
            ((MainActivity) getActivity()).onPageSelected("home");
        }
    }

    void selectFramesTab(View view) {
        onTabSelected(0);
    }

    void selectSentencesTab(View view) {
        onTabSelected(1);
    }

    void goHome(View view) {
        ((MainActivity) getActivity()).onPageSelected("home");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picked image is cropped into a fresh file from pic0.jpg to pic24.jpg, whichever is
        // first absent, limited to 512 by 512 and made square.
        if (requestCode == PICK_PICTURE && resultCode == Activity.RESULT_OK) {
            int i = 0;
            // Stops at the first free name once it has been created; if creating it throws, the
            // loop also stops and that file is still used as the destination. If all 25 names
            // exist, pictureFile is left at pic24.jpg.
            for (; i < 25; i++) {
                pictureFile = new File(getActivity().getFilesDir(), "/pic" + i + ".jpg");
                if (!pictureFile.exists()) {
                    try {
                        pictureFile.createNewFile();
                        break;
                    } catch (IOException e) {
                        break;
                    }
                }
            }
            Uri source = data.getData();
            Uri destination = Uri.fromFile(pictureFile);
            // Crop is given this fragment and CROP_PICTURE, the code matched below when cropping
            // reports RESULT_OK.
            Crop.of(source, destination).withMaxSize(512, 512).asSquare().asPng(false).start(getActivity(), this, CROP_PICTURE);
        }
        // A successful crop only navigates home; nothing is added to paintingsData here.
        if (requestCode == CROP_PICTURE && resultCode == Activity.RESULT_OK) {
            ((MainActivity) getActivity()).onPageSelected("home");
        }
    }

    void showSentencesTab() {
        onTabSelected(1);
    }

    void showFramesTab() {
        onTabSelected(0);
    }

    /**
     * Runs from the dialog's save button. The dialog is dismissed before the capture, and every
     * step sits inside a Throwable catch, so a failure only prints a stack trace and leaves the
     * user on this screen.
     */
    void saveDrawing(Dialog dialog, View view, View saveButton) {
        dialog.dismiss();

        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
            List<String> savedFiles = JSON.parseArray(sharedPreferences.getString("savedFiles", "[]"), String.class);

            String fileName;
            // Draws names from Utilities.generateFileName until one is not already listed in
            // savedFiles, so a repeated name is redrawn rather than overwriting a recorded
            // drawing.
            do {
                fileName = Utilities.generateFileName();
            } while (savedFiles.contains(fileName));

            savedFiles.add(fileName);

            view.setDrawingCacheEnabled(true);
            // The cache bitmap is copied before the cache is disabled, because turning the drawing
            // cache off releases the bitmap it returned.
            Bitmap drawing = Bitmap.createBitmap(view.getDrawingCache());
            view.setDrawingCacheEnabled(false);
            File newFile = new File(getContext().getFilesDir(), fileName + ".png");
            if (!newFile.exists()) {
                newFile.createNewFile();
            }

            // If the write fails, the error is logged and the name is recorded in neither
            // "savedFiles" nor "paintingsData" below.
            try {
                FileOutputStream out = new FileOutputStream(newFile);
                drawing.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();

            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            // savedFiles is written only after the PNG has been stored. The paintingsData entry is
            // type 3 and refers to the file by its name plus the .png suffix rather than by a
            // cover id.
            sharedPreferences.edit().putString("savedFiles", JSON.toJSONString(savedFiles)).apply();
            JSONArray paintingsData = JSON.parseArray(sharedPreferences.getString("paintingsData", "[]"));
            Painting painting = new Painting();
            painting.photoFileName = fileName + ".png";
            painting.type = 3;
            paintingsData.add(painting);
            sharedPreferences.edit().putString("paintingsData", JSON.toJSONString(paintingsData)).apply();
            ((MainActivity) getActivity()).onPageSelected("home");

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_choose_ghab, container, false);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());

        // Both grids use this one count, given both to their adapters and to their layout
        // managers.
        int columns = calculateColumns();


        // Each tapped frame goes to addPainting; the lambda captures the preferences read once
        // above.
        FramesAdapter adapter = new FramesAdapter((int coverId, int resId) -> addPainting(sharedPreferences, coverId, resId));
        adapter.addItem(R.drawable.frame1);
        adapter.addItem(R.drawable.frame2);
        adapter.addItem(R.drawable.frame3);
        adapter.addItem(R.drawable.frame4);
        adapter.addItem(R.drawable.frame5);
        adapter.addItem(R.drawable.frame6);
        adapter.addItem(R.drawable.frame7);
        adapter.addItem(R.drawable.frame8);
        adapter.addItem(R.drawable.frame9);
        adapter.addItem(R.drawable.frame10);
        adapter.addItem(R.drawable.frame11);
        adapter.addItem(R.drawable.frame12);
        adapter.setColumns(columns);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), columns);

        framesList = rootView.findViewById(R.id.list_frames);
        framesList.setHasFixedSize(true);
        framesList.setLayoutManager(gridLayoutManager);
        framesList.setAdapter(adapter);

        // sentence0 must stay the first item added, because selectPainting treats coverId 0 as the
        // message-writing entry.
        FramesAdapter adapterSentences = new FramesAdapter((int coverId, int resId) -> selectPainting(sharedPreferences, coverId, resId));
        adapterSentences.addItem(R.drawable.sentence0);
        adapterSentences.addItem(R.drawable.sentence1);
        adapterSentences.addItem(R.drawable.sentence2);
        adapterSentences.addItem(R.drawable.sentence3);
        adapterSentences.addItem(R.drawable.sentence4);
        adapterSentences.addItem(R.drawable.sentence5);
        adapterSentences.addItem(R.drawable.sentence6);
        adapterSentences.addItem(R.drawable.sentence7);
        adapterSentences.addItem(R.drawable.sentence8);
        adapterSentences.addItem(R.drawable.sentence9);
        adapterSentences.addItem(R.drawable.sentence10);
        adapterSentences.addItem(R.drawable.sentence11);
        adapterSentences.addItem(R.drawable.sentence12);
        adapterSentences.addItem(R.drawable.sentence13);
        adapterSentences.addItem(R.drawable.sentence14);
        adapterSentences.addItem(R.drawable.sentence15);
        adapterSentences.addItem(R.drawable.sentence16);
        adapterSentences.addItem(R.drawable.sentence17);
        adapterSentences.addItem(R.drawable.sentence18);
        adapterSentences.addItem(R.drawable.sentence19);
        adapterSentences.addItem(R.drawable.sentence20);
        adapterSentences.addItem(R.drawable.sentence21);
        adapterSentences.addItem(R.drawable.sentence22);
        adapterSentences.addItem(R.drawable.sentence23);
        adapterSentences.addItem(R.drawable.sentence24);
        adapterSentences.addItem(R.drawable.sentence25);
        adapterSentences.addItem(R.drawable.sentence26);
        adapterSentences.addItem(R.drawable.sentence27);
        adapterSentences.addItem(R.drawable.sentence28);
        adapterSentences.addItem(R.drawable.sentence29);
        adapterSentences.addItem(R.drawable.sentence30);
        adapterSentences.addItem(R.drawable.sentence31);
        adapterSentences.addItem(R.drawable.sentence32);
        adapterSentences.addItem(R.drawable.sentence33);
        adapterSentences.addItem(R.drawable.sentence34);
        adapterSentences.addItem(R.drawable.sentence35);
        adapterSentences.addItem(R.drawable.sentence36);
        adapterSentences.addItem(R.drawable.sentence37);
        adapterSentences.addItem(R.drawable.sentence38);

        adapterSentences.setColumns(columns);

        // Sentences use a staggered grid, while frames use a uniform GridLayoutManager.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(columns, StaggeredGridLayoutManager.VERTICAL);

        sentencesList = rootView.findViewById(R.id.list_sentences);
        sentencesList.setHasFixedSize(true);
        sentencesList.setLayoutManager(staggeredGridLayoutManager);
        sentencesList.setAdapter(adapterSentences);

        framesTab = rootView.findViewById(R.id.tab_frames);
        sentencesTab = rootView.findViewById(R.id.tab_sentences);
        framesTab.setOnClickListener((View v) -> selectFramesTab(v));
        sentencesTab.setOnClickListener((View v) -> selectSentencesTab(v));

        rootView.findViewById(R.id.menu_back).setOnClickListener((View v) -> goHome(v));

        // Frames is the starting tab on every creation.
        onTabSelected(0);

        // Increments the counter and reads it back. apply() updates the in-memory preferences at
        // once, so the read sees the new value; on first creation 0 becomes 1.
        sharedPreferences.edit().putInt("LaunchCountChoosePainting", sharedPreferences.getInt("LaunchCountChoosePainting", 0) + 1).apply();
        int count = sharedPreferences.getInt("LaunchCountChoosePainting", 0);
        // On the first launch, briefly show the sentences tab before switching back to frames
        if (count == 1) {
            // Shows sentences after one second and frames after two, both posted to the main
            // thread.
            new Handler(Looper.getMainLooper()).postDelayed(() -> showSentencesTab(), 1000);

            new Handler(Looper.getMainLooper()).postDelayed(() -> showFramesTab(), 2000);
        }
        return rootView;
    }
}
