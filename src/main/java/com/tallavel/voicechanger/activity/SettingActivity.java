/*
 * Settings screen: onCreate wires each row to the shared onClick dispatcher, which opens login,
 * membership, feedback, rating, survey, contact and the two countdown pickers. Login state is kept
 * in the "user_info" SPUtils store, and both onResume and the EventBus handler read it to build
 * the login label and to show or hide the logout row. The countdown values are kept in the
 * "packageCount" and "voiceCount" preferences; they are set through CountDownPop and their labels
 * are reread on each resume and after each change. The activity registers with EventBus in
 * onCreate and unregisters in onDestroy, so posted String events reach it only while it exists.
 */
package com.tallavel.voicechanger.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lafonapps.common.feedback.JumpContactOperation;
import com.lafonapps.common.feedback.activity.FeedbackInputActivity;
import com.lafonapps.common.util.Preferences;
import com.lafonapps.login.utils.ViewUtils;
import com.lafonapps.paycommon.OtherLoginManager;
import com.tallavel.voicechanger.R;
import com.tallavel.voicechanger.pop.CountDownPop;
import com.tallavel.voicechanger.utils.AndroidShareUtils;
import com.tallavel.voicechanger.utils.IsVipUtils;
import com.tallavel.voicechanger.utils.WxUtils;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingActivity extends NBaseActivity implements View.OnClickListener{

	/**
	 * Survey row; getPopView also returns it, so it is null until onCreate has run.
	 */
	RelativeLayout tuijian_layout;
	  /**
	   * Ad container, looked up lazily by getBannerView; onResume shows or hides it only after
	   * that lookup has happened.
	   */
	  private LinearLayout nativeViewContainer;

	private TextView loginText;

	@Override
	public View getPopView() {
		return tuijian_layout;
	}

	/**
	 * Logout row, visible only while user_info has isLogin set to true.
	 */
	RelativeLayout exitLogin;
	/**
	 * One picker shared by both countdown rows; each row passes its own type constant and
	 * callback.
	 */
	private CountDownPop countDownPop;

	@Override
    protected void onCreate(Bundle b){
    	super.onCreate(b);
    	setContentView(R.layout.activity_setting);
        countDownPop = new CountDownPop(this);
		// Paired with the isRegistered check in onDestroy; while registered, String events are
		// delivered to Event.
		EventBus.getDefault().register(this);
        tuijian_layout = findViewById(R.id.tuijian_layout);
        tuijian_layout.setOnClickListener(this);

		RelativeLayout gei_layout = findViewById(R.id.gei_layout);
        gei_layout.setOnClickListener(this);

        RelativeLayout yijian_layout = findViewById(R.id.yijian_layout);
        RelativeLayout qq_contact = findViewById(R.id.qq_contact);
        yijian_layout.setOnClickListener(this);
        qq_contact.setOnClickListener(this);

        RelativeLayout my_doucment =findViewById(R.id.my_doucment);
        my_doucment.setOnClickListener(this);

		ImageView ll_fanhui = findViewById(R.id.ll_fanhui);
		ll_fanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		findViewById(R.id.my_login).setOnClickListener(this);
		findViewById(R.id.rl_wx_program).setOnClickListener(this);
		findViewById(R.id.setCountdownLayout).setOnClickListener(this);
		findViewById(R.id.VoiceLayout).setOnClickListener(this);
		findViewById(R.id.zixun_layout).setOnClickListener(this);
		exitLogin = findViewById(R.id.re_exit_login);
		exitLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logging out only clears the isLogin flag and keeps the other user_info values,
				// because every login read in this class checks that flag first.
				SPUtils.getInstance("user_info").put("isLogin",false);
				// Reuses onResume's refresh to rebuild the label and hide this row right away.
				onResume();
			}
		});
		loginText = findViewById(R.id.loginText);

    }

    @Override
	public ViewGroup getBannerView() {
    	// Finds the view on the first call and caches it for later calls and for the visibility
    	// check in onResume.
    	if (nativeViewContainer ==null) {
			nativeViewContainer = findViewById(R.id.native_view_container);
		}
    	return nativeViewContainer;
	}

    @Override
	public ViewGroup getFloatView() {
		return null;
	}

	@Override
	public ViewGroup getNativeLView() {
		return null;
	}

	@Override
	public ViewGroup getNativeMView() {
		return null;
	}

	@Override
	public ViewGroup getNativeSView() {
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
	public String[] getAdType() {
		return new String[0];
	}

	@Override
	public void onClick(View view) {
		// Handles every row registered with this listener in onCreate; the back and logout views
		// have their own listeners.
		switch (view.getId()){
			case R.id.my_login:
				// A logged-in user only gets a toast; otherwise the shared login dialog opens, and
				// toLoginSuccess dismisses it once a login event arrives.
				if (ViewUtils.isLogin()) {
					ToastUtils.showShort("您已登录！");
				}else{
					OtherLoginManager.getInstance().showLoginDialog(this);
				}
				break;
			case R.id.rl_wx_program:
				WxUtils.toWxProgram();
				break;
			case R.id.my_doucment://会员中心
				Intent intentMy=new Intent(this,VipPayActivity.class);
				startActivity(intentMy);
				break;
			case R.id.qq_contact:
				clickQQ();
				break;
			case R.id.tuijian_layout://推荐
				WenjuanActivity.present(this,"https://www.wenjuan.in/s/JbuAne7/");
				break;
			case R.id.yijian_layout://反馈
				startActivity(new Intent(this, FeedbackInputActivity.class));
				break;
			case R.id.gei_layout://五星
				AndroidShareUtils.goToMarket(this);
				break;
			case R.id.setCountdownLayout:
			    // An unset key falls back to 3; the stored value is passed to the picker along
			    // with the row's type.
			    int packagePosition = Preferences.getSharedPreference().getValue("packageCount", 3);
			    // onChange rereads packageCount instead of receiving a value, so the label follows
			    // whatever was saved.
			    countDownPop.pop(findViewById(R.id.rl_set), packagePosition, CountDownPop.PACKAGE_COUNT, new CountDownPop.OnCountChangeListener() {
					@Override
					public void onChange() {
						TextView packageCount = findViewById(R.id.tv_package_time);
						int position = Preferences.getSharedPreference().getValue("packageCount", 3);
						if (position == 0){
							packageCount.setText("无倒计时");
						} else {
							packageCount.setText(position+"秒");
						}
					}
				});
				break;
			case R.id.VoiceLayout:
				int voicePosition = Preferences.getSharedPreference().getValue("voiceCount", 3);
				// Same flow as the package countdown, but using the voiceCount key and the
				// tv_voice_time label.
				countDownPop.pop(findViewById(R.id.rl_set), voicePosition, CountDownPop.VOICE_COUNT, new CountDownPop.OnCountChangeListener() {
					@Override
					public void onChange() {
						TextView voiceCount = findViewById(R.id.tv_voice_time);
						int position = Preferences.getSharedPreference().getValue("voiceCount", 3);
						if (position == 0){
							voiceCount.setText("无倒计时");
						} else {
							voiceCount.setText(position+"秒");
						}
					}
				});
				break;
				case R.id.zixun_layout:
					startActivity(new Intent(this,AdH5ShowActivity.class));
					break;
		}
	}


	public static boolean isZh(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        // Matches on the end of the language code, so a language code of "zh" gives true and "en"
        // gives false.
        if (language.endsWith("zh"))
            return true;
        else
            return false;
}
	public void clickQQ() {
		// The install check runs first, so a missing app produces a toast instead of an attempted
		// jump.
		boolean isQQ = JumpContactOperation.installQQ(this);
		if (isQQ==false) {
			Toast.makeText(this, "您没有安装QQ", Toast.LENGTH_SHORT).show();
		}else{
			JumpContactOperation jqq = new JumpContactOperation(this);
			jqq.jumpQQ("123456789");
		}
	}

    @Override
    protected void onResume() {
        super.onResume();

        Log.i("SettingActivity","获取信息："+SPUtils.getInstance("user_info").getString("nickName","没有信息"));
        // Rebuilds the label on every resume. WX shows the nickname and openId, ALI shows only the
        // openId, and any other platform shows the stored mobile, falling back to the login_unkonw
        // string.
        if (SPUtils.getInstance("user_info").getBoolean("isLogin",false)){
        	String loginPlatform =SPUtils.getInstance("user_info").getString("loginPlatform");
			if (loginPlatform.equals("WX")) {
				// The replace turns any literal backslash-n text in the built string into real
				// line breaks.
				loginText.setText(("微信:" + SPUtils.getInstance("user_info").getString("nickName", "") + "\n"
						+ getString(R.string.login_ok) + " [ID:" + SPUtils.getInstance("user_info").getString("openId", "") + "]").replace("\\n", "\n"));
			} else if(loginPlatform.equals("ALI")){
				loginText.setText(getString(R.string.login_ok)  + " [ID:" + SPUtils.getInstance("user_info").getString("openId", "") + "]");
			}else{
				loginText.setText(getString(R.string.login_ok)  + " [ID:" + SPUtils.getInstance("user_info").getString("mobile", getString(R.string.login_unkonw)) + "]");
			}
            exitLogin.setVisibility(View.VISIBLE);
        }else{
        	exitLogin.setVisibility(View.GONE);
			loginText.setText("登录注册");
		}

        if (nativeViewContainer!=null) {
        	// A VIP hides the ad container and a non-VIP shows it, so the state refreshes whenever
        	// the screen returns.
        	if (IsVipUtils.isVip(this)) {
        		nativeViewContainer.setVisibility(View.GONE);
			}else{
				nativeViewContainer.setVisibility(View.VISIBLE);
			}
		}

		// 倒计时
		int voicePosition = Preferences.getSharedPreference().getValue("voiceCount", 3);
		// Uses the same formatting as the onChange callbacks: 0 shows the no-countdown text, a
		// stored 5 shows "5秒", and an unset key shows "3秒" from the default.
		TextView voiceCount = findViewById(R.id.tv_voice_time);
		if (voicePosition == 0){
			voiceCount.setText("无倒计时");
		} else {
			voiceCount.setText(voicePosition+"秒");
		}
		int packagePosition = Preferences.getSharedPreference().getValue("packageCount", 3);
		TextView packageCount = findViewById(R.id.tv_package_time);
		if (packagePosition == 0){
		    packageCount.setText("无倒计时");
		} else {
		    packageCount.setText(packagePosition+"秒");
		}
    }

	/**
	 * Runs on the main thread so it can update views. Every String posted on the default bus comes
	 * here, and its value names the login platform.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void Event(String event) {
		toLoginSuccess(event);
	}

	private void toLoginSuccess(String event) {
		// Chooses the prefix from the event string, not from the stored loginPlatform; the next
		// onResume rebuilds the label from loginPlatform instead.
		if (SPUtils.getInstance("user_info").getBoolean("isLogin",false)){


			String phone =SPUtils.getInstance("user_info").getString("mobile","");
			// Closes the login dialog opened from the my_login row once isLogin is set.
			OtherLoginManager.getInstance().loginDialogDismiss();
			String nick = "";
			String openId ="";
			if (event.equals("WX")) {
				 nick =SPUtils.getInstance("user_info").getString("nickName","");
				 openId =SPUtils.getInstance("user_info").getString("openId","");
				loginText.setText("微信：" + nick + getString(R.string.login_ok) + " [ID:" + openId + "]");
			} else if (event.equals("WB")) {
				 nick =SPUtils.getInstance("user_info").getString("nickName","");
				 openId =SPUtils.getInstance("user_info").getString("openId","");
				loginText.setText("微博：" + nick + getString(R.string.login_ok) + " [ID:" + openId + "]");
			} else if (event.equals("QQ")) {
				 nick =SPUtils.getInstance("user_info").getString("nickName","");
				openId =SPUtils.getInstance("user_info").getString("openId","");
				loginText.setText("QQ：" + nick + getString(R.string.login_ok) + " [ID:" + openId + "]");
			} else if (event.equals("ALI")) {
				 openId =SPUtils.getInstance("user_info").getString("openId","");
				loginText.setText(getString(R.string.login_ok) + " [ID:" + openId + "]");
			} else {
				// Any event that matches none of the platforms above shows the stored mobile as
				// the nickname.
				nick =SPUtils.getInstance("user_info").getString("mobile","");
				loginText.setText(getString(R.string.login_ok) + " [昵称:" + nick + "]");
			}
			Log.i("SettingActivity","昵称："+nick+"；ID："+openId);
			exitLogin.setVisibility(View.VISIBLE);
		} else {
			// If isLogin is false when an event arrives, the label falls back to the login_info
			// string and logout stays hidden.
			loginText.setText(getString(R.string.login_info));
			exitLogin.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The check stops unregister from running for an instance that is not registered.
		if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
	}
}
