// Stand-in for Baidu Mobile Statistics' StatService: analytics events are only logged.
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

public class StatService {

    private static final String TAG = "StatService";

    public static void onEventStart(Context context, String eventId, String label) {
        Log.d(TAG, "event start " + eventId + " " + label);
    }

    public static void onEventEnd(Context context, String eventId, String label) {
        Log.d(TAG, "event end " + eventId + " " + label);
    }
}
