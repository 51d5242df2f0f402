package com.tallavel.voicechanger.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Explains how to use the floating window while chatting in other apps.
 */
public class FloatWindowChatActivity extends AppCompatActivity {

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
        title.setText("应用变声");
        title.setTextSize(20);
        root.addView(title);
        TextView help = new TextView(this);
        help.setText("1. 在首页打开“悬浮窗”开关，并允许本应用显示在其他应用上层。\n"
                + "2. 打开微信、QQ等聊天应用，屏幕上会出现“变声”小窗。\n"
                + "3. 点击小窗回到本应用录音并选择音效，保存后即可在聊天中发送变声后的语音文件。\n"
                + "4. 不需要时在首页关闭悬浮窗开关。");
        help.setPadding(0, 24, 0, 0);
        root.addView(help);
        setContentView(root);
    }
}
