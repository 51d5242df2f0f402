package com.tallavel.voicechanger.activity;

import android.os.Bundle;

/**
 * Ad page stand-in: no ad network, just a placeholder text and a back button.
 */
public class AdH5ShowActivity extends PlainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPlain("资讯", "暂无资讯", null, null);
    }
}
