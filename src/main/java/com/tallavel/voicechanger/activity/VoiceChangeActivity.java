/*
 * Runs a screen that records or imports a voice clip, previews it with a voice effect or plays a
 * background track, and saves the result. Effect previews and file writes run as FMODUtils calls
 * on a one-thread pool, so they execute in the order they are queued. Background tracks play
 * through a MediaPlayer on the main thread. Saving follows one of two paths, chosen by the tab of
 * the last selected item: an FMOD write with a Handler countdown, or an EditMusic mix with a
 * progress listener. Both paths end in insterDao, which stores a User row and opens
 * SaveSuccessActivity. The path, effect type, duration and recording flags are shared between the
 * click handlers, the selection callback and the worker tasks.
 */
package com.tallavel.voicechanger.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.blankj.utilcode.util.ToastUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.github.republicofgavin.pauseresumeaudiorecorder.PauseResumeAudioRecorder;
import com.lafonapps.common.util.TCUtil;
import com.lafonapps.login.utils.ViewUtils;
import com.lafonapps.paycommon.OtherLoginManager;
import com.wang.avi.AVLoadingIndicatorView;
import com.tallavel.voicechanger.FMODUtils;
import com.tallavel.voicechanger.MyApplication;
import com.tallavel.voicechanger.R;
import com.tallavel.voicechanger.adapter.MyViewPagerAdapter;
import com.tallavel.voicechanger.bean.EditMusic;
import com.tallavel.voicechanger.bean.User;
import com.tallavel.voicechanger.bean.VoiceBean;
import com.tallavel.voicechanger.fragment.ChangeVoiceFragment;
import com.tallavel.voicechanger.fragment.MixedVoiceFragment;
import com.tallavel.voicechanger.fragment.RecycleOnItemSelectedListener;
import com.tallavel.voicechanger.pop.BootPromptPop;
import com.tallavel.voicechanger.utils.FileManagerUtils;
import com.tallavel.voicechanger.utils.Utils;
import com.tallavel.voicechanger.utils.VoicePathContstUtils;

import greendao.gen.DaoMaster;
import greendao.gen.DaoSession;
import greendao.gen.UserDao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.fmod.FMOD;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePalApplication;

/**
 * 变声场景
 */
public class VoiceChangeActivity extends BaseVoiceChangeActivity implements RecycleOnItemSelectedListener, View.OnClickListener {


    /**
     * Raw background tracks, indexed by currentItemPostion. The same index drives both the mix-tab
     * preview and the track copied for mixing, so a mix-tab item's type must fall in 0..7.
     */
    private int[] backgroundMusic = {R.raw.play, R.raw.drum, R.raw.horrible, R.raw.jungle, R.raw.policecar, R.raw.jiezou, R.raw.seawave, R.raw.surprised};
    private TextView tv_stop, hold_text, timer_text, leftTimeTextView;
    private Timer timer;
    private ExecutorService fixedThreadPool; // 定长线程池
    /**
     * Seconds left in the save countdown. It is set from the recording length when recording ends,
     * reset by OutPutThread from the file, and counted down by the runnable in saveFile.
     */
    private int leftTime;
    private PauseResumeAudioRecorder mediaRecorder;
    private List<String> mTitle = Arrays.asList("原生音效", "混音音效");
    private List<Fragment> fragments = new ArrayList<>();
    private String selLeixing, outputpath;
    private MediaPlayer mMediaPlayer;
    /**
     * True from the start of a recording until Done is tapped. While it is set, back, import, save
     * and effect selection are refused.
     */
    private boolean isRecoder = false;
    /**
     * Clip length in seconds. It counts up once a second while recording, or is set to an imported
     * file's duration. It is stored as the saved row's duration and divides the mix progress.
     */
    private int recorderSecondsElapsed;
    /**
     * Tab of the last selection, 0 for the effect tab and 1 for the mix tab; saveFile picks its
     * save path from it.
     */
    private int currentPostion;
    private int currentItemPostion;
    /**
     * Becomes true once a recording is finished or an import is accepted; selection and save need
     * it.
     */
    private boolean isVoiceExsie = false;
    private VoiceBean voiceBean;
    /**
     * FMOD effect code passed to the preview and write calls. 9 means custom, using voiceBean's
     * speed, pitch and rate. The mix tab uses 0.
     */
    private int type = 0;
    /**
     * Timestamp prefix fixed when the activity is built; saveFile appends the effect name to it,
     * and the result becomes the saved file and row name.
     */
    private String newName = Utils.getCurDate("yyyyMMddHHmmss") + "__";
    /**
     * Source clip for previews and saves. An import replaces it with the chosen file, and
     * setAudioPath puts it back to the recorder file.
     */
    private String recordFilePath = VoicePathContstUtils.RecordPath + "recorder.wav";
    /**
     * Destination that the selected raw background track is copied to before mixing.
     */
    private String mixFilePath = VoicePathContstUtils.MixPath + "mix.mp3";
    private BootPromptPop bootPromptPop;
    private LinearLayout llContent;
    private LinearLayout loading_background;
    private AVLoadingIndicatorView mLVBlock;
    private LinearLayout nativeView;
    private UserDao userDao;
    private EditMusic editMusic;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_voice_change;
    }

    @Override
    protected void onInitView(@Nullable Bundle savedInstanceState) {
        initViews();
        initViewPager();

    }

    private void initViews() {
        //注册订阅
        EventBus.getDefault().register(this);
        // Guide popup shown from onWindowFocusChanged.
        bootPromptPop = new BootPromptPop(this);
        findViewById(R.id.toolbar_back).setOnClickListener(this);
        findViewById(R.id.iv_keep).setOnClickListener(this);
        llContent = findViewById(R.id.ll_content);
        //剩余时间
        leftTimeTextView = findViewById(R.id.change_voice_left_time);
        tv_stop = findViewById(R.id.tv_stop);
        // 录音按钮
        hold_text = findViewById(R.id.hold_text);
        timer_text = findViewById(R.id.timer_text);
        //loading
        loading_background = findViewById(R.id.loading_background);
        mLVBlock = findViewById(R.id.loading_indicator);
        // leftTime is still 0 here, so the label starts at zero seconds.
        leftTimeTextView.setText(Utils.formatSeconds(leftTime));
        // 录音按钮
        findViewById(R.id.main_frag_hold_touch).setOnClickListener(this);
        findViewById(R.id.iv_import).setOnClickListener(this);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // The flag is read with a false default, so the guide shows on every focus gain until
            // something stores true under "isFirstVoice" in "config".
            SharedPreferences spf = MyApplication.context.getSharedPreferences("config", Context.MODE_PRIVATE);
            boolean isKnown = spf.getBoolean("isFirstVoice", false);
            if (!isKnown) {
                bootPromptPop.popVoice(findViewById(R.id.fr_voice),R.drawable.voice_yindao_next);

            }

        }
    }

    private void initViewPager() {
        ViewPager viewPager = findViewById(R.id.view_pager);
        SlidingTabLayout tabLayout = findViewById(R.id.tab_layout);
        // Clearing first keeps the list at exactly the two pages if this runs again.
        if (fragments.size() > 0) {
            fragments.clear();
        }
        ChangeVoiceFragment changeVoiceFragment = ChangeVoiceFragment.newInstance();
        // Both pages report selections to this activity; setItemSelected tells them apart by the
        // mode argument, 0 or 1.
        changeVoiceFragment.setRecycleOnItemSelectedListener(this);
        MixedVoiceFragment mixedVoiceFragment = MixedVoiceFragment.newInstance();
        mixedVoiceFragment.setRecycleOnItemSelectedListener(this);
        fragments.add(changeVoiceFragment);
        fragments.add(mixedVoiceFragment);
        MyViewPagerAdapter adapter = new MyViewPagerAdapter(getSupportFragmentManager(), mTitle, fragments);
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager);
        // A limit equal to the page count keeps both fragments alive, so switching tabs does not
        // recreate them or drop their listeners.
        viewPager.setOffscreenPageLimit(fragments.size());
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String event) {
        //EventBus接收事件
        OtherLoginManager.getInstance().loginDialogDismiss();
    }

    @Override
    protected void onEvent() {
        // Makes sure a live one-thread pool exists. One thread means a queued save write runs only
        // after any preview queued before it.
        super.onEvent();
        //创建定长线程池
        if (fixedThreadPool == null) {
            fixedThreadPool = Executors.newFixedThreadPool(1);
        } else {
            if (fixedThreadPool.isShutdown()) {
                fixedThreadPool = Executors.newFixedThreadPool(1);
            }
        }

    }

    @Override
    public ViewGroup getNativeMView() {
        // Looked up once and cached for later calls.
        if (nativeView == null) {
            nativeView = findViewById(R.id.native_view_container);
        }
        return nativeView;
    }

    @Override
    public void setItemSelected(int mode, VoiceBean voiceBean) {
        if (voiceBean != null) {
            this.voiceBean = voiceBean;
            selLeixing = voiceBean.getiName();
            //当前的位置 和名字
            currentPostion = mode;
            //当前选中的item
            currentItemPostion = voiceBean.getType();
            // The effect type is kept too, so a save writes the effect its name shows. A locked VIP
            // effect is not kept, as it never plays here.
            if (!voiceBean.isVip()) {
                type = mode == 0 ? voiceBean.getType() : 0;
            }
            //判断是否存在
            if (!isVoiceExsie) {
                Toast.makeText(VoiceChangeActivity.this, "请选择录音或者导入音频进行变声", Toast.LENGTH_SHORT).show();
                return;
            } else {
                // 录音状态无法变声
                if (isRecoder) {
                    Toast.makeText(VoiceChangeActivity.this, "录音状态无法变声", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            if (voiceBean.isVip()) {
                if (!ViewUtils.isLogin()) {
                    OtherLoginManager.getInstance().showLoginDialog(VoiceChangeActivity.this);
                } else {
                    Intent i = new Intent(VoiceChangeActivity.this, VipPayActivity.class);
                    startActivity(i);
                }
            } else {
                Log.i("变声", voiceBean.toString());
                //stopMusic
                stopMusic();
                switch (mode) {
                    // 原始音效的变声处理
                    case 0:
                        type = voiceBean.getType();
                        // Pauses the current FMOD preview before queueing a new one, so two
                        // previews do not overlap.
                        FMODUtils.audioPause();
                        //如果线程池shutdown了,重新定义一个新的,并执行
                        if (fixedThreadPool.isShutdown()) {
                            fixedThreadPool = Executors.newFixedThreadPool(1);
                        }
                        // The task reads type, voiceBean and recordFilePath when it runs on the
                        // worker, not when it is queued.
                        fixedThreadPool.execute(new PlayerThread());
                        break;
                    case 1: //混音音效的播放
                        //type=0 播放原生
                        type = 0;
                        if (mMediaPlayer != null) {
                            //设置播放的位置为原始位置
                            mMediaPlayer.reset();
                        }
                        // currentItemPostion picks the raw track; for example, item type 3 plays
                        // R.raw.policecar.
                        mMediaPlayer = MediaPlayer.create(this, backgroundMusic[currentItemPostion]);
                        //播放流媒体
                        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        //开始播放
                        mMediaPlayer.start();
                        //进行左右声道音量的设置
                        mMediaPlayer.setVolume(1, 1);
                        break;

                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onJump() {
        // Stops every playback source and the recording timer.
        FMODUtils.audioPause();
        stopMusic();
        stopTimer();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.toolbar_back:
                // Leaving is blocked while recording so the recorder is not abandoned mid-file.
                if (isRecoder) {
                    Toast.makeText(VoiceChangeActivity.this, "正在录音中....", Toast.LENGTH_SHORT).show();
                    return;
                }
                finish();
                break;
            //导入
            case R.id.iv_import:
                if (isRecoder) {
                    Toast.makeText(VoiceChangeActivity.this, "正在录音中....", Toast.LENGTH_SHORT).show();
                    return;
                }
                FMODUtils.audioPause();
                // Request code 999 is matched in onActivityResult to adopt the chosen file.
                startActivityForResult(new Intent(VoiceChangeActivity.this, ChooseAudioActivity.class), 999);
                TCUtil.onEvent(LitePalApplication.getContext(), "导入");
                break;
            //保存
            case R.id.iv_keep:
                if (!isVoiceExsie) {
                    Toast.makeText(VoiceChangeActivity.this, "无音频源,无法保存", Toast.LENGTH_SHORT).show();
                } else {
                    // 录音状态无法变声
                    if (isRecoder) {
                        Toast.makeText(VoiceChangeActivity.this, "正在录音中....", Toast.LENGTH_SHORT).show();
                    } else {
                        // Playback and the timer stop before saving so the preview does not run
                        // during the write.
                        stopMusic();
                        stopTimer();
                        saveFile();
                        TCUtil.onEvent(LitePalApplication.getContext(), "保存");
                    }
                }
                break;
            case R.id.main_frag_hold_touch:
                // The button label holds the state: while recording it shows the dd_wc text, so
                // this branch finishes the recording; any other label starts a new one.
                if (getResources().getString(R.string.dd_wc).equals(hold_text.getText())) {
                    hold_text.setText(getResources().getString(R.string.cx_ly));
                    isRecoder = false;
                    // The effect area is revealed with a slide-up animation only on the first
                    // finished recording.
                    if (llContent.getVisibility() != View.VISIBLE) {
                        llContent.setVisibility(View.VISIBLE);
                        llContent.setAnimation(AnimationUtils.loadAnimation(this, R.anim.up));
                    }
                    //执行起开的操作
                    performFingersUp();
                    // recordFilePath now points at the finished recorder file, so previews and
                    // saves use it.
                    isVoiceExsie = true;
                    isRecoder = false;
                    if (fixedThreadPool.isShutdown()) {
                        fixedThreadPool = Executors.newFixedThreadPool(1);
                    }
                    TCUtil.onEvent(LitePalApplication.getContext(), "点击完成");
                } else {
                    if (hold_text.getText().equals("重新录音")) {
                        // setAudioPath makes a new recorder bound to the recorder file; it must
                        // run before performFingersDown, which starts that recorder.
                        setAudioPath();
                        isRecoder = true;
                        // The count is reset because the timer adds one per tick to whatever value
                        // is here.
                        recorderSecondsElapsed = 0;
                        timer_text.setText("00:00:00");
                        hold_text.setText(R.string.dd_wc);
                        stopMusic();
                        FMODUtils.audioPause();
                        performFingersDown();
                        TCUtil.onEvent(LitePalApplication.getContext(), "点击录音");
                    } else {
                        setAudioPath();
                        FMODUtils.audioPause();
                        isRecoder = true;
                        recorderSecondsElapsed = 0;
                        timer_text.setText("00:00:00");
                        hold_text.setText(R.string.dd_wc);
                        performFingersDown();
                    }
                }
                break;
        }
    }

    /**
     * 停止播放正在播放的音乐
     */
    public void stopMusic() {
        // Releases the player and clears the field, so later calls do nothing until a new track is
        // created.
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * Preview task for the worker thread. Type 9 plays with the custom parameters and does nothing
     * without a selected item; any other type uses the built-in effect.
     */
    class PlayerThread implements Runnable {
        @Override
        public void run() {
            Log.i("******", type + "");
            if (type == 9) {//类型为9,使用自定义,使用基础参数
                if (voiceBean != null) {
                    FMODUtils.playSoundWithParameter(recordFilePath, voiceBean.getSpeed(), voiceBean.getPitch(), voiceBean.getRate());
                }
            } else {
                FMODUtils.changeVoiceWithFile(recordFilePath, type);
            }

        }
    }

    /**
     * 录音完成
     */
    private void performFingersUp() {
        // Stops the recorder and timer, then seeds the save countdown with the length. For
        // example, 12 timer ticks give leftTime 12.
        stopRecording();
        // Ends the statistics event begun with the same id in performFingersDown.
        StatService.onEventEnd(VoiceChangeActivity.this, "1BDCBC_BKALmepc", "录音_按住录音");
        tv_stop.setVisibility(View.VISIBLE);
        tv_stop.setText("录音完成");
        leftTime = recorderSecondsElapsed;
    }

    /**
     * 在调用录音源的同时进行的动作
     */
    private void stopRecording() {
        mediaRecorder.stopRecording();
        stopTimer();
        Toast.makeText(VoiceChangeActivity.this, "停止录音", Toast.LENGTH_SHORT).show();
    }

    /**
     * 开始录音
     */
    private void performFingersDown() {
        StatService.onEventStart(VoiceChangeActivity.this, "1BDCBC_BKALmepc", "录音_按住录音");

        startRecording();
    }

    /**
     * 在调用录音源的同时进行的动作
     */
    private void startRecording() {
        // The status text is set before starting so it shows from the start of the recording.
        tv_stop.setVisibility(View.VISIBLE);
        tv_stop.setText("录音中...");
        mediaRecorder.startRecording();
        startTimer();
        Toast.makeText(VoiceChangeActivity.this, "开始录音", Toast.LENGTH_SHORT).show();

    }

    private void startTimer() {
        // Cancelling any previous timer first keeps a single one ticking, so the count does not
        // advance twice per second.
        stopTimer();
        timer = new Timer();
        // The first tick fires at once, so the count reads 1 right after start and about 4 after
        // 3.5 seconds. Ticks are posted to the UI thread, so the counter and label change only
        // there.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        recorderSecondsElapsed += 1;
                        timer_text.setText(Utils.formatSeconds(recorderSecondsElapsed));
                    }
                });

            }
        }, 0, 1000);
    }

    /**
     * cancel stops future ticks, purge drops cancelled tasks, and nulling lets startTimer tell
     * that none is running.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }


    /**
     * 重新定义录音的状态及保存文件的位置
     */
    public void setAudioPath() {
        //暂停录音的方式
        mediaRecorder = new PauseResumeAudioRecorder();
        // The path is reset because an import may have pointed it at another file.
        recordFilePath = VoicePathContstUtils.RecordPath + "recorder.wav";
        mediaRecorder.setAudioFile(recordFilePath);
    }

    /**
     * 保存文件
     */
    private void saveFile() {
        // Pauses the preview, then covers the screen with the loading overlay. setOnClickListener
        // makes the overlay clickable, so it takes taps meant for the controls under it.
        FMODUtils.audioPause();
        loading_background.setVisibility(View.VISIBLE);
        loading_background.setOnClickListener(null);
        mLVBlock.show();
        // With no selection yet, the file is named with the original-voice label.
        if (selLeixing == null) {
            selLeixing = "原声";
        }
        newName = newName + selLeixing;
        outputpath = VoicePathContstUtils.OutputFilePath + newName + ".wav";
        // Mix tab: the background track is copied from resources to a file, and the mixer is set
        // up with outputpath before mixing starts. Progress shows as a percentage in the countdown
        // label.
        if (currentPostion == 1) { //混音处理
            leftTimeTextView.setText("0%");
            FileManagerUtils.writeRawMusic(mixFilePath, backgroundMusic[currentItemPostion], getResources());
            initMixVoice();
            //调用混音的工具类
            editMusic.mixingFormat(VoiceChangeActivity.this);
        } else {
            // Effect tab: the write is queued on the single worker, so it runs after any preview
            // already queued.
            final Future<?> output = fixedThreadPool.submit(new OutPutThread()); // 输出文件
            final Handler handler = new Handler();
            //进行线程的处理
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // The countdown holds at zero until the worker has written the file, which
                    // also makes its outputpath and length visible here.
                    if (leftTime == 0 && !output.isDone()) {
                        // A write that a closed screen's worker dropped never comes.
                        if (!fixedThreadPool.isTerminated()) {
                            handler.postDelayed(this, 1000);
                        }
                        return;
                    }
                    //倒计时结束后写入数据库
                    if (leftTime == 0) {
                        // insterDao finishes this activity; the runnable still ticks once more to
                        // take leftTime below zero.
                        insterDao();
                    }
                    if (leftTime >= 0) {
                        //更新剩余时间
                        leftTimeTextView.setText(Utils.formatSeconds(leftTime));
                        leftTime--;
                        // 1s延时后继续执行
                        handler.postDelayed(this, 1000);
                    } else {
                        // 如果计数器小于0，则直接退出，不再调用延时器
                        handler.removeCallbacks(this);
                    }
                }
            };
            // The first tick comes one second after the save starts.
            handler.postDelayed(runnable, 1000);// 打开延时器
        }
    }


    /**
     * 插入数据库
     */
    private void insterDao() {
        // Hides the overlay and reports success. It then opens record.db, inserts a row with the
        // name, output path, duration in seconds as text and file size, and closes the helper.
        // Last, it opens the success screen and finishes. The null id lets greenDAO assign the
        // key.
        Log.i("******", Utils.getCurDate("yyyy-MM-dd HH:mm:ss"));
        mLVBlock.hide();
        loading_background.setVisibility(View.GONE);
        Toast.makeText(VoiceChangeActivity.this, R.string.save_successful, Toast.LENGTH_SHORT).show();
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "record.db", null);
        DaoMaster daoMaster = new DaoMaster(helper.getWritableDb());
        DaoSession daoSession = daoMaster.newSession();
        Log.i("******baocun数据库", newName + "  " + outputpath + " ");
        userDao = daoSession.getUserDao();
        User user = new User(null, newName, outputpath, Integer.toString(recorderSecondsElapsed), Utils.getAutoFileOrFilesSize(outputpath));
        userDao.insert(user);
        helper.close();
        //保存成功后的界面
        Intent mineIntent = new Intent(VoiceChangeActivity.this, SaveSuccessActivity.class);
        // Request code 1; a RESULT_OK coming back is handled by the generic branch in
        // onActivityResult.
        startActivityForResult(mineIntent, 1);
        finish();
    }


    private void initMixVoice() {
        //参数为原声（录制声音）、背景声音、输出文件
        editMusic = new EditMusic.Builder().
                context(VoiceChangeActivity.this).
                setRecorderPath(recordFilePath).
                setBackMusicPath(mixFilePath).
                setOutPutMusicPath(outputpath).
                build();
        editMusic.setFormatListener(new EditMusic.FormatListener() {
            @Override
            public void onStart() {
            }
            @Override
            public void onSuccess(String message) {
                // Success stores the row and leaves the screen the same way as the effect path.
                Toast.makeText(VoiceChangeActivity.this, "成功", Toast.LENGTH_SHORT).show();
                insterDao();
            }
            @Override
            public void onFailure(String message) {
                Toast.makeText(VoiceChangeActivity.this, "失败" + message, Toast.LENGTH_LONG).show();
                // On failure the overlay is removed and the screen stays, so the user can try
                // again.
                mLVBlock.hide();
                loading_background.setVisibility(View.GONE);
            }
            @Override
            public void onProgress(String message) {
                // Takes the 11 characters after the first "time=" as the elapsed mixing time.
                // timeString turns them into seconds, divided by the clip length; for example, 5
                // seconds into a 10-second clip shows 50%.
                String tag = "time=";
                int startIndex = message.indexOf(tag);
                if (startIndex != -1) {
                    int endIndex = startIndex + tag.length();
                    String time = message.substring(endIndex, endIndex + 11);
                    float flaotTime = FileManagerUtils.timeString(time);
                    Log.d("进度:", "" + (flaotTime / recorderSecondsElapsed));
                    int jindu = (int) (flaotTime / recorderSecondsElapsed * 100);
                    leftTimeTextView.setText(jindu + "%");
                }
            }
            @Override
            public void onFinish() {
            }
        });
    }



    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // 录音状态无法按返回健
        if (keyCode == KeyEvent.KEYCODE_BACK && isRecoder) {
            Toast.makeText(VoiceChangeActivity.this, "正在录音中....", Toast.LENGTH_SHORT).show();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Any OK result, such as one from the success screen, is passed on and closes this
            // screen; finish does not return, so the import check below still runs.
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
            if (requestCode == 999 && data != null) {
                // The picker returns the file under "recordFilePath"; a missing extra throws, and
                // the catch below swallows it.
                String path = data.getExtras().getString("recordFilePath");
                int mDuration = FileManagerUtils.getMusicTime(path);
                // Takes the text after the last dot; a path with no dot yields the whole path,
                // which passes the format check.
                String fileExtension = path.substring(path.lastIndexOf(".") + 1);
                if (fileExtension.equals("amr") || fileExtension.equals("aac")) {
                    ToastUtils.showLong("当前导入音频不支持amr和aac格式,请重新选择音频");
                } else {
                    // The duration is in seconds: a 95 s file is accepted, while a 130 s file is
                    // refused with the two-minute hint.
                    if (mDuration > 120) {
                        ToastUtils.showLong("当前导入音频时长最好小于2分钟");
                    } else {
                        recorderSecondsElapsed = mDuration;
                        recordFilePath = path;
                        isVoiceExsie = true;
                        String fileName = FileManagerUtils.getFileName(path);
                        tv_stop.setText(fileName);
                        tv_stop.setVisibility(View.VISIBLE);
                        timer_text.setText(FileManagerUtils.formatSeconds(recorderSecondsElapsed));
                        if (fixedThreadPool.isShutdown()) {
                            fixedThreadPool = Executors.newFixedThreadPool(1);
                        }
                        // Previews the imported clip right away with the current effect type.
                        fixedThreadPool.execute(new PlayerThread());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Save task for the worker. It rereads the length from the file, seeds the countdown and sets
     * outputpath, then writes with the custom parameters (type 9, skipped without a selected item)
     * or the built-in effect.
     */
    class OutPutThread implements Runnable {
        @Override
        public void run() {
            Log.i("******", type + "");
            // 长度
            recorderSecondsElapsed = FileManagerUtils.getMusicTime(recordFilePath);
            // With the length set here, the countdown in saveFile runs about as many seconds as
            // the clip lasts.
            leftTime = recorderSecondsElapsed;
            outputpath = VoicePathContstUtils.OutputFilePath + newName + ".wav";
            if (type == 9) {
                if (voiceBean != null) {
                    FMODUtils.audioCusWriteToFile(recordFilePath, outputpath, recorderSecondsElapsed, voiceBean.getSpeed(), voiceBean.getPitch(), voiceBean.getRate());
                }
            } else {
                FMODUtils.audioWriteToFile(recordFilePath, type, outputpath, recorderSecondsElapsed);
            }
            Log.i("进程执行", "输出保存");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A recorder still recording is stopped so its file is closed before the reference is
        // dropped.
        if (mediaRecorder != null) {
            // 释放录音资源
            if (mediaRecorder.getCurrentState() == PauseResumeAudioRecorder.RECORDING_STATE) {
                mediaRecorder.stopRecording();
            }
            mediaRecorder = null;
        }
        FMODUtils.audioPause();
        FMOD.close();
        // shutdownNow interrupts the worker and drops queued previews or writes.
        fixedThreadPool.shutdownNow();
        //mMediaPlayer
        stopMusic();
        //注销订阅
        EventBus.getDefault().unregister(this);
    }
}
