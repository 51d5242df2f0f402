/*
 * Presents a four-column grid of voice effects (sixteen built-in entries followed by custom ones
 * loaded from the LitePal database) plus pitch and speed sliders, and reports the chosen or
 * previewed effect to a listener through setItemSelected. Each onResume recomputes the isVip flag
 * and rebuilds the list with initData; the flag is true when the user is locked out, meaning not
 * logged in, or neither a member per IsVipUtils nor inside a stored free period. Releasing a
 * slider sends an unsaved type-9 bean carrying both current rates. The create, rename and delete
 * buttons check login first and isVip second, then save, rename or remove type-9 rows keyed by
 * their crateTime. The shared fields voiceBean and voiceBeanType hold the last selection, and
 * rename and delete act on it.
 */
package com.tallavel.voicechanger.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.SPUtils;
import com.lafonapps.common.util.Preferences;
import com.lafonapps.common.util.TCUtil;
import com.lafonapps.login.utils.ViewUtils;
import com.lafonapps.paycommon.OtherLoginManager;
import com.tallavel.voicechanger.R;
import com.tallavel.voicechanger.activity.VipPayActivity;
import com.tallavel.voicechanger.adapter.VoiceAdapter;
import com.tallavel.voicechanger.bean.VoiceBean;
import com.tallavel.voicechanger.utils.IsVipUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.litepal.crud.DataSupport;

public class ChangeVoiceFragment extends BaseFragment implements VoiceAdapter.OnVoiceClickListener {

    /**
     * Holds the built-in entries first, then the saved custom ones. initData clears and refills it
     * and alert_create appends to it, so its size counts both kinds.
     */
    List<VoiceBean> voiceBeanList = new ArrayList<VoiceBean>();
    VoiceAdapter mAdapter;

    /**
     * Set this before the buttons can be tapped: the three button handlers call onJump on it
     * without a null check, while the selection paths do check it.
     */
    private RecycleOnItemSelectedListener recycleOnItemSelectedListener;

    public void setRecycleOnItemSelectedListener(RecycleOnItemSelectedListener recycleOnItemSelectedListener) {
        this.recycleOnItemSelectedListener = recycleOnItemSelectedListener;
    }

    /**
     * Last tapped or slider-previewed bean; alert_update and alert_delete read its crateTime.
     */
    private VoiceBean voiceBean;
    private String customName;
    private Button btDelete;
    /**
     * True means locked out, not member. It is recomputed in onResume and passed into every paid
     * and every custom bean, so it must be set before initData runs.
     */
    private Boolean isVip = false;
    /**
     * Pitch and speed rates derived from the sliders, starting at 1.0. alert_create sets both to 0
     * after saving, so the create button refuses until both sliders are moved again.
     */
    private float tonesValue = 1.0F;
    private float speedValue = 1.0F;

    public static ChangeVoiceFragment newInstance() {
        Bundle args = new Bundle();
        ChangeVoiceFragment fragment = new ChangeVoiceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.change_voice_fragment;
    }

    /**
     * Rebuilds from scratch on every call, so repeated onResume calls never duplicate entries in
     * voiceBeanList. Paid entries get the current isVip flag as their last argument and free ones
     * get false. If anything throws, the exception is printed and the rest is skipped, so the
     * adapter and the delete button keep their earlier state.
     */
    private void initData() {
        //初始化原声和其他特效
        try {
            voiceBeanList.clear();
            voiceBeanList.add(new VoiceBean(R.mipmap.img_voice_default, getString(R.string.originnal_voice), 0, false));               // 原始声音 （免费）
            voiceBeanList.add(new VoiceBean(R.mipmap.img_voice_girl, getString(R.string.girl), 11, isVip));                    // 大姐姐 （vip付费）
            voiceBeanList.add(new VoiceBean(R.mipmap.ns, "男生", 8, isVip));                    // 男生 （vip付费）
            voiceBeanList.add(new VoiceBean(R.mipmap.img_voice_loli, getString(R.string.Lorie), 1, false));                    // 萝莉 （免费）
            voiceBeanList.add(new VoiceBean(R.mipmap.img_voice_man, getString(R.string.uncle), 2, false));                     // 大叔（免费）
            voiceBeanList.add(new VoiceBean(R.drawable.img_bgvoice_foreigners, "歪果仁", 17, isVip));// 歪果仁 （vip付费）
            voiceBeanList.add(new VoiceBean(R.mipmap.img_voice_yellow, getString(R.string.minion), 13, isVip));                 // 小黄人 （vip付费）
            voiceBeanList.add(new VoiceBean(R.mipmap.img_voice_funny, getString(R.string.funny), 4, false));                    // 搞怪 （免费）
            voiceBeanList.add(new VoiceBean(R.mipmap.img_voice_thriller, getString(R.string.thriller), 3, false));              // 惊悚　（免费）
            voiceBeanList.add(new VoiceBean(R.mipmap.img_voice_ghost, getString(R.string.empty), 5, false));                    // 空灵　（免费）
            voiceBeanList.add(new VoiceBean(R.mipmap.img_voice_vally, getString(R.string.vally), 6, false));                   // 山谷 （免费）
            voiceBeanList.add(new VoiceBean(R.mipmap.img_voice_hall, getString(R.string.hall), 7, false));                     // 音乐厅 （免费）
            voiceBeanList.add(new VoiceBean(R.mipmap.img_voice_classroom, getString(R.string.classroom), 10, isVip));       //教室　 （vip付费）
            voiceBeanList.add(new VoiceBean(R.mipmap.img_voice_live, getString(R.string.site), 12, isVip));                    // 现场　（vip付费）
            voiceBeanList.add(new VoiceBean(R.mipmap.img_voice_snail, getString(R.string.slow), 14, false));                   // 慢速 （免费）
            voiceBeanList.add(new VoiceBean(R.drawable.img_bgvoice_electricity, "强电流", 16, isVip));// 强电流 （vip付费）
            // Loads every saved VoiceBean row. In this file rows are saved only by alert_create,
            // always with type 9, and each gets the current flag before being appended after the
            // built-ins.
            List<VoiceBean> beanList = DataSupport.findAll(VoiceBean.class);
            for (VoiceBean voiceBean : beanList) {
                voiceBean.setVip(isVip);
            }
            voiceBeanList.addAll(beanList);
            mAdapter.addList(voiceBeanList);
            // The delete button is shown whenever at least one saved row has type 9, even if the
            // current selection is built-in.
            if (updateDeleteStatus(beanList)) {
                btDelete.setVisibility(View.VISIBLE);
            } else {
                btDelete.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    protected void onInitView(@Nullable Bundle bundle) {
        try {
            RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
            //每行的列数4个
            GridLayoutManager manager = new GridLayoutManager(getmActivity(), 4);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(manager);
            mAdapter = new VoiceAdapter(getmActivity());
            mAdapter.setOnVoiceClickListener(this);
            recyclerView.setAdapter(mAdapter);
            // Lets the grid scroll along with an enclosing scrolling parent instead of on its own.
            recyclerView.setNestedScrollingEnabled(false);
            final TextView tones = rootView.findViewById(R.id.tv_tones_info);
            final TextView speed = rootView.findViewById(R.id.tv_speed_info);
            SeekBar sbTones = rootView.findViewById(R.id.sk_tones);
            sbTones.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    // 进度映射为音调倍率 0~2，最小 0.1
                    double x = (double) i * 2 * 0.01;
                    // Example: progress 50 gives 50 × 2 × 0.01 = 1.0; progress 3 gives 0.06, which
                    // is raised to 0.1. The label shows the raw progress, not the rate.
                    tonesValue = (float) ((x >= 0.1f) ? x : 0.1f);
                    tones.setText(i + "");
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Releasing the slider previews a type-9 bean built from both current values,
                    // so the other slider's setting is kept. Nothing is saved here. A speed that a
                    // create has cleared is read back from its slider's position.
                    voiceBean = new VoiceBean(R.mipmap.zdy, 9, isVip);
                    SeekBar sbSpeed = rootView.findViewById(R.id.sk_speed);
                    // Example: after a create has zeroed speedValue, a speed slider sitting at 25
                    // gives 25 × 4 × 0.01 = 1.0 for the preview.
                    voiceBean.setSpeed(speedValue != 0 ? speedValue : (float) Math.max(sbSpeed.getProgress() * 2 * 2 * 0.01, 0.1f));
                    voiceBean.setPitch(tonesValue);
                    // Always 9 here, so the delete and rename handlers pass their type check
                    // afterwards; their checks then act on this unsaved preview bean.
                    voiceBeanType = voiceBean.getType();
                    if (voiceBeanType == 9 && voiceBean != null) {
                        if (recycleOnItemSelectedListener != null) {
                            // The listener receives the preview exactly like a tapped grid entry.
                            recycleOnItemSelectedListener.setItemSelected(0, voiceBean);
                        }
                    }
                }
            });
            SeekBar sbSpeed = rootView.findViewById(R.id.sk_speed);
            sbSpeed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    // 进度映射为语速倍率 0~4，最小 0.1
                    double x = (double) i * 2 * 2 * 0.01;
                    // Example: progress 25 gives 1.0 (normal speed); progress 2 gives 0.08, raised
                    // to 0.1.
                    speedValue = (float) ((x >= 0.1f) ? x : 0.1f);
                    speed.setText(i + "");
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // This is the same preview as the pitch slider. The bean carries both the
                    // current speed and pitch, a cleared pitch read back from its slider.
                    voiceBean = new VoiceBean(R.mipmap.zdy, 9, isVip);
                    voiceBean.setSpeed(speedValue);
                    // Mirrors the pitch slider's read-back: a pitch slider at 50 gives 1.0 when
                    // tonesValue was zeroed by a create.
                    voiceBean.setPitch(tonesValue != 0 ? tonesValue : (float) Math.max(sbTones.getProgress() * 2 * 0.01, 0.1f));
                    voiceBeanType = voiceBean.getType();
                    if (voiceBeanType == 9 && voiceBean != null) {
                        if (recycleOnItemSelectedListener != null) {
                            recycleOnItemSelectedListener.setItemSelected(0, voiceBean);
                        }
                    }
                }
            });
            rootView.findViewById(R.id.tv_crate_voice).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Login is checked before isVip because onResume forces isVip to true for
                        // logged-out users, so without this order they would be sent to the
                        // payment screen instead of the login dialog.
                        if (!ViewUtils.isLogin()) {
                            recycleOnItemSelectedListener.onJump();
                            OtherLoginManager.getInstance().showLoginDialog(getActivity());
                            return;
                        }
                        if (isVip) {
                            recycleOnItemSelectedListener.onJump();
                            startActivity(new Intent(getActivity(), VipPayActivity.class));
                            return;
                        }
                        // With sixteen built-ins, the limit blocks creating at sixteen plus eight
                        // custom entries: 24 > 23 is refused, while 23 still allows one more.
                        if (voiceBeanList.size() > 23) {
                            Toast.makeText(getmActivity(), "自定义的变声只允许创建8个", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The sliders never produce a rate below 0.1, so zero here only means a
                        // create has reset the values and the slider has not been moved since.
                        if (tonesValue == 0) {
                            Toast.makeText(getmActivity(), "请设置音调的参数", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (speedValue == 0) {
                            Toast.makeText(getmActivity(), "请设置语速的参数", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        alert_create();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            // Kept in a field because initData and onVoiceClick toggle its visibility.
            btDelete = rootView.findViewById(R.id.tv_delete_voice);
            btDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (!ViewUtils.isLogin()) {
                            recycleOnItemSelectedListener.onJump();
                            OtherLoginManager.getInstance().showLoginDialog(getActivity());
                            return;
                        }
                        if (isVip) {
                            recycleOnItemSelectedListener.onJump();
                            startActivity(new Intent(getActivity(), VipPayActivity.class));
                            return;
                        }
                        // voiceBeanType is 9 only after tapping a custom entry or releasing a
                        // slider.
                        if (voiceBeanType != 9) {
                            Toast.makeText(getmActivity(), "非自定义的变声类型不允许删除", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        alert_delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Renaming goes through the same login, isVip and type-9 gates as deletion.
        rootView.findViewById(R.id.edit_voice_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (!ViewUtils.isLogin()) {
                        recycleOnItemSelectedListener.onJump();
                        OtherLoginManager.getInstance().showLoginDialog(getActivity());
                        return;
                    }
                    if (isVip) {
                        recycleOnItemSelectedListener.onJump();
                        startActivity(new Intent(getActivity(), VipPayActivity.class));
                        return;
                    }
                    if (voiceBeanType != 9) {
                        Toast.makeText(getmActivity(), "非自定义的变声类型不允许修改", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    alert_update();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    protected void onEvent() {
        super.onEvent();
    }

    @Override
    public void onResume() {
        super.onResume();
        isVip = isVip();
        // This login test reads the user_info preference, not ViewUtils.isLogin, which the button
        // handlers use.
        if (!SPUtils.getInstance("user_info").getBoolean("isLogin", false)) {
            isVip = true;
        }
        // Runs on every resume, so custom entries saved elsewhere and a changed member state
        // appear when the fragment returns.
        initData();
    }

    /**
     * 返回 true 表示当前用户不是 vip，且不在限时免费期内
     */
    private boolean isVip() {
        // Example: if the free-period flag is set but no end time is stored, the default is one
        // hour after now, which is later than now, so the user counts as inside the free period
        // and this returns false.
        boolean isStartPingfenTime = Preferences.getSharedPreference().getValue("isStartPingfenTime", false);
        boolean isVipTime = false;
        if (isStartPingfenTime) {
            long nowTime = new Date().getTime();
            long endPingfenTime = Preferences.getSharedPreference().getValue("endPingfenTime", nowTime + 1000 * 60 * 60);
            if (endPingfenTime > nowTime) {
                isVipTime = true;
            }
        }
        if ((IsVipUtils.isVip(getmActivity()) || isVipTime)) {
            return false;
        } else {
            return true;
        }
    }

    //记录点选的声音效果对应的type
    int voiceBeanType = 0;          //默认的音效


    @Override
    public void onVoiceClick(VoiceBean voiceBean) {
        // A null bean is ignored. Any exception from the listener or analytics call is printed,
        // and the earlier fields stay updated.
        if (voiceBean != null) {
            try {
                TCUtil.onEvent(getContext(), "选择音效");
                this.voiceBean = voiceBean;
                voiceBeanType = voiceBean.getType();
                if (voiceBeanType == 9) {
                    // Tapping a built-in entry hides the delete button even when custom rows
                    // exist; initData shows it again on the next rebuild.
                    btDelete.setVisibility(View.VISIBLE);
                } else {
                    btDelete.setVisibility(View.GONE);
                }
                if (recycleOnItemSelectedListener != null) {
                    recycleOnItemSelectedListener.setItemSelected(0, voiceBean);
                    // The second analytics event, which carries the effect name, is sent only when
                    // a listener is set.
                    TCUtil.onEvent(getContext(), "选择音效", voiceBean.getiName());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 集合遍历是否存在自定义bean
     */
    private boolean updateDeleteStatus(List<VoiceBean> voiceBeans) {
        // Returns true at the first type-9 bean. A null list, an empty list, or a list with no
        // type 9 gives false.
        boolean isDeleteStatus = false;
        if (voiceBeans == null) {
            return false;
        } else {
            if (voiceBeans.size() > 0) {
                for (int i = 0; i < voiceBeans.size(); i++) {
                    if (9 == voiceBeans.get(i).getType()) {
                        isDeleteStatus = true;
                        return isDeleteStatus;
                    }
                }
            }

        }
        return isDeleteStatus;
    }

    /**
     * The effect is saved only when the dialog's confirm button is pressed with a non-empty name;
     * an empty name only shows a toast and the dialog closes.
     */
    public void alert_create() {
        final EditText et = new EditText(getmActivity());
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getmActivity())
                .setTitle("创建自定义音效")
                .setView(et)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        try {
                            customName = et.getText().toString();
                            if (TextUtils.isEmpty(customName)) {
                                Toast.makeText(getmActivity(), "请设置自定义变声的名称", Toast.LENGTH_SHORT).show();
                            } else {
                                // The creation time in milliseconds becomes the key that
                                // alert_update and alert_delete match on. Two effects created in
                                // the same millisecond would share it.
                                VoiceBean voiceBean = new VoiceBean(R.mipmap.zdy, 9, isVip);
                                voiceBean.setiName(customName);
                                voiceBean.setSpeed(speedValue);
                                voiceBean.setPitch(tonesValue);
                                voiceBean.setCrateTime(new Date().getTime());
                                // The bean is appended to the in-memory list as well as saved, so
                                // the grid shows it at once without another database read.
                                voiceBeanList.add(voiceBean);
                                voiceBean.save();
                                Log.i(ChangeVoiceFragment.class.getSimpleName(), "集合的数量：" + voiceBeanList.size() + "；添加数据的内容：" + voiceBean.toString());
                                mAdapter.addList(voiceBeanList);
                                Toast.makeText(getmActivity(), "自定义音效创建成功", Toast.LENGTH_SHORT).show();
                                customName = "";
                                // Zeroing both rates makes the create button ask for the sliders
                                // again and makes the slider previews read the other slider's
                                // position.
                                speedValue = 0;
                                tonesValue = 0;
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton("取消", null);
        final AlertDialog dlg = dialogBuilder.create();
        dlg.show();
        // The window exists only after show(); the keyboard is forced open so the name can be
        // typed straight away.
        dlg.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * Does nothing when no bean has been selected or previewed yet.
     */
    public void alert_update() {
        if (voiceBean != null) {
            final EditText et = new EditText(getmActivity());
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getmActivity())
                    .setTitle("修改自定义音效的名称")
                    .setView(et)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            try {
                                customName = et.getText().toString();
                                if (TextUtils.isEmpty(customName)) {
                                    Toast.makeText(getmActivity(), "请设置自定义变声的名称", Toast.LENGTH_SHORT).show();
                                } else {
                                    // A bean without a creation time cannot be matched to a saved
                                    // row, so the rename stops here.
                                    if (voiceBean == null || voiceBean.getCrateTime() == 0) {
                                        Toast.makeText(getmActivity(), "创建音效存储错误", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    // Only the name is set on this blank bean, so LitePal's
                                    // updateAll writes just that column to every row whose
                                    // crateTime matches.
                                    VoiceBean updateBean = new VoiceBean();
                                    updateBean.setiName(customName);
                                    updateBean.updateAll("crateTime=?", voiceBean.getCrateTime() + "");
                                    // Reloads from the database so the grid shows the new name;
                                    // the voiceBean field still holds the old object.
                                    initData();
                                    Toast.makeText(getmActivity(), "自定义音效更新成功", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    })
                    .setNegativeButton("取消", null);
            final AlertDialog dlg = dialogBuilder.create();
            dlg.show();
            dlg.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }


    }

    private void alert_delete() {
        if (voiceBean != null) {
            android.app.AlertDialog.Builder normalDialog = new android.app.AlertDialog.Builder(getmActivity());
            normalDialog.setTitle("删除音效");
            normalDialog.setMessage("你确定要删除该音效吗");
            normalDialog.setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Removes every row with the selected crateTime and returns how many
                            // were removed.
                            int delete = DataSupport.deleteAll(VoiceBean.class, "crateTime=?", voiceBean.getCrateTime() + "");
                            // With zero rows removed, for example for an unsaved slider preview,
                            // no toast is shown and the list is not rebuilt.
                            if (delete > 0) {
                                Toast.makeText(getmActivity(), "自定义音效删除成功", Toast.LENGTH_SHORT).show();
                                initData();
                            }
                        }
                    });
            normalDialog.setNegativeButton("关闭", null);
            // 显示
            normalDialog.show();
        }

    }
}
