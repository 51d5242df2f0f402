package com.tallavel.voicechanger.activity;

import android.os.Bundle;

/**
 * Ad screen stand-in: no ad network, just a placeholder text and a back button.
 */
public class EventAdAvtivity extends PlainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPlain("广告", "广告", null, null);
    }
}
