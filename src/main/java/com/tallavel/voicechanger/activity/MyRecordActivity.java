/*
 * Shows two swipeable pages, saved recordings and favourited voices, under a sliding tab strip,
 * with a toolbar back button that closes the screen. onCreate inflates the layout and then wires
 * the pager once, matching titles and fragments by list index.
 */
package com.tallavel.voicechanger.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.flyco.tablayout.SlidingTabLayout;
import com.tallavel.voicechanger.R;
import com.tallavel.voicechanger.adapter.MyViewPagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyRecordActivity extends AppCompatActivity {

    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Tab titles, where position i labels fragments.get(i), so both lists must keep the same order
     * and length.
     */
    private final List<String> mTitle =  Arrays.asList("保存的录音","收藏的语音");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_record);
        InitView();
    }

    private void InitView(){
        //返回
        findViewById(R.id.toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewpager);
        // Clearing first keeps the list at exactly two pages even if this setup runs again.
        if (fragments.size()>0){
            fragments.clear();
        }
        fragments.add(new MineDocumentFragment());
        fragments.add(new VoicePackageFragment());
        MyViewPagerAdapter adapter= new MyViewPagerAdapter(getSupportFragmentManager(),mTitle,fragments);
        viewPager.setAdapter(adapter);
        // The tab strip takes its titles from the pager's adapter, so it is attached only after
        // setAdapter.
        tabLayout.setViewPager(viewPager);
        // A limit equal to the page count (2) keeps both pages alive when the user swipes away
        // from one.
        viewPager.setOffscreenPageLimit(fragments.size());
        adapter.notifyDataSetChanged();
    }
}
