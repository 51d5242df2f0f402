/*
 * Holds a growing list of items and binds each one to a single row layout. Subclasses implement
 * convert to fill a RecyclerViewHolder, whose get(id) caches view lookups for each row. The item
 * list is private and only addDatas adds to it, so the data changes only through that method.
 */
package com.tallavel.voicechanger.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter with one row layout; subclasses fill each row in convert.
 */
public abstract class SingleTypeAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {

    private final Context mContext;
    private final int mLayoutRes;
    private final List<T> mDatas = new ArrayList<>();

    public SingleTypeAdapter(Context context, int layoutRes) {
        this.mContext = context;
        this.mLayoutRes = layoutRes;
    }

    /**
     * Appends to the items already held rather than replacing them. A null list adds nothing but
     * still triggers a full redraw.
     */
    public void addDatas(List<T> datas) {
        if (datas != null) {
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With attachToRoot false, RecyclerView adds the row itself. The parent is still passed so
        // the layout's own layout params are applied.
        View view = LayoutInflater.from(mContext).inflate(mLayoutRes, parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        // The adapter position indexes mDatas directly, so convert receives the item at the same
        // index as the row.
        convert(position, holder, mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public abstract void convert(int position, RecyclerViewHolder holder, T bean);
}
