/*
 * Shows a list of drawable resource ids as images in a RecyclerView, one row inflated from
 * adapter_frames per id. Ids are appended through addCollection or addItem, each of which
 * refreshes the whole list, and tapping a row's image passes its position and resource id to the
 * ClickListener given to the constructor.
 */
package com.taldeza.ghoolehamrah;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

class FramesAdapter extends RecyclerView.Adapter<FramesAdapter.ViewHolder> {
    /**
     * Drawable ids in display order; an adapter position is used directly as an index into this
     * list.
     */
    private List<Integer> resources = new ArrayList<>();
    private ClickListener clickListener;
    private int columns;

    FramesAdapter(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private void updateAdapter() {
        // notifyDataSetChanged rebinds every row, so each append redraws the whole list, not just
        // the new items.
        notifyDataSetChanged();
    }

    void addCollection(List<Integer> input) {
        resources.addAll(input);
        updateAdapter();
    }

    @SuppressWarnings("unused")
    void addItem(int input) {
        resources.add(input);
        updateAdapter();
    }

    @Override
    public int getItemCount() {
        return resources.size();
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    void onCoverClicked(int pos, View view) {
        // With no listener, taps are ignored; pos must be a valid index into resources.
        if (clickListener != null) {
            clickListener.onButtonClick(pos, resources.get(pos));
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The lambda keeps the position it was bound with; items are only appended, so an existing
        // row's position keeps pointing at the same resource.
        holder.cover.setOnClickListener((view) -> onCoverClicked(position, view));
        holder.cover.setImageResource(resources.get(position));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_frames, parent, false);
        return new ViewHolder(v);
    }

    @SuppressWarnings("unused")
    public interface ClickListener {
        void onButtonClick(int pos, int resource);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView title;
        FrameLayout holder;

        ViewHolder(View v) {
            super(v);
            this.holder = v.findViewById(R.id.holder);
            this.cover = v.findViewById(R.id.cover);
            this.title = v.findViewById(R.id.title);
        }
    }
}
