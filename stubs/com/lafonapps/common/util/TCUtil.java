// Stand-in for the lafonapps analytics helper: events are only written to the log.
package com.lafonapps.common.util;

import android.content.Context;
import android.util.Log;

public class TCUtil {

    public static void onEvent(Context context, String event) {
        Log.i("TCUtil", event);
    }

    public static void onEvent(Context context, String event, String label) {
        Log.i("TCUtil", event + ": " + label);
    }
}
