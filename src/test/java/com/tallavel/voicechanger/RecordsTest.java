/*
 * Robolectric tests that drive the record screens through their views. They cover the
 * saved-recordings list in MyRecordActivity (order, labels, play/pause, share, rename, delete,
 * empty state, feedback popup), home-screen favourites in the favourites tab, and collected voice
 * bags. setUp creates the app folders, clears FileProvider's cached roots, makes every media
 * source report 500 ms, and opens a greenDAO session on record.db. seed writes a raw clip and
 * inserts the User row the list reads. The helpers reach into rows by child index and view id, and
 * advance the main looper 50 ms after each click so posted work runs.
 */
package com.tallavel.voicechanger;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lafonapps.common.feedback.activity.FeedbackInputActivity;
import com.tallavel.voicechanger.activity.*;
import com.tallavel.voicechanger.bean.*;
import com.tallavel.voicechanger.utils.FileManagerUtils;
import com.tallavel.voicechanger.utils.VoicePathContstUtils;

import greendao.gen.DaoMaster;
import greendao.gen.UserDao;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private UserDao dao;
    private ActivityController<MyRecordActivity> screen;

    @Before
    public void setUp() {
        // Every data source lasts 500 ms with no prepare delay, so a started track ends within the
        // one-second idle used later.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // Host: each test has its own storage dir, so the app's folders and FileProvider's roots start afresh.
        VoicePathContstUtils.initFile(app);
        // sCache is private and static, so it is reached by reflection; being static, it otherwise
        // survives from one test to the next in the same process.
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // With IdentityScopeType.None, this session caches no entities, so loadAll builds fresh
        // User objects from the table.
        dao = new DaoMaster(new DaoMaster.DevOpenHelper(app, "record.db", null).getWritableDb()).newSession(IdentityScopeType.None).getUserDao();
    }

    private static void idle() {
        // 50 ms runs posted callbacks and short delays without reaching the 500 ms end of a track.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private String seed(String name, boolean file) {
        // Names take a "title__type" form that the list splits into its name and type columns; a
        // name without "__" shows no type.
        String path = VoicePathContstUtils.OutputFilePath + name + ".wav";
        if (file) assertTrue(FileManagerUtils.writeRawMusic(path, R.raw.sister_1, app.getResources()));
        // The fourth field is a length in seconds: 65 is shown as 00:01:05.
        dao.insert(new User(null, name, path, "65", "20240101"));
        return path;
    }

    private ListView open() {
        // The controller is kept so a test can later destroy the screen.
        screen = Robolectric.buildActivity(MyRecordActivity.class).setup();
        Activity a = screen.get();
        idle();
        return a.findViewById(R.id.my_list_view);
    }

    private static View at(ViewGroup list, int row, int id) {
        // Rows are addressed by visible child index, which matches adapter position only while
        // every row is on screen.
        return list.getChildAt(row).findViewById(id);
    }

    private static String text(ViewGroup list, int row, int id) {
        return ((TextView) at(list, row, id)).getText().toString();
    }

    private static void click(ViewGroup list, int row, int id) {
        at(list, row, id).performClick();
        idle();
    }

    private static int icon(ListView list, int row) {
        // Returns the resource the play button was drawn from: ic_zanting while its track plays,
        // ic_bofang otherwise.
        return shadowOf(((ImageView) at(list, row, R.id.my_audio_paly_or_pause)).getDrawable()).getCreatedFromResId();
    }

    private static View nullLinear(View list) {
        // The empty-state view sits outside the list, so it is found from the root view.
        return list.getRootView().findViewById(R.id.nullLinear);
    }

    @Test
    public void listsNewestFirstPlaysAndShares() {
        // Seeded oldest first; the checks below expect the later insert at row 0.
        seed("old__机器人", true);
        seed("new__萝莉", true);
        ListView list = open();
        assertEquals(2, list.getChildCount());
        assertEquals("new", text(list, 0, R.id.my_audio_name));
        assertEquals("萝莉", text(list, 0, R.id.my_audio_leixing));
        assertEquals("00:01:05", text(list, 0, R.id.my_audio_time));
        assertEquals("old", text(list, 1, R.id.my_audio_name));
        assertEquals(View.GONE, nullLinear(list).getVisibility());

        // Play row 1, pause it, then play it again and let one second pass. The 500 ms track ends
        // and the icon goes back to play. Row 0 stays on play throughout.
        click(list, 1, R.id.my_audio_paly_or_pause);
        assertEquals(R.drawable.ic_zanting, icon(list, 1));
        assertEquals(R.drawable.ic_bofang, icon(list, 0));
        click(list, 1, R.id.my_audio_paly_or_pause);
        assertEquals(R.drawable.ic_bofang, icon(list, 1));
        click(list, 1, R.id.my_audio_paly_or_pause);
        assertEquals(R.drawable.ic_zanting, icon(list, 1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(R.drawable.ic_bofang, icon(list, 1));

        click(list, 0, R.id.my_audio_share);
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // Leaving after the track ended: a real player refuses stop in the Idle state it is in.
        MineDocumentFragment page = (MineDocumentFragment) screen.get().getSupportFragmentManager().getFragments().get(0);
        // The player is read by reflection from the first fragment. ASSERT turns any call that is
        // invalid for its current state into a failure during destroy.
        shadowOf((android.media.MediaPlayer) ReflectionHelpers.getField(page, "mPlayer")).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        screen.destroy();
    }

    @Test
    public void renameRefusesEmptyAndExistingNamesThenRenames() {
        seed("a__x", true);
        String old = seed("b", true);
        ListView list = open();
        // A name without "__" hides the type column, and the time cell then also shows the file
        // size, as in "00:01:05 / 12.3KB".
        assertEquals(View.GONE, at(list, 0, R.id.my_audio_leixing).getVisibility());
        assertTrue(text(list, 0, R.id.my_audio_time).matches("00:01:05 / [0-9.]+KB"));
        click(list, 0, R.id.my_audio_rename);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.fileNameEditText);
        TextView hint = dialog.findViewById(R.id.contentText);
        View save = dialog.findViewById(R.id.saveBtn);
        // Before any edit, the hint already shows the duplicate-name warning.
        assertEquals("该名称已经存在", hint.getText().toString());
        // An empty name and a taken name each leave the dialog open and the file in place, each
        // with its own hint.
        for (String refused : new String[]{"", "a__x"}) {
            name.setText(refused);
            save.performClick();
            assertEquals(refused.isEmpty() ? "名称不能为空" : "该名称已经存在", hint.getText().toString());
            assertTrue(dialog.isShowing() && new File(old).exists());
        }
        name.setText("c__z");
        // A free name hides the hint as soon as the text changes, before saving.
        assertEquals(View.GONE, hint.getVisibility());
        save.performClick();
        idle();
        // Saving a free name closes the dialog and moves the file, so the old path no longer
        // exists.
        assertFalse(dialog.isShowing() || new File(old).exists());
        String renamed = VoicePathContstUtils.OutputFilePath + "c__z.wav";
        assertTrue(new File(renamed).exists());
        assertEquals("c", text(list, 0, R.id.my_audio_name));
        assertEquals("z", text(list, 0, R.id.my_audio_leixing));
        assertEquals(View.VISIBLE, at(list, 0, R.id.my_audio_leixing).getVisibility());
        // Index 1 is the second seeded row, "b", now renamed in both its name and its path.
        User user = dao.loadAll().get(1);
        assertEquals("c__z", user.getName());
        assertEquals(renamed, user.getFilePath());

        // Another extension is checked under that extension: "d.mp3" is not renamed over "e.mp3".
        String mp3 = VoicePathContstUtils.OutputFilePath + "d.mp3";
        for (String path : new String[]{mp3, VoicePathContstUtils.OutputFilePath + "e.mp3"}) {
            assertTrue(FileManagerUtils.writeRawMusic(path, R.raw.sister_1, app.getResources()));
        }
        // Only "d" gets a User row; e.mp3 exists on disk alone, and the duplicate check must still
        // find it.
        dao.insert(new User(null, "d", mp3, "65", "20240101"));
        // A new screen is opened so the list includes "d", the newest row, at index 0.
        click(open(), 0, R.id.my_audio_rename);
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.fileNameEditText)).setText("e");
        assertEquals("该名称已经存在", ((TextView) dialog.findViewById(R.id.contentText)).getText().toString());
        dialog.findViewById(R.id.saveBtn).performClick();
        assertTrue(dialog.isShowing() && new File(mp3).exists());
    }

    @Test
    public void missingFileIsNotPlayedAndDeletesEmptyTheList() {
        String kept = seed("k__x", true);
        // m__y has a row but no file; as the newer row, it is at index 0.
        seed("m__y", false);
        ListView list = open();
        click(list, 0, R.id.my_audio_paly_or_pause);
        assertEquals("录音文件不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_bofang, icon(list, 0));
        // Deletes the top row twice through the confirm dialog. After each delete, the list, the
        // table and the empty-state view must agree on how many rows are left.
        for (int left = 1; left >= 0; left--) {
            click(list, 0, R.id.my_audio_delete);
            AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            assertEquals(left, list.getChildCount());
            assertEquals(left, dao.loadAll().size());
            assertEquals(left == 0 ? View.VISIBLE : View.GONE, nullLinear(list).getVisibility());
        }
        // Deleting the row that had a real file also removed that file.
        assertFalse(new File(kept).exists());
    }

    @Test
    public void emptyListShowsNullLinearAndFeedbackPopupOpensFeedback() {
        ListView list = open();
        assertEquals(View.VISIBLE, nullLinear(list).getVisibility());
        // The banner opens a popup whose first row starts FeedbackInputActivity.
        list.getRootView().findViewById(R.id.rl_banner_fankui).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ((ViewGroup) popup.getContentView()).getChildAt(0).performClick();
        assertEquals(FeedbackInputActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeFavouriteIsListedInFavouritesTabAndCanBeRemoved() throws Exception {
        // Permissions are granted before the home screen is created, so its permission checks
        // pass.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        RecyclerView clips = home.findViewById(R.id.recyclerView);
        // The clip list fills in asynchronously. The test sleeps in real 20 ms steps and then runs
        // the looper, giving up after 100 tries.
        for (int i = 0; i < 100 && clips.getChildCount() == 0; i++) {
            Thread.sleep(20);
            idle();
        }
        // Favourites the first home clip; this stores a SaveVoiceBean with an audio path used
        // below.
        click(clips, 0, R.id.tv_cus_shoucang);

        Activity records = Robolectric.buildActivity(MyRecordActivity.class).setup().get();
        idle();
        ((ViewGroup) ((ViewGroup) records.findViewById(R.id.tab_layout)).getChildAt(0)).getChildAt(1).performClick();
        idle();
        assertEquals(1, ((ViewPager) records.findViewById(R.id.viewpager)).getCurrentItem());
        RecyclerView favs = records.findViewById(R.id.rv_voice_package);
        assertEquals(1, favs.getChildCount());
        assertEquals(DataConstant.royalSisterTitle[0], text(favs, 0, R.id.tv_cus_title));
        assertEquals("取消收藏", text(favs, 0, R.id.tv_cus_shoucang));
        // The favourite's audio file must exist while it is favourited and be gone once it is
        // removed.
        String path = DataSupport.findAll(SaveVoiceBean.class).get(0).getVoicePath();
        assertTrue(new File(path).exists());
        // Tapping the row itself starts playback and shows the pause icon.
        favs.getChildAt(0).performClick();
        idle();
        assertEquals(R.drawable.ic_zanting, shadowOf(((ImageView) at(favs, 0, R.id.iv_cus_play)).getDrawable()).getCreatedFromResId());
        click(favs, 0, R.id.tv_cus_share);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).getNextStartedActivity().getAction());

        // A second tap on the toggle removes the favourite: the row, the table entry and the file
        // all go, and the empty text appears.
        click(favs, 0, R.id.tv_cus_shoucang);
        assertEquals(0, favs.getChildCount());
        assertEquals(View.VISIBLE, records.findViewById(R.id.tv_voice_package_empty).getVisibility());
        assertTrue(DataSupport.findAll(SaveVoiceBean.class).isEmpty());
        assertFalse(new File(path).exists());
    }

    /**
     * Saves a VoiceItemBean through LitePal. Title rows carry a category name and no URL, and
     * voice rows point into BackVoicePath. The counts 3 and 10 feed the "收藏3条,共10条" summary.
     */
    private static VoiceItemBean item(String title, String type, String name, int isTitle, int isCollect) {
        VoiceItemBean b = new VoiceItemBean();
        b.setTitleName(title);
        b.setType(type);
        b.setName(name);
        b.setUrl(name == null ? null : VoicePathContstUtils.BackVoicePath + name + ".wav");
        b.setIsTitle(isTitle);
        b.setIsCollect(isCollect);
        b.setCollectCount(3);
        b.setTotalCount(10);
        assertTrue(b.save());
        return b;
    }

    @Test
    public void collectedBagsListCategoriesAndPlayCollectedVoices() {
        // One type-2 title and three voices. The bag list shows only the title. Inside it, only
        // "one" appears: "two" is not collected, and "three" is of another type.
        item("搞笑", "2", null, 1, 0);
        item(null, "2", "one", 0, 1);
        item(null, "2", "two", 0, 0);
        item(null, "3", "three", 0, 1);
        Activity bags = Robolectric.buildActivity(MyCollectBagActivity.class).setup().get();
        RecyclerView rv = bags.findViewById(R.id.rv_collect_bag);
        assertEquals(1, rv.getChildCount());
        assertEquals("搞笑", text(rv, 0, R.id.item_tv_title));
        assertEquals("收藏3条,共10条", text(rv, 0, R.id.item_tv_total));
        // Opening a bag passes its type as the "type" extra.
        click(rv, 0, R.id.item_fl_bg);
        Intent next = shadowOf(bags).getNextStartedActivity();
        assertEquals(MyCollectedVoiceBagActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("type"));

        Activity voices = Robolectric.buildActivity(MyCollectedVoiceBagActivity.class, next).setup().get();
        assertEquals("搞笑", ((TextView) voices.findViewById(R.id.tv_title)).getText().toString());
        rv = voices.findViewById(R.id.rv_collect_bag);
        assertEquals(1, rv.getChildCount());
        assertEquals("one", text(rv, 0, R.id.item_tv_des));
        // The voice's URL points at this file, which is written just before the tap so playback
        // has data to read.
        FileManagerUtils.writeRawMusic(VoicePathContstUtils.BackVoicePath + "one.wav", R.raw.sister_1, app.getResources());
        // The activity's private player is read by reflection so its state can be checked
        // directly.
        android.media.MediaPlayer player = ReflectionHelpers.getField(voices, "mPlayer");
        click(rv, 0, R.id.item_tv_des);
        assertTrue(player.isPlaying());
        assertEquals("语音包播放中...", ShadowToast.getTextOfLatestToast());
        // A second tap on the same voice stops playback.
        click(rv, 0, R.id.item_tv_des);
        assertFalse(player.isPlaying());

        Activity help = Robolectric.buildActivity(VideoHelpActivity.class).setup().get();
        ViewGroup root = help.findViewById(android.R.id.content);
        ((ViewGroup) root.getChildAt(0)).getChildAt(2).performClick();
        assertTrue(help.isFinishing());
    }
}
