package com.tallavel.voicechanger.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lafonapps.paycommon.BillingStandIn;

/**
 * VIP offer screen. Buying goes through the billing stand-in.
 */
public class VipPayActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(32, 32, 32, 32);

        Button back = new Button(this);
        back.setText("返回");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(back);

        TextView title = new TextView(this);
        title.setText("开通会员");
        title.setTextSize(22);
        title.setTextColor(Color.parseColor("#3F51B5"));
        root.addView(title);

        TextView info = new TextView(this);
        info.setText("开通会员后可使用全部变声音效、自定义变声和悬浮窗变声，并去除广告。");
        info.setPadding(0, 24, 0, 24);
        root.addView(info);

        Button buy = new Button(this);
        buy.setText("立即开通");
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BillingStandIn.pay(VipPayActivity.this);
            }
        });
        root.addView(buy);
        setContentView(root);
    }
}
