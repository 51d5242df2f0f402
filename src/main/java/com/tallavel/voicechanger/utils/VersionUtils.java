package com.tallavel.voicechanger.utils;

import android.os.Build;

public class VersionUtils {

    /** True from Android 6.0 (API 23), where overlay rights must be asked for. */
    public static boolean isM() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
