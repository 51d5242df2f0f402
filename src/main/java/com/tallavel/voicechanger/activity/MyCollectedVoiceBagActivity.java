/*
 * Lists the collected voice clips of one category and streams a clip's URL when its row is tapped.
 * onCreate reads the "type" and "title" extras and stores type in a static field before building
 * the adapter. The adapter's field initializer queries LitePal for rows of that type with isTitle
 * = 0 and isCollect = 1, so type must be set first. One MediaPlayer serves all rows: a tap while
 * it plays stops it, otherwise it loads the tapped URL and starts once asynchronous preparation
 * finishes. The banner container is cached by getBannerView and hidden for VIP users in onResume.
 */
package com.tallavel.voicechanger.activity;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tallavel.voicechanger.R;
import com.tallavel.voicechanger.bean.VoiceItemBean;
import com.tallavel.voicechanger.utils.IsVipUtils;

import java.io.IOException;
import java.util.List;

import org.litepal.crud.DataSupport;

@Deprecated
public class MyCollectedVoiceBagActivity extends NBaseActivity implements View.OnClickListener {
    private LinearLayout bannerViewContainer;

    ImageView toolbar_back;
    String title;
    /**
     * Created in onCreate, shared by every row and released in onDestroy.
     */
    private MediaPlayer mPlayer=null;
    @Override
    public View getPopView() {
        return toolbar_back;
    }

/**
 * Static nested adapter, so it reads the outer static type rather than an instance field; its rows
 * are fixed when it is constructed.
 */
@SuppressLint("ResourceType")
    public static class CollectedVoiceBagAdapter extends RecyclerView.Adapter<CollectedVoiceBagAdapter.ViewHolder> {
        /**
         * type fills the ? placeholder; only collected clips of that category are listed, never
         * its header row.
         */
        List<VoiceItemBean> mDatas =
                DataSupport.where( "type = ? and isTitle = 0 and isCollect = 1", String.valueOf(type) ).find( VoiceItemBean.class );

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view=LayoutInflater.from( parent.getContext() ).inflate( R.layout.item_my_collect_voice,parent,false);
            return new ViewHolder( view );
        }

        @Override
        public void onBindViewHolder(@NonNull CollectedVoiceBagAdapter.ViewHolder holder, final int position) {
            final VoiceItemBean bean=mDatas.get( position );
            holder.item_tv_des.setText( bean.getName() );
            // Only the text view takes taps; a tap hands the clip's URL to the listener if one has
            // been set.
            holder.item_tv_des.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url=bean.getUrl();
                    if(onItemClickListener!=null){
                        onItemClickListener.onItemClick(url);
                    }
                }
            } );
        }



        @Override
        public int getItemCount() {
            return mDatas.size();
        }
        public static class ViewHolder extends RecyclerView.ViewHolder{
            TextView item_tv_des;
            public ViewHolder(@NonNull View itemView) {
                super( itemView );
                item_tv_des=itemView.findViewById( R.id.item_tv_des );
            }
        }

        public interface OnItemClickListener{
            void onItemClick(String url);
        }
        OnItemClickListener onItemClickListener;
        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }
    }
    /**
     * Static so the static adapter can read it; each onCreate overwrites it with the category just
     * opened.
     */
    static String type;
    @SuppressLint("ResourceType")
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_voice_collect );
        toolbar_back=findViewById( R.id.toolbar_back );
        TextView tv_title=findViewById( R.id.tv_title );
        RecyclerView rv_collect_bag=findViewById( R.id.rv_collect_bag );
        // Read before the adapter below is built, because its query uses this value.
        type=getIntent().getStringExtra( "type" );
        title=getIntent().getStringExtra( "title" );
        mPlayer=new MediaPlayer();
        rv_collect_bag.setLayoutManager( new LinearLayoutManager( this ) );
        CollectedVoiceBagAdapter adapter=new CollectedVoiceBagAdapter();
        adapter.setOnItemClickListener( new CollectedVoiceBagAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String url) {
                // A tap while anything plays only stops it, whichever row was tapped: playing clip
                // A and tapping B stops A, and a second tap on B then plays B.
                if (mPlayer.isPlaying()){
                    mPlayer.stop();
                    mPlayer.reset();
                }else {
                    try {
                        // reset returns the player to Idle so setDataSource accepts the new URL.
                        mPlayer.reset();
                        mPlayer.setDataSource(url);
                        Toast toast = Toast
                                .makeText(MyCollectedVoiceBagActivity.this,
                                        "语音包加载中..." , Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        // prepareAsync returns at once; the loading toast stays up until
                        // onPrepared starts playback and shows the playing toast.
                        mPlayer.prepareAsync();

                        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                mPlayer.start();
                                Toast toast = Toast
                                        .makeText(MyCollectedVoiceBagActivity.this,
                                                "语音包播放中..." , Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        });
                        Log.i("播放路径", url);

                    } catch (IOException ioError) {
                        Toast.makeText(MyCollectedVoiceBagActivity.this, "暂时无法播放，请稍后再试:" + ioError, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } );
        rv_collect_bag.setAdapter( adapter );

        toolbar_back.setOnClickListener( this );

        //设置标题
        tv_title.setText(title);
        showBannerAd();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.toolbar_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPlayer!=null){
            mPlayer.stop();
            mPlayer.release();
        }
    }

    @Override
    public ViewGroup getBannerView() {
        // Cached after the first lookup; onResume adjusts the banner only once this has run.
        if (bannerViewContainer==null){
            bannerViewContainer = findViewById(R.id.banner_view_container_change_voice);
        }
        return bannerViewContainer;
    }

    @Override
    public ViewGroup getFloatView() {
        return null;
    }

    @Override
    public ViewGroup getNativeLView() {
        return null;
    }

    @Override
    public ViewGroup getNativeMView() {
        return null;
    }

    @Override
    public ViewGroup getNativeSView() {
        return null;
    }

    @Override
    public ViewGroup getVedioView() {
        return null;
    }

    @Override
    public ViewGroup getInterstitalView() {
        return null;
    }

    @Override
    public String[] getAdType() {
        // An empty array: this screen names no ad types.
        return new String[0];
    }



    /**
     * A VIP user gets the banner hidden each time the screen resumes, and other users get it
     * shown.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (bannerViewContainer != null) {
            if (IsVipUtils.isVip(this)) {
                bannerViewContainer.setVisibility(View.GONE);
            } else {
                bannerViewContainer.setVisibility(View.VISIBLE);
            }
        }
    }
}
