/*
 * Shows the built-in voice clips for one category, chosen by an int argument, as a RecyclerView
 * list, and lets the user play, favourite and share each clip. On every resume, loadData rebuilds
 * the list from the DataConstant arrays. It then reads the saved records from the LitePal database
 * through an Observable and marks the items whose file path matches a record. Playback goes
 * through one static MediaPlayer that all instances of this fragment share. The favourite and
 * share handlers copy a clip's raw resource to a file path derived from its title, and favourites
 * keep a database record in step with that file. mDataList is shared by the loader, the click
 * handlers and the adapter, and the adapter's positions index into it.
 */
package com.tallavel.voicechanger.fragment;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ToastUtils;
import com.lafonapps.common.util.TCUtil;
import com.tallavel.voicechanger.R;
import com.tallavel.voicechanger.adapter.CusItemAdapter;
import com.tallavel.voicechanger.bean.CusBean;
import com.tallavel.voicechanger.bean.DataConstant;
import com.tallavel.voicechanger.bean.SaveVoiceBean;
import com.tallavel.voicechanger.net.DefaultTransformer;
import com.tallavel.voicechanger.net.ResponeThrowable;
import com.tallavel.voicechanger.net.RxOberver;
import com.tallavel.voicechanger.utils.AndroidShareUtils;
import com.tallavel.voicechanger.utils.FileManagerUtils;
import com.tallavel.voicechanger.utils.Utils;
import com.tallavel.voicechanger.utils.VoicePathContstUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class CusFragment extends Fragment implements CusItemAdapter.OnitemClickData {
    public static final String ARGUMENT = "beanlist";
    /**
     * Bundle key that newInstance writes and onAttach reads back.
     */
    public static final String VOICE_TYPE = "voice_type";
    public static final String POSITION = "position";

    protected boolean isCreated = false;
    private RecyclerView recyclerView;


    private CusItemAdapter adapter;
    /**
     * Emptied and refilled on every loadData; the adapter positions passed to the click handlers
     * index into this list.
     */
    private List<CusBean> mDataList = new ArrayList<>();  //整个列表的数据
    /**
     * Parallel to topTitleList: index j of both lists describes the same item, a raw sound id and
     * its title.
     */
    private List<Integer> voiceMusicList = new ArrayList<>();
    private List<String> topTitleList = new ArrayList<>();
    /**
     * Static, so one player is shared by every instance of this fragment; huoqutime, getMedia,
     * playMusic and stopMusic all read or replace it.
     */
    private static MediaPlayer mediaPlayer;//播放的。
    /**
     * Selects the category in loadData's switch; values 0 to 8 fill the lists, and any other value
     * leaves them empty so no items are built.
     */
    private int voiceType; //音频的类型
    private int position;
    private int currentresid;


    /**
     * Keeping the type in the arguments Bundle rather than a field means it is still there when
     * the system re-creates the fragment.
     */
    public static CusFragment newInstance(int type) {
        CusFragment cus = new CusFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(VOICE_TYPE, type);
        cus.setArguments(bundle);
        return cus;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isCreated = true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // With no arguments voiceType stays at its default 0, so the first category is shown.
        Bundle bundle = getArguments();
        if (bundle != null) {
            voiceType = bundle.getInt(VOICE_TYPE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cus, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts empty; items are handed to it only from loadData's database callback.
        adapter = new CusItemAdapter(getContext());
        adapter.setOnitemClickData(this);
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume makes the favourite flags match the database every time the
        // fragment becomes visible.
        loadData();
    }

    /**
     * 初始化数据
     */
    private void loadData() {
        //刷新数据
        mDataList.clear();
        voiceMusicList.clear();
        topTitleList.clear();
        //组装data数据
        switch (voiceType) {
            case 0:
                //皇室妹妹
                for (int i = 0; i < DataConstant.royalSister.length; i++) {
                    // The title array is read with the sound array's index, so it must have at
                    // least as many entries, or the access throws.
                    voiceMusicList.add(DataConstant.royalSister[i]);
                    topTitleList.add(DataConstant.royalSisterTitle[i]);
                }
                break;
            case 1:
                //萝莉
                for (int i = 0; i < DataConstant.Loli.length; i++) {
                    voiceMusicList.add(DataConstant.Loli[i]);
                    topTitleList.add(DataConstant.loliTitle[i]);
                }
                break;
            case 2:
                for (int i = 0; i < DataConstant.Man.length; i++) {
                    voiceMusicList.add(DataConstant.Man[i]);
                    topTitleList.add(DataConstant.manTitle[i]);
                }
                break;
            case 3:
                for (int i = 0; i < DataConstant.chickenGirl.length; i++) {
                    voiceMusicList.add(DataConstant.chickenGirl[i]);
                    topTitleList.add(DataConstant.chickenGirlTitle[i]);
                }
                break;
            case 4:
                for (int i = 0; i < DataConstant.chickenMan.length; i++) {
                    voiceMusicList.add(DataConstant.chickenMan[i]);
                    topTitleList.add(DataConstant.chickenManTitle[i]);
                }
                break;
            case 5:
                for (int i = 0; i < DataConstant.recreation.length; i++) {
                    voiceMusicList.add(DataConstant.recreation[i]);
                    topTitleList.add(DataConstant.recreationTitle[i]);
                }
                break;
            case 6:
                //电影效果
                for (int i = 0; i < DataConstant.movie.length; i++) {
                    voiceMusicList.add(DataConstant.movie[i]);
                    topTitleList.add(DataConstant.movieTitle[i]);
                }
                break;
            case 7:
                //心情状态
                for (int i = 0; i < DataConstant.mood.length; i++) {
                    voiceMusicList.add(DataConstant.mood[i]);
                    topTitleList.add(DataConstant.moodTitle[i]);
                }
                break;
            case 8:
                //老人系列
                for (int i = 0; i < DataConstant.veteran.length; i++) {
                    voiceMusicList.add(DataConstant.veteran[i]);
                    topTitleList.add(DataConstant.veteranTitle[i]);
                }
                break;
        }


        // The list is built only after the saved records arrive, so mDataList stays empty between
        // the clear above and the onSuccess callback.
        Observable.create(new ObservableOnSubscribe<List<SaveVoiceBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<SaveVoiceBean>> e) throws Exception {
                List<SaveVoiceBean> saveVoiceBeans = DataSupport.findAll(SaveVoiceBean.class);
                e.onNext(saveVoiceBeans);
            }
        }).compose(new DefaultTransformer<List<SaveVoiceBean>>()).subscribe(new RxOberver<List<SaveVoiceBean>>() {
            @Override
            protected void onError(ResponeThrowable ex) {
            }

            @Override
            public void onSuccess(List<SaveVoiceBean> saveVoiceBeans) {
                for (int j = 0; j < voiceMusicList.size(); j++) {
                    CusBean bean = new CusBean();
                    // The file path is BackVoicePath plus the title plus ".mp3"; for the title "A"
                    // it is BackVoicePath + "A.mp3", so two items with the same title share one
                    // file and one favourite record.
                    bean.setResid(voiceMusicList.get(j));
                    bean.setTopTitle(topTitleList.get(j));
                    bean.setSelect(false);
                    bean.setVoicePath(VoicePathContstUtils.BackVoicePath + topTitleList.get(j) + ".mp3");
                    // An item is a favourite when any saved record has exactly its path; each item
                    // is compared against every record.
                    if (saveVoiceBeans != null && saveVoiceBeans.size() > 0) {
                        for (SaveVoiceBean saveBean : saveVoiceBeans) {
                            if (bean.getVoicePath().equals(saveBean.getVoicePath())) {
                                bean.setShoucang(true);
                            }
                        }
                    }
                    bean.setSavePackage(false);
                    // The banner goes on index 4 and on the last item: with 10 items on indices 4
                    // and 9, with 3 items only on index 2, and with 5 items index 4 meets both
                    // conditions and gets one banner.
                    if (j == 4 || j == voiceMusicList.size() - 1) {
                        bean.setShowBanner(true);
                    } else {
                        bean.setShowBanner(false);
                    }
                    mDataList.add(bean);
                }

                Log.i("TAG", "类型：" + voiceType + "；字符串数量" + topTitleList.size()+"；音频数量："+voiceMusicList.size() + "组装数据的数量：" + mDataList.size());

                // The adapter is given the list only once every item has been built.
                if (mDataList != null && adapter != null) {
                    adapter.addList(mDataList);
                }
            }
        });


    }


    /**
     * 先获取音频的时间长度。
     */
    private String huoqutime(int resid) {
        // Returns "" if any step throws; otherwise the duration in whole seconds, raised to at
        // least 1 before formatting, so 2500 ms gives 2 and 400 ms gives 0, which becomes 1.
        String time = "";
        try {
            Uri uri = Uri.parse("android.resource://" + getContext().getPackageName() + "/" + resid);
            // The shared static field is used as the scratch player here and is null when the
            // method returns.
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(getContext(), uri);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepare();
            int duration = mediaPlayer.getDuration() / 1000;
            if (duration < 1) {
                duration = 1;
            }
            time = Utils.formatSeconds(duration);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Release happens outside the try so the player is freed even when preparing the source
        // fails.
        mediaPlayer.release();
        mediaPlayer = null;
        return time;
    }


    @Override
    public void recyleViewitemClick(int itemposition) {
        try {
            CusBean cusBean = mDataList.get(itemposition);
            if (cusBean.isSelect()) {
                stopMusic(false);
                cusBean.setSelect(false);
            } else {
                playMusic(cusBean.getResid());
                for (CusBean bean : mDataList) {
                    bean.setSelect(false);
                }
                cusBean.setSelect(true);
            }

            // One full refresh redraws both the newly selected row and the row that lost its
            // selection.
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a bare player with no data source if none exists; otherwise returns the one
     * currently playing or last used.
     */
    public MediaPlayer getMedia() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        return mediaPlayer;
    }


    /**
     * Stops whatever is playing, releases the old player and builds a new one for the raw
     * resource, so only one clip sounds at a time.
     */
    private void playMusic(int rawid) {
        try {
            currentresid = rawid;
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            stopMusic(false);
            if (mediaPlayer != null) {
                // Released, as the field is given a new player just below.
                mediaPlayer.release();
            }
            // MediaPlayer.create returns null when the resource cannot be prepared, and then
            // nothing starts.
            mediaPlayer = MediaPlayer.create(getContext(), rawid);
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }
            // When the clip ends, every selection flag is cleared so no row stays highlighted as
            // playing.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    for (CusBean bean : mDataList) {
                        bean.setSelect(false);
                    }
                    adapter.notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops only a player that is playing and does not release it; the next playMusic releases it.
     * When the flag is true, every selection flag is also cleared and the list is handed to the
     * adapter again.
     */
    public void stopMusic(boolean isqiehuan) {
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            if (isqiehuan && mDataList != null) {
                for (CusBean bean : mDataList) {
                    bean.setSelect(false);
                }
                adapter.addList(mDataList);
                adapter.notifyDataSetChanged();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the path only; a file already there is treated as the saved copy of the clip.
     */
    public boolean isExtise(String path) {
        File file = new File(path);
        return file.exists();
    }

    /**
     * File.delete returns false both when the file cannot be removed and when it does not exist,
     * which is why the caller also checks isExtise.
     */
    public boolean deleteFile(String path) {
        File file = new File(path);
        return file.delete();
    }

    @Override
    public void recyleViewshoucangClick(int itemposition) {
        try {
            CusBean cusBean = mDataList.get(itemposition);
            String voicePath = cusBean.getVoicePath();
            if (cusBean.isShoucang()) {
                // The file is deleted first; one that is already gone counts as deleted. The
                // database record is removed and the flag cleared only if the delete succeeded.
                boolean issuccess = deleteFile(voicePath) || !isExtise(voicePath);
                if (issuccess) {
                    ToastUtils.showShort("取消收藏成功");
                    DataSupport.deleteAll(SaveVoiceBean.class, "voicePath=?", voicePath);
                } else {
                    ToastUtils.showShort("取消收藏失败");
                }
                // After a failed delete the flag stays true, so the item still shows as a
                // favourite and the database record is kept.
                cusBean.setShoucang(!issuccess);
            } else {
                // A file already at the path is not rewritten; for example, one written earlier by
                // the share handler is reused here.
                if (isExtise(cusBean.getVoicePath())) {
                    ToastUtils.showShort("已添加到我的收藏");
                } else {
                    // Copies the raw resource to the item's path; on failure the early return
                    // skips the record, the flag and the list refresh.
                    boolean issuccess = FileManagerUtils.writeRawMusic(cusBean.getVoicePath(), cusBean.getResid(), getResources());
                    if (issuccess) {
                        TCUtil.onEvent(getContext(), "语音包收藏");
                        ToastUtils.showShort("已添加到我的收藏");
                    } else {
                        ToastUtils.showShort("保存到收藏失败");
                        return;
                    }
                }

                // The record is saved and the item flagged once the file is there. A record with the
                // same path is replaced, not repeated.
                DataSupport.deleteAll(SaveVoiceBean.class, "voicePath=?", cusBean.getVoicePath());
                // timeText is copied from the bean as it is; loadData does not set it.
                SaveVoiceBean saveVoiceBean = new SaveVoiceBean();
                saveVoiceBean.setTopTitle(cusBean.getTopTitle());
                saveVoiceBean.setTimeText(cusBean.getTimeText());
                saveVoiceBean.setVoicePath(cusBean.getVoicePath());
                saveVoiceBean.setRawid(cusBean.getResid());
                saveVoiceBean.setShoucang(true);
                saveVoiceBean.save();

                cusBean.setShoucang(true);
            }
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void recyleViewfenxiangClick(int itemposition) {
        try {
            CusBean cusBean = mDataList.get(itemposition);
            File pathFile = new File(cusBean.getVoicePath());
            if (pathFile.exists()) {
                AndroidShareUtils.moreShare(getContext(), cusBean.getVoicePath());
            } else {
                boolean issuccess = FileManagerUtils.writeRawMusic(cusBean.getVoicePath(), cusBean.getResid(), getResources());
                if (issuccess) {
                    ToastUtils.showShort("保存成功");
                    TCUtil.onEvent(getContext(), "语音包分享");
                    AndroidShareUtils.moreShare(getContext(), cusBean.getVoicePath());
                } else {
                    ToastUtils.showShort("保存失败,请到设置里面检查存储权限是否授予");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
