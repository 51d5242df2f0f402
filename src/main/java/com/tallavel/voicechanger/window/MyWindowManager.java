/*
 * Manages one overlay TextView, tracked in the static smallWindow field. createSmallWindow adds
 * the view to the system WindowManager once. removeSmallWindow takes it off and clears the field,
 * and isWindowShowing reports whether the field is set. A tap on the view starts
 * FloatWindowChatActivity in a new task.
 */
package com.tallavel.voicechanger.window;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.tallavel.voicechanger.activity.FloatWindowChatActivity;

/**
 * Holds the small floating window shown over other apps while the service runs.
 */
public class MyWindowManager {
    /**
     * Non-null exactly while a view added here is attached; all three methods read it.
     */
    private static TextView smallWindow;

    public static void createSmallWindow(final Context context) {
        // A second call while the window is up does nothing, so at most one overlay exists.
        if (smallWindow != null) {
            return;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        TextView view = new TextView(context);
        view.setText("变声");
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.parseColor("#3F51B5"));
        view.setPadding(24, 16, 24, 16);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FloatWindowChatActivity.class);
                // The given context may not be an activity (FloatWindowService passes the
                // application context), and starting an activity from it requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // From Android 8.0 (API 26), apps must use TYPE_APPLICATION_OVERLAY for overlays; older
        // versions use TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        params.format = PixelFormat.RGBA_8888;
        // Not focusable, so key input keeps going to the app underneath.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.START | Gravity.TOP;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.x = 0;
        params.y = 300;
        windowManager.addView(view, params);
        // The field is stored only after addView returns, so if adding throws it stays null and a
        // later call tries again.
        smallWindow = view;
    }

    public static void removeSmallWindow(Context context) {
        if (smallWindow != null) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // Removes the view stored at creation, using whichever context is passed to look up
            // the service.
            windowManager.removeView(smallWindow);
            smallWindow = null;
        }
    }

    public static boolean isWindowShowing() {
        return smallWindow != null;
    }
}
