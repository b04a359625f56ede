/*
 * A Tangram cell for one goods item that uses the goods_two_item_view layout. The constructor
 * inflates the layout once and caches its widgets in fields. postBindView reads the "data"
 * business parameter and returns early when isDataChanged reports no change. Otherwise it parses
 * the text into a DesignGoodsBean, hides the cell when parsing gives null, and has setGoodData
 * fill image, price, specs, store tag, name, hot-tag image and tag labels. A tap on
 * rl_root_contain passes the current bean to setOnClickIntent.
 */
package com.pelrevio.www.tangram;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.tangram.bean.DesignGoodsBean;
import com.pelrevio.www.tangram.bean.TagBean;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.view.MutiCommodityLableView;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import java.util.List;
import java.util.Map;

public class GoodsVerticalTwoView extends DesignBaseView implements ITangramViewLifeCycle{

    /**
     * These widget references are found once in the constructor and reused on every bind.
     */
    ImageView iv_food_picture;
    ImageView iv_hot;
    TextView tv_now_price;
    TextView tv_privious_price;
    TextView tv_weight;
    TextView tv_food_name;
    RelativeLayout rl_root_contain;
    LinearLayout ll_yuanjia;
    /**
     * Bean from the latest changed bind; the click listener reads it when the tap happens.
     */
    DesignGoodsBean designItemBean;
    private MutiCommodityLableView mutiCommodityLableView;
    public GoodsVerticalTwoView(Context context) {
        this(context,null);
    }

    /**
     * Needs designItemBean to be non-null, which postBindView checks before calling.
     */
    private void setGoodData() {
        GlideUtils.LoadGlideBitmap(mContext,designItemBean.goodsImg,iv_food_picture);
        tv_now_price.setText(StringUtils.isBlank(designItemBean.currentPrice) ? "" : designItemBean.currentPrice);
        // Specs get a "|" prefix, e.g. "500g" shows as "|500g".
        tv_privious_price.setText("|" + designItemBean.goodsSpecs);
        // The store tag and name line is always shown in this layout.
        tv_weight.setVisibility(View.VISIBLE);
        tv_weight.setText(designItemBean.storeTagAndName);
        tv_food_name.setText(StringUtils.isBlank(designItemBean.goodsName)?"":designItemBean.goodsName);
        // A non-empty tag image URL shows the hot-tag image and hides the ll_yuanjia row;
        // otherwise the reverse.
        if(!StringUtils.isEmpty(designItemBean.tagImgUrl)){//标签图片不为空
            iv_hot.setVisibility(VISIBLE);
            ll_yuanjia.setVisibility(View.GONE);
            GlideUtils.LoadGlideBitmap(mContext,designItemBean.tagImgUrl, iv_hot);
        }else {
            iv_hot.setVisibility(GONE);
            ll_yuanjia.setVisibility(VISIBLE);
        }
        // Only the root container takes clicks; the listener is replaced on each fill.
        rl_root_contain.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setOnClickIntent(designItemBean);
            }
        });
        //动态设置标签开始....//
        List<TagBean> tagBeans;
        tagBeans = designItemBean.tagList;//标签
        // A non-empty tag list shows the label view in place of the specs text, passing the data
        // with setList before initView.
        if (tagBeans != null && tagBeans.size() != 0) {
            //标签大于0个，显示标签控件
            mutiCommodityLableView.setVisibility(VISIBLE);
            tv_privious_price.setVisibility(View.GONE);//用标签view代替，商品规格隐藏
            mutiCommodityLableView.setList(designItemBean.tagList);//传入标签数据
            mutiCommodityLableView.initView();//初始化
        } else {//没有标签，

            // No tags: hide the label view and show the specs again, undoing the state of an
            // earlier bind.
            mutiCommodityLableView.setVisibility(View.GONE);
            tv_privious_price.setVisibility(VISIBLE);//商品规格显示
        }
        //动态设置标签结束 .....//
    }



    /**
     * Takes the "data" business parameter by scanning all entries, leaving jsonStr as "" when the
     * key is absent.
     */
    @Override
    public void postBindView(BaseCell cell) {

        String jsonStr = "";
        Map<String, Object> bizParams = cell.getAllBizParams();
        for(Map.Entry entry : bizParams.entrySet()){
            Object key=entry.getKey();
            if ("data".equals(key)) {
                jsonStr = entry.getValue().toString();
            }
        }

        // Unchanged payload keeps the views as they are.
        if (!isDataChanged(jsonStr)) {

            return;
        }
        //解析bean对象
        designItemBean = JSON.parseObject(jsonStr, DesignGoodsBean.class);
        // A null parse result hides the cell until a later bind brings data.
        if (designItemBean == null) {
            setVisibility(GONE);
            return;
        }
        // Restores visibility after an earlier bind may have hidden it.
        setVisibility(VISIBLE);

        //开始设置控件属性
        setGoodData();
    }


    /**
     * No setup or teardown is needed; binding does all the work.
     */
    @Override
    public void cellInited(BaseCell cell) {
    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }


    public GoodsVerticalTwoView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public GoodsVerticalTwoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as the root attaches the layout's widgets as children, so the
        // lookups below find them.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.goods_two_item_view, this);
        iv_food_picture = (ImageView) inflate.findViewById(R.id.iv_food_picture);
        iv_hot = (ImageView) inflate.findViewById(R.id.iv_hot);
        tv_now_price = (TextView) inflate.findViewById(R.id.tv_now_price);
        tv_privious_price = (TextView) inflate.findViewById(R.id.tv_privious_price);
        tv_weight  = (TextView) inflate.findViewById(R.id.tv_weight);
        tv_food_name = (TextView) inflate.findViewById(R.id.tv_food_name);
        tv_food_name = (TextView) inflate.findViewById(R.id.tv_food_name);
        rl_root_contain = (RelativeLayout) inflate.findViewById(R.id.rl_root_contain);
        ll_yuanjia = (LinearLayout)inflate.findViewById(R.id.ll_yuanjia);
        // The label view starts in whatever state the layout gives it until the first fill sets
        // its visibility.
        mutiCommodityLableView = (MutiCommodityLableView)inflate.findViewById(R.id.mutiCommodityLableView);

    }


}
