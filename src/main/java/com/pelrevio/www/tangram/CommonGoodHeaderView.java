/*
 * Shows the title of a Tangram header cell. On each bind it reads the cell's "data" business
 * parameter as a string and returns early when the base class's isDataChanged check rejects it.
 * Otherwise fastjson parses the string into a header bean, and its titleText goes into the one
 * TextView. A null bean or an empty title leaves the text the view already shows.
 */
package com.pelrevio.www.tangram;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.tangram.bean.CommonSingleGoodBean;
import com.pelrevio.www.utils.StringUtils;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import java.util.Map;
import java.util.Set;

public class CommonGoodHeaderView extends DesignBaseView implements ITangramViewLifeCycle {

    TextView tv_menufood_title;
    Context mContext;
    /**
     * Header bean from the most recent accepted bind; it is replaced each time new data is parsed.
     */
    private CommonSingleGoodBean.CardsBean.HeaderBean.HeaderBeanData shouyeBean;

    public CommonGoodHeaderView(Context context) {
        this(context, null);
    }

    public CommonGoodHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CommonGoodHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        //初始化布局
        LayoutInflater.from(getContext()).inflate(R.layout.view_commongoods_header_tangram, this);
        tv_menufood_title = findViewById(R.id.tv_menufood_title);
    }

    private void parseMiaoshaFood(BaseCell cell) {
        // Scans every business parameter for the "data" key; when the key is absent, data stays ""
        // and that empty string goes to the change check.
        Set<Map.Entry<String, Object>> entries = cell.getAllBizParams().entrySet();
        String data = "";
        for (Map.Entry<String, Object> entry : entries) {
            if ("data".equals(entry.getKey())) data = entry.getValue().toString();
        }
        // Skipping here avoids re-parsing JSON and resetting the text when the view is bound again
        // with the same data.
        if (!isDataChanged(data)) return;
        shouyeBean = JSON.parseObject(data, CommonSingleGoodBean.CardsBean.HeaderBean.HeaderBeanData.class);
        // When parsing yields null or titleText is empty, the TextView is not touched, so a
        // recycled view keeps its earlier title.
        if (shouyeBean != null && !StringUtils.isEmpty(shouyeBean.titleText)) {
            tv_menufood_title.setText(shouyeBean.titleText);
        }
    }

    @Override
    public void cellInited(BaseCell cell) {
        // Hands the cell to the base class's setOnClickListener overload, once, when the cell is
        // initialised.
        setOnClickListener(cell);
    }

    @Override
    public void postBindView(BaseCell cell) {
        parseMiaoshaFood(cell);
    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }
}
