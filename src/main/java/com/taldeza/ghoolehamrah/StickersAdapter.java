/*
 * Shows a list of images, one per drawable resource id, and reports taps on an item's image to a
 * ClickListener with that item's position. Ids are appended through addCollection or addItem, and
 * each call rebinds the whole list through notifyDataSetChanged. onCreateViewHolder inflates
 * adapter_stickers, and onBindViewHolder sets the image and its click handler.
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

class StickersAdapter extends RecyclerView.Adapter<StickersAdapter.ViewHolder> {
    private int columns;

    /**
     * List order is display order, and duplicate ids are kept as separate items.
     */
    private List<Integer> resources = new ArrayList<>();

    private ClickListener clickListener;

    /**
     * The listener may be null, in which case taps are ignored.
     */
    StickersAdapter(ClickListener listener) {
        clickListener = listener;
    }

    private void updateAdapter() {
        notifyDataSetChanged();
    }

    void addCollection(List<Integer> collection) {
        resources.addAll(collection);
        updateAdapter();
    }

    void addItem(int resId) {
        resources.add(resId);
        updateAdapter();
    }

    @Override
    public int getItemCount() {
        return resources.size();
    }

    @SuppressWarnings({"WeakerAccess", "UnusedParameters", "UnnecessaryLambda"})
    void onCoverClick(int pos, View v) {
        // With no listener set, a tap does nothing.
        if (clickListener != null)
            clickListener.onButtonClick(pos);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The lambda captures the position of this bind, so a recycled holder reports the position
        // it was last bound to.
        holder.cover.setOnClickListener((v) -> onCoverClick(position, v));
        holder.cover.setImageResource(resources.get(position));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_stickers, parent, false);
        return new ViewHolder(v);
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        ImageView cover;
        FrameLayout holder;

        ViewHolder(View itemView) {
            super(itemView);
            holder = itemView.findViewById(R.id.holder);
            cover = itemView.findViewById(R.id.cover);
            title = itemView.findViewById(R.id.title);
        }
    }

    public interface ClickListener {
        void onButtonClick(int adapterPosition);
    }
}
