package com.tallavel.voicechanger.activity;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tallavel.voicechanger.R;

/**
 * A plain screen (activity_plain): a back button, a title, a text and an action button that
 * shows once it is given a label.
 */
public abstract class PlainActivity extends AppCompatActivity {

    protected void showPlain(String title, String text, String action, View.OnClickListener onAction) {
        setContentView(R.layout.activity_plain);
        findViewById(R.id.plain_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.plain_title)).setText(title);
        ((TextView) findViewById(R.id.plain_text)).setText(text);
        if (action != null) {
            Button button = findViewById(R.id.plain_action);
            button.setText(action);
            button.setOnClickListener(onAction);
            button.setVisibility(View.VISIBLE);
        }
    }
}
