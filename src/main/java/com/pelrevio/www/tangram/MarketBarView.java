/*
 * A Tangram cell that shows up to two news entries, each a title and a photo, from the "datas"
 * parameter. Tapping the whole block opens CaibaActivity. postBindView returns early when
 * isDataChanged reports no change. Otherwise it parses the list into datasBeans and calls
 * parseCaibaNews, which sets the block's visibility and fills the rows.
 */
package com.pelrevio.www.tangram;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.tangram.bean.NewBarBean;
import com.pelrevio.www.ui.cookmarket.CaibaActivity;
import com.pelrevio.www.utils.GlideUtils;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import java.util.List;

public class MarketBarView extends DesignBaseView implements ITangramViewLifeCycle{

    /**
     * List from the latest changed bind; parseCaibaNews reads it.
     */
    private List<NewBarBean.CardsBean.ItemsBean.DatasBean> datasBeans;
    private TextView mTv_zixun1;
    private TextView mTv_zixun2;
    private ImageView mIv_zixun1;
    private ImageView mIv_zixun2;
    private LinearLayout ll_caibazixun;
    private LinearLayout ll_zixun1;
    private LinearLayout ll_zixun2;
    public MarketBarView(Context context) {
        this(context,null);
    }


    /**
     * A null list returns before touching any view, leaving the last state; an empty list hides
     * the block; one entry hides the second row; two or more fill both rows, e.g. 3 entries show
     * entries 0 and 1 only.
     */
    private void parseCaibaNews() {
        if(datasBeans==null){
            return;
        }

        ll_caibazixun.setVisibility(View.VISIBLE);

        // The listener is replaced on each call and starts CaibaActivity from this view's context.
        ll_caibazixun.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                getContext().startActivity(new Intent(getContext(), CaibaActivity.class));
            }
        });
        // The block is hidden again after being made visible above when the list has no entries.
        if (datasBeans == null || datasBeans.size() == 0) {
            ll_caibazixun.setVisibility(View.GONE);//隐藏采吧资讯的布局
            return;//采吧没有数据
        }
        if (datasBeans.size() == 1) {//只有一条咨询数据
            ll_zixun2.setVisibility(View.GONE);
            mTv_zixun1.setText(datasBeans.get(0).getTitle());
        // getContext() must be an Activity for this cast.
        GlideUtils.LoadGlide((Activity)getContext(),datasBeans.get(0).getPhoto(),mIv_zixun1);
        } else {//多条数据，显示前两条
            // Made visible again because an earlier one-entry bind may have hidden the second row.
            ll_zixun2.setVisibility(View.VISIBLE);

            mTv_zixun1.setText(datasBeans.get(0).getTitle());
            GlideUtils.LoadGlide((Activity)getContext(),datasBeans.get(0).getPhoto(),mIv_zixun1);

            mTv_zixun2.setText(datasBeans.get(1).getTitle());
            GlideUtils.LoadGlide((Activity)getContext(),datasBeans.get(1).getPhoto(),mIv_zixun2);
        }

    }

    @Override
    public void postBindView(BaseCell cell) {
        int height = cell.optIntParam("height");

        String datasStr = cell.optStringParam("datas");
        if(!isDataChanged(datasStr)){
            return;
        }

        // Parsed into the nested DatasBean type; a null result makes parseCaibaNews return without
        // changes.
        datasBeans = JSON.parseArray(datasStr, NewBarBean.CardsBean.ItemsBean.DatasBean.class);

        parseCaibaNews();
    }




    @Override
    public void cellInited(BaseCell cell) {

    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }

    public MarketBarView(Context context, AttributeSet attrs) {
        this(context, attrs,-1);
    }

    /**
     * Inflates the news layout into this view once and caches its rows, titles and images for
     * parseCaibaNews.
     */
    public MarketBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.layout_marketbar_tips_home_new, this);
        ll_caibazixun = (LinearLayout)inflate.findViewById(R.id.ll_caibazixun);
        ll_zixun1 = (LinearLayout)inflate.findViewById(R.id.ll_zixun1);
        ll_zixun2 = (LinearLayout)inflate.findViewById(R.id.ll_zixun2);
        mTv_zixun1 = (TextView)inflate.findViewById(R.id.tv_zixun1);
        mTv_zixun2 = (TextView)inflate.findViewById(R.id.tv_zixun2);

        mIv_zixun1 = (ImageView)inflate.findViewById(R.id.iv_zixun1);
        mIv_zixun2 = (ImageView)inflate.findViewById(R.id.iv_zixun2);
    }



}
