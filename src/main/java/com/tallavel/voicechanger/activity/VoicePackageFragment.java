/*
 * Lists favourite clips from the LitePal SaveVoiceBean table and lets the user play, unfavourite
 * or share each one. onResume rebuilds mDataList from the database and hands it to the adapter,
 * whose row positions index mDataList directly. A single MediaPlayer plays a clip's raw resource
 * and the bean's select flag marks the playing row; stopMusic releases the player and clears that
 * flag, and runs before any new clip starts, on pause and on destroy.
 */
package com.tallavel.voicechanger.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.tallavel.voicechanger.R;
import com.tallavel.voicechanger.adapter.CusItemAdapter;
import com.tallavel.voicechanger.bean.CusBean;
import com.tallavel.voicechanger.bean.SaveVoiceBean;
import com.tallavel.voicechanger.fragment.BaseFragment;
import com.tallavel.voicechanger.utils.AndroidShareUtils;
import com.tallavel.voicechanger.utils.FileManagerUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.litepal.crud.DataSupport;

/**
 * The "收藏的语音" tab: the favourited clips, with play, remove-from-favourites and share.
 */
public class VoicePackageFragment extends BaseFragment implements CusItemAdapter.OnitemClickData {

    /**
     * Row positions from the adapter index this list; the adapter holds its own copy, so every
     * change here is followed by refresh().
     */
    private final List<CusBean> mDataList = new ArrayList<>();
    private CusItemAdapter adapter;
    private TextView emptyView;
    /**
     * Null while nothing plays; at most one exists, since a new one is only created right after
     * stopMusic.
     */
    private MediaPlayer mediaPlayer;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_voice_package;
    }

    @Override
    protected void onInitView(@Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = rootView.findViewById(R.id.rv_voice_package);
        emptyView = rootView.findViewById(R.id.tv_voice_package_empty);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CusItemAdapter(getContext());
        adapter.setOnitemClickData(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up changes made to the table while this tab was hidden.
        loadData();
    }

    private void loadData() {
        mDataList.clear();
        // Records saved before a favourite replaced its twin may share one path; it is listed once.
        Set<String> paths = new HashSet<>();
        for (SaveVoiceBean saveBean : DataSupport.findAll(SaveVoiceBean.class)) {
            // Records without a path are dropped, and add returns false for a path already seen,
            // so only the first record for each path makes a row.
            if (saveBean.getVoicePath() == null || !paths.add(saveBean.getVoicePath())) {
                continue;
            }
            CusBean bean = new CusBean();
            bean.setResid(saveBean.getRawid());
            bean.setTopTitle(saveBean.getTopTitle());
            bean.setTimeText(saveBean.getTimeText());
            bean.setVoicePath(saveBean.getVoicePath());
            bean.setShoucang(true);
            // savePackage makes the adapter label the button 取消收藏 whatever shoucang says; this
            // list never shows a banner.
            bean.setSavePackage(true);
            bean.setShowBanner(false);
            mDataList.add(bean);
        }
        refresh();
    }

    private void refresh() {
        adapter.addList(mDataList);
        // The empty view shows whenever the list is empty, including after the last favourite is
        // removed.
        emptyView.setVisibility(mDataList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void recyleViewitemClick(int itemposition) {
        CusBean cusBean = mDataList.get(itemposition);
        // Tapping the playing row stops it; tapping another row plays that one instead.
        if (cusBean.isSelect()) {
            stopMusic();
        } else {
            stopMusic();
            // MediaPlayer.create returns null when the resource can't be played, handled below
            // with a toast.
            mediaPlayer = MediaPlayer.create(getContext(), cusBean.getResid());
            if (mediaPlayer != null) {
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // A finished clip only clears the playing mark; the player itself is
                        // released by the next stopMusic.
                        clearSelect();
                        adapter.notifyDataSetChanged();
                    }
                });
                mediaPlayer.start();
                cusBean.setSelect(true);
            } else {
                ToastUtils.showShort("暂时无法播放");
            }
        }
        // Redraws the play icons of both the stopped row and the newly playing one.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void recyleViewshoucangClick(int itemposition) {
        CusBean cusBean = mDataList.get(itemposition);
        // The clip is stopped first so it does not keep playing after its row is gone.
        if (cusBean.isSelect()) {
            stopMusic();
        }
        String path = cusBean.getVoicePath();
        new File(path).delete();
        // Deletes every record with this path, so duplicates that loadData collapsed into this row
        // are removed too.
        DataSupport.deleteAll(SaveVoiceBean.class, "voicePath=?", path);
        // mDataList shrinks right after the database, and refresh passes the shortened list to the
        // adapter so positions stay in step.
        mDataList.remove(itemposition);
        refresh();
        ToastUtils.showShort("取消收藏成功");
    }

    @Override
    public void recyleViewfenxiangClick(int itemposition) {
        CusBean cusBean = mDataList.get(itemposition);
        String path = cusBean.getVoicePath();
        // The favourite's file may be gone (e.g. deleted outside the app); it is written again from the clip.
        if (!new File(path).exists() && !FileManagerUtils.writeRawMusic(path, cusBean.getResid(), getResources())) {
            ToastUtils.showShort("保存失败,请到设置里面检查存储权限是否授予");
            return;
        }
        AndroidShareUtils.moreShare(getContext(), path);
    }

    private void clearSelect() {
        for (CusBean bean : mDataList) {
            bean.setSelect(false);
        }
    }

    /** Stops and releases the player, and clears the playing row. */
    private void stopMusic() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        clearSelect();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the tab stops the sound, and the redraw swaps the pause icon back to play.
        stopMusic();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Does nothing more if onPause has already released the player.
        stopMusic();
    }
}
