/*
 * Application subclass that, after LitePal's own setup in super.onCreate, keeps the application
 * context and a main-thread Handler in static fields and initializes the utilcode Utils.
 */
package com.tallavel.voicechanger;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;

import org.litepal.LitePalApplication;

public class MyApplication extends LitePalApplication {
    public static Context context;
    public static Handler handler;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        handler = new Handler(Looper.getMainLooper());
        Utils.init(this);
    }
}
