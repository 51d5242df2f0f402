package com.tallavel.voicechanger.activity;

import android.os.Bundle;

/**
 * Explains how to use the floating window while chatting in other apps.
 */
public class FloatWindowChatActivity extends PlainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPlain("应用变声", "1. 在首页打开“悬浮窗”开关，并允许本应用显示在其他应用上层。\n"
                + "2. 打开微信、QQ等聊天应用，屏幕上会出现“变声”小窗。\n"
                + "3. 点击小窗回到本应用录音并选择音效，保存后即可在聊天中发送变声后的语音文件。\n"
                + "4. 不需要时在首页关闭悬浮窗开关。", null, null);
    }
}
