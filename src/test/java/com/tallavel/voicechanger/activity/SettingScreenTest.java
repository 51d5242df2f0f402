/*
 * Tests SettingActivity's rows under Robolectric. The countdown popups store a choice that a newly
 * opened screen shows again, sign-in and sign-out switch the login row, and each other row opens
 * its screen, or shows a toast when the needed app or handler is absent. Each test starts signed
 * out through the "user_info" preferences.
 */
package com.tallavel.voicechanger.activity;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.lafonapps.common.feedback.activity.FeedbackInputActivity;
import com.tallavel.voicechanger.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingScreenTest {
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signedOut() {
        SPUtils.getInstance("user_info").put("isLogin", false);
    }

    static SettingActivity open() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    // Opens the countdown popup from row, checks which entry is marked, then taps entry index.
    void pick(Activity a, int row, int marked, int index) {
        a.findViewById(row).performClick();
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        View content = pop.getContentView();
        // Zero specs are unspecified, so the popup content measures to its natural size and the
        // RecyclerView creates all four rows.
        content.measure(0, 0);
        content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
        RecyclerView rv = content.findViewById(R.id.rv);
        assertEquals(4, rv.getChildCount());
        for (int i = 0; i < 4; i++) {
            int color = ((TextView) rv.getChildAt(i).findViewById(R.id.tv_content)).getCurrentTextColor();
            assertEquals(i == marked, color == Color.parseColor("#3BF7E3"));
        }
        rv.getChildAt(index).performClick();
        // Picking an entry closes the popup.
        assertFalse(pop.isShowing());
    }

    @Test
    public void countdownChoiceStoredAndShown() {
        SettingActivity a = open();
        // Three seconds is shown before any choice is stored.
        assertEquals("3秒", text(a.getWindow().getDecorView(), R.id.tv_package_time));
        // Both rows start with index 3 marked; picking 0 and 2 stores no countdown and two
        // seconds.
        pick(a, R.id.setCountdownLayout, 3, 0);
        pick(a, R.id.VoiceLayout, 3, 2);
        View d = a.getWindow().getDecorView();
        assertEquals("无倒计时", text(d, R.id.tv_package_time));
        assertEquals("2秒", text(d, R.id.tv_voice_time));
        // A newly opened screen shows the stored choices, so they outlive the activity.
        a = open();
        d = a.getWindow().getDecorView();
        assertEquals("无倒计时", text(d, R.id.tv_package_time));
        assertEquals("2秒", text(d, R.id.tv_voice_time));
        // The voice row now marks index 2 as stored, and picking 1 switches it to one second.
        pick(a, R.id.VoiceLayout, 2, 1);
        assertEquals("1秒", text(d, R.id.tv_voice_time));
    }

    @Test
    public void signInThenSignOut() {
        SettingActivity a = open();
        View d = a.getWindow().getDecorView();
        View exit = a.findViewById(R.id.re_exit_login);
        assertEquals("登录注册", text(d, R.id.loginText));
        assertEquals(View.GONE, exit.getVisibility());
        a.findViewById(R.id.my_login).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(a.getString(R.string.login_ok) + " [昵称:本机用户]", text(d, R.id.loginText));
        assertEquals(View.VISIBLE, exit.getVisibility());
        a.findViewById(R.id.my_login).performClick();
        idle();
        // Tapping the row while signed in only toasts.
        assertEquals("您已登录！", text(ShadowToast.getLatestToast().getView(), android.R.id.message));
        // The exit row signs out and hides itself again.
        exit.performClick();
        assertEquals("登录注册", text(d, R.id.loginText));
        assertEquals(View.GONE, exit.getVisibility());
    }

    @Test
    public void qqMissingToastElseChat() {
        SettingActivity a = open();
        a.findViewById(R.id.qq_contact).performClick();
        assertEquals("您没有安装QQ", ShadowToast.getTextOfLatestToast());
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Once the package the screen looks for is installed, the row starts an intent with the
        // "mqqwpa" scheme instead of toasting.
        shadowOf(app.getPackageManager()).installPackage(qq);
        a.findViewById(R.id.qq_contact).performClick();
        assertEquals("mqqwpa", next(a).getData().getScheme());
    }

    @Test
    public void rowsOpenTheirScreens() {
        SettingActivity a = open();
        int[] ids = {R.id.my_doucment, R.id.yijian_layout, R.id.zixun_layout, R.id.tuijian_layout};
        Class<?>[] targets = {VipPayActivity.class, FeedbackInputActivity.class, AdH5ShowActivity.class, WenjuanActivity.class};
        Intent started = null;
        for (int i = 0; i < ids.length; i++) {
            a.findViewById(ids[i]).performClick();
            started = next(a);
            assertEquals(targets[i].getName(), started.getComponent().getClassName());
        }
        // The questionnaire intent is built into a real activity so the WebView's loaded URL can
        // be checked.
        WenjuanActivity page = Robolectric.buildActivity(WenjuanActivity.class, started).setup().get();
        WebView web = (WebView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://www.wenjuan.in/s/JbuAne7/", shadowOf(web).getLastLoadedUrl());
        // The charge popup's buy button opens the payment screen.
        a.showChargePop();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.pop_tv_bug).performClick();
        assertEquals(VipPayActivity.class.getName(), next(a).getComponent().getClassName());
        // Tapping the program row is only checked not to throw; nothing it starts is asserted.
        a.findViewById(R.id.rl_wx_program).performClick();
        a.findViewById(R.id.gei_layout).performClick();
        // With no handler for market intents the rate row toasts; once a resolver is registered it
        // starts the market intent for this package.
        assertEquals("您的手机没有安装应用市场", ShadowToast.getTextOfLatestToast());
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName()));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "store";
        store.activityInfo.name = "Store";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, store);
        a.findViewById(R.id.gei_layout).performClick();
        assertEquals(market.getData(), next(a).getData());
    }
}
