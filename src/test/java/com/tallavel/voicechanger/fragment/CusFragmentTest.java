/*
 * Drives the real main activity under Robolectric and checks the voice-pack pages it hosts through
 * their views. setUp builds the activity with recording and storage permissions already granted,
 * and with a media player where every clip lasts 500 ms, so playback can be finished by advancing
 * the main looper. Each test reaches a page through list(), which selects a tab and stores that
 * page in the field page; state() reads whichever page was listed last. Favourite and share
 * results are checked in three places: on external storage, in the LitePal records, and in the
 * intents the activity started.
 */
package com.tallavel.voicechanger.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaPlayer.State.*;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tallavel.voicechanger.MyApplication;
import com.tallavel.voicechanger.R;
import com.tallavel.voicechanger.activity.NewMainActivity;
import com.tallavel.voicechanger.bean.DataConstant;
import com.tallavel.voicechanger.bean.SaveVoiceBean;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** The home screen's voice-pack tabs: browse, play, favourite, share, guide popup. */
@RunWith(RobolectricTestRunner.class)
public class CusFragmentTest {
    /**
     * Built fresh by setUp for each test; recreate() in some tests swaps the activity that get()
     * returns.
     */
    private ActivityController<NewMainActivity> home;
    /**
     * Set by list(); state() reads this page's player, so it follows the last tab listed, not the
     * tab that started playback.
     */
    private CusFragment page;

    @Before
    public void setUp() {
        // MediaInfo(500, 0) gives every data source a 500 ms duration and no preparation delay,
        // which is why browseAndPlay sees completion after idling 600 ms.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // Granted up front so the activity's setup does not stop at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home = Robolectric.buildActivity(NewMainActivity.class).setup();
    }

    /** Selects the tab, idles at least once, and waits until its page lists its clips. */
    private RecyclerView list(int tab) throws Exception {
        ((TabLayout) home.get().findViewById(R.id.tl_coupon)).getTabAt(tab).select();
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so this
        // lookup also finds the pages restored after recreate.
        page = (CusFragment) home.get().getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + tab);
        RecyclerView rv = page.getView().findViewById(R.id.recyclerView);
        // The first round always idles, even when rows are already shown. After that it keeps
        // going only while the list is empty, for up to 200 rounds of 10 ms sleep (about two
        // seconds), before the assert below fails.
        for (int i = 0; i < 200 && (i == 0 || rv.getChildCount() == 0); i++) {
            // Real time passes between idles, so results posted back from other threads have a
            // chance to reach the main looper.
            Thread.sleep(10);
            idle();
        }
        assertTrue(rv.getChildCount() > 0);
        return rv;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * An id of 0 clicks the whole row instead of a child view.
     */
    private static View click(RecyclerView rv, int row, int id) {
        View v = rv.getChildAt(row);
        (id == 0 ? v : v.findViewById(id)).performClick();
        idle();
        // The child is read again after idling, so callers see whatever view holds that position
        // once the click's updates have run.
        return rv.getChildAt(row);
    }

    private static int icon(View row) {
        // Robolectric records the resource a drawable was created from, so the play and pause
        // icons are compared by resource id.
        return shadowOf(((ImageView) row.findViewById(R.id.iv_cus_play)).getDrawable()).getCreatedFromResId();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private ShadowMediaPlayer.State state() {
        return shadowOf(page.getMedia()).getState();
    }

    @Test
    public void browseAndPlay() throws Exception {
        RecyclerView rv = list(1);
        for (int i = 0; i < rv.getChildCount(); i++) {
            assertEquals(DataConstant.loliTitle[i], text(rv.getChildAt(i), R.id.tv_cus_title));
        }
        // The banner slot opens under the fifth clip only (and the last, off screen here).
        assertEquals(View.GONE, rv.getChildAt(3).findViewById(R.id.fl_cus_banner).getVisibility());
        assertEquals(View.VISIBLE, rv.getChildAt(4).findViewById(R.id.fl_cus_banner).getVisibility());
        // The first tap on a row starts its clip and shows the pause icon; a second tap stops it
        // and brings back the play icon.
        assertEquals(R.drawable.ic_zanting, icon(click(rv, 0, 0)));
        assertEquals(STARTED, state());
        assertEquals(R.drawable.ic_bofang, icon(click(rv, 0, 0)));
        assertEquals(STOPPED, state());
        android.media.MediaPlayer first = page.getMedia();
        // Playing another row releases the previous player, which Robolectric reports as END.
        click(rv, 1, 0);
        assertEquals(END, shadowOf(first).getState());
        assertEquals(R.drawable.ic_zanting, icon(rv.getChildAt(1)));
        // 600 ms passes the 500 ms duration set in setUp, so the clip completes and its row falls
        // back to the play icon.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(PLAYBACK_COMPLETED, state());
        assertEquals(R.drawable.ic_bofang, icon(rv.getChildAt(1)));
    }

    @Test
    public void switchingTabStopsPlayback() throws Exception {
        // Second round: the activity was recreated and the pager shows the restored pages.
        for (int round = 0; round < 2; round++) {
            if (round == 1) {
                home.recreate();
            }
            RecyclerView first = list(0);
            click(first, 2, 0);
            assertEquals(STARTED, state());
            // page now points at tab 1, so the next state() reads that page's player.
            list(1);
            assertEquals(STOPPED, state());
            list(0);
            // first still holds tab 0's list from before the switch, so this checks the row that
            // was playing.
            assertEquals(R.drawable.ic_bofang, icon(first.getChildAt(2)));
        }
    }

    @Test
    public void favouriteRoundTrip() throws Exception {
        String title = DataConstant.royalSisterTitle[0];
        // The expected file is <title>.mp3 under VoiceChanger/voicepackage on external storage;
        // the title comes from the first entry of royalSisterTitle.
        File file = new File(Environment.getExternalStorageDirectory(), "VoiceChanger/voicepackage/" + title + ".mp3");
        // After the tap, the label changes from 收藏 to 已收藏.
        assertEquals("已收藏", text(click(list(0), 0, R.id.tv_cus_shoucang), R.id.tv_cus_shoucang));
        assertTrue(file.length() > 0);
        assertEquals(title, records(file).get(0).getTopTitle());

        // After recreate the labels come from stored state: only row 0 was favourited, so row 1
        // still reads 收藏.
        home.recreate();
        RecyclerView rv = list(0);
        assertEquals("已收藏", text(rv.getChildAt(0), R.id.tv_cus_shoucang));
        assertEquals("收藏", text(rv.getChildAt(1), R.id.tv_cus_shoucang));

        // Unfavouriting removes both the file and its record.
        assertEquals("收藏", text(click(rv, 0, R.id.tv_cus_shoucang), R.id.tv_cus_shoucang));
        assertFalse(file.exists());
        assertTrue(records(file).isEmpty());
    }

    private static java.util.List<SaveVoiceBean> records(File file) {
        // LitePal query for every SaveVoiceBean whose voicePath equals this path; an empty list
        // means there is none.
        return DataSupport.where("voicePath=?", file.getPath()).find(SaveVoiceBean.class);
    }

    @Test
    public void shareSendsFileThroughChooser() throws Exception {
        String title = DataConstant.manTitle[1];
        File file = new File(Environment.getExternalStorageDirectory(), "VoiceChanger/voicepackage/" + title + ".mp3");
        // Sharing writes the clip to the same path a favourite uses, then starts the chooser.
        click(list(2), 1, R.id.tv_cus_share);
        assertTrue(file.length() > 0);
        Intent chooser = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // The content URI maps the external storage root to /external, followed by the same
        // relative path as the file.
        assertEquals("/external/VoiceChanger/voicepackage/" + title + ".mp3", uri.getPath());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // A second share finds the file already written and shares it as is.
        click(list(2), 1, R.id.tv_cus_share);
        assertNotNull(shadowOf(home.get()).getNextStartedActivity());
        // Favouriting the shared clip keeps the file and saves the record.
        assertEquals("已收藏", text(click(list(2), 1, R.id.tv_cus_shoucang), R.id.tv_cus_shoucang));
        // Favouriting the clip that sharing had already written still leaves exactly one record
        // for that path.
        assertEquals(1, records(file).size());
    }

    @Test
    public void shareThatCannotWriteTheFileOpensNothing() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "VoiceChanger/voicepackage");
        // delete() succeeds only on an existing, empty folder, so this also asserts that the
        // folder is there and empty. Putting a plain file of the same name in its place then makes
        // writing the clip fail.
        assertTrue(folder.delete() && folder.createNewFile());
        click(list(0), 0, R.id.tv_cus_share);
        assertNull(shadowOf(home.get()).getNextStartedActivity());
        // The toast tells the user to check in settings whether storage permission was granted.
        assertEquals("保存失败,请到设置里面检查存储权限是否授予",
                text(ShadowToast.getLatestToast().getView(), android.R.id.message));
    }

    @Test
    public void guideShownOnFocusUntilImageTapped() {
        // The first focus shows the guide popup.
        home.get().onWindowFocusChanged(true);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        pop.getContentView().findViewById(R.id.iv_bg).performClick();
        assertFalse(pop.isShowing());
        // Tapping the guide image stores isFirst = true in the "config" preferences.
        assertTrue(MyApplication.context.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("isFirst", false));
        home.get().onWindowFocusChanged(true);
        // The latest popup is still the old, dismissed one, so the second focus opened no new
        // guide.
        assertSame(pop, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertFalse(pop.isShowing());
    }
}
