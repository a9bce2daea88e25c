/*
 * Feeds a RecyclerView from a list of drawable resource ids, one image cell per id, and reports a
 * tap by passing that cell's id to a ClickListener. Ids are only ever appended, through
 * addCollection or addItem. Each append calls notifyDataSetChanged, which rebinds every row.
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

class SentencesAdapter extends RecyclerView.Adapter<SentencesAdapter.ViewHolder> {


    private ClickListener clickListener;
    /**
     * Drawable ids in display order. An id's index here is its adapter position.
     */
    private List<Integer> resources = new ArrayList<>();
    private int columns;

    SentencesAdapter(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private void updateAdapter() {
        notifyDataSetChanged();
    }

    void addCollection(List<Integer> resources) {
        this.resources.addAll(resources);
        updateAdapter();
    }

    void addItem(int resource) {
        this.resources.add(resource);
        updateAdapter();
    }

    @Override
    public int getItemCount() {
        return resources.size();
    }

    /**
     * With a null listener, taps do nothing. The id is read at tap time, using the position
     * captured when the row was bound.
     */
    void onCoverClick(int position, View view) {
        if (clickListener != null) {
            int resourceId = resources.get(position);
            clickListener.onButtonClick(resourceId);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The captured position stays valid because items are only appended and every change
        // rebinds all rows.
        holder.cover.setOnClickListener((v) -> {
            this.onCoverClick(position, v);
        });
        holder.cover.setImageResource(resources.get(position));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.adapter_sentences, parent, false);
        return new ViewHolder(itemView);
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    public interface ClickListener {
        void onButtonClick(int resId);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        FrameLayout holder;
        ImageView cover;
        TextView title;


        ViewHolder(View itemView) {
            super(itemView);
            holder = itemView.findViewById(R.id.holder);
            cover = itemView.findViewById(R.id.cover);
            title = itemView.findViewById(R.id.title);
        }
    }
}
