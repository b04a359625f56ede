/*
 * Base class for the home-page design module views: it remembers each cell's last data string so
 * subclasses can skip rebinding when nothing changed, routes a tapped DesignGoodsBean to a screen
 * chosen by its jumpType, and styles a pair of tag labels from a goods record. Subclasses call
 * isDataChanged at the top of their bind step, then use setOnClickIntent and updateLabel with the
 * context stored at construction. Click routing and label styling both need that stored context.
 * Routing on jumpType 1 also needs it to be a MainActivity.
 */
package com.pelrevio.www.tangram;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.config.ApiUrls;
import app.config.AppPreferences;

import com.alibaba.fastjson.JSON;
import com.taobao.weex.appfram.storage.WXStorageModule;
import com.pelrevio.www.R;
import com.pelrevio.www.bean.PushBean;
import com.pelrevio.www.tangram.bean.DesignGoodsBean;
import com.pelrevio.www.ui.MainActivity;
import com.pelrevio.www.ui.home.ActionMarketFreshActivity;
import com.pelrevio.www.ui.home.NewActionMarketActivity;
import com.pelrevio.www.ui.home.ShareWeiX;
import com.pelrevio.www.ui.home.ShopActivity;
import com.pelrevio.www.ui.other.CommonFoodActivity;
import com.pelrevio.www.ui.other.MenuFoodDeailsActivity;
import com.pelrevio.www.ui.other.MySeckillDiscountActivity;
import com.pelrevio.www.ui.other.QualityMarketCaishiActivity;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.weex.MainWeexActivity;
import com.pelrevio.www.weex.WXPageActivity;

public class DesignBaseView extends LinearLayout {
    Context mContext;
    /**
     * Last data string accepted by isDataChanged; null until the first call, after which it always
     * holds the most recent differing response.
     */
    String mResonse;

    /**
     * Calls the one-argument super constructor directly, so the view gets no attribute set or
     * style.
     */
    public DesignBaseView(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Delegates with -1 as defStyleAttr to the three-argument constructor.
     */
    public DesignBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public DesignBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // mContext is stored here and in the one-argument constructor, for click routing and
        // label colouring.
        mContext = context;
    }

    /**
     * Reports whether the response differs from the cached one and, if so, replaces the cache, so
     * a caller can bail out early when the same payload is bound again. The first call always
     * returns true. The length comparison is a cheap shortcut before the full equals. For example,
     * "abc" then "abcd" returns true on length alone, while "abc" then "abc" falls through to
     * equals and returns false without touching the cache.
     */
    public boolean isDataChanged(String newDataResponse) {
        if(mResonse == null) {
            mResonse = newDataResponse;
            return true;
        }
        if(mResonse.length()!= newDataResponse.length()) {
            mResonse = newDataResponse;
            return true;
        }
        if(!mResonse.equals(newDataResponse))
        {
            mResonse = newDataResponse;
            return true;
        }
        return false;
    }

    /**
     * Opens the screen for a tapped design item by switching on bean.jumpType from 0 to 9. A null
     * bean, or any jumpType outside 0 to 9, starts nothing. The bean is logged as JSON before the
     * null check runs.
     */
    public void setOnClickIntent(DesignGoodsBean bean) {
        Log.e("自定义模块",JSON.toJSONString(bean));
        if(bean!=null){
            switch(bean.jumpType){
                case 0 :         //jumpType 跳转的模块 0 活动广告
                    // An advert without activity_type is dropped before any screen is chosen.
                    if (bean.activity_type ==null){
                        return;
                    }
                    // A missing image URL is sent as "" rather than null to the market screens
                    // below.
                    if (bean.activity_imageUrl ==null){
                        bean.activity_imageUrl ="";
                    }
                    // Within jumpType 0 the mark string picks the target: "2", "1" or "0". Any
                    // other mark, or a null one, falls to the break and opens nothing.
                    if ("2".equals(bean.mark)) {
                        mContext.startActivity(new Intent(mContext, ActionMarketFreshActivity.class)
                                .putExtra("activityId", bean.linkedDataId)
                                .putExtra("imageUrl", bean.activity_imageUrl));
                    }  else if ("1".equals(bean.mark)) {
                        // 秒杀
                        mContext.startActivity(new Intent(mContext, MySeckillDiscountActivity.class)
                                .putExtra("activityId", bean.linkedDataId).
                                        putExtra("from_type_key", "2"));
                    }else if ("0".equals(bean.mark)) {
                        // 活动特卖
                        mContext.startActivity(new Intent(mContext, NewActionMarketActivity.class)
                                .putExtra("activityId", bean.linkedDataId)
                                .putExtra("imageUrl", bean.activity_imageUrl));
                    }
                    break;
                case 1 :         //jumpType 跳转的模块 1 优选首页
                    // The cast makes jumpType 1 work only when the view was built with a
                    // MainActivity context. The behaviour event is posted using the activity's
                    // choseFragment page data before the weex home screen starts.
                    final MainActivity activity = (MainActivity) mContext;
                    activity.postUserMessage(activity.choseFragment.atOnce,activity.choseFragment.needUploadLog,
                            activity.choseFragment.pageId,activity.choseFragment.pageName,
                            "superior",
                            activity.app.userBehavior.display,"","");
                    mContext.startActivity(new Intent(mContext, MainWeexActivity.class));
                    break;
                case 2 :         //jumpType 跳转的模块 2 优选主题
                    // Each of jumpTypes 2 and 3 uses a new WXStorageModule. The "native" flag is
                    // stored only for logged-in users. The linked id travels through storage under
                    // its own key, while the intent carries just a PushBean naming the script page
                    // and its title.
                    WXStorageModule wsm_natie = new WXStorageModule();
                    if(AppPreferences.getAppIsLogin()) {
                        wsm_natie.setItem("native", "native", null);
                    }
                    wsm_natie.setItem("superior_subjectId",bean.linkedDataId,null);
                    PushBean bean1 = new PushBean();
                    bean1.setUrl("active_subject.js");
                    bean1.setTitle("优选主题");
                    Intent intent = new Intent(mContext, WXPageActivity.class).putExtra("PushBean", bean1);
                    mContext.startActivity(intent);
                    break;
                case 3 :         //jumpType 跳转的模块 3 商品详情
                    // Same hand-off as jumpType 2, but under the goods-id key and pointing at the
                    // goods-detail script.
                    WXStorageModule wsm_natie1 = new WXStorageModule();
                    if(AppPreferences.getAppIsLogin()) {
                        wsm_natie1.setItem("native", "native", null);
                    }
                    wsm_natie1.setItem("superior_goods_id",bean.linkedDataId,null);
                    PushBean bean2 = new PushBean();
                    bean2.setUrl("goods_goodsDetail.js");
                    bean2.setTitle("商品详情");
                    Intent intent1 = new Intent(mContext, WXPageActivity.class).putExtra("PushBean", bean2);
                    mContext.startActivity(intent1);
                    break;
                case 4 :            //跳转菜品详情
                    Intent intent4 = new Intent(mContext, MenuFoodDeailsActivity.class);
                    intent4.putExtra("varietyId", bean.linkedDataId);
                    mContext.startActivity(intent4);
                    break;
                case 5 :         //jumpType 跳转的模块 5精品市场
                    // The market screen gets the linked id as marketId plus the bean's goods and
                    // activity ids.
                    mContext.startActivity(new Intent(mContext,
                            QualityMarketCaishiActivity.class).putExtra("marketId", bean.linkedDataId)
                            .putExtra("goods_id", bean.getGoodsId())
                            .putExtra("activity_id", bean.getActivity_id()));
                    break;
                case 6 :         //jumpType 跳转的模块 6店铺
                    mContext.startActivity(new Intent(mContext, ShopActivity.class)
                            .putExtra("storeId", bean.linkedDataId));
                    break;
                case 7 :         //7H5链接
                    // getContext() and mContext are the same context passed to the constructor, so
                    // either can build the intent. Most of the other extras are fixed strings, not
                    // bean data.
                    Intent intent2 = new Intent(getContext(), ShareWeiX.class);
                    intent2.putExtra("shareUrl", bean.h5_shareUrl);
                    // The version is appended with "&", which assumes h5_pageUrl already has a
                    // query. A page URL ending in "?id=5" becomes "?id=5&version=" followed by the
                    // stored version info.
                    intent2.putExtra("advertUrl", bean.h5_pageUrl + "&version=" +AppPreferences.getVersionInfo());
                    intent2.putExtra("needLogin", "false");
                    intent2.putExtra("shareUrlable", "true");
                    intent2.putExtra("shareHalfTitle", bean.h5_shareSubTitle);
                    intent2.putExtra("shareTitle", bean.h5_shareTitle);
                    intent2.putExtra("shareImageUrl", bean.h5_shareImgUrl);
                    intent2.putExtra("appBannerId", bean.linkedDataId);
                    intent2.putExtra("activityTitle", bean.h5_pageTitle);
                    intent2.putExtra("shareWay", "false");
                    intent2.putExtra("needAddParam", "false");
                    intent2.putExtra("from", "nobusiness");
                    mContext.startActivity(intent2);
                    break;
                case 8 :            //跳转商品详情
                    mContext.startActivity(new Intent(mContext, CommonFoodActivity.class).putExtra("foodId", bean.linkedDataId));
                    break;
                case 9 ://跳转到广告链接
                    // Opens the fixed ApiUrls.ADVERT_URL and ignores every field of the bean.
                    Intent intent9 = new Intent(getContext(), ShareWeiX.class)
                            .putExtra("advertUrl", ApiUrls.ADVERT_URL).putExtra("needAddParam", "false");
                    mContext.startActivity(intent9);
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Fills two labels for a goods record. tv_tag_name shows skuTag or is hidden. tv_tag gets the
     * first matching badge in a fixed priority order: out of stock, first order, purchase limit,
     * activity discount, direct-cut discount, promotion, special price, new, low stock. Only the
     * first match applies. So an out-of-stock item that is also new shows only the out-of-stock
     * badge. Each matched branch also recolours both labels' backgrounds.
     */
    public void updateLabel(DesignGoodsBean spu,TextView tv_tag,TextView tv_tag_name){
        if (!StringUtils.isEmpty(spu.skuTag)) {
            tv_tag_name.setVisibility(View.VISIBLE);
            tv_tag_name.setText(spu.skuTag);
        }else {
            tv_tag_name.setVisibility(View.GONE);
        }
        // Made visible up front so branches only need to hide it, which the discount branches and
        // the final else do.
        tv_tag.setVisibility(View.VISIBLE);
        // Inventory type "0" is checked first and "1" last, so low stock is shown only when no
        // other badge applies.
        if ("0".equals(spu.getGoods_inventory_type())) {//缺货
            tv_tag.setText("缺货");
            tv_tag.setTextColor(ContextCompat.getColor(mContext, R.color.c_time0113_ccc));
            tv_tag.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.rectangle_cccccc_1_line));
            tv_tag_name.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.rectangle_cccccc_1));
        } else if ("1".equals(spu.getNew_user_status())) {//首单
            tv_tag.setText("首单");
            tv_tag.setTextColor(ContextCompat.getColor(mContext, R.color.c_time0113_ff0033));
            tv_tag.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.rectangle_ff0033_1_line));
            tv_tag_name.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.rectangle_ff0033_1));
        } else if (spu.restriction_count > 0) {//限购
            tv_tag.setText("限购");
            tv_tag.setTextColor(ContextCompat.getColor(mContext, R.color.c_time0113_ffa800));
            tv_tag.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.rectangle_ffa800_1_line));
            tv_tag_name.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.rectangle_ffa800_1_dianpu));
        } else if ("1".equals(spu.marketActivityGoods)) {//活动折扣
            // A scaled ratio of 10 or more means no real discount, so the tag is hidden. Its text
            // and colours are still set below.
            if(CommonUtils.div(spu.getGoods_store_price(),spu.getGoods_price(), 2)*10>=10){
                tv_tag.setVisibility(View.GONE);
            }else {
                tv_tag.setVisibility(View.VISIBLE);
            }
            // The label keeps the first three characters of the scaled ratio's string. A quotient
            // of 0.85 gives 8.5, the string "8.5", and the text "8.5折".
            tv_tag.setText((CommonUtils.div(spu.getGoods_store_price(),spu.getGoods_price(), 2)*10.0+"").substring(0, 3)+"折");
            tv_tag.setTextColor(ContextCompat.getColor(mContext, R.color.c_time0113_ffa800));
            tv_tag.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.rectangle_ffa800_1_line));
            tv_tag_name.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.rectangle_ff0033_1));
        }else if ("1".equals(spu.straightDownStatus)) {//直降折扣
            // Same discount rule as the activity branch, differing only in tv_tag_name's
            // background.
            if(CommonUtils.div(spu.getGoods_store_price(),spu.getGoods_price(), 2)*10>=10){
                tv_tag.setVisibility(View.GONE);
            }else {
                tv_tag.setVisibility(View.VISIBLE);
            }
            tv_tag.setText((CommonUtils.div(spu.getGoods_store_price(),spu.getGoods_price(), 2)*10.0+"").substring(0, 3)+"折");
            tv_tag.setTextColor(ContextCompat.getColor(mContext, R.color.c_time0113_ffa800));
            tv_tag.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.rectangle_ffa800_1_line));
            tv_tag_name.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.rectangle_ffa800_1_dianpu));
        }else if ("1".equals(spu.getBargain_status())) {//促销
            tv_tag.setText("促销");
            tv_tag.setTextColor(ContextCompat.getColor(mContext, R.color.c_time0113_ff0033));
            tv_tag.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.rectangle_ff0033_1_line));
            tv_tag_name.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.rectangle_ff0033_1));
        } else if ("1".equals(spu.getSpecial_price())) {//特价
            // Special price uses the same hide-at-10 rule and three-character label.
            if(CommonUtils.div(spu.getGoods_store_price(),spu.getGoods_price(), 2)*10>=10){
                tv_tag.setVisibility(View.GONE);
            }else {
                tv_tag.setVisibility(View.VISIBLE);
            }
            tv_tag.setText((CommonUtils.div(spu.getGoods_store_price(),spu.getGoods_price(), 2)*10.0+"").substring(0, 3)+"折");
            tv_tag.setTextColor(ContextCompat.getColor(mContext, R.color.c_time0113_ffa800));
            tv_tag.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.rectangle_ffa800_1_line));
            tv_tag_name.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.rectangle_ffa800_1));
        } else if ("1".equals(spu.getNew_goods())) {//新品
            tv_tag.setText("新品");
            tv_tag.setTextColor(ContextCompat.getColor(mContext, R.color.c_time0113_ff0033));
            tv_tag.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.rectangle_ff0033_1_line));
            tv_tag_name.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.rectangle_ff0033_1));
        } else if ("1".equals(spu.getGoods_inventory_type())) {//紧张
            tv_tag.setText("紧张");
            tv_tag.setTextColor(ContextCompat.getColor(mContext, R.color.c_time0113_ff0033));
            tv_tag.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.rectangle_ff0033_1_line));
            tv_tag_name.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.rectangle_ff0033_1));
        }else  {
            // No badge applies, so tv_tag is hidden, and tv_tag_name keeps the background set by
            // earlier calls.
            tv_tag.setVisibility(View.GONE);
            if(StringUtils.isEmpty(spu.skuTag)){

            }
        }
    }
}
