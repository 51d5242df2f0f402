/*
 * Tests NewMainActivity's main actions under Robolectric. The floating-window switch asks for
 * sign-in, then payment, then permissions and overlay access; only after all of them does it start
 * FloatWindowService and show exactly one overlay window. Other cases cover the change-voice
 * button waiting for permissions and each button opening its screen. Sign-in state lives in the
 * "user_info" preferences and is reset before each test; the paid flag and any open small window
 * are reset after it.
 */
package com.tallavel.voicechanger.activity;

import static android.Manifest.permission.*;
import static android.content.DialogInterface.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.WindowManager;

import com.blankj.utilcode.util.SPUtils;
import com.github.dfqin.grantor.PermissionActivity;
import com.lafonapps.paycommon.BillingStandIn;
import com.tallavel.voicechanger.R;
import com.tallavel.voicechanger.utils.VoicePathContstUtils;
import com.tallavel.voicechanger.window.FloatWindowService;
import com.tallavel.voicechanger.window.MyWindowManager;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    static final String[] PERMS = {RECORD_AUDIO, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};
    /**
     * The shadow application; permission grants, started services and activities are all recorded
     * on it.
     */
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signedOut() {
        SPUtils.getInstance("user_info").put("isLogin", false);
    }

    @After
    public void unpaid() {
        BillingStandIn.setPaidForTest(false);
        MyWindowManager.removeSmallWindow(app);
    }

    NewMainActivity home(boolean granted) {
        // Permissions are granted before setup so the activity sees them in onCreate; without them
        // the launch starts its own permission request.
        if (granted) shadowOf(app).grantPermissions(PERMS);
        return Robolectric.buildActivity(NewMainActivity.class).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static SwitchCompat sw(Activity a) {
        return a.findViewById(R.id.switch_compat);
    }

    static String next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // Returns null once the recorded start intents have all been taken.
        return i == null ? null : i.getComponent().getClassName();
    }

    long windows() {
        // Counts only views added with the application-overlay window type, the floating window,
        // so other windows are not counted.
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews().stream()
                .filter(v -> ((WindowManager.LayoutParams) v.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY).count();
    }

    // Runs the service the screen asked for and checks the window it shows; the switch of a new screen follows it.
    void runService() {
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(FloatWindowService.class.getName(), service.getComponent().getClassName());
        // The recorded service intent is run by hand, since Robolectric does not start services
        // itself.
        Robolectric.buildService(FloatWindowService.class, service).create().startCommand(0, 0);
        assertTrue(MyWindowManager.isWindowShowing());
        assertEquals(1L, windows());
        // A newly built home screen shows the switch checked while the window is up, so the switch
        // follows the window's state.
        assertTrue(sw(home(true)).isChecked());
    }

    void switchOff(NewMainActivity a) {
        sw(a).performClick();
        assertFalse(MyWindowManager.isWindowShowing());
        assertEquals(0L, windows());
        // Turning the switch off must also stop the service.
        assertNotNull(shadowOf(app).getNextStoppedService());
    }

    @Test
    public void switchGatesSignInThenVip() {
        NewMainActivity a = home(true);
        assertFalse(sw(a).isChecked());
        sw(a).performClick();
        // A signed-out tap leaves the switch off and shows the sign-in dialog.
        assertFalse(sw(a).isChecked());
        AlertDialog login = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(login.isShowing());
        // The positive button signs the user in, so the next tap reaches the payment check.
        login.getButton(BUTTON_POSITIVE).performClick();
        idle();
        sw(a).performClick();
        assertFalse(sw(a).isChecked());
        assertEquals(VipPayActivity.class.getName(), next(a));
        // Only one activity was started: the payment screen, and nothing after it.
        assertNull(next(a));
        assertFalse(MyWindowManager.isWindowShowing());
    }

    @Test
    public void paidUserOpensAndClosesWindow() {
        SPUtils.getInstance("user_info").put("isLogin", true);
        BillingStandIn.setPaidForTest(true);
        ShadowSettings.setCanDrawOverlays(true);
        NewMainActivity a = home(true);
        sw(a).performClick();
        idle();
        assertTrue(sw(a).isChecked());
        runService();
        switchOff(a);
    }

    @Test
    public void overlayMissingShowsTipsThenSettingsReturnOpens() {
        SPUtils.getInstance("user_info").put("isLogin", true);
        BillingStandIn.setPaidForTest(true);
        NewMainActivity a = home(false);
        // Discards the permission request made at launch, so the next recorded intent is the one
        // the switch starts.
        shadowOf(a).getNextStartedActivity();   // the launch's own permission request
        sw(a).performClick();
        PermissionActivity p = Robolectric.buildActivity(PermissionActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        shadowOf(app).grantPermissions(PERMS);
        // An int[3] holds zeros, which equal PERMISSION_GRANTED, so all three permissions come
        // back granted.
        p.onRequestPermissionsResult(64, PERMS, new int[3]);
        assertFalse(sw(a).isChecked());
        // With overlay access still missing, exactly one dialog has been shown so far.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(BUTTON_POSITIVE).performClick();
        sw(a).performClick();
        assertFalse(sw(a).isChecked());
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        AlertDialog tips = (AlertDialog) ShadowDialog.getLatestDialog();
        // The tips dialog's negative button opens the overlay-permission settings screen.
        tips.getButton(BUTTON_NEGATIVE).performClick();
        idle();
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        ShadowSettings.setCanDrawOverlays(true);
        // Returning from settings with overlay access allowed turns the switch on without another
        // tap.
        shadowOf(a).receiveResult(settings, Activity.RESULT_OK, null);
        idle();
        assertTrue(sw(a).isChecked());
        runService();
        switchOff(a);
    }

    @Test
    public void changeVoiceWaitsForPermissions() {
        NewMainActivity a = home(false);
        Intent ask = shadowOf(a).getNextStartedActivity();
        a.findViewById(R.id.change_voice).performClick();
        // Without permissions the button starts a new permission request, not the change-voice
        // screen.
        assertEquals(PermissionActivity.class.getName(), next(a));
        assertNull(next(a));
        PermissionActivity p = Robolectric.buildActivity(PermissionActivity.class, ask).setup().get();
        shadowOf(app).grantPermissions(PERMS);
        p.onRequestPermissionsResult(64, PERMS, new int[3]);
        // Granting the permissions creates the record directory.
        assertTrue(new File(VoicePathContstUtils.RecordPath).isDirectory());
        a.findViewById(R.id.change_voice).performClick();
        assertEquals(VoiceChangeActivity.class.getName(), next(a));
    }

    @Test
    public void buttonsOpenTheirScreensAfterAdImageFails() throws Exception {
        NewMainActivity a = home(true);
        // Waits up to 500 × 20 ms (about ten seconds) for Glide to log a failed load of the ad
        // image; the buttons are tested only after that.
        for (int i = 0; i < 500 && ShadowLog.getLogsForTag("Glide").stream().noneMatch(l -> l.msg.startsWith("Load failed")); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(ShadowLog.getLogsForTag("Glide").stream().anyMatch(l -> l.msg.startsWith("Load failed")));
        int[] ids = {R.id.iv_set, R.id.my_record, R.id.tv_voice_info, R.id.tuiaview};
        Class<?>[] targets = {SettingActivity.class, MyRecordActivity.class, FloatWindowChatActivity.class, EventAdAvtivity.class};
        Intent started = null;
        for (int i = 0; i < ids.length; i++) {
            a.findViewById(ids[i]).performClick();
            started = shadowOf(a).getNextStartedActivity();
            assertEquals(targets[i].getName(), started.getComponent().getClassName());
        }
        // The last screen started, EventAdAvtivity, gets a "splash" extra of false.
        assertFalse(started.getBooleanExtra("splash", true));
        a.findViewById(R.id.iv_share).performClick();
        a.findViewById(R.id.ad_deletebtn).performClick();
        // After share and the ad's delete button, the delete button, the ad banner and the ad
        // image are all hidden.
        for (int id : new int[]{R.id.ad_deletebtn, R.id.tuiaview, R.id.iv_ad}) {
            assertEquals(View.GONE, a.findViewById(id).getVisibility());
        }
    }
}
