package com.tallavel.voicechanger.utils;

import com.tallavel.voicechanger.MyApplication;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Opens the app's WeChat mini program. Without WeChat installed the SDK only logs it.
 */
public class WxUtils {
    // Placeholders: the real WeChat app id and mini program name are not part of this project.
    private static final String APP_ID = "wx0000000000000000";
    private static final String MINI_PROGRAM_NAME = "gh_000000000000";

    public static void toWxProgram() {
        IWXAPI api = WXAPIFactory.createWXAPI(MyApplication.context, APP_ID);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = MINI_PROGRAM_NAME;
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        api.sendReq(req);
    }
}
