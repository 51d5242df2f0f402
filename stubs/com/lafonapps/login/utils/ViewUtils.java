// Stand-in for the lafonapps sign-in helpers: login state is the "isLogin" flag in the user_info preferences.
package com.lafonapps.login.utils;

import android.app.Activity;

import com.blankj.utilcode.util.SPUtils;

public class ViewUtils {

    public static boolean isLogin() {
        return SPUtils.getInstance("user_info").getBoolean("isLogin", false);
    }

    public static void initNotice(Activity activity) {
        // No notice service here.
    }
}
