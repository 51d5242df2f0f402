/*
 * Confirmation screen shown after a save; its one action opens MyRecordActivity and finishes this
 * screen, so going back from the records list skips it.
 */
package com.tallavel.voicechanger.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * 保存成功页：提示录音已保存，可打开"我的录音"
 */
public class SaveSuccessActivity extends PlainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPlain("保存成功", "保存成功，可在我的录音中查看", "查看我的录音", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SaveSuccessActivity.this, MyRecordActivity.class));
                finish();
            }
        });
    }
}
