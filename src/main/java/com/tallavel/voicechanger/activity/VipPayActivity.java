/*
 * Shows the membership offer on the plain layout; the action button passes this activity to
 * BillingStandIn.pay, and nothing here closes the screen afterwards.
 */
package com.tallavel.voicechanger.activity;

import android.os.Bundle;
import android.view.View;

import com.lafonapps.paycommon.BillingStandIn;

/**
 * VIP offer screen. Buying goes through the billing stand-in.
 */
public class VipPayActivity extends PlainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPlain("开通会员", "开通会员后可使用全部变声音效、自定义变声和悬浮窗变声，并去除广告。", "立即开通",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BillingStandIn.pay(VipPayActivity.this);
                    }
                });
    }
}
