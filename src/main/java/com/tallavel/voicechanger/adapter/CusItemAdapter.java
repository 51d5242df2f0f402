/*
 * RecyclerView adapter for sound rows built from CusBean. addList replaces its internal list and
 * redraws; onBindViewHolder maps each bean's select, savePackage, shoucang and showBanner flags
 * onto the row; taps on the row, the favourite view or the share view all go to one
 * OnitemClickData listener with the row's current adapter position. Callers index their own list
 * with that position, so it must hold the same beans in the same order as the list last passed to
 * addList.
 */
package com.tallavel.voicechanger.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallavel.voicechanger.R;
import com.tallavel.voicechanger.bean.CusBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Sound rows: title, play state, favourite and share buttons, and an optional banner slot.
 */
public class CusItemAdapter extends RecyclerView.Adapter<CusItemAdapter.ViewHolder> {

    private final Context context;
    /**
     * Owned by the adapter and replaced whole by addList, never edited item by item.
     */
    private final List<CusBean> list = new ArrayList<>();
    /**
     * Optional; taps are ignored while it is null.
     */
    private OnitemClickData onitemClickData;

    public CusItemAdapter(Context context) {
        this.context = context;
    }

    public void addList(List<CusBean> beans) {
        // A copy of the caller's list; the beans are shared, so state changes show on the next
        // notifyDataSetChanged.
        list.clear();
        if (beans != null) {
            list.addAll(beans);
        }
        notifyDataSetChanged();
    }

    public void setOnitemClickData(OnitemClickData onitemClickData) {
        this.onitemClickData = onitemClickData;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_cus, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        // One listener for the row and its two buttons, told apart by the view that was tapped.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time rather than at bind, so a recycled holder reports the row it
                // shows now; NO_POSITION, during a pending layout change, drops the tap.
                int pos = holder.getAdapterPosition();
                if (onitemClickData == null || pos == RecyclerView.NO_POSITION) {
                    return;
                }
                // The two buttons have their own click listeners, so a tap on them is handled here
                // as that button, not also as a row tap.
                if (v == holder.shoucang) {
                    onitemClickData.recyleViewshoucangClick(pos);
                } else if (v == holder.share) {
                    onitemClickData.recyleViewfenxiangClick(pos);
                } else {
                    onitemClickData.recyleViewitemClick(pos);
                }
            }
        };
        view.setOnClickListener(click);
        holder.shoucang.setOnClickListener(click);
        holder.share.setOnClickListener(click);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CusBean bean = list.get(position);
        holder.title.setText(bean.getTopTitle());
        // Pause icon on the playing row, play icon on every other row.
        holder.play.setImageResource(bean.isSelect() ? R.drawable.ic_zanting : R.drawable.ic_bofang);
        // A saved-package row always offers removal; other rows show whether the sound is already
        // a favourite.
        if (bean.isSavePackage()) {
            holder.shoucang.setText("取消收藏");
        } else {
            holder.shoucang.setText(bean.isShoucang() ? "已收藏" : "收藏");
        }
        // GONE rather than INVISIBLE, so rows without a banner take no space.
        holder.banner.setVisibility(bean.isShowBanner() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Finds each row view once per inflated layout, so binds do no lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView play;
        TextView shoucang;
        TextView share;
        FrameLayout banner;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_cus_title);
            play = itemView.findViewById(R.id.iv_cus_play);
            shoucang = itemView.findViewById(R.id.tv_cus_shoucang);
            share = itemView.findViewById(R.id.tv_cus_share);
            banner = itemView.findViewById(R.id.fl_cus_banner);
        }
    }

    /**
     * Implemented by the screen that owns the data; each callback gets the adapter position of the
     * tapped row.
     */
    public interface OnitemClickData {
        void recyleViewitemClick(int itemposition);

        void recyleViewshoucangClick(int itemposition);

        void recyleViewfenxiangClick(int itemposition);
    }
}
