package com.tallavel.voicechanger.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * ViewHolder that caches the views it looks up by id.
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    public View get(int id) {
        View view = mViews.get(id);
        if (view == null) {
            // findViewById also matches the item root itself.
            view = itemView.findViewById(id);
            mViews.put(id, view);
        }
        return view;
    }

    public void setOnClickListener(View.OnClickListener l, int... ids) {
        for (int id : ids) {
            View view = get(id);
            if (view != null) {
                view.setOnClickListener(l);
            }
        }
    }
}
