/*
 * Offers four countdown choices in a centered popup list, marks the current one, and on a tap
 * saves the tapped index under a preference key chosen by type. The row click handler resets the
 * one-entry selection array, writes packageCount or voiceCount, calls OnCountChangeListener and
 * dismisses the popup. While the popup is open the activity window is dimmed to 0.4 alpha with
 * blur. The dismiss listener restores full opacity and clears popupWindow, so the next call builds
 * a fresh popup.
 */
package com.tallavel.voicechanger.pop;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.annotation.IntDef;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lafonapps.common.util.Preferences;
import com.tallavel.voicechanger.R;
import com.tallavel.voicechanger.adapter.RecyclerViewHolder;
import com.tallavel.voicechanger.adapter.SingleTypeAdapter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class CountDownPop {
    private PopupWindow popupWindow;
    private Activity activity;
    /**
     * Row labels by index: 0 is the no-countdown entry and 1 to 3 are 1s to 3s, so for those rows
     * the stored index equals the seconds.
     */
    private List<String> list;

    /**
     * Holds one true key, the selected row; rows whose key is absent read as false.
     */
    private SparseBooleanArray mSelectArray;

    public CountDownPop(Activity activity) {
        this.activity = activity;
        list = new ArrayList<>();
        list.add("无倒计时");
        list.add("1s");
        list.add("2s");
        list.add("3s");
    }

    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    public void pop(View rootView, int position, int type, OnCountChangeListener onCountChangeListener) {
        try {
            if (rootView == null || activity == null) {
                return;
            }
            if (popupWindow != null) {
                popupWindow.dismiss();
                popupWindow = null;
            } else {
                popupWindow = new PopupWindow(activity);

                View view = LayoutInflater.from(activity).inflate(R.layout.pop_count_down, null);

                RecyclerView recyclerView = view.findViewById(R.id.rv);
                mSelectArray = new SparseBooleanArray();
                mSelectArray.put(position, true);

                SingleTypeAdapter<String> adapter = new SingleTypeAdapter<String>
                        (activity, R.layout.pop_count_item) {
                    @Override
                    public void convert(int position, RecyclerViewHolder holder, String bean) {
                        TextView tvContent = (TextView) holder.get(R.id.tv_content);
                        ImageView ivStatus = (ImageView) holder.get(R.id.iv_status);

                        tvContent.setText(bean);
                        if (mSelectArray.get(position)) {
                            ivStatus.setImageResource(R.drawable.ic_xuanzhong);
                            tvContent.setTextColor(Color.parseColor("#3BF7E3"));
                        } else {
                            ivStatus.setImageResource(R.drawable.ic_wu);
                            tvContent.setTextColor(Color.parseColor("#ffffff"));

                        }
                        holder.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mSelectArray.clear();
                                mSelectArray.put(position, true);
                                // Redraws every row so the old mark is removed and the new one
                                // drawn.
                                notifyDataSetChanged();
                                // Any other type skips the write but still calls the listener.
                                switch (type) {
                                    case PACKAGE_COUNT:
                                        Preferences.getSharedPreference().putValue("packageCount", position);
                                        break;
                                    case VOICE_COUNT:
                                        Preferences.getSharedPreference().putValue("voiceCount", position);
                                        break;
                                }
                                if (onCountChangeListener != null) {
                                    onCountChangeListener.onChange();
                                }

                                popupWindow.dismiss();
                            }
                        }, R.id.rv_item);
                    }

                };

                LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
                layoutManager.setSmoothScrollbarEnabled(true);
                recyclerView.setAdapter(adapter);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setHasFixedSize(true);
                recyclerView.setNestedScrollingEnabled(false);

                adapter.addDatas(list);


                popupWindow.setContentView(view);

                popupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
                popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);

                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setOutsideTouchable(false);
                popupWindow.setFocusable(true);
                // Dims the activity before showing the popup; the dismiss listener sets alpha back
                // to 1.
                closePopupWindow(0.4f);
                popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        closePopupWindow(1.0f);
                        // Clearing the field here lets the next pop call build a new window
                        // instead of taking the close branch.
                        popupWindow = null;
                    }
                });

                view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets alpha on the activity window. A value such as 0.4f also adds FLAG_BLUR_BEHIND, while
     * exactly 1 clears it.
     */
    private void closePopupWindow(float alpaha) {
        try {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = alpaha;
            if (alpaha == 1) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
            }
            else {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
            }
            activity.getWindow().setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Values for pop's type argument; voiceType below declares them as the allowed set for IntDef
     * checks.
     */
    public static final int PACKAGE_COUNT = 0;
    public static final int VOICE_COUNT = 1;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({PACKAGE_COUNT, VOICE_COUNT})
    public @interface voiceType {

    }


    /**
     * Called after the tapped index is written and before the popup closes.
     */
    public interface OnCountChangeListener {
        void onChange();
    }
}
