/*
 * Splash with no ads: shows the noad splash layout, starts NewMainActivity, and finishes itself so
 * that Back does not return to it.
 */
package com.tallavel.voicechanger.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.tallavel.voicechanger.R;

public class SplashNoAdActivity extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noad_splash);
        startActivity(new Intent(this, NewMainActivity.class));
        finish();
    }
}
