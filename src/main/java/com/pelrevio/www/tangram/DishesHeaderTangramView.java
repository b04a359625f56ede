/*
 * Binds the title strip of a Tangram dishes card. Each postBindView parses the cell's "data" JSON
 * into shouyeBean, replaces the title text when the parsed title is non-empty, and reattaches
 * click listeners to the title frame and its arrow. Both taps open the dish filter screen and then
 * record a "dishsy" user-behavior entry through addMenuFood.
 */
package com.pelrevio.www.tangram;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tmall.wireless.tangram.structure.BaseCell;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.UserBehaviorBeanGlobal;
import com.pelrevio.www.tangram.bean.DishesBean;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.ui.MainActivity;
import com.pelrevio.www.ui.other.MenuFoodFilterActivity;
import com.pelrevio.www.utils.StringUtils;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import java.util.Map;

public class DishesHeaderTangramView extends LinearLayout implements ITangramViewLifeCycle {

    Context mContext;
    private FrameLayout frame_menufood_title;
    TextView tv_menufood_title;
    private TextView tv_menufood_title_arrow;
    /**
     * Replaced on every bind. No change check is made here, so each rebind parses the JSON again.
     */
    private DishesBean.CardsBean.HeaderBean.HeaderBeanData shouyeBean;

    public DishesHeaderTangramView(Context context) {
        this(context, null);
    }

    public DishesHeaderTangramView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public DishesHeaderTangramView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_dishes_header_tangram, this);
        frame_menufood_title = (FrameLayout) view.findViewById(R.id.frame_menufood_title);
        tv_menufood_title_arrow = (TextView) view.findViewById(R.id.tv_menufood_title_arrow);
        tv_menufood_title = (TextView) view.findViewById(R.id.tv_menufood_title);
    }

    @Override
    public void cellInited(BaseCell cell) {

    }

    @Override
    public void postBindView(BaseCell cell) {
        parseMiaoshaFood(cell);
    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }

    /**
     * Only the "data" param is read. Its value's toString() is the JSON handed to fastjson.
     */
    private void parseMiaoshaFood(BaseCell cell) {
        String jsonArray = "";
        Map<String, Object> jsonElement = cell.getAllBizParams();
        for (Map.Entry<String, Object> entry : jsonElement.entrySet()) {
            if ("data".equals(entry.getKey())) {
                jsonArray = entry.getValue().toString();
            }
        }
        // If "data" is missing the string is empty; the result is then null and the title is
        // left as it is.
        shouyeBean = JSON.parseObject(jsonArray, DishesBean.CardsBean.HeaderBean.HeaderBeanData.class);

        // A blank or missing title keeps whatever text the view already shows, such as the layout
        // default or a previous bind's title.
        if (shouyeBean != null && !StringUtils.isEmpty(shouyeBean.dishesTitleText)) {
            tv_menufood_title.setText(shouyeBean.dishesTitleText);
        }

        // The listeners are set again on each bind, which replaces the previous ones rather than
        // adding more.
        frame_menufood_title.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, MenuFoodFilterActivity.class));
                addMenuFood();
            }
        });
        tv_menufood_title_arrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, MenuFoodFilterActivity.class));
                addMenuFood();
            }
        });

    }


    /**
     * Requires the view's context to be a MainActivity. It passes that activity's isAtOnce and
     * isNeedUpLoadUserLog results for "dishsy", with its page id and title, to postUserMessage.
     */
    private void addMenuFood() {
        BasicActivity basicActivity = (MainActivity) getContext();
        boolean isAtOnce = basicActivity.isNeedUpLoadUserLog("dishsy");
        basicActivity.postUserMessage(basicActivity.isAtOnce("dishsy"), isAtOnce, basicActivity.pageId, basicActivity.pageTitle, UserBehaviorBeanGlobal.UserBehavior_dishsy, MyApp.getSingleInstance().userBehavior.dishsy, "", "");

    }
}
