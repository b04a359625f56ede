/*
 * Renders a horizontally scrolling row of dish cards for a Tangram cell. The Tangram lifecycle
 * calls postBindView, which reads the cell's "datas" JSON, parses it into the shared shouyeBean1
 * holder, and rebuilds one inflated row per dish inside ll_menufood_shouye_contain. Layout and
 * footer depend on how many dishes there are: one dish stretches the container to screen width and
 * hides the footer, while several wrap their content and show it. Tapping a dish opens its detail
 * screen and posts a "dishsy" user-behavior record through the hosting activity.
 */
package com.pelrevio.www.tangram;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tmall.wireless.tangram.structure.BaseCell;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.UserBehaviorBeanGlobal;
import com.pelrevio.www.tangram.bean.DishesBean;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.ui.MainActivity;
import com.pelrevio.www.ui.other.MenuFoodDeailsActivity;
import com.pelrevio.www.ui.other.MenuFoodFilterActivity;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.utils.ScreenUtils;
import com.pelrevio.www.widget.XHorizontalScrollView;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import java.util.List;
import java.util.Map;

public class DishesBodyTangramView extends  DesignBaseView implements ITangramViewLifeCycle{

    Context mContext;
    XHorizontalScrollView mhScrollView_easybuy;
    RelativeLayout rl_bottom_tips;

    LinearLayout ll_menufood_shouye_contain;
    LinearLayout ll_menufood_scroll;
    TextView tv_hscroll_foot;
    /**
     * Holder for the parsed list. It is created on the first bind and kept across binds, so the
     * row click listeners read whatever list the last parse stored.
     */
    DishesBean.CardsBean.BodyBean shouyeBean1;
    LinearLayout ll_hscroll_foot;

    private  static  final String ZUHEGOUMAI_FALG = "zuhegoumai";


    public DishesBodyTangramView(Context context) {
        this(context, null);
    }

    public DishesBodyTangramView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }


    public DishesBodyTangramView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_dishes_body_tangram, this);
        mhScrollView_easybuy = (XHorizontalScrollView) view.findViewById(R.id.horizongtal_scrollview_easybuy);
        rl_bottom_tips = (RelativeLayout) view.findViewById(R.id.rl_bottom_tips);
        ll_menufood_shouye_contain = (LinearLayout) view.findViewById(R.id.ll_menufood_shouye_contain);
        ll_menufood_scroll = (LinearLayout) view.findViewById(R.id.ll_menufood_scroll);
        tv_hscroll_foot = (TextView) view.findViewById(R.id.tv_hscroll_foot);
        ll_hscroll_foot = (LinearLayout)view.findViewById(R.id.ll_hscroll_foot);
    }

    @Override
    public void cellInited(BaseCell cell) {

    }

    @Override
    public void postBindView(BaseCell cell) {
        parseMiaoshaFood(cell);
    }
    /**
     * Takes the "datas" entry from the cell's business params and returns early when isDataChanged
     * reports no change. Otherwise it rebuilds every dish row from scratch. If the key is absent,
     * the string stays empty and parseArray yields null, so the container is cleared and nothing
     * is added.
     */
    private void parseMiaoshaFood(BaseCell cell) {
        String jsonArray = "";
        Map<String, Object> jsonElement = cell.getAllBizParams();
        for (Map.Entry<String, Object> entry : jsonElement.entrySet()) {
            if ("datas".equals(entry.getKey())) {
                jsonArray = entry.getValue().toString();
            }
        }

        if (shouyeBean1 == null) {
            shouyeBean1 = new DishesBean.CardsBean.BodyBean();
        }
        if (!isDataChanged(jsonArray)) return;

        shouyeBean1.datas = JSON.parseArray(jsonArray, DishesBean.CardsBean.BodyBean.BodyItemBean.class);
        if(shouyeBean1==null) return;
        // Old rows are removed before the emptiness check. A bind with an empty or missing list
        // therefore leaves the container blank, and the footer keeps its previous visibility.
        ll_menufood_shouye_contain.removeAllViews();
        List<DishesBean.CardsBean.BodyBean.BodyItemBean> lists = shouyeBean1.datas;
        if (lists != null && lists.size() > 0) {
            mhScrollView_easybuy.setFlag(ZUHEGOUMAI_FALG, "", "", "");
            for (int i = 0; i < shouyeBean1.datas.size(); i++) {
                // Each dish gets a fresh row inflated with no parent, so the root layout
                // attributes of new_menufood_shouye_view are not applied; addView below supplies
                // default params.
                ViewGroup lineFather2 = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.new_menufood_shouye_view, null);
                GlideUtils.LoadGlideBitmap(mContext, shouyeBean1.datas.get(i).photo, (ImageView) lineFather2.findViewById(R.id.iv_menufood_shouye));
                TextView tv_name = (TextView) lineFather2.findViewById(R.id.tv_menufood_shouye_name);
                tv_name.setText(shouyeBean1.datas.get(i).varietyName);
                TextView tv_reason = (TextView) lineFather2.findViewById(R.id.tv_menufood_shouye_reason);
                tv_reason.setText(shouyeBean1.datas.get(i).reason);
                // Copied into a final local because the anonymous listener can only capture
                // effectively final values. The list itself is read when the row is tapped.
                final int positionBean = i;
                lineFather2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, MenuFoodDeailsActivity.class)
                                .putExtra("varietyId", shouyeBean1.datas.get(positionBean).varietyId)
                                .putExtra("varietyName", shouyeBean1.datas.get(positionBean).varietyName);
                        mContext.startActivity(intent);
                        // The cast requires this view's context to be a MainActivity. The log call
                        // passes that activity's page id and title, along with the dishsy value
                        // from MyApp's userBehavior.
                        BasicActivity basicActivity = (MainActivity) getContext();
                        boolean isAtOnce = basicActivity.isNeedUpLoadUserLog("dishsy");
                        basicActivity.postUserMessage(basicActivity.isAtOnce("dishsy"), isAtOnce, basicActivity.pageId, basicActivity.pageTitle, UserBehaviorBeanGlobal.UserBehavior_dishsy, MyApp.getSingleInstance().userBehavior.dishsy, "", "");

                    }
                });
                ll_menufood_shouye_contain.addView(lineFather2);
                // Evaluated for every row, but it depends only on list size. A one-dish list such
                // as [A] widens the container to screen width, centers it and hides A's
                // v_menufood_shouye view.
                if (shouyeBean1.datas.size() == 1) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_menufood_shouye_contain.getLayoutParams();
                    if (layoutParams != null) {
                        layoutParams.width = ScreenUtils.getScreenWidth(mContext);
                        layoutParams.gravity = Gravity.CENTER;
                        ll_menufood_shouye_contain.setLayoutParams(layoutParams);
                        View view = lineFather2.findViewById(R.id.v_menufood_shouye);
                        view.setVisibility(GONE);
                    }
                } else {
                    // For two or more dishes the width goes back to WRAP_CONTENT, undoing a
                    // screen-width setting left by an earlier one-dish bind. setLayoutParams is
                    // skipped when the container already wraps, which avoids an extra layout
                    // request.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_menufood_shouye_contain.getLayoutParams();
                    if (layoutParams != null && layoutParams.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
                        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        ll_menufood_shouye_contain.setLayoutParams(layoutParams);
                    }
                    View view = lineFather2.findViewById(R.id.v_menufood_shouye);
                    view.setVisibility(VISIBLE);
                }
            }
            // With a single child there is nothing to scroll to, so both footer views are hidden
            // and tapping the container opens the dish filter screen. With two or more children
            // the footer is shown.
            if (ll_menufood_shouye_contain.getChildCount() == 1) {
                Logger.e(" tv_hscroll_foot gone");
                tv_hscroll_foot.setVisibility(GONE);
                ll_hscroll_foot.setVisibility(GONE);
                ll_menufood_shouye_contain.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, MenuFoodFilterActivity.class);
                        mContext.startActivity(intent);
                    }
                });
            } else {
                tv_hscroll_foot.setVisibility(VISIBLE);
                ll_hscroll_foot.setVisibility(VISIBLE);
            }
            mhScrollView_easybuy.setFootView();
        }

    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }

}
