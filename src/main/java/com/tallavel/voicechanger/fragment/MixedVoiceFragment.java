/*
 * Shows a four-column grid of eight background sounds and passes a tapped one on to a registered
 * selection listener. onInitView builds the grid and adapter once, so it must run before onResume.
 * Each onResume recomputes the isVip field and calls initData, which rebuilds the list with that
 * flag and hands it to the adapter. Taps arrive through onVoiceClick, which records analytics
 * events and forwards the item only when a listener is set.
 */
package com.tallavel.voicechanger.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.lafonapps.common.util.Preferences;
import com.lafonapps.common.util.TCUtil;
import com.tallavel.voicechanger.R;
import com.tallavel.voicechanger.adapter.VoiceAdapter;
import com.tallavel.voicechanger.bean.VoiceBean;
import com.tallavel.voicechanger.utils.IsVipUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MixedVoiceFragment extends BaseFragment  implements VoiceAdapter.OnVoiceClickListener{

    /**
     * Reused across resumes; initData clears it before refilling, so after each run it holds
     * exactly eight entries.
     */
    List<VoiceBean> voiceIcons = new ArrayList<>();
    /**
     * Holds the result of isVip(), but is forced to true when the user_info preferences have no
     * true isLogin. It is the last constructor argument of six of the eight entries.
     */
    private Boolean isVip = false;
    VoiceAdapter mAdapter;

    private RecycleOnItemSelectedListener recycleOnItemSelectedListener;
    public void setRecycleOnItemSelectedListener(RecycleOnItemSelectedListener recycleOnItemSelectedListener) {
        this.recycleOnItemSelectedListener = recycleOnItemSelectedListener;
    }

    /**
     * Creates the fragment with an empty argument bundle.
     */
    public static MixedVoiceFragment newInstance() {

        Bundle args = new Bundle();

        MixedVoiceFragment fragment = new MixedVoiceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mixed_voice_fragment;
    }

    @Override
    protected void onInitView(@Nullable Bundle bundle) {
        try {

            RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
            // 创建布局管理
            GridLayoutManager manager = new GridLayoutManager(getmActivity(), 4);
            // 纵向排列
            manager.setOrientation(GridLayoutManager.VERTICAL);
            // 设置布局管理器
            recyclerView.setLayoutManager(manager);
            mAdapter = new VoiceAdapter(getmActivity());
            mAdapter.setOnVoiceClickListener(this);
            // 设置Adapter
            recyclerView.setAdapter(mAdapter);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Needs mAdapter from onInitView; if it is null, addList throws and the catch only logs it.
     * The first two entries always pass false, and the other six pass the current isVip field.
     */
    private void initData() {
        try {
            voiceIcons.clear();
            voiceIcons.add(new VoiceBean(R.drawable.img_bgvoice_clapping, "鼓掌",0,false));
            voiceIcons.add(new VoiceBean(R.drawable.img_bgvoice_drum, "鼓",1,false));
            voiceIcons.add(new VoiceBean(R.drawable.img_bgvoice_horrible, "恐怖",2, isVip));
            voiceIcons.add(new VoiceBean(R.drawable.img_bgvoice_jungle, "丛林",3, isVip));
            voiceIcons.add(new VoiceBean(R.drawable.img_bgvoice_policecar, "警笛",4, isVip));
            voiceIcons.add(new VoiceBean(R.drawable.img_bgvoice_rhythm, "节奏",5, isVip));
            voiceIcons.add(new VoiceBean(R.drawable.img_bgvoice_seawave, "海边",6, isVip));
            voiceIcons.add(new VoiceBean(R.drawable.img_bgvoice_surprised, "惊喜",7, isVip));

            mAdapter.addList(voiceIcons);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onEvent() {
        super.onEvent();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Recomputed on every resume, so a change in membership or in the rating window shows up
        // when the user returns.
        isVip = isVip();
        if(!SPUtils.getInstance("user_info").
                getBoolean("isLogin", false)){
            isVip = true;
        }
        initData();
    }

    /**
     * Returns true only when IsVipUtils reports no membership and the rating-free window is not
     * open. The window is open when isStartPingfenTime is true and endPingfenTime is later than
     * now. A missing endPingfenTime defaults to now plus 3,600,000 ms (one hour), which counts as
     * open.
     */
    private boolean isVip(){
        //判断是否在评分免费时间区间
        boolean isStartPingfenTime = (boolean) Preferences.getSharedPreference().getValue("isStartPingfenTime", false);
        long endPingfenTime=-1;
        boolean isInLimitTime = false;
        if(isStartPingfenTime){
            long t = new Date().getTime();
            endPingfenTime = (long) Preferences.getSharedPreference().getValue("endPingfenTime", t + 1000 * 60 * 60);
            if(endPingfenTime>t ){
                isInLimitTime = true;
            }
        }
        return !IsVipUtils.isVip(getmActivity()) && !isInLimitTime;
    }

    /**
     * Does nothing without a listener. Otherwise it logs an event, passes 1 and the tapped item to
     * setItemSelected, then logs the same event again with the item's name.
     */
    @Override
    public void onVoiceClick(VoiceBean voiceBean) {
        try{
            if (recycleOnItemSelectedListener != null) {
                TCUtil.onEvent(getContext(), "混音音效");

                recycleOnItemSelectedListener.setItemSelected(1, voiceBean);
                TCUtil.onEvent(getContext(), "混音音效", voiceBean.getiName());
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
