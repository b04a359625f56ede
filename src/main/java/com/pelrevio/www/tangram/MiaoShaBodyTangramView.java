/*
 * Renders the product strip of a flash-sale ("miaosha") home card from a Tangram cell. On each
 * postBindView, the cell's "data" business parameter is parsed with fastjson into a BodyItemBean
 * held in shouyeBean. One MiaoshaFoodView per good, up to eight, is then built into a horizontal
 * scroll container. Tapping a card, or tapping the container when it holds two or fewer cards,
 * opens a seckill screen chosen by the bean's mark and passed its timeId. The footer views are
 * shown only when more than two cards were added.
 */
package com.pelrevio.www.tangram;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.tangram.bean.MiaoShaBean;
import com.pelrevio.www.tangram.bean.TagBean;
import com.pelrevio.www.ui.other.MySeckillDiscountActivity;
import com.pelrevio.www.ui.other.MyseckillActivity;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.view.MiaoshaFoodView;
import com.pelrevio.www.view.MutiCommodityLableView;
import com.pelrevio.www.widget.XHorizontalScrollView;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import java.util.List;
import java.util.Map;
import java.util.Set;

import com.tmall.wireless.tangram.structure.BaseCell;

public class MiaoShaBodyTangramView extends DesignBaseView implements ITangramViewLifeCycle {
    /**
     * Tag handed to the scroll view's setFlag together with the timeId and mark.
     */
    private static final String MIAOSHA_FALG = "miaosha";
    Context mContext;
    XHorizontalScrollView mhScrollView_miaosha;
    LinearLayout ll_miaosha_shouye_contain, ll_miaosha_scroll;
    TextView tv_miaosha_foot;
    LinearLayout ll_miaosha_foot;
    private boolean isCanBuy = false;
    /**
     * Last parsed body data; the click listeners read it later, so it must be set before any card
     * can be tapped.
     */
    private MiaoShaBean.CardsBean.BodyBean.BodyItemBean shouyeBean;


    public MiaoShaBodyTangramView(Context context) {
        this(context, null);
    }

    public MiaoShaBodyTangramView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * Inflates the layout into this view itself (root is this) and caches the scroll view, card
     * container, scroll row and footer views; the one- and two-argument constructors delegate here
     * with defStyle -1.
     */
    public MiaoShaBodyTangramView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.view_miaosha_body_tangram, this);
        mhScrollView_miaosha = (XHorizontalScrollView) view.findViewById(R.id.horizongtal_scrollview_miaosha);
        ll_miaosha_shouye_contain = view.findViewById(R.id.ll_miaosha_shouye_contain);
        ll_miaosha_scroll = view.findViewById(R.id.ll_miaosha_scroll);

        tv_miaosha_foot = view.findViewById(R.id.tv_miaosha_foot);
        ll_miaosha_foot = view.findViewById(R.id.ll_miaosha_foot);
    }

    @Override
    public void cellInited(BaseCell cell) {

    }


    @Override
    public void postBindView(BaseCell cell) {
        parseMiaoshaFood(cell);
    }

    /**
     * Opens the plain seckill list when mark is "0" and the discount seckill screen otherwise,
     * passing timeId under "timeSpikeHomePageInfoId"; only the discount path adds from_type_key
     * "1". It relies on shouyeBean having been parsed already.
     */
    private void initSeckill(String timeId) {
        if (shouyeBean.mark.equals("0")) {
            mContext.startActivity(new Intent(mContext, MyseckillActivity.class).putExtra("timeSpikeHomePageInfoId", timeId));
        } else {
            mContext.startActivity(new Intent(mContext, MySeckillDiscountActivity.class).putExtra("timeSpikeHomePageInfoId", timeId).putExtra("from_type_key", "1"));
        }
    }

    /**
     * 首页的秒杀
     *
     * @param cell_
     */

    private void parseMiaoshaFood(BaseCell cell_) {
        // Stays empty when the cell has no "data" parameter; otherwise the value's toString() is
        // what gets parsed as JSON.
        String data = "";
        Set<Map.Entry<String, Object>> entries = cell_.getAllBizParams().entrySet();
        for (Map.Entry<String, Object> entry : entries) {  // 在这里取所需数据
            String key = entry.getKey();
            if ("data".equals(key)) {
                data = entry.getValue().toString();
            }
        }
        // isDataChanged comes from DesignBaseView; when it reports the same data as before,
        // nothing is reparsed and the cards built on the previous bind are left as they are.
        if (!isDataChanged(data)) {
            return;
        }
        shouyeBean = JSON.parseObject(data, MiaoShaBean.CardsBean.BodyBean.BodyItemBean.class);
        // Hidden first so that an empty goods list leaves the strip hidden; it is shown again only
        // when at least one good exists.
        mhScrollView_miaosha.setVisibility(View.GONE);
        if (shouyeBean.marketGoodsList != null && shouyeBean.marketGoodsList.size() > 0) {
            mhScrollView_miaosha.setVisibility(View.VISIBLE);
            ll_miaosha_shouye_contain.setVisibility(View.VISIBLE);
            // A blank timeId is passed on as an empty string.
            mhScrollView_miaosha.setFlag(MIAOSHA_FALG,
                    StringUtils.isBlank(shouyeBean.timeId) ? "" : shouyeBean.timeId, "",
                    shouyeBean.mark);
        } else {
            ll_miaosha_shouye_contain.setVisibility(View.GONE);
            return;
        }
        // Clears the cards of a previous bind before the new ones are added.
        ll_miaosha_shouye_contain.removeAllViews();
        int j = 0;
        // j counts the cards actually added, and the check j <= 7 admits values 0 to 7. For a list
        // of 12 goods, only the first eight become cards, while the loop still runs all 12 times.
        for (int i = 0; i < shouyeBean.marketGoodsList.size(); i++) {
            // at most eight goods are shown
            if (j <= 7) {
                final MiaoShaBean.CardsBean.BodyBean.BodyItemBean.GoodList bean = shouyeBean.marketGoodsList.get(i);
                MiaoshaFoodView miaoshaFoodView_shouye = new MiaoshaFoodView(mContext);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
                // Each card gets 1/3.5 of the screen width. For example, 1080 px / 3.5 = 308.57,
                // truncated to 308 px, so about three and a half cards fit across the screen.
                params.width = (int) ((dm.widthPixels) / 3.5);
                miaoshaFoodView_shouye.setLayoutParams(params);
                miaoshaFoodView_shouye.requestLayout();
                ImageView iv_food_picture = (ImageView) miaoshaFoodView_shouye.findViewById(R.id.iv_food_picture);
                ImageView iv_hot = (ImageView) miaoshaFoodView_shouye.findViewById(R.id.iv_hot);
                GlideUtils.LoadGlideBitmap(mContext, bean.goods_main_photo, iv_food_picture);
                LinearLayout ll_privious_price = (LinearLayout) miaoshaFoodView_shouye.findViewById(R.id.ll_privious_price);
                TextView tv_now_price = (TextView) miaoshaFoodView_shouye.findViewById(R.id.tv_now_price);
                TextView tv_now_price_text = (TextView) miaoshaFoodView_shouye.findViewById(R.id.tv_now_price_text);
                tv_now_price.setText(bean.goods_store_price);
                tv_now_price.setTextColor(ContextCompat.getColor(mContext, R.color.c_time0113_ff0033));
                tv_now_price_text.setTextColor(ContextCompat.getColor(mContext, R.color.c_time0113_ff0033));
                TextView tv_privious_price = (TextView) miaoshaFoodView_shouye.findViewById(R.id.tv_privious_price);
                TextView tv_food_name = (TextView) miaoshaFoodView_shouye.findViewById(R.id.tv_food_name);
                MutiCommodityLableView mutiCommodityLableView = miaoshaFoodView_shouye.findViewById(R.id.mutiCommodityLableView);
                TextView tv_title = (TextView) miaoshaFoodView_shouye.findViewById(R.id.tv_title);
                List<TagBean> tagList = bean.tagList;
                // With no tags, the old-price text shows goodsSpecs. With tags, that text is
                // hidden and the tag view is filled by setList followed by initView.
                if (tagList == null || tagList.size() == 0) {
                    tv_privious_price.setVisibility(View.VISIBLE);
                    mutiCommodityLableView.setVisibility(View.GONE);
                    tv_privious_price.setText(bean.goodsSpecs);
                } else {//标签云赋值
                    tv_privious_price.setVisibility(View.GONE);
                    mutiCommodityLableView.setVisibility(View.VISIBLE);
                    mutiCommodityLableView.setList(bean.tagList);
                    mutiCommodityLableView.initView();
                }
                tv_title.setText(bean.store_name);
                // Name and standard description are joined with one space; by string concatenation
                // a null field appears as "null".
                tv_food_name.setText(bean.goods_name + " " + bean.goods_standard_description);
                RelativeLayout rl_item = (RelativeLayout) miaoshaFoodView_shouye.findViewById(R.id.rl_item_miaosha);
                TextView tv_food_picture = (TextView) miaoshaFoodView_shouye.findViewById(R.id.tv_food_picture);
                final ImageView iv_add = (ImageView) miaoshaFoodView_shouye.findViewById(R.id.iv_add);
                final ImageView iv_add2 = (ImageView) miaoshaFoodView_shouye.findViewById(R.id.iv_add2);
                // Both add buttons start hidden, and no branch of the startFlag check below makes
                // them visible.
                iv_add.setVisibility(View.GONE);
                iv_add2.setVisibility(View.GONE);
                if ("0".equals(shouyeBean.startFlag)) {
                    "0".equals(shouyeBean.marketGoodsList.get(i).sale_flag);
                } else if ("-1".equals(shouyeBean.startFlag)) {
                    iv_add.setVisibility(View.GONE);
                } else {
                    iv_add.setVisibility(View.GONE);
                }
                miaoshaFoodView_shouye.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps do nothing while timeId is blank.
                        if (!StringUtils.isBlank(shouyeBean.timeId)) {
                            initSeckill(shouyeBean.timeId);
                        }
                    }
                });

                ll_miaosha_shouye_contain.addView(miaoshaFoodView_shouye);
                j++;
            }
            // Runs after every loop pass, so the final footer state reflects the card count after
            // the last good. With two or fewer cards, the footer is hidden and a tap anywhere on
            // the container opens the seckill screen.
            if (ll_miaosha_shouye_contain.getChildCount() <= 2) {
                Logger.error(" tv_hscroll_foot gone");
                tv_miaosha_foot.setVisibility(View.GONE);
                ll_miaosha_foot.setVisibility(View.GONE);
                ll_miaosha_shouye_contain.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initSeckill(shouyeBean.timeId);
                    }
                });
            } else {
                tv_miaosha_foot.setVisibility(View.VISIBLE);
                ll_miaosha_foot.setVisibility(View.VISIBLE);
            }
            // Called once per loop pass, after that pass has set the footer visibility.
            mhScrollView_miaosha.setFootView();
        }

    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }

}
