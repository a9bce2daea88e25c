/*
 * Shows a grid of sticker images. Tapping one appends a type 2 Painting with that coverId to the
 * JSON array under "paintingsData" in the default SharedPreferences, then returns to the home page
 * through MainActivity.onPageSelected. The column count follows the same orientation and
 * screen-size rules as the painting chooser.
 */
package com.taldeza.ghoolehamrah;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.taldeza.ghoolehamrah.dataClasses.Painting;


public class ChooseStickersFragment extends Fragment {
    /**
     * Latest constructed instance, set by the constructor and returned by getInstance.
     */
    private static Fragment instance;

    private RecyclerView stickersList;

    public ChooseStickersFragment() {
        instance = this;
    }

    /**
     * 2 columns in portrait or 3 in landscape, adjusted by +2 for extra-large, +1 for large, 0 for
     * normal and -1 for small, then plus one; portrait on a normal screen yields 3.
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
     * Reads, appends to and rewrites the whole array, so two taps on the same sticker give two
     * separate entries.
     */
    void addSticker(SharedPreferences sharedPreferences, int coverId) {
        JSONArray paintingsData = JSON.parseArray(sharedPreferences.getString("paintingsData", "[]"));
        Painting painting = new Painting();
        painting.coverId = coverId;
        painting.type = 2;
        paintingsData.add(painting);
        sharedPreferences.edit().putString("paintingsData", JSON.toJSONString(paintingsData)).apply();
        ((MainActivity) getActivity()).onPageSelected("home");
    }

    void goHome(View view) {
        ((MainActivity) getActivity()).onPageSelected("home");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_choose_sticker, container, false);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());

        int columns = calculateColumns();

        // The lambda receives the tapped item's coverId from StickersAdapter and captures the
        // preferences read above.
        StickersAdapter adapter = new StickersAdapter((int coverId) -> addSticker(sharedPreferences, coverId));
        adapter.addItem(R.drawable.sticker0);
        adapter.addItem(R.drawable.sticker1);
        adapter.addItem(R.drawable.sticker2);
        adapter.addItem(R.drawable.sticker3);
        adapter.addItem(R.drawable.sticker4);
        adapter.addItem(R.drawable.sticker5);
        adapter.addItem(R.drawable.sticker6);
        adapter.addItem(R.drawable.sticker7);
        adapter.addItem(R.drawable.sticker8);
        adapter.addItem(R.drawable.sticker9);
        adapter.addItem(R.drawable.sticker10);
        adapter.addItem(R.drawable.sticker11);
        adapter.addItem(R.drawable.sticker12);
        adapter.addItem(R.drawable.sticker13);

        adapter.setColumns(columns);

        // The adapter and the staggered grid both use the count from calculateColumns.
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(columns, StaggeredGridLayoutManager.VERTICAL);

        stickersList = rootView.findViewById(R.id.list_stickers);
        stickersList.setHasFixedSize(true);
        stickersList.setLayoutManager(mLayoutManager);
        stickersList.setAdapter(adapter);

        // Back navigation goes home without touching paintingsData.
        rootView.findViewById(R.id.menu_back).setOnClickListener((View v) -> goHome(v));

        return rootView;
    }
}
