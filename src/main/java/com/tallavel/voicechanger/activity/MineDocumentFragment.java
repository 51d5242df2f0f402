/*
 * Lists the recordings stored in the greenDAO database record.db and lets the user play, share,
 * rename and delete each one. onInitView loads every User row, reverses the list and copies each
 * entity into a StringBean in mList, then builds the adapter and creates the MediaPlayer that all
 * rows share. The two lists are index-aligned: list holds the database entities and mList the
 * display beans, and rename and delete change both at the same position. currentSelect records
 * which row is playing. Each playback or list change ends with notifyDataSetChanged so the play
 * and pause icons are redrawn.
 */
package com.tallavel.voicechanger.activity;

import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.tallavel.voicechanger.R;
import com.tallavel.voicechanger.adapter.MyAdapter;
import com.tallavel.voicechanger.bean.StringBean;
import com.tallavel.voicechanger.bean.User;
import com.tallavel.voicechanger.fragment.BaseFragment;
import com.tallavel.voicechanger.pop.OnAlertDomainListener;
import com.tallavel.voicechanger.pop.RenameDialog;
import com.tallavel.voicechanger.utils.AndroidShareUtils;
import com.tallavel.voicechanger.utils.FileUtils;
import com.tallavel.voicechanger.utils.Utils;
import com.tallavel.voicechanger.window.PopupWindowFeedback;

import greendao.gen.DaoMaster;
import greendao.gen.DaoSession;
import greendao.gen.UserDao;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MineDocumentFragment extends BaseFragment{

    /**
     * Built by initialListView; the handlers call notifyDataSetChanged on it so icons and texts
     * are redrawn after a change.
     */
    private BaseAdapter mAdapter=null;
    /**
     * Display beans, one per database row and in the same order as list, so index i in both names
     * the same recording.
     */
    private final ArrayList<StringBean> mList=new ArrayList<>();
    private MediaPlayer mPlayer=null;
    /**
     * Index of the row whose file is playing, or -1 when none; bindView gives only that row the
     * pause icon.
     */
    private int currentSelect=-1;
    private UserDao userDao;
    /**
     * Entities from record.db in reversed load order; rename and delete look up the entity at the
     * row's index here.
     */
    private List<User> list;
    private LinearLayout linearLayout;
    /**
     * Held so onDestroy can close the database it opened.
     */
    private DaoMaster.DevOpenHelper helper;

    /**
     * Binds mList to the list view through an anonymous MyAdapter whose bindView fills the texts
     * and wires four row buttons: play/pause, share, rename and delete. Each handler calls
     * holder.getItemPosition() when clicked and uses that index in mList, list and currentSelect.
     */
    private void initialListView() {
        ListView my_list_view = rootView.findViewById(R.id.my_list_view);
        my_list_view.setDivider(null);
        mAdapter = new MyAdapter<StringBean>(mList, R.layout.item_mine_doc_new) {
            @Override
            public void bindView(ViewHolder holder, StringBean obj) {
                // A name holding "__" is split into a display name and a type label: "song__robot"
                // shows "song" with the label "robot" made visible. Only the first two parts are
                // used.
                if (obj.getName().contains("__")) {
                    String[] names = obj.getName().split("__");
                    String fileName = names[0];
                    String fileType = names[1];
                    holder.setText(R.id.my_audio_name, fileName);
                    holder.setText(R.id.my_audio_leixing, fileType);
                    holder.getView(R.id.my_audio_leixing).setVisibility(View.VISIBLE);
                    // getShijianStr is parsed as an int for Utils.formatSeconds; a non-numeric
                    // value throws NumberFormatException here.
                    holder.setText(R.id.my_audio_time, Utils.formatSeconds(Integer.parseInt(obj.getShijianStr())));
                } else {
                    holder.setText(R.id.my_audio_name, obj.getName());
                    holder.getView(R.id.my_audio_leixing).setVisibility(View.GONE);
                    // A row without a type label shows the duration, then " / ", then the size of
                    // the file at its path.
                    holder.setText(R.id.my_audio_time, Utils.formatSeconds(Integer.parseInt(obj.getShijianStr())) + " / " + Utils.getAutoFileOrFilesSize(obj.getFilePath()));

                }
                // The icon follows currentSelect, so a redraw after each change moves the pause
                // icon to the playing row.
                if (currentSelect == holder.getItemPosition()){
                    holder.setImageResource(R.id.my_audio_paly_or_pause, R.drawable.ic_zanting);
                }else {
                    holder.setImageResource(R.id.my_audio_paly_or_pause, R.drawable.ic_bofang);
                }

                holder.setOnClickListener(R.id.my_audio_paly_or_pause, new View.OnClickListener() {
                    public void onClick(View v) {
                        if (currentSelect == holder.getItemPosition()) {
                            //同一项：正在播放则停止，否则重新播放
                            currentSelect = -1;
                            // stop then reset leaves the player in Idle, the only state in which
                            // the next setDataSource is accepted.
                            if (mPlayer.isPlaying()) {
                                mPlayer.stop();
                                mPlayer.reset();
                            } else {
                                String path = mList.get(holder.getItemPosition()).getFilePath();
                                try {
                                    // reset first because setDataSource is only valid in the Idle
                                    // state.
                                    mPlayer.reset();
                                    mPlayer.setDataSource(path);
                                    mPlayer.prepare();
                                    mPlayer.start();
                                    Log.i("播放路径", path);
                                } catch (IOException ioError) {
                                    Toast.makeText(getContext(), "暂时无法播放，请稍后再试:" + ioError, Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            //否则选定某一支，开始播放
                            if (mPlayer.isPlaying()){
                                mPlayer.stop();
                            }
                            // reset runs whether or not audio was playing, so a player left
                            // Prepared or Stopped by an earlier row accepts the new source.
                            mPlayer.reset();
                            String path = mList.get(holder.getItemPosition()).getFilePath();
                            // A missing file ends the click here with a toast; the player has
                            // already been reset.
                            if (!FileUtils.isFileExists(path)){
                                Toast.makeText(getContext(),"录音文件不存在",Toast.LENGTH_SHORT).show();
                                return;
                            }
                            try {
                                if (mPlayer == null) {
                                    mPlayer = new MediaPlayer();
                                }
                                mPlayer.setDataSource(path);
                                // prepare is synchronous, so start runs only once the file is
                                // ready; an unreadable file raises IOException instead.
                                mPlayer.prepare();
                                mPlayer.start();
                                Log.i("播放路径", path);
                                // Set only after start succeeds, so a failed prepare never marks
                                // this row.
                                currentSelect = holder.getItemPosition();
                            } catch (IOException ioError) {
                                // Nothing plays now, so no row shows the pause icon.
                                currentSelect = -1;
                                Toast.makeText(getContext(), "暂时无法播放，请稍后再试:" + ioError, Toast.LENGTH_SHORT).show();
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                });
                holder.setOnClickListener(R.id.my_audio_share, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AndroidShareUtils.moreShare(getContext(), mList.get(holder.getItemPosition()).getFilePath());
                    }
                });

                holder.setOnClickListener(R.id.my_audio_rename, new View.OnClickListener() {
                    public void onClick(View v) {
                        // Rename edits the database entity at the same index as the displayed
                        // bean.
                        User temp = list.get(holder.getItemPosition());
                        if (temp != null) {
                            RenameDialog renameDialog = new RenameDialog(getmActivity(),
                                    temp);
                            renameDialog.setOnAlertDomainListener(new OnAlertDomainListener() {
                                @Override
                                public void domainComplete(User user) {
                                    // The edited entity is saved, then its new name and path are
                                    // copied into the bean at the row's index so the list shows
                                    // the change without reloading from the database.
                                    userDao.update(user);
                                    StringBean beanStr = mList.get(holder.getItemPosition());
                                    beanStr.setFilePath(user.getFilePath());
                                    beanStr.setName(user.getName());
                                    mAdapter.notifyDataSetChanged();
                                }
                            });
                            renameDialog.show();
                        }
                    }
                });

                holder.setOnClickListener(R.id.my_audio_delete, new View.OnClickListener() {
                    public void onClick(View v) {
                        // Nothing is removed until the positive button is pressed; the negative
                        // button only closes the dialog.
                        new AlertDialog.Builder(getContext()).setTitle(R.string.sure_to_delete).setIcon(android.R.drawable.ic_delete)
                                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Deletes the file, then the database row, then removes
                                        // the same index from both lists so they stay aligned. The
                                        // playing row's file stops with it; a row below moves up.
                                        if (currentSelect == holder.getItemPosition()) {
                                            mPlayer.reset();
                                            currentSelect = -1;
                                        } else if (currentSelect > holder.getItemPosition()) {
                                            // Example: with row 3 playing, deleting row 1 moves
                                            // the playing row to index 2, so currentSelect goes
                                            // from 3 to 2.
                                            currentSelect--;
                                        }
                                        String path = mList.get(holder.getItemPosition()).getFilePath();
                                        Utils.deleteFileAtPath(path);
                                        User us = list.get(holder.getItemPosition());
                                        userDao.delete(us);
                                        list.remove(holder.getItemPosition());
                                        mList.remove(holder.getItemPosition());
                                        mAdapter.notifyDataSetChanged();
                                        // Shows the empty-state view once the last recording is
                                        // gone.
                                        if (mList.size() <= 0) {
                                            linearLayout.setVisibility(View.VISIBLE);
                                        } else {
                                            linearLayout.setVisibility(View.GONE);
                                        }
                                        Toast.makeText(getContext(), R.string.delete_successful, Toast.LENGTH_SHORT).show();
                                    }
                                }).setNegativeButton(R.string.cancel, null).show();
                    }
                });
            }
        };
        my_list_view.setAdapter(mAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_document;
    }

    /**
     * Opens record.db for writing, loads every User row and reverses the list so the last loaded
     * row is shown first, then shows the empty view when nothing was loaded. mList is filled
     * before the adapter is created, so the first draw already has every row.
     */
    @Override
    protected void onInitView(@Nullable Bundle savedInstanceState) {
        linearLayout = rootView.findViewById(R.id.nullLinear);
        helper = new DaoMaster.DevOpenHelper(getContext(), "record.db", null);
        DaoMaster daoMaster = new DaoMaster(helper.getWritableDb());
        DaoSession daoSession = daoMaster.newSession();
        userDao = daoSession.getUserDao();
        list = userDao.loadAll();

        Collections.reverse(list);
        if (list.size() <= 0) {
            linearLayout.setVisibility(View.VISIBLE);
        } else {
            linearLayout.setVisibility(View.GONE);
        }
        // Copies each entity into a display bean; setPostion stores its index in this reversed
        // order.
        for (int i = 0; i < list.size(); i++) {
            StringBean itemBean = new StringBean();
            itemBean.setName(list.get(i).getName());
            itemBean.setRiqiStr(list.get(i).getDataDaxiao());
            itemBean.setShijianStr(list.get(i).getPlayTime());
            itemBean.setFilePath(list.get(i).getFilePath());
            itemBean.setId(list.get(i).getId());
            itemBean.setPostion(i);
            mList.add(itemBean);
        }
        initialListView();
        mPlayer = new MediaPlayer();
        rootView.findViewById(R.id.rl_banner_fankui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupWindowFeedback popupWindow = new PopupWindowFeedback(getContext());
                popupWindow.showAtBottom(getActivity().getWindow().getDecorView());
            }
        });


        // At the end of a file the player is stopped and reset to Idle and no row stays selected,
        // so every row shows the play icon again.
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Log.d("tag","播放完毕");
                mPlayer.stop();
                mPlayer.reset();
                currentSelect = -1;
                mAdapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPlayer!=null){
            // stop is refused in the Idle state that completion and reset leave behind.
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
            }
            // After release the player object must not be used again.
            mPlayer.release();
            // Opened in onInitView together with the player.
            helper.close();
        }
    }
}
