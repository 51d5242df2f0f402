// Stand-in for the lafonapps contact helper: checks for QQ and opens a QQ chat with a number.
package com.lafonapps.common.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import java.util.List;

public class JumpContactOperation {

    private Context context;

    public JumpContactOperation(Context context) {
        this.context = context;
    }

    public static boolean installQQ(Context context) {
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        for (PackageInfo info : packages) {
            if ("com.tencent.mobileqq".equals(info.packageName) || "com.tencent.tim".equals(info.packageName)) {
                return true;
            }
        }
        return false;
    }

    public void jumpQQ(String qq) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
