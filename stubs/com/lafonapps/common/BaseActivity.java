// Stand-in for the lafonapps ad base screen: subclasses name their ad containers; ads are not served, so nothing is shown.
package com.lafonapps.common;

import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.ViewGroup;

public abstract class BaseActivity extends AppCompatActivity {

    public abstract ViewGroup getNativeSView();

    public abstract ViewGroup getNativeMView();

    public abstract ViewGroup getNativeLView();

    public abstract ViewGroup getBannerView();

    public abstract ViewGroup getVedioView();

    public abstract ViewGroup getInterstitalView();

    public abstract ViewGroup getFloatView();

    public abstract String[] getAdType();

    public void showBannerAd() {
        // No ad network here: the banner container is left as the layout made it.
        Log.i("BaseActivity", "showBannerAd: no ads (container " + (getBannerView() != null) + ")");
    }
}
