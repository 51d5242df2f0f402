/*
 * Shows a full-screen, focusable image popup over an activity; tapping the image closes it and
 * stores a true flag in the config preferences. popMain and popVoice build the same window and
 * differ only in the flag key they write, isFirst or isFirstVoice. Both share one popupWindow
 * field, so a call while that field is set closes the current popup instead of opening another. On
 * every dismissal closePopupWindow restores the activity window to full opacity without blur.
 */
package com.tallavel.voicechanger.pop;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.tallavel.voicechanger.MyApplication;
import com.tallavel.voicechanger.R;

public class BootPromptPop {

    /**
     * Set when a popup is created and cleared only by the toggle branch of a pop call; the dismiss
     * listener leaves it set. After a tap-close, the next call only clears it, and the call after
     * that shows a popup again.
     */
    private PopupWindow popupWindow;
    private Activity activity;

    public BootPromptPop(Activity activity) {
        this.activity = activity;
    }

    /**
     * Does nothing when rootView or the activity is null. id is the drawable resource drawn into
     * iv_bg.
     */
    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    public void popMain(View rootView, int id) {
        try {
            if (rootView == null || activity == null) {
                return;
            }
            if (popupWindow != null) {
                popupWindow.dismiss();
                popupWindow = null;
            } else {
                popupWindow = new PopupWindow(activity);
                View view = LayoutInflater.from(activity).inflate(R.layout.pop_boot_rompt, null);

                ImageView imageView = view.findViewById(R.id.iv_bg);
                imageView.setImageResource(id);

                popupWindow.setContentView(view);
                popupWindow.setWidth(ActionBar.LayoutParams.MATCH_PARENT);
                popupWindow.setHeight(ActionBar.LayoutParams.MATCH_PARENT);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                // Outside taps do not close the popup; being focusable lets it take key input.
                popupWindow.setOutsideTouchable(false);
                popupWindow.setFocusable(true);
                popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        closePopupWindow(1.0f);
                    }
                });

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Triggers the dismiss listener, then commit writes the flag to the config
                        // file synchronously before the handler returns.
                        popupWindow.dismiss();
                        SharedPreferences sp = MyApplication.context.getSharedPreferences("config", Context.MODE_PRIVATE);
                        sp.edit().putBoolean("isFirst", true).commit();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as popMain, except that a tap stores isFirstVoice instead of isFirst.
     */
    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    public void popVoice(View rootView, int id) {
        try {
            if (rootView == null || activity == null) {
                return;
            }
            if (popupWindow != null) {
                popupWindow.dismiss();
                popupWindow = null;
            } else {
                popupWindow = new PopupWindow(activity);
                View view = LayoutInflater.from(activity).inflate(R.layout.pop_boot_rompt, null);

                ImageView imageView = view.findViewById(R.id.iv_bg);
                imageView.setImageResource(id);

                popupWindow.setContentView(view);
                popupWindow.setWidth(ActionBar.LayoutParams.MATCH_PARENT);
                popupWindow.setHeight(ActionBar.LayoutParams.MATCH_PARENT);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setOutsideTouchable(false);
                popupWindow.setFocusable(true);
                popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        closePopupWindow(1.0f);
                    }
                });

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        SharedPreferences sp = MyApplication.context.getSharedPreferences("config", Context.MODE_PRIVATE);
                        sp.edit().putBoolean("isFirstVoice", true).commit();

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the activity window's alpha, adds FLAG_BLUR_BEHIND for any value other than 1 and
     * clears it for 1. In this class it is only called with 1.0f, so it undoes dimming rather than
     * applying it.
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

}
