/*
 * Shows the goods images of a points shop in a RecyclerView, one image per entry of the first
 * JifenShopBean's objs list. setData stores the list without notifying, so it must be called with
 * at least one bean before the RecyclerView asks for the count. Tapping an image posts the goods
 * id to the exchange endpoint, and the reply decides whether ShareWeiX or WebActivity shows the
 * goods page.
 */
package com.pelrevio.www.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.JifenShopBean;
import com.pelrevio.www.bean.ShareInfoBean;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.home.ShareWeiX;
import com.pelrevio.www.ui.home.WebActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.GlideUtils;

import app.config.ApiUrls;
import app.config.AppPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ShopImageAdapter extends RecyclerView.Adapter {

    /**
     * Set only through setData; only element 0 is ever read.
     */
    private ArrayList<JifenShopBean> dataList;
    private LayoutInflater inflater;
    private Context context;

    public ShopImageAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }


    @Override
    public int getItemCount() {
        // Counts the entries of the first bean only; a first bean holding 6 objs gives 6 rows.
        return dataList.get(0).getObjs().size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Binding only loads the image URL of the entry at this position; the click handling
            // is wired once in the holder.
            Log.i("shoplog", "onBindViewHolder: " + dataList.get(0).getObjs().get(position).getExchangeGoodsImg());
            GlideUtils.LoadGlide((Activity) context, dataList.get(0).getObjs().get(position).getExchangeGoodsImg(), ((ShopImageViewHolder)holder).image);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShopImageViewHolder(inflater.inflate(R.layout.shop_image, parent, false));
    }

    public void setData(ArrayList<JifenShopBean> data){
        this.dataList = data;
    }


    private class ShopImageViewHolder extends RecyclerView.ViewHolder{
        private ImageView image;

        public ShopImageViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.iv_shop_item);
            // The listener is attached once per holder and looks up the entry at tap time through
            // getLayoutPosition, so it follows the holder when it is rebound to another position.
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps for which CommonUtils.isFastClick reports true are dropped.
                    if (!CommonUtils.isFastClick()) {
                        openGoodsDetail(dataList.get(0).getObjs().get(getLayoutPosition()).getExchangeGoodsId());
                    }
                }
            });
        }
    }

    /**
     *打开商品详情
     */
    private void openGoodsDetail(final String goodsId) {
        // Posts the goods id, wrapped under "requestmodel", to the exchange endpoint; on failure
        // only the listener's default onFail runs.
        String  exchangeUrl = ApiUrls.exchangeUrl;
        HttpHelpImp h = new HttpHelpImp(MyApp.getSingleInstance(), exchangeUrl);
        Map<String, String> params = new HashMap<>();
        params.put("exchangeGoodsId", goodsId);
        h.setPostParams("requestmodel", params);
        HttpManager.httpPost(h, (Activity) context, h.getPostParams(), new OkHttpListener() {
            @Override
            public void onSuccess(int arg0, String sb) {
                Log.i("shoplog", "onSuccess: "+sb);
                // The reply is parsed with fastjson into ShareInfoBean. Only an op_flag of
                // "success" opens a page, and a share type of "-1" selects the plain web page
                // instead of the share page.
                ShareInfoBean bean = JSON.parseObject(sb, ShareInfoBean.class);
                if(bean.getOp_flag().equals("success")) {
                    if(!bean.getShareType().equals("-1")){  //显示分享页
                        Intent intent = new Intent(context,ShareWeiX.class);
                        // The session id is the second '='-separated part of the stored cookie, so
                        // "name=value" yields "value", appended as sessionId to the goods detail
                        // URL.
                        String advertUrl = ApiUrls.goodsDetailUrl + goodsId + "&sessionId=" + AppPreferences.getAppCookie().split("=")[1];
                        intent.putExtra("advertUrl",advertUrl);
                        intent.putExtra("activityTitle","商品详情");
                        intent.putExtra("shareUrl",bean.getShareUrl());
                        intent.putExtra("shareUrlable","1");
                        intent.putExtra("shareTitle",bean.getMainTitle());
                        intent.putExtra("shareHalfTitle",bean.getSubTitle());
                        intent.putExtra("shareImageUrl",bean.getShareImgUrl());
                        context.startActivity(intent);
                    }else{ //显示web页
                        Intent intent = new Intent(context, WebActivity.class);
                        intent.putExtra("url", ApiUrls.goodsDetailUrl + goodsId + "&sessionId=" + AppPreferences.getAppCookie().split("=")[1]);
                        intent.putExtra("title", "商品详情");
                        context.startActivity(intent);
                    }

                }
            }

            @Override
            public void onFail(int code, String msg) {
                super.onFail(code, msg);

            }
        });
    }
}
