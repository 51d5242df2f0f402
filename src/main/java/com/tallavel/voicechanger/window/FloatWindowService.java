package com.tallavel.voicechanger.window;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the small floating window up while it runs.
 */
public class FloatWindowService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Service callbacks run on the main thread, so the window is added directly.
        if (!MyWindowManager.isWindowShowing()) {
            MyWindowManager.createSmallWindow(getApplicationContext());
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyWindowManager.removeSmallWindow(getApplicationContext());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
