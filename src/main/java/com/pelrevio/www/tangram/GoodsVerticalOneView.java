/*
 * Binds a single product card for a Tangram cell. postBindView reads the "data" JSON and, when
 * isDataChanged reports a change, parses it into designItemBean. A null result blanks the card and
 * removes its click handler. Otherwise setGoodData fills in the image, price, name, spec and store
 * text and wires the card root to setOnClickIntent.
 */
package com.pelrevio.www.tangram;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tmall.wireless.tangram.structure.BaseCell;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.tangram.bean.DesignGoodsBean;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.view.MutiCommodityLableView;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import java.util.Map;

public class GoodsVerticalOneView extends DesignBaseView implements ITangramViewLifeCycle {

    TextView tv_foodname;
    TextView tv_shop_name;
    TextView tv_now_price;
    TextView tv_privious_price;
    private MutiCommodityLableView mutiCommodityLableView;
    ImageView iv_icon;
    ImageView iv_buy;
    ImageView iv_hot;
    /**
     * Holds the last parsed product; the root click listener reads it when tapped.
     */
    DesignGoodsBean designItemBean;
    private LinearLayout ll_all;

    public GoodsVerticalOneView(Context context) {
        this(context, null);
    }

    public GoodsVerticalOneView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public GoodsVerticalOneView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_commongoods_body_tangram, this);
        tv_foodname = (TextView) view.findViewById(R.id.tv_foodname);
        tv_shop_name = (TextView) view.findViewById(R.id.tv_shop_name);
        tv_now_price = (TextView) view.findViewById(R.id.tv_now_price);
        tv_privious_price = (TextView) view.findViewById(R.id.tv_privious_price);
        mutiCommodityLableView = (MutiCommodityLableView) view.findViewById(R.id.mutiCommodityLableView);
        iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
        iv_buy = (ImageView) view.findViewById(R.id.iv_buy);
        iv_hot = (ImageView) view.findViewById(R.id.iv_hot);
        // Looked up on this view rather than on the inflated result. The two are the same object
        // because inflate with a root returns that root.
        ll_all = (LinearLayout) findViewById(R.id.ll_item_root);
    }

    @Override
    public void cellInited(BaseCell cell) {

    }

    @Override
    public void postBindView(BaseCell cell) {
        // Only the "data" param is read; other params are ignored.
        String jsonArray = "";
        Map<String, Object> jsonElement = cell.getAllBizParams();
        for (Map.Entry<String, Object> entry : jsonElement.entrySet()) {
            if ("data".equals(entry.getKey())) {
                jsonArray = entry.getValue().toString();
            }
        }
        // Unchanged JSON skips the rebind. An empty or missing "data" parses to null, and the
        // method clears the old content before returning.
        if (!isDataChanged(jsonArray)) return;
        designItemBean = JSON.parseObject(jsonArray, DesignGoodsBean.class);
        // Only the tag view is forced to GONE here; the visibility of tv_shop_name and
        // tv_privious_price stays as the last product set it.
        if (designItemBean == null) {
            iv_icon.setImageDrawable(null);
            tv_foodname.setText("");
            tv_now_price.setText("");
            tv_shop_name.setText("");
            tv_privious_price.setText("");
            mutiCommodityLableView.setVisibility(View.GONE);
            ll_all.setOnClickListener(null);
            return;
        }
        setGoodData();
    }

    private void setGoodData() {
        GlideUtils.LoadGlideBitmap(mContext, designItemBean.goodsImg, iv_icon);
        // A blank price or name is shown as empty text.
        String s = StringUtils.isBlank(designItemBean.currentPrice)?"":designItemBean.currentPrice;
        tv_now_price.setText(s);
        // goodsSpecs is shown in tv_shop_name and storeTagAndName in tv_privious_price, which is
        // made visible on every bind.
        tv_shop_name.setText(designItemBean.goodsSpecs);
        tv_privious_price.setVisibility(View.VISIBLE);
        tv_privious_price.setText(designItemBean.storeTagAndName);
        if(StringUtils.isBlank(designItemBean.goodsName)){
            s = "";
        }else  {
            s = designItemBean.goodsName;
        }
        tv_foodname.setText(s);
        // A non-empty tagList replaces the spec line with the label view, and initView rebuilds
        // the labels after the list is set.
        if (designItemBean.tagList == null || designItemBean.tagList.size() == 0) {
            mutiCommodityLableView.setVisibility(View.GONE);
            tv_shop_name.setVisibility(View.VISIBLE);
        } else {
            mutiCommodityLableView.setVisibility(View.VISIBLE);
            tv_shop_name.setVisibility(View.GONE);
            mutiCommodityLableView.setList(designItemBean.tagList);
            mutiCommodityLableView.initView();
        }

        // The listener is replaced on each bind and reads designItemBean when tapped.
        ll_all.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setOnClickIntent(designItemBean);
            }
        });

    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }
}
