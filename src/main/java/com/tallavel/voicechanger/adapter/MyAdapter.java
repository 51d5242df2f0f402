/*
 * Generic BaseAdapter for ListView rows. getView inflates mLayoutRes only when no recycled view is
 * offered, keeps a ViewHolder in the view's tag, records the row position on it and lets the
 * subclass fill the row through bindView. The holder caches view lookups by id in a SparseArray,
 * so repeated binds of a recycled row do not search the layout again.
 */
package com.tallavel.voicechanger.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * ListView adapter over the caller's own list (changes to it show after notifyDataSetChanged).
 * Rows are filled by bindView.
 */
public abstract class MyAdapter<T> extends BaseAdapter {

    private final List<T> mData;
    private final int mLayoutRes;

    public MyAdapter(List<T> data, int layoutRes) {
        this.mData = data;
        this.mLayoutRes = layoutRes;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView never asks getItem for a position.
        return mData != null ? mData.size() : 0;
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when items are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(mLayoutRes, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // Recycled views carry the ViewHolder that was set in their tag when they were
            // inflated above.
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on every bind because a recycled holder moves between rows; listeners set in
        // bindView can read it through getItemPosition.
        holder.position = position;
        bindView(holder, getItem(position));
        return convertView;
    }

    public abstract void bindView(ViewHolder holder, T obj);

    public static class ViewHolder {
        private final SparseArray<View> mViews = new SparseArray<>();
        private final View mItemView;
        private int position;

        ViewHolder(View itemView) {
            this.mItemView = itemView;
        }

        public View getView(int id) {
            View view = mViews.get(id);
            if (view == null) {
                view = mItemView.findViewById(id);
                mViews.put(id, view);
            }
            return view;
        }

        public ViewHolder setText(int id, CharSequence text) {
            View view = getView(id);
            // Does nothing if the id is not a TextView or is not in the row, since instanceof is
            // false for null.
            if (view instanceof TextView) {
                ((TextView) view).setText(text);
            }
            // Returns this so several setters can be chained in bindView.
            return this;
        }

        public ViewHolder setImageResource(int id, int res) {
            View view = getView(id);
            if (view instanceof ImageView) {
                ((ImageView) view).setImageResource(res);
            }
            return this;
        }

        public ViewHolder setOnClickListener(int id, View.OnClickListener listener) {
            // Unlike the two setters above, this throws NullPointerException if the id is not
            // found in the row.
            getView(id).setOnClickListener(listener);
            return this;
        }

        public int getItemPosition() {
            return position;
        }
    }
}
