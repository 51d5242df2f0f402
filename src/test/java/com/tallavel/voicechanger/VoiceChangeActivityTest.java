/*
 * Drives VoiceChangeActivity under Robolectric through recording, effect previews, imports, custom
 * effects and saves. Playback is measured by counting the bytes written to every shadowed
 * AudioTrack. Background work is awaited by queuing an empty task on the activity's single worker
 * pool. Test audio comes from generated 16-bit sine WAVs on the device's storage. Output is
 * checked by sample counts and zero crossings, because resampling by a factor f shortens n samples
 * to (int)((n-1)/f)+1 while keeping the number of waves.
 */
package com.tallavel.voicechanger;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.lafonapps.paycommon.BillingStandIn;
import com.tallavel.voicechanger.activity.ChooseAudioActivity;
import com.tallavel.voicechanger.activity.SaveSuccessActivity;
import com.tallavel.voicechanger.activity.VipPayActivity;
import com.tallavel.voicechanger.activity.VoiceChangeActivity;
import com.tallavel.voicechanger.bean.User;
import com.tallavel.voicechanger.bean.VoiceBean;
import com.tallavel.voicechanger.fragment.ChangeVoiceFragment;
import com.tallavel.voicechanger.fragment.MixedVoiceFragment;
import com.tallavel.voicechanger.utils.FileManagerUtils;
import com.tallavel.voicechanger.utils.VoicePathContstUtils;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import greendao.gen.DaoMaster;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** VoiceChangeActivity records, plays effects, imports and saves. */
@RunWith(RobolectricTestRunner.class)
public class VoiceChangeActivityTest {
    /**
     * Total bytes written to any AudioTrack since the last reset; two bytes per 16-bit sample, so
     * n samples played adds 2n.
     */
    private final AtomicLong played = new AtomicLong();
    /**
     * The listener registry is static on ShadowAudioTrack, so this listener is added in setUp and
     * removed in tearDown to keep counts from one test out of the next.
     */
    private final ShadowAudioTrack.OnAudioDataWrittenListener counter = (t, d, f) -> played.addAndGet(d.length);
    private Application app;
    /**
     * Set by open(); each call replaces it with a fresh activity.
     */
    private VoiceChangeActivity act;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Granted before any activity is built, so the activity's permission checks pass and it
        // never starts a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // Sets up the record, output and mix paths that the assertions build file names from.
        VoicePathContstUtils.initFile(app);
        // Every MediaPlayer data source reports a 500 ms duration and no preparation delay, so the
        // shadow player can prepare and play any file.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
        ShadowAudioTrack.addAudioDataListener(counter);
        // Each test starts signed out; tests that need a signed-in user set it themselves.
        SPUtils.getInstance("user_info").put("isLogin", false);
    }

    @After
    public void tearDown() {
        ShadowAudioTrack.removeAudioDataListener(counter);
        // Returns the user to unpaid so a paid test does not make the VIP checks in later tests
        // pass.
        BillingStandIn.setPaidForTest(false);
        SPUtils.getInstance("user_info").put("isLogin", false);
    }

    private void open() {
        act = Robolectric.buildActivity(VoiceChangeActivity.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        // The click is followed by idle() so that work the handler posts to the main looper has
        // run before the next assertion.
        act.findViewById(id).performClick();
        idle();
    }

    private String text(int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    /** Waits until the activity's single worker has run everything queued so far. */
    private void drain() throws Exception {
        ((ExecutorService) ReflectionHelpers.getField(act, "fixedThreadPool")).submit(() -> { }).get(10, TimeUnit.SECONDS);
        // The empty task can finish only after every earlier task on the worker, and idling
        // afterwards runs the main-thread callbacks those tasks posted.
        idle();
    }

    private Fragment tab(Class<?> c) {
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            if (c.isInstance(f)) {
                return f;
            }
        }
        // Fails the test when no attached fragment is of the requested class.
        throw new AssertionError(c);
    }

    private void tap(Class<?> c, int pos) {
        RecyclerView rv = tab(c).getView().findViewById(R.id.recyclerView);
        // The list is given a fixed 1000 by 5000 size and laid out so that view holders exist down
        // to position 16; without this, findViewHolderForAdapterPosition returns null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 5000);
        rv.findViewHolderForAdapterPosition(pos).itemView.performClick();
        idle();
    }

    /** A 16-bit sine WAV on the device's storage. */
    private static File sine(String name, int rate, int n) throws Exception {
        float[] s = new float[n];
        for (int i = 0; i < n; i++) {
            // A 200 Hz tone at amplitude 8000 stays well inside the 16-bit range; at rate 8000
            // each period spans 40 samples, so n = 8000 is one second holding 200 periods.
            s[i] = (float) (8000 * Math.sin(2 * Math.PI * 200 * i / rate));
        }
        File f = new File(Environment.getExternalStorageDirectory(), "Music/" + name);
        FileManagerUtils.writeWav(f.getPath(), s, rate);
        return f;
    }

    private static float[] samples(String path) throws Exception {
        return FileManagerUtils.readWav(path).samples;
    }

    private static int crossings(float[] s) {
        int c = 0;
        for (int i = 1; i < s.length; i++) {
            // A sign change between neighbouring samples counts as one crossing, so a clean tone
            // gives about two per period, for example about 400 for one second of 200 Hz.
            if ((s[i - 1] < 0) != (s[i] < 0)) {
                c++;
            }
        }
        return c;
    }

    /** Samples (and bytes played) after resampling n samples by f. */
    private static int resampled(int n, double f) {
        // Example: n = 8000 and f = 1.5 give (int)(7999 / 1.5) + 1 = 5332 + 1 = 5333; f = 2 gives
        // 3999 + 1 = 4000.
        return (int) ((n - 1) / f) + 1;
    }

    /** Returns the chooser result for path as ChooseAudioActivity does. */
    private void importFile(String path) {
        click(R.id.iv_import);
        Intent chooser = shadowOf(act).getNextStartedActivity();
        // Confirms that the import button opens the chooser before a result is faked for it.
        assertEquals(ChooseAudioActivity.class.getName(), chooser.getComponent().getClassName());
        // Delivers RESULT_FIRST_USER with a recordFilePath extra, the same reply
        // chooseAudioListsStoredAudioAndReturnsItsPath expects from the real chooser.
        shadowOf(act).receiveResult(chooser, Activity.RESULT_FIRST_USER, new Intent().putExtra("recordFilePath", path));
        idle();
    }

    private static String toastText() {
        // Reads the message view of the latest toast; used where the text is checked after several
        // toasts, for example after import refusals.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    private AlertDialog answer(int id, String name) {
        click(id);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // A null name skips typing, for dialogs that only confirm, such as delete.
        if (name != null) {
            ((EditText) shadowOf(d).getView()).setText(name);
        }
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return d;
    }

    private List<User> records() {
        // Opens record.db through greenDAO directly, so the test sees the rows the save flow
        // wrote.
        return new DaoMaster(new DaoMaster.DevOpenHelper(app, "record.db", null).getWritableDb()).newSession()
                .getUserDao().loadAll();
    }

    private void assertStarted(Class<?> c) {
        assertEquals(c.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recordingIsRefusedWhileRunningAndEffectsAndSlidersPlayIt() throws Exception {
        BillingStandIn.setPaidForTest(true);   // the sliders' preview is for signed-in VIPs
        SPUtils.getInstance("user_info").put("isLogin", true);
        open();
        click(R.id.main_frag_hold_touch);
        assertEquals(act.getString(R.string.dd_wc), text(R.id.hold_text));
        click(R.id.toolbar_back);
        click(R.id.iv_import);
        // The import toast and the null next-activity check show that the chooser was not opened
        // while recording.
        assertEquals("正在录音中....", ShadowToast.getTextOfLatestToast());
        assertFalse(act.isFinishing());
        assertNull(shadowOf(act).getNextStartedActivity());
        // A real sleep lets the recorder thread capture audio before the timer text is checked.
        Thread.sleep(300);
        idle();
        assertEquals("00:00:01", text(R.id.timer_text));
        click(R.id.main_frag_hold_touch);
        assertEquals("重新录音", text(R.id.hold_text));
        assertEquals(View.VISIBLE, act.findViewById(R.id.ll_content).getVisibility());
        String rec = VoicePathContstUtils.RecordPath + "recorder.wav";
        int n = samples(rec).length;
        // The recording must hold more than 1000 samples, so the resampling checks below have a
        // real length to compare.
        assertTrue(n > 1000);

        tap(ChangeVoiceFragment.class, 3);     // 萝莉, type 1
        drain();
        // Resets the counter so each later assertion counts only its own replay.
        assertEquals(2L * resampled(n, 1.5), played.getAndSet(0));
        SeekBar tones = tab(ChangeVoiceFragment.class).getView().findViewById(R.id.sk_tones);
        tones.setProgress(100);                // pitch 2.0, speed stays 1.0
        // The preview runs from onStopTrackingTouch, so the listener is called directly after the
        // progress is set.
        shadowOf(tones).getOnSeekBarChangeListener().onStopTrackingTouch(tones);
        drain();
        assertEquals(2L * resampled(n, 2), played.getAndSet(0));
        answer(R.id.tv_crate_voice, "A");      // creating clears both values; the sliders stay put
        SeekBar speed = tab(ChangeVoiceFragment.class).getView().findViewById(R.id.sk_speed);
        speed.setProgress(25);                 // speed 1.0, pitch still 2.0 on its slider
        shadowOf(speed).getOnSeekBarChangeListener().onStopTrackingTouch(speed);
        drain();
        // Without a reset, played holds only this replay, which is expected to match pitch 2.0
        // from the tones slider.
        assertEquals(2L * resampled(n, 2), played.get());

        click(R.id.main_frag_hold_touch);      // 重新录音 starts again
        assertEquals(act.getString(R.string.dd_wc), text(R.id.hold_text));
        tap(ChangeVoiceFragment.class, 3);
        // While recording, tapping an effect only shows a toast.
        assertEquals("录音状态无法变声", ShadowToast.getTextOfLatestToast());
        click(R.id.iv_keep);
        assertEquals("正在录音中....", ShadowToast.getTextOfLatestToast());
        // A handled back key returns true, and the activity does not finish while recording.
        assertTrue(act.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertFalse(act.isFinishing());
        click(R.id.main_frag_hold_touch);
        assertEquals("重新录音", text(R.id.hold_text));
    }

    @Test
    public void effectTypesChangeTheSamples() throws Exception {
        // One second of 200 Hz at 8000 Hz: 8000 samples and about 400 crossings.
        String in = sine("in.wav", 8000, 8000).getPath();
        String out = VoicePathContstUtils.OutputFilePath + "t.wav";
        float[] src = samples(in);
        // Type 0 writes the input unchanged, checked with zero tolerance below.
        FMODUtils.audioWriteToFile(in, 0, out, 1);
        assertArrayEquals(src, samples(out), 0f);
        FMODUtils.audioWriteToFile(in, 13, out, 1);
        float[] chip = samples(out);
        assertEquals(4000, chip.length);       // twice as fast, so the same waves in half the samples
        // The same wave count squeezed into half the samples: crossings match the source within 2.
        assertEquals(crossings(src), crossings(chip), 2);
        FMODUtils.audioWriteToFile(in, 1, out, 1);
        // Type 1 shrinks 8000 samples to 5333.
        assertEquals(resampled(8000, 1.5), samples(out).length);
    }

    @Test
    public void tapsWithoutSourceOrVipAreRefused() throws Exception {
        open();
        tap(ChangeVoiceFragment.class, 0);
        assertEquals("请选择录音或者导入音频进行变声", ShadowToast.getTextOfLatestToast());
        drain();
        assertEquals(0, played.get());

        importFile(sine("a.wav", 8000, 800).getPath());
        drain();
        // Clears the bytes played by the import's own preview, so the checks that follow see only
        // the refused taps.
        played.set(0);
        tap(ChangeVoiceFragment.class, 1);     // 大姐姐, VIP only: sign-in first
        android.app.Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(login.isShowing());
        click(R.id.tv_crate_voice);            // creating a custom effect: sign-in too
        // Creating a custom effect raises its own sign-in dialog, distinct from the one shown for
        // the VIP item.
        assertNotSame(login, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        drain();
        assertEquals(0, played.get());
        assertNull(shadowOf(act).getNextStartedActivity());

        SPUtils.getInstance("user_info").put("isLogin", true);
        tap(MixedVoiceFragment.class, 2);      // 恐怖, VIP only: signed in but unpaid
        assertStarted(VipPayActivity.class);
        act.findViewById(R.id.tv_crate_voice).performClick();
        assertStarted(VipPayActivity.class);
        // No MediaPlayer exists, so the refused mixed effect never started its background sound.
        assertNull(ReflectionHelpers.getField(act, "mMediaPlayer"));
    }

    @Test
    public void customEffectsAreCreatedRenamedDeletedUpToEight() throws Exception {
        BillingStandIn.setPaidForTest(true);
        SPUtils.getInstance("user_info").put("isLogin", true);
        open();
        // An empty name is refused with a toast, and no VoiceBean row is saved.
        answer(R.id.tv_crate_voice, "");
        assertEquals("请设置自定义变声的名称", ShadowToast.getTextOfLatestToast());
        assertEquals(0, DataSupport.findAll(VoiceBean.class).size());
        answer(R.id.tv_crate_voice, "A");
        List<VoiceBean> saved = DataSupport.findAll(VoiceBean.class);
        assertEquals(1, saved.size());
        assertEquals("A", saved.get(0).getiName());
        // Saved custom effects get type 9.
        assertEquals(9, saved.get(0).getType());

        // Position 16 is where the single custom effect appears in the list, and tapping it opens
        // its rename and delete actions.
        tap(ChangeVoiceFragment.class, 16);
        answer(R.id.edit_voice_name, "B");
        saved = DataSupport.findAll(VoiceBean.class);
        assertEquals("B", saved.get(0).getiName());
        tap(ChangeVoiceFragment.class, 16);
        answer(R.id.tv_delete_voice, null);
        assertEquals(0, DataSupport.findAll(VoiceBean.class).size());

        for (int i = 0; i < 8; i++) {
            VoiceBean b = new VoiceBean(0, "c" + i, 9, false);
            // Distinct creation times 1 to 8 give the eight rows a defined order.
            b.setCrateTime(i + 1);
            b.save();
        }
        // A fresh activity is opened so it loads the eight saved rows; then the ninth creation is
        // refused.
        open();
        click(R.id.tv_crate_voice);
        assertEquals("自定义的变声只允许创建8个", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void importAcceptsWavAndRefusesAmrAndLongFiles() throws Exception {
        open();
        importFile(new File(Environment.getExternalStorageDirectory(), "Music/x.amr").getPath());
        assertEquals("当前导入音频不支持amr和aac格式,请重新选择音频", toastText());
        // 121000 samples at 1000 Hz is 121 seconds, over two minutes, so the file is refused and
        // no name is shown.
        importFile(sine("long.wav", 1000, 121000).getPath());
        assertEquals("当前导入音频时长最好小于2分钟", toastText());
        assertEquals(View.GONE, act.findViewById(R.id.tv_stop).getVisibility());

        // 480000 samples at 4000 Hz is exactly 120 seconds.
        importFile(sine("ok.wav", 4000, 480000).getPath());   // exactly two minutes is accepted
        assertEquals("ok.wav", text(R.id.tv_stop));
        assertEquals("00:02:00", text(R.id.timer_text));
        drain();
        // The accepted import previews every sample: 2 × 480000 bytes.
        assertEquals(960000, played.get());
    }

    @Test
    public void importedMp3PlaysAndSavesTheChangedToneAsWav() throws Exception {
        // tone.mp3: 0.3 s of a 500 Hz tone, mono, 22050 Hz, made with lame -b 32 -m m
        File mp3 = new File(Environment.getExternalStorageDirectory(), "Music/tone.mp3");
        mp3.getParentFile().mkdirs();
        Files.copy(getClass().getResourceAsStream("/tone.mp3"), mp3.toPath());
        ShadowMediaMetadataRetriever.addMetadata(mp3.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "300");
        open();
        importFile(mp3.getPath());
        // The retriever reports 300 ms, and the timer is expected to show one second.
        assertEquals("00:00:01", text(R.id.timer_text));
        drain();
        FileManagerUtils.PcmWav tone = FileManagerUtils.readWav(mp3.getPath());
        assertEquals(22050, tone.sampleRate);
        // Samples 2000 to 4205 are 2205 samples, 0.1 s at 22050 Hz; 50 periods of 500 Hz give
        // about 100 crossings.
        assertEquals(100, crossings(Arrays.copyOfRange(tone.samples, 2000, 4205)), 2);   // 0.1 s of 500 Hz
        // The preview plays the whole decoded tone, two bytes per sample.
        assertEquals(2L * tone.samples.length, played.get());

        tap(ChangeVoiceFragment.class, 3);     // 萝莉, type 1
        click(R.id.iv_keep);
        drain();
        // The save waits through a countdown: after one second the remaining time reads one
        // second, and after another the success screen opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("00:00:01", text(R.id.change_voice_left_time));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertStarted(SaveSuccessActivity.class);
        User u = records().get(0);
        assertTrue(u.getName().endsWith("__萝莉"));
        // The saved file is the decoded tone resampled by 1.5, so its length follows the resampled
        // formula.
        assertEquals(resampled(tone.samples.length, 1.5), samples(u.getFilePath()).length);
    }

    @Test
    public void chooseAudioListsStoredAudioAndReturnsItsPath() throws Exception {
        File wav = sine("song.wav", 8000, 100);
        new File(wav.getParent(), "notes.txt").createNewFile();
        // An empty .ogg cannot be read as audio, and a .txt is not audio, so only song.wav is
        // expected in the list.
        new File(wav.getParent(), "tune.ogg").createNewFile();   // not readable: not listed
        ChooseAudioActivity chooser = Robolectric.buildActivity(ChooseAudioActivity.class).setup().get();
        ListView list = chooser.findViewById(R.id.choose_audio_list);
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        assertTrue(chooser.isFinishing());
        // The chooser finishes with RESULT_FIRST_USER and the absolute path, the reply importFile
        // fakes.
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(chooser).getResultCode());
        assertEquals(wav.getAbsolutePath(), shadowOf(chooser).getResultIntent().getStringExtra("recordFilePath"));
    }

    @Test
    public void saveWritesTheChangedVoiceAfterTheCountdownAndRecordsIt() throws Exception {
        open();
        // Saving before any source exists only shows a toast.
        click(R.id.iv_keep);
        assertEquals("无音频源,无法保存", ShadowToast.getTextOfLatestToast());
        // The effect chosen before the import is kept, so the later save still applies type 1.
        tap(ChangeVoiceFragment.class, 3);     // 萝莉, type 1: refused before a source, kept for the save
        importFile(sine("s.wav", 8000, 8000).getPath());
        click(R.id.iv_keep);
        drain();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("00:00:01", text(R.id.change_voice_left_time));
        // After one second of countdown nothing has been started yet.
        assertNull(shadowOf(act).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertStarted(SaveSuccessActivity.class);

        List<User> rows = records();
        assertEquals(1, rows.size());
        User u = rows.get(0);
        assertTrue(u.getName().endsWith("__萝莉"));
        assertEquals(VoicePathContstUtils.OutputFilePath + u.getName() + ".wav", u.getFilePath());
        // 8000 samples at 8000 Hz with type 1 save as 5333 samples; the recorded play time is "1",
        // one second.
        assertEquals(resampled(8000, 1.5), samples(u.getFilePath()).length);
        assertEquals("1", u.getPlayTime());
        assertEquals("10.5KB", u.getDataDaxiao());

        // A save while the worker is still busy waits for the file before recording it.
        open();
        importFile(sine("b.wav", 8000, 8000).getPath());
        CountDownLatch busy = new CountDownLatch(1);
        ((ExecutorService) ReflectionHelpers.getField(act, "fixedThreadPool")).submit(() -> busy.await(10, TimeUnit.SECONDS));
        click(R.id.iv_keep);
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // Three seconds pass with the worker held, yet no success screen opens and no second row
        // is added.
        assertNull(shadowOf(act).getNextStartedActivity());
        assertEquals(1, records().size());
        busy.countDown();
        drain();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertStarted(SaveSuccessActivity.class);
        // This fresh activity had no effect chosen, so the second save keeps all 8000 samples.
        assertEquals(8000, samples(records().get(1).getFilePath()).length);
    }

    @Test
    public void mixedSaveMixesTheBackgroundAndReportsProgress() throws Exception {
        open();
        // 16000 samples at 8000 Hz is two seconds, matching the play time "2" asserted below.
        String in = sine("m.wav", 8000, 16000).getPath();
        importFile(in);
        drain();
        tap(MixedVoiceFragment.class, 0);      // 鼓掌: R.raw.play, free
        assertTrue(((MediaPlayer) ReflectionHelpers.getField(act, "mMediaPlayer")).isPlaying());
        click(R.id.iv_keep);
        // Polls up to 300 times, 10 ms apart, while the loading view is visible; the mix runs off
        // the main thread and reports progress to it.
        for (int i = 0; i < 300 && act.findViewById(R.id.loading_background).getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            idle();
        }
        assertStarted(SaveSuccessActivity.class);
        assertEquals("100%", text(R.id.change_voice_left_time));
        String mix = VoicePathContstUtils.MixPath + "mix.mp3";
        float[] back = samples(mix);
        List<User> rows = records();
        assertEquals(1, rows.size());
        assertEquals("2", rows.get(0).getPlayTime());
        float[] voice = samples(in);
        float[] out = samples(rows.get(0).getFilePath());
        assertEquals(16000, out.length);
        // Early samples are the voice plus the background, within one unit of rounding.
        assertEquals(voice[100] + back[100], out[100], 1f);
        // At sample 12000 (1.5 s) the output equals the voice alone, so the background adds
        // nothing there.
        assertEquals(voice[12000], out[12000], 1f);
    }
}
