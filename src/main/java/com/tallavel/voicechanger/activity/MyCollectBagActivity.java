/*
 * Shows one card per voice-pack category, read with LitePal from the VoiceItemBean rows whose
 * isTitle is 1, each card giving its collected and total counts. Tapping a card passes the
 * category's title name and type to MyCollectedVoiceBagActivity in the "title" and "type" extras.
 * The toolbar back button serves as the pop view and closes the screen. The banner container comes
 * from getBannerView, and the other ad view getters return null. onResume hides the banner for VIP
 * users.
 */
package com.tallavel.voicechanger.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallavel.voicechanger.R;
import com.tallavel.voicechanger.bean.VoiceItemBean;
import com.tallavel.voicechanger.utils.IsVipUtils;

import java.util.List;

import org.litepal.crud.DataSupport;

@Deprecated
public class MyCollectBagActivity extends NBaseActivity implements View.OnClickListener {

    /**
     * Assigned in onCreate after setContentView; getPopView returns it, so it is null before that.
     */
    ImageView toolbar_back;
    private LinearLayout bannerViewContainer;
    @Override
    public View getPopView() {
        return toolbar_back;
    }

    /**
     * Adapter whose rows come from one query made when it is constructed; categories written later
     * appear only with a new adapter.
     */
    public static class VoiceBagAdapter extends RecyclerView.Adapter<VoiceBagAdapter.ViewHolder> {
        /**
         * LitePal query in the field initializer: every VoiceItemBean row with isTitle = 1 becomes
         * a category card.
         */
        List<VoiceItemBean> mDatas =
                DataSupport.where( "isTitle = 1" ).find( VoiceItemBean.class );
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view=LayoutInflater.from( parent.getContext() ).inflate( R.layout.item_voice_bag_type,parent,false );
            return new ViewHolder( view );
        }

        @Override
        public void onBindViewHolder(@NonNull final VoiceBagAdapter.ViewHolder holder, int position) {
            final VoiceItemBean bean=mDatas.get( position );
            holder.item_tv_title.setText( bean.getTitleName() );
            // Reads as collected count then total count, e.g. "收藏3条,共10条" for 3 collected out of
            // 10.
            holder.item_tv_total.setText( "收藏"+bean.getCollectCount()+"条,共"+bean.getTotalCount()+"条" );
            holder.item_fl_bg.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String titleName=bean.getTitleName();
                    String type=bean.getType();
                    // A tap before setOnItemClickListener has been called is ignored.
                    if(onItemClickListener!=null){
                        onItemClickListener.onItemClick(titleName,type);
                    }
                }
            } );
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }
        public static class ViewHolder extends RecyclerView.ViewHolder{
            TextView item_tv_title,item_tv_total;
            FrameLayout item_fl_bg;

            public ViewHolder(@NonNull View itemView) {
                super( itemView );
                item_tv_title=itemView.findViewById( R.id.item_tv_title );
                item_tv_total=itemView.findViewById( R.id.item_tv_total );
                item_fl_bg=itemView.findViewById( R.id.item_fl_bg );
            }
        }

        public interface OnItemClickListener{
            void onItemClick(String title,String type); //大分类名称，大分类id
        }
        OnItemClickListener onItemClickListener;

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_collect_bag );
        toolbar_back=findViewById( R.id.toolbar_back );
        RecyclerView rv_collect_bag=findViewById(R.id.rv_collect_bag);
        rv_collect_bag.setLayoutManager( new LinearLayoutManager( this) );
        // The listener is set before the adapter is attached to the view, so every shown card has
        // it.
        VoiceBagAdapter adapter=new VoiceBagAdapter();
        adapter.setOnItemClickListener( new VoiceBagAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String title,String type) {
                // "title" and "type" are the extra keys MyCollectedVoiceBagActivity reads.
                Intent intent =new Intent( MyCollectBagActivity.this,MyCollectedVoiceBagActivity.class );
                intent.putExtra( "title",title );
                intent.putExtra( "type",type );
                startActivity( intent );
            }
        } );
        rv_collect_bag.setAdapter( adapter);

        toolbar_back.setOnClickListener( this );
        // Comes after setContentView, since getBannerView looks its container up in this layout.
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

    /**
     * Looks the container up once and caches it; onResume acts only on this cached value.
     */
    @Override
    public ViewGroup getBannerView() {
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
     * Skipped until getBannerView has cached the container; after that a VIP user gets the banner
     * hidden and others get it shown, each time the screen returns to the front.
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
