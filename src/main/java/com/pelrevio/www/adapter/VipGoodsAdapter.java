/*
 * Lists points-shop goods for a member in a RecyclerView, reading the first ShopGoodsListBean
 * passed to setData. That bean's objs are the goods, and its user level and points decide what
 * each item allows. onBindViewHolder picks the exchange button state from level and points, then
 * fills in the image, prices, next level icon and sold-out look. Tapping the item posts its id to
 * the exchange endpoint and opens ShareWeiX or WebActivity depending on the reply. When enabled,
 * the exchange button opens WebActivity directly.
 */
package com.pelrevio.www.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.pelrevio.www.R;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.ShareInfoBean;
import com.pelrevio.www.bean.ShopGoodsListBean;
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
import java.util.List;
import java.util.Map;

public class VipGoodsAdapter extends RecyclerView.Adapter {


    private LayoutInflater inflater;
    private Context context;
    /**
     * Starts empty, so getItemCount returns 0 until setData supplies data.
     */
    private ArrayList<ShopGoodsListBean> goodsList = new ArrayList<>();

    public VipGoodsAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }


    @Override
    public int getItemCount() {
        // Guards the empty list; otherwise the count is the number of goods in the first bean
        // only, so 7 objs give 7 rows.
        if(goodsList.size() == 0){
            return 0;
        }else {
            return goodsList.get(0).getObjs().size();
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Every row reads the first bean, and the bound position must lie inside its objs.
        final List<ShopGoodsListBean.ObjsBean> objs = goodsList.get(0).getObjs();

        if (objs.size() == 0  ){
            return;
        }

        // The cast holds because onCreateViewHolder only ever creates VipGoodsViewHolder.
        VipGoodsViewHolder h = (VipGoodsViewHolder) holder;

        /**
         *  设置左右排列
         *  如果长度为偶则显示 ，奇数隐藏
         */
        if(objs.size()%2 == 1){
            // For an odd count only the last position hides its filler icon; with 5 goods,
            // position 4 matches because 4 + 1 == 5.
            if (position +1  == objs.size()) {
                h.viewIcon.setVisibility(View.INVISIBLE);
            }
        }

        // A reused holder may still carry the listener of an earlier item, so it is cleared and
        // set again only for items that can be exchanged. An item is exchangeable when the user
        // level is at least its minimum level and the user's points are strictly greater than the
        // current level price. Level 2 meets minimum 2, but 100 points against a need of 100 falls
        // to "积分不足". All four values go through Integer.parseInt, so they must be decimal integer
        // strings.
        h.exchangeButton.setOnClickListener(null);
        //判断该ITEM是否可兑换
        if (Integer.parseInt(goodsList.get(0).getUserLevel()) >= Integer.parseInt(objs.get(position).getMinExchangeLevel())) {
            /**
             * 等级可兑换，再判断积分是否足够
             */
            if (Integer.parseInt(goodsList.get(0).getUserIntegral()) > Integer.parseInt(objs.get(position).getCurrLevelNeed())) {

                //可兑换
                h.exchangeButton.setText("立即兑换");  //文字
                h.exchangeButton.setTextColor(0xFFFF0033); //颜色
                h.exchangeButton.setBackgroundResource(R.drawable.vip_jifen);


                //点击事件
                h.exchangeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The exchange button goes straight to WebActivity with the goods id in
                        // the URL, without the server request and sessionId that the item tap
                        // uses.
                        Intent intent = new Intent(context, WebActivity.class);
                        intent.putExtra("url", ApiUrls.goodsDetailUrl + objs.get(position).getExchangeGoodsId());
                        intent.putExtra("title", "商品详情");
                        context.startActivity(intent);
                    }
                });
            } else {
                //不可兑换，提示积分不足
                h.exchangeButton.setText("积分不足"); //文字
                // Level is enough but points are not: the button turns grey and, with its listener
                // cleared above, does nothing on tap.
                h.exchangeButton.setTextColor(0xFF999999);
                h.exchangeButton.setBackgroundResource(R.drawable.vip_jifenbuzu);

            }

        } else {

            //等级不够
            h.exchangeButton.setText("V" + objs.get(position).getMinExchangeLevel() + "可兑换");  //文字
            // Level too low: the button shows the required level, so a minimum level of "3" gives
            // "V3可兑换".
            h.exchangeButton.setTextColor(0xFF999999);
            h.exchangeButton.setBackgroundResource(R.drawable.vip_jifenbuzu);
        }

        //图片
        if(objs.get(position).getSkuImgsList().size() != 0) {
            // An empty first image URL falls back to the noload drawable, as does an item with no
            // images at all.
            if(!objs.get(position).getSkuImgsList().get(0).getImgUrl().equals("") && objs.get(position).getSkuImgsList().size() != 0 ) {
                GlideUtils.LoadGlideBitmap(context,
                        objs.get(position).getSkuImgsList().get(0).getImgUrl(), h.goodsImage);
            }else {
                Glide.with(context).load(R.drawable.noload).into(h.goodsImage);
            }
        }else{
            Glide.with(context).load(R.drawable.noload).into(h.goodsImage);
        }
        //标题
        h.titleText.setText(objs.get(position).getExchangeGoodsName());
        //当前需要价格
        h.currentPrice.setText(objs.get(position).getCurrLevelNeed() + "积分");
        //积分价格
        h.integralPrice.setText((int) objs.get(position).getIntegralPrice() + "积分");
        //下一等级价格
        h.nextLevelPrice.setText(objs.get(position).getNextExchangeLevelNeed() + "积分");
        //商品价格
        h.goodsPrice.setText(objs.get(position).getGoodsPrice() + "元");


        //下一等级图标
        if(objs.get(position).getNextExchangeLevel().equals("0")){
            // Next level "0" to "5" maps to one of six badge drawables; any other value leaves the
            // holder's current icon unchanged.
            h.levelIcon.setImageResource(R.drawable.members_zero);
        }else if(objs.get(position).getNextExchangeLevel().equals("1")){
            h.levelIcon.setImageResource(R.drawable.members_one);
        }else if(objs.get(position).getNextExchangeLevel().equals("2")){
            h.levelIcon.setImageResource(R.drawable.members_two);
        }else if(objs.get(position).getNextExchangeLevel().equals("3")){
            h.levelIcon.setImageResource(R.drawable.members_three);
        }else if(objs.get(position).getNextExchangeLevel().equals("4")){
            h.levelIcon.setImageResource(R.drawable.members_four);
        }else if(objs.get(position).getNextExchangeLevel().equals("5")){
            h.levelIcon.setImageResource(R.drawable.members_five);
        }


        // Inventory "0" dims the whole item to half opacity and shows the sold-out mark; the else
        // branch restores both because holders are reused.
        if(objs.get(position).getExchangeGoodsInventory().equals("0")){
            h.itemLayout.setAlpha(0.5f);
            h.soldOutMark.setVisibility(View.VISIBLE);
        }else {
            h.itemLayout.setAlpha(1f);
            h.soldOutMark.setVisibility(View.INVISIBLE);
        }

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same ad_vip_shop layout; viewType is not read.
        return new VipGoodsViewHolder(inflater.inflate(R.layout.ad_vip_shop, parent, false));
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void setData(ArrayList<ShopGoodsListBean> list) {
        this.goodsList = list;
        notifyDataSetChanged();
    }


    private class VipGoodsViewHolder extends RecyclerView.ViewHolder{

        private LinearLayout itemLayout;                   //item 点击事件(排售置灰)
        private ImageView goodsImage;                      // 商品图片
        private ImageView soldOutMark;                     // 售完标记
        private TextView titleText;                        // 标题
        private TextView currentPrice;                     // 当前价格
        private TextView integralPrice;                    // 积分价格
        private TextView nextLevelPrice;                   // 下一等级价格
        private ImageView levelIcon;                       // 下一等级图标
        private TextView goodsPrice;                       // 商品价格
        private TextView exchangeButton;                   // 兑换按钮
        private ImageView viewIcon;                        //补位图标

        public VipGoodsViewHolder(View view) {
            super(view);
            itemLayout = (LinearLayout) view.findViewById(R.id.ll_item);
            goodsImage = (ImageView) view.findViewById(R.id.iv_goodsimg);
            soldOutMark = (ImageView) view.findViewById(R.id.tv_isgone);
            titleText = (TextView) view.findViewById(R.id.tv_title);
            currentPrice = (TextView) view.findViewById(R.id.tv_current_price);
            integralPrice = (TextView) view.findViewById(R.id.tv_integralPrice);
            nextLevelPrice = (TextView) view.findViewById(R.id.tv_next_level_price);
            levelIcon = (ImageView) view.findViewById(R.id.iv_next_level);
            goodsPrice = (TextView) view.findViewById(R.id.tv_goods_price);
            exchangeButton = (TextView) view.findViewById(R.id.btn_record);
            viewIcon = (ImageView) view.findViewById(R.id.iv_view);

            //初始化 给价格加横线
            integralPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // The strike-through is set once per holder when it is created, so every rebinding
            // keeps it.
            goodsPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            // Looks up the goods at tap time through getLayoutPosition, and drops taps for which
            // CommonUtils.isFastClick reports true.
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //当前商品所在位置
                    if (!CommonUtils.isFastClick()) {
                        openGoodsDetail(goodsList.get(0).getObjs().get(getLayoutPosition()).getExchangeGoodsId());
                    }
                }
            });
        }
    }

    /**
     *打开商品详情
     */
    private void openGoodsDetail(final String goodsId) {
        // Posts the goods id under "requestmodel" to the exchange endpoint; on failure only the
        // listener's default onFail runs.
        String  exchangeUrl = ApiUrls.exchangeUrl;
        HttpHelpImp h = new HttpHelpImp(MyApp.getSingleInstance(), exchangeUrl);
        Map<String, String> params = new HashMap<>();
        params.put("exchangeGoodsId", goodsId);
        h.setPostParams("requestmodel", params);
        HttpManager.httpPost(h, (Activity) context, h.getPostParams(), new OkHttpListener() {
            @Override
            public void onSuccess(int arg0, String sb) {
                Log.i("shoplog", "onSuccess: "+sb);
                // Only op_flag "success" opens a page. Share type "-1" picks the plain
                // WebActivity; any other value picks the ShareWeiX share page, with the share
                // texts and image taken from the reply.
                ShareInfoBean bean = JSON.parseObject(sb, ShareInfoBean.class);
                if(bean.getOp_flag().equals("success")) {
                    if(!bean.getShareType().equals("-1")){  //显示分享页
                        // sessionId is the second '='-separated part of the stored cookie, so
                        // "name=value" yields "value".
                        String advertUrl = ApiUrls.goodsDetailUrl + goodsId + "&sessionId=" + AppPreferences.getAppCookie().split("=")[1];
                        Intent intent = new Intent(context,ShareWeiX.class);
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
