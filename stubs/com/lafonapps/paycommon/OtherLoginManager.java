// Stand-in for the lafonapps sign-in dialog: offers only a local sign-in on this machine.
package com.lafonapps.paycommon;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.blankj.utilcode.util.SPUtils;

import org.greenrobot.eventbus.EventBus;

public class OtherLoginManager {

    private static OtherLoginManager instance;
    private AlertDialog loginDialog;

    public static OtherLoginManager getInstance() {
        if (instance == null) {
            instance = new OtherLoginManager();
        }
        return instance;
    }

    public void showLoginDialog(Activity activity) {
        loginDialogDismiss();
        loginDialog = new AlertDialog.Builder(activity)
                .setTitle("登录")
                .setMessage("以本机用户身份登录")
                .setPositiveButton("本机登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SPUtils sp = SPUtils.getInstance("user_info");
                        sp.put("loginPlatform", "MOBILE");
                        sp.put("mobile", "本机用户");
                        sp.put("nickName", "本机用户");
                        sp.put("openId", "");
                        sp.put("isLogin", true);
                        EventBus.getDefault().post("MOBILE");
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        loginDialog.show();
    }

    public void loginDialogDismiss() {
        if (loginDialog != null && loginDialog.isShowing()) {
            loginDialog.dismiss();
        }
    }
}
