/*
 * Main screen: a tabbed pager of voice fragments, shortcut buttons to other screens, an ad image,
 * and a switch that starts or stops a floating-window service. Turning the switch on passes gates
 * in order: login, VIP status, audio and storage permissions, then openWindow, which on newer
 * platforms also needs the overlay permission and otherwise sends the user to settings. Those
 * settings screens report back to onActivityResult under request code 100, which re-checks the
 * overlay permission and sets the switch. The activity stays registered with EventBus from
 * onCreate to onDestroy, and the selected page index is kept so onStop can stop its playback.
 */
package com.tallavel.voicechanger.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.lafonapps.common.BaseActivity;
import com.lafonapps.common.util.TCUtil;
import com.lafonapps.login.utils.ViewUtils;
import com.lafonapps.paycommon.OtherLoginManager;
import com.tallavel.voicechanger.MyApplication;
import com.tallavel.voicechanger.R;
import com.tallavel.voicechanger.adapter.MyViewPagerAdapter;
import com.tallavel.voicechanger.bean.DataConstant;
import com.tallavel.voicechanger.fragment.CusFragment;
import com.tallavel.voicechanger.pop.BootPromptPop;
import com.tallavel.voicechanger.utils.IsVipUtils;
import com.tallavel.voicechanger.utils.VersionUtils;
import com.tallavel.voicechanger.utils.VoicePathContstUtils;
import com.tallavel.voicechanger.utils.WxUtils;
import com.tallavel.voicechanger.window.FloatWindowService;
import com.tallavel.voicechanger.window.MyWindowManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePalApplication;

public class NewMainActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ad_deletebtn;
    /**
     * Set by CheackHasPermission. It is false from the moment a request starts until its granted
     * callback runs.
     */
    private boolean ishaspermission;

    /**
     * Pages in pager order. onPageSelected and onStop index into this list and cast, so it must
     * hold one CusFragment per tab.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();

    /**
     * Index of the page last reported as selected, read by onStop. It starts at 0, the first page.
     */
    private int currentposition;
    private ImageView tuiaimageView;
    private ImageView ivad;
    private LinearLayout bannerLinearlayout;
    private SwitchCompat switch_compat;
    private BootPromptPop bootPromptPop;
    /**
     * The overlay-permission prompt is kept so onActivityResult can hide it when the settings
     * screen returns.
     */
    private AlertDialog alertDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_main);
        // Registration is paired with unregister in onDestroy, and Event below is the subscriber.
        EventBus.getDefault().register(this);
        initView();
        initViewPager();
        ViewUtils.initNotice(this);
        // Running the check here means the voice file setup happens at launch when the permissions
        // are already held.
        CheackHasPermission();
        bootPromptPop = new BootPromptPop(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only an intent carrying sign=true re-runs the notice setup; other relaunches leave it
        // alone.
        if (intent.getBooleanExtra("sign", false)) {
            ViewUtils.initNotice(this);
        }
    }

    private void initView() {
        ad_deletebtn = findViewById(R.id.ad_deletebtn);
        tuiaimageView = findViewById(R.id.tuiaview);
        ivad = findViewById(R.id.iv_ad);
        findViewById(R.id.iv_set).setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);
        findViewById(R.id.my_record).setOnClickListener(this);
        findViewById(R.id.change_voice).setOnClickListener(this);
        findViewById(R.id.tv_voice_info).setOnClickListener(this);
        tuiaimageView.setOnClickListener(this);
        ad_deletebtn.setOnClickListener(this);
        String imageUrl = "https://assets.example/customTuiaPic/customTuia1-1.gif";
        Glide.with(this).load(imageUrl).into(tuiaimageView);

        switch_compat = findViewById(R.id.switch_compat);
        // The initial state is set before the listener is attached, so it matches any existing
        // window without firing a callback.
        if (MyWindowManager.isWindowShowing()) {
            switch_compat.setChecked(true);
        } else {
            switch_compat.setChecked(false);
        }
        switch_compat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // openWindow's reset from a permission or settings callback lands here as an off
                // change; with no window to close there is nothing to gate or prompt.
                if (!isChecked && !MyWindowManager.isWindowShowing()) {
                    return;
                }
                // Each failed gate forces the switch back off. That off change re-enters this
                // listener and stops at the check above, because no window is showing.
                if (!ViewUtils.isLogin()) {
                    switch_compat.setChecked(false);
                    OtherLoginManager.getInstance().showLoginDialog(NewMainActivity.this);
                } else if (!IsVipUtils.isVip(NewMainActivity.this)) {
                    switch_compat.setChecked(false);
                    startActivity(new Intent(NewMainActivity.this, VipPayActivity.class));
                } else if (!PermissionsUtil.hasPermission(NewMainActivity.this,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // The request is asynchronous. On a grant, openWindow runs with the switch
                    // still checked, so the window opens then; a denial shows a toast without
                    // changing the switch.
                    PermissionsUtil.requestPermission(NewMainActivity.this, new PermissionListener() {
                        @Override
                        public void permissionGranted(@NonNull String[] permissions) {
                            openWindow();
                        }

                        @Override
                        public void permissionDenied(@NonNull String[] permissions) {
                            Toast.makeText(NewMainActivity.this, getString(R.string.permission_android), Toast.LENGTH_LONG).show();
                        }
                    }, new String[]{
                            Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    }, false, null);
                } else {
                    openWindow();
                    TCUtil.onEvent(LitePalApplication.getContext(), "开启悬浮窗");
                }
            }
        });
    }

    /**
     * Makes the floating window match the switch: checked with no window starts the service, and
     * unchecked with a window closes it. Before that, where VersionUtils.isM holds, the overlay
     * permission is checked; without it the switch is reset and the settings prompt is shown
     * instead.
     */
    public void openWindow() {
        boolean windowShowing = MyWindowManager.isWindowShowing();
        if (VersionUtils.isM()) {
            boolean canDrawOverlays = false;
            // This guard keeps Settings.canDrawOverlays off older APIs, where the flag stays false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                canDrawOverlays = Settings.canDrawOverlays(this);
            }
            String brand = Build.BRAND;
            // On the one brand checked here the overlay check is replaced. If the alert-window
            // permission is missing on the first attempt, that device's security app is opened for
            // result 100, firstopen is saved as false and the service is started. Otherwise
            // control falls through to the switch handling with no overlay check.
            if ("vivo".equals(brand)) {
                int permission = ContextCompat.checkSelfPermission(this, "android.permission.SYSTEM_ALERT_WINDOW");
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    SharedPreferences sp = getSharedPreferences("configure", MODE_PRIVATE);
                    boolean firstopen = sp.getBoolean("firstopen", true);
                    if (firstopen) {
                        Intent appIntent = getPackageManager().getLaunchIntentForPackage("com.iqoo.secure");
                        if (appIntent != null) {
                            Log.i("isPushEnable", "start1");
                            startActivityForResult(appIntent, 100);
                            SharedPreferences.Editor edit = sp.edit();
                            edit.putBoolean("firstopen", false);
                            edit.commit();
                            // The service starts without waiting for the security app's result,
                            // and the return skips the switch handling below.
                            openTouchView();
                            return;
                        }
                    }
                }
            } else if (!canDrawOverlays) {
                switch_compat.setChecked(false);
                showTips();
                return;
            }
        }
        // windowShowing was read on entry, so these branches act on the window state from before
        // this call.
        if (switch_compat.isChecked()) {
            if (!windowShowing) {
                openTouchView();
            }
        } else {
            if (windowShowing) {
                closeTouchView();
            }
        }
    }

    /**
     * Starts FloatWindowService through a post to the application's handler, so the start runs
     * when that handler processes it, not inside the current callback.
     */
    private void openTouchView() {
        MyApplication.handler.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(NewMainActivity.this, FloatWindowService.class);
                startService(intent);
            }
        });
    }

    /**
     * The small window is removed directly first, and the service is stopped after it.
     */
    public void closeTouchView() {
        MyWindowManager.removeSmallWindow(this);
        Intent intent = new Intent(this, FloatWindowService.class);
        stopService(intent);
    }

    /**
     * The dialog cannot be cancelled by back or an outside touch. The positive button, labelled
     * cancel, only dismisses it; the negative one opens the overlay settings page.
     */
    private void showTips() {
        alertDialog = new AlertDialog.Builder(this).setTitle(getString(R.string.permissionsetting))
                .setMessage(getString(R.string.permission_android))
                .setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setNegativeButton(getString(R.string.go_setting), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        requestAlertWindowPermission();
                    }
                })
                .setCancelable(false)
                .create();

        alertDialog.show();
    }

    /**
     * Opens the system overlay-permission page for this package. Its result arrives as request
     * code 100, the same code as the brand security app.
     */
    private void requestAlertWindowPermission() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, 100);
    }

    /**
     * Builds one CusFragment per entry in DataConstant.mTitle and passes it the index i, so titles
     * and pages match by position.
     */
    private void initViewPager() {

        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Stops playback in the fragment of the newly selected page, then stores its index for
            // onStop.
            @Override
            public void onPageSelected(int position) {
                ((CusFragment) fragments.get(position)).stopMusic(true);
                currentposition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        TabLayout tritabIndecator = findViewById(R.id.tl_coupon);

        // Clearing first keeps exactly one fragment per title if the pager is built again.
        if (fragments.size() > 0) {
            fragments.clear();
        }
        for (int i = 0; i < DataConstant.mTitle.size(); i++) {
            fragments.add(CusFragment.newInstance(i));
        }

        MyViewPagerAdapter adapter = new MyViewPagerAdapter(getSupportFragmentManager(), DataConstant.mTitle, fragments);
        viewPager.setAdapter(adapter);
        // setupWithViewPager creates the tabs from the adapter's titles, so it runs after
        // setAdapter.
        tritabIndecator.setupWithViewPager(viewPager);
        adapter.notifyDataSetChanged();
    }

    /**
     * When record, read-storage and write-storage permissions are all held, sets ishaspermission
     * and prepares the voice file paths; otherwise it starts an asynchronous request. A later
     * grant sets the flag and runs the same setup, while a denial shows a toast and opens this
     * app's system details page so the user can grant them by hand.
     */
    private void CheackHasPermission() {
        //检查是否有录音权限
        if (PermissionsUtil.hasPermission(NewMainActivity.this, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            VoicePathContstUtils.initFile(this);
            ishaspermission = true;
        } else {
            ishaspermission = false;
            PermissionsUtil.requestPermission(NewMainActivity.this, new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permissions) {
                    ishaspermission = true;
                    VoicePathContstUtils.initFile(NewMainActivity.this);
                }

                @Override
                public void permissionDenied(@NonNull String[] permissions) {
                    Toast.makeText(NewMainActivity.this, "\"应用缺少录音和存储权限！请点击\\\"应用权限\\\"，打开所需要的权限。\"", Toast.LENGTH_LONG).show();
                    //打开设置界面
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.parse("package:" + getPackageName());
                    intent.setData(uri);
                    startActivity(intent);
                }
            }, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, false, null);
        }
    }

    /**
     * Runs on every focus gain, so the start-up guide is shown again each time until the isFirst
     * flag in the config preferences reads true.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            boolean isKnown = MyApplication.context.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("isFirst", false);
            if (!isKnown) {
                bootPromptPop.popMain(findViewById(R.id.fr_main), R.drawable.home_yindao_next);
            }
        }
    }

    /**
     * Dispatches the screen's buttons by view id. Each navigation logs an analytics event, except
     * the ad image and its close button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_set:
                startActivity(new Intent(NewMainActivity.this, SettingActivity.class));
                TCUtil.onEvent(LitePalApplication.getContext(), "首页-设置");
                break;
            case R.id.iv_share:
                WxUtils.toWxProgram();
                TCUtil.onEvent(LitePalApplication.getContext(), "首页-更多好玩");
                break;
            case R.id.tuiaview:
                Intent intent = new Intent(this, EventAdAvtivity.class);
                intent.putExtra("splash", false);
                startActivity(intent);
                break;
            // Closing the ad hides the image, its close button and the ad frame together.
            case R.id.ad_deletebtn:
                if (tuiaimageView != null && ad_deletebtn != null) {
                    ad_deletebtn.setVisibility(View.GONE);
                    tuiaimageView.setVisibility(View.GONE);
                    ivad.setVisibility(View.GONE);
                }

                break;
            case R.id.my_record:
                startActivity(new Intent(NewMainActivity.this, MyRecordActivity.class));
                TCUtil.onEvent(LitePalApplication.getContext(), "首页-我的收藏");
                break;
            case R.id.change_voice:
                // The check runs again on each tap. When permissions are missing, the request is
                // asynchronous, so the flag is still false here and the voice-change screen opens
                // only on a later tap after the grant.
                CheackHasPermission();
                if (ishaspermission) {
                    startActivity(new Intent(NewMainActivity.this, VoiceChangeActivity.class));
                    TCUtil.onEvent(LitePalApplication.getContext(), "首页-开启变声");
                }
                break;
            case R.id.tv_voice_info:
                //语音处理
                startActivity(new Intent(NewMainActivity.this, FloatWindowChatActivity.class));
                TCUtil.onEvent(LitePalApplication.getContext(), "首页-应用变声");
                break;
        }
    }

    /**
     * Playback of the visible page stops whenever the screen leaves view. currentposition stays 0
     * if no page change was ever reported.
     */
    @Override
    protected void onStop() {
        super.onStop();
        ((CusFragment) fragments.get(currentposition)).stopMusic(true);
    }

    //自定义的native广告
    @Override
    public ViewGroup getNativeSView() {
        // The banner container is looked up once and then cached. The other ad slots below return
        // null, and the ad-type list is empty.
        if (bannerLinearlayout == null) {
            bannerLinearlayout = findViewById(R.id.banner_view_container);
        }
        return bannerLinearlayout;
    }


    @Override
    public ViewGroup getNativeMView() {
        return null;
    }

    @Override
    public ViewGroup getNativeLView() {
        return null;
    }

    @Override
    public ViewGroup getBannerView() {
        return null;
    }

    @Override
    public ViewGroup getVedioView() {
        return null;
    }

    @Override
    public ViewGroup getInterstitalView() {
        return null;
    }

    @Override
    public ViewGroup getFloatView() {
        return null;
    }

    @Override
    public String[] getAdType() {
        return new String[0];
    }

    /**
     * Handles request code 100 from both the overlay settings page and the brand security app. The
     * permission check runs again for every result first. Unless the result code is 1000, an
     * overlay grant starts the service and checks the switch for VIP users or leaves it off for
     * others, and the prompt dialog, if one was created, is then hidden.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CheackHasPermission();
        if (resultCode != 1000) {
            if (requestCode == 100) {
                if (Settings.canDrawOverlays(this)) {
                    // 已授权悬浮窗权限
                    if (IsVipUtils.isVip(this)) {
                        openTouchView();
                        // Checking the switch fires its listener, so the login, VIP and permission
                        // gates and openWindow run again with the switch on.
                        switch_compat.setChecked(true);
                    } else {
                        switch_compat.setChecked(false);
                    }
                } else {
                    Log.i("TAG", "false");
                }
                if (alertDialog != null)
                    alertDialog.hide();
            }
        }
    }

    /**
     * Any String posted on the default EventBus is delivered on the main thread and closes the
     * login dialog; the string's value is never read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String loginPlatform) {
        OtherLoginManager.getInstance().loginDialogDismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
