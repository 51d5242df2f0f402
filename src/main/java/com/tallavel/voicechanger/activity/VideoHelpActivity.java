/*
 * Deprecated help screen that only shows the video help layout; finish(View) has the public
 * View-argument signature that an XML onClick attribute needs to close it.
 */
package com.tallavel.voicechanger.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.tallavel.voicechanger.R;

@Deprecated
public class VideoHelpActivity extends AppCompatActivity {


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_help);
    }

    public void finish(View v) {
        finish();
    }
}
