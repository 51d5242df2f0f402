/*
 * Shows voice effects in a RecyclerView using item_voice rows and passes taps to one
 * OnVoiceClickListener. addList replaces the whole content with a copy of the given list and
 * redraws everything. onBindViewHolder fills the icon, name and VIP mark from the bean. It also
 * attaches a click handler that finds the bean when the tap happens, not when the row is bound.
 */
package com.tallavel.voicechanger.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallavel.voicechanger.R;
import com.tallavel.voicechanger.bean.VoiceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of voice effects: icon, name and a "VIP" mark on locked ones. A tap reports the row's bean.
 */
public class VoiceAdapter extends RecyclerView.Adapter<VoiceAdapter.ViewHolder> {

    private final Context context;
    private final List<VoiceBean> list = new ArrayList<>();
    /**
     * Optional; while it is null, taps are ignored. It is read on every click, so it may be set
     * before or after rows are bound.
     */
    private OnVoiceClickListener onVoiceClickListener;

    public VoiceAdapter(Context context) {
        this.context = context;
    }

    /**
     * Passing null empties the grid, because the list is cleared before the null check.
     */
    public void addList(List<VoiceBean> beans) {
        // Copied, so the caller may clear and refill its own list afterwards.
        list.clear();
        if (beans != null) {
            list.addAll(beans);
        }
        notifyDataSetChanged();
    }

    public void setOnVoiceClickListener(OnVoiceClickListener onVoiceClickListener) {
        this.onVoiceClickListener = onVoiceClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_voice, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        VoiceBean bean = list.get(position);
        holder.icon.setImageResource(bean.getIcon());
        holder.name.setText(bean.getiName());
        // GONE rather than INVISIBLE, so on non-VIP rows the mark takes no space in the layout.
        holder.vip.setVisibility(bean.isVip() ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time because rows can move after binding.
                // NO_POSITION (-1) means the row is being removed or laid out again, and the tap
                // is dropped.
                int pos = holder.getAdapterPosition();
                if (onVoiceClickListener != null && pos != RecyclerView.NO_POSITION) {
                    onVoiceClickListener.onVoiceClick(list.get(pos));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the three views once per holder, so binding does not call findViewById again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;
        TextView vip;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_voice_icon);
            name = itemView.findViewById(R.id.tv_voice_name);
            vip = itemView.findViewById(R.id.tv_voice_vip);
        }
    }

    public interface OnVoiceClickListener {
        void onVoiceClick(VoiceBean bean);
    }
}
