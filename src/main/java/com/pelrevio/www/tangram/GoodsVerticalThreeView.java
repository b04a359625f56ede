/*
 * A Tangram cell that shows one goods item at a third of the screen width. The constructor creates
 * a GoodsVerticalThreeItemView child and adds it. postBindView takes the cell's "data" business
 * parameter and returns early when isDataChanged reports no change. Otherwise it parses the text
 * into a DesignGoodsBean, hides the cell on a null result, and has setGoodData fill the child's
 * image, price, names, hot-tag image and tag labels. The parsed bean is kept in a field that both
 * the fill step and the click listener read.
 */
package com.pelrevio.www.tangram;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.tangram.bean.DesignGoodsBean;
import com.pelrevio.www.tangram.bean.TagBean;
import com.pelrevio.www.ui.MainActivity;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.view.MutiCommodityLableView;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import java.util.List;
import java.util.Map;

public class GoodsVerticalThreeView extends DesignBaseView implements ITangramViewLifeCycle{

    /**
     * Created once in the constructor; every widget lookup in setGoodData goes through this child.
     */
    GoodsVerticalThreeItemView itemView;
    /**
     * Bean from the latest changed bind; the click listener reads this field when the tap happens,
     * not when the listener was made.
     */
    DesignGoodsBean designItemBean;
    private MutiCommodityLableView mutiCommodityLableView;
    private TextView tv_biaoqian_name;
    private TextView tv_biaoqian_des;
    public GoodsVerticalThreeView(Context context) {
        this(context,null);
    }

    /**
     * Looks widgets up on itemView on every call rather than caching them, and needs
     * designItemBean to be non-null, which postBindView checks before calling.
     */
    private void setGoodData() {
        GlideUtils.LoadGlideBitmap(mContext,designItemBean.goodsImg,((ImageView) itemView.findViewById(R.id.iv_food_picture)));
        TextView tv_now_price = (TextView) itemView.findViewById(R.id.tv_now_price);
        // A blank price shows as empty text.
        tv_now_price.setText(StringUtils.isBlank(designItemBean.currentPrice) ? "" : designItemBean.currentPrice);
        TextView tv_privious_price = (TextView) itemView.findViewById(R.id.tv_privious_price);
        TextView tv_food_name = (TextView) itemView.findViewById(R.id.tv_title);
        LinearLayout ll_privious_price= (LinearLayout) itemView.findViewById(R.id.ll_privious_price);
        mutiCommodityLableView = (MutiCommodityLableView)itemView.findViewById(R.id.mutiCommodityLableView);//标签控件

        // The supplier name is used as the title row and the row is hidden when the name is blank.
        if (StringUtils.isBlank(designItemBean.getSupplierName())) {
            tv_food_name.setVisibility(GONE);
            tv_food_name.setText(designItemBean.getSupplierName());
        } else {
            tv_food_name.setVisibility(VISIBLE);
            tv_food_name.setText(designItemBean.getSupplierName());

        }
        // Specs text is always set, but whether it shows is decided later by the tag-list check.
        tv_privious_price.setText(designItemBean.goodsSpecs);
        ((TextView) itemView.findViewById(R.id.tv_food_name)).setText(StringUtils.isBlank(designItemBean.goodsName)?"":designItemBean.goodsName);

        ImageView iv_hot = (ImageView) itemView.findViewById(R.id.iv_hot);
        // A non-empty tag image URL shows and loads the hot-tag image in place of the
        // ll_privious_price row; otherwise the row shows and the image is hidden.
        if(!StringUtils.isEmpty(designItemBean.tagImgUrl)){//标签图片不为空
            iv_hot.setVisibility(VISIBLE);
            ll_privious_price.setVisibility(GONE);
            GlideUtils.LoadGlideBitmap(mContext,designItemBean.tagImgUrl, iv_hot);
        }else {
            ll_privious_price.setVisibility(VISIBLE);
            iv_hot.setVisibility(GONE);
        }
        // A new listener replaces the old one on each fill, and it passes the current bean to
        // setOnClickIntent.
        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setOnClickIntent(designItemBean);
            }
        });
        //动态设置标签属性开始-----//
        List<TagBean> tagBeans;
        tagBeans = designItemBean.tagList;
        // A non-empty tag list shows the label view in place of the specs text, giving it the data
        // with setList before initView.
        if (tagBeans != null && tagBeans.size() != 0) {
            //标签大于0个，显示标签控件
            mutiCommodityLableView.setVisibility(VISIBLE);
            tv_privious_price.setVisibility(GONE);//用标签view代替，商品规格隐藏
            mutiCommodityLableView.setList(designItemBean.tagList);//传入标签数据
            mutiCommodityLableView.initView();//初始化
        } else {//没有标签，

            // A null or empty list hides the label view and shows the specs again, resetting state
            // left by an earlier bind of this reused view.
            mutiCommodityLableView.setVisibility(GONE);
            tv_privious_price.setVisibility(VISIBLE);//商品规格显示
        }
        //动态设置标签属性结束 -----//
    }



    /**
     * Scans every business parameter for the key "data", so jsonStr stays "" when it is absent;
     * e.g. {"data": "{...}", "height": 100} yields the data value's text.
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

        // Unchanged payload leaves the views exactly as the last bind set them.
        if (!isDataChanged(jsonStr)) {
            return;
        }
        designItemBean = JSON.parseObject(jsonStr, DesignGoodsBean.class);
        // Parsing can yield null for empty input; the cell is then hidden until a later bind.
        if (designItemBean == null) {
            setVisibility(GONE);
            return;
        }
        // Made visible again because an earlier bind may have hidden the cell.
        setVisibility(VISIBLE);

        //开始设置控件属性---
        setGoodData();
    }


    /**
     * Init and unbind need no work; all state is set in postBindView.
     */
    @Override
    public void cellInited(BaseCell cell) {

    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }


    public GoodsVerticalThreeView(Context context, AttributeSet attrs) {
        // -1 is forwarded as defStyleAttr.
        this(context, attrs, -1);
    }

    public GoodsVerticalThreeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // mContext is used by the image loads in setGoodData and by the width calculation below.
        this.mContext = context;
        setOrientation(VERTICAL);
        itemView = new GoodsVerticalThreeItemView(mContext);
        // The context must be a MainActivity for the cast that reads app.screenWidth; e.g. a width
        // of 1080 gives 360, and 1081 also gives 360 because the integer division truncates.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //每个条目占三分之一宽度
        layoutParams.width = ((MainActivity)mContext).app.screenWidth/3;
        itemView.setLayoutParams(layoutParams);
        itemView.requestLayout();
        // The child is added only once here; later binds only refill its widgets.
        addView(itemView);
    }


}
