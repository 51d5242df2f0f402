/*
 * Base screen that from time to time shows an upgrade popup to users who have not paid. Each
 * onResume reads a purchase flag from the "sale" preferences. While the current hour is before a
 * fixed cutoff, it counts resumes, and every eighth one posts a delayed message whose handler
 * builds the popup once and shows it. Subclasses must supply getPopView as the anchor for that
 * popup. While it is showing, the popup dims the activity window, and its dismiss listener
 * restores full opacity.
 */
package com.tallavel.voicechanger.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lafonapps.common.BaseActivity;
import com.tallavel.voicechanger.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class NBaseActivity extends BaseActivity {
    private PopupWindow chargePop;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences sp = getSharedPreferences("sale", Context.MODE_PRIVATE);
        //判断是否为付费用户
        boolean isbuy=sp.getBoolean("buy",false);
        if (!isbuy){
            Date date = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH");
            String todaytDate  =sdf.format(date);
            // Counting happens only while compare_date returns -1. A parse failure yields 0, so
            // the counter is then left as it was.
            if (compare_date(todaytDate, "2018-06-25 24") == -1) {
                int time = sp.getInt("time", 0);
                SharedPreferences.Editor edit = sp.edit();
                // The counter is pre-incremented and saved on each resume. A stored 7 becomes 8,
                // which is reset to 0 and triggers the popup; a stored 3 is simply saved as 4.
                if (++time >= 8) {
                    edit.putInt("time", 0).commit();
                    // The popup appears one second after the resume, and the handler skips it if
                    // the activity is finishing by then.
                    showPopWindowHandler.sendEmptyMessageDelayed(0, 1000);
                } else {
                    edit.putInt("time", time).commit();
                }
            }
        }
    }

    /**
     * Returns 1, -1 or 0 as DATE1 is after, before or equal to DATE2 at the precision of the
     * pattern. Any parse exception is printed and reported as 0, the same result as equal.
     */
    public int compare_date(String DATE1, String DATE2) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd hh");
        try {
            Date dt1 = df.parse(DATE1);
            Date dt2 = df.parse(DATE2);
            if (dt1.getTime() > dt2.getTime()) {
                return 1;
            } else if (dt1.getTime() < dt2.getTime()) {
                return -1;
            } else {
                return 0;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return 0;
    }

    /**
     * Message 0 is the only case handled. The finishing check keeps the popup from being shown
     * over a window that is going away.
     */
    @SuppressLint("HandlerLeak")
    private Handler showPopWindowHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (isFinishing()) {
                        return;
                    }
                    showChargePop();
                    Log.i("test","showChargePop");
                    break;
            }
        }
    };

    /**
     * Subclasses return a view in their own window, and showAtLocation uses it to find the window
     * the popup is centred over.
     */
    public abstract View getPopView();
    public void showChargePop(){
        // The popup and all its listeners are built on the first show only and reused on later
        // shows.
        if (chargePop == null) {
            View chargeView = LayoutInflater.from(this).inflate(R.layout.pop_charge, null);
            chargePop = new PopupWindow(chargeView, WindowManager.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            ImageView pop_iv_close = (ImageView) chargeView.findViewById(R.id.pop_iv_close);
            ImageView iv_bg = (ImageView) chargeView.findViewById(R.id.iv_bg);
            TextView pop_tv_bug = (TextView) chargeView.findViewById(R.id.pop_tv_bug);
            Button btn_buy = (Button) chargeView.findViewById(R.id.btn_buy);
            // The buy button only dismisses the popup. The background image and the text link are
            // the two entries that open VipPayActivity.
            btn_buy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chargePop.dismiss();
                }
            });
            iv_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(NBaseActivity.this, VipPayActivity.class));
                    chargePop.dismiss();
                }
            });
            pop_tv_bug.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(NBaseActivity.this, VipPayActivity.class));
                    chargePop.dismiss();
                }
            });
            pop_iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chargePop.dismiss();
                }
            });
            // Every dismissal ends here, so the 0.7 dimming set on show is undone however the
            // popup was closed.
            chargePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    Window window = getWindow();
                    WindowManager.LayoutParams wl = window.getAttributes();
                    wl.alpha = 1f;
                    window.setAttributes(wl);
                }
            });
            // A fully transparent background leaves the popup's own layout as its only visible
            // surface.
            chargePop.setBackgroundDrawable(new ColorDrawable(0x00000000));
        }
        // Dimming is applied on every show, before the popup appears, and reversed by the dismiss
        // listener.
        Window window = getWindow();
        WindowManager.LayoutParams wl=window.getAttributes();
        wl.alpha=0.7f;
        window.setAttributes(wl);
        chargePop.showAtLocation(NBaseActivity.this.getPopView(), Gravity.CENTER, 0, 0);
    }
}
