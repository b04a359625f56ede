/*
 * Renders the header of a flash-sale home card: a status label, a countdown or an ended time
 * range, and an arrow that opens the seckill screen. postBindView reads the cell's "data"
 * parameter and parses it into a HeaderBeanData only when it differs from the last bind. It then
 * rebinds the listeners and timer state from whichever bean is held. startFlag selects one of
 * three states: "-1" ended, "0" in progress, anything else not yet started.
 */
package com.pelrevio.www.tangram;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.tangram.bean.MiaoShaBean;
import com.pelrevio.www.ui.other.MySeckillDiscountActivity;
import com.pelrevio.www.ui.other.MyseckillActivity;
import com.pelrevio.www.utils.DateUtils;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.view.MarqueeTextView;
import com.pelrevio.www.view.TimerTextView;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import java.util.Map;
import java.util.Set;

import com.tmall.wireless.tangram.structure.BaseCell;

public class MiaoShaHeaderTangramView extends DesignBaseView implements ITangramViewLifeCycle {
    private static final String MIAOSHA_FALG = "miaosha";
    Context mContext;
    TextView tv_miaosha_tv_time_label;
    TimerTextView tv_miaosha_timerview;
    MarqueeTextView tv_miaosha_end_time;
    LinearLayout ll_miaosha_sign;
    TextView tv_miaoshafood_title_arrow;
    private boolean isCanBuy = false;
    /**
     * Kept across binds, so an unchanged payload reuses the bean parsed earlier; it stays null
     * until the first parse.
     */
    private MiaoShaBean.CardsBean.HeaderBean.HeaderBeanData shouyeBean;


    public MiaoShaHeaderTangramView(Context context) {
        this(context, null);
    }

    public MiaoShaHeaderTangramView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * Inflates the layout into this view and caches the label, timer, end-time text, sign
     * container and arrow; the other constructors delegate here with defStyle -1.
     */
    public MiaoShaHeaderTangramView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.view_miaosha_header_tangram, this);
        ll_miaosha_sign = view.findViewById(R.id.ll_miaosha_sign);
        tv_miaosha_tv_time_label = view.findViewById(R.id.tv_miaosha_tv_time_label);
        tv_miaosha_timerview = view.findViewById(R.id.tv_miaosha_timerview);
        tv_miaosha_end_time = view.findViewById(R.id.tv_miaosha_end_time);
        tv_miaoshafood_title_arrow = view.findViewById(R.id.tv_miaoshafood_title_arrow);
    }

    @Override
    public void cellInited(BaseCell cell) {

    }


    @Override
    public void postBindView(BaseCell cell) {
        parseMiaoshaFood(cell);
    }

    /**
     * Same routing as the body view: mark "0" goes to the plain seckill list, any other value to
     * the discount screen with from_type_key "1".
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
        // Shown on every bind, before the data check.
        ll_miaosha_sign.setVisibility(View.VISIBLE);
        String data = "";
        Set<Map.Entry<String, Object>> entries = cell_.getAllBizParams().entrySet();
        for (Map.Entry<String, Object> entry : entries) {  // 在这里取所需数据
            String key = entry.getKey();
            if ("data".equals(key)) {
                data = entry.getValue().toString();
            }
        }
        // Unlike the body view, an unchanged payload does not return here. The code below still
        // reruns with the held bean, resetting the listeners and restarting the timer.
        if (isDataChanged(data)) {
            shouyeBean = JSON.parseObject(data, MiaoShaBean.CardsBean.HeaderBean.HeaderBeanData.class);
        }
        // Nothing has been parsed yet, so the header views keep their layout defaults.
        if (shouyeBean == null) return;


        tv_miaoshafood_title_arrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtils.isBlank(shouyeBean.timeId)) {
                    initSeckill(shouyeBean.timeId);
                }
            }
        });
        tv_miaosha_timerview.setChangeListener(new TimerTextView.OnTimeoutListener() {
            @Override
            public void changeStoreCheck() {

            }
        });
        // A blank startFlag leaves the label, timer and end-time text as the previous bind left
        // them.
        if (!StringUtils.isBlank(shouyeBean.startFlag)) {
            if ("-1".equals(shouyeBean.startFlag)) {
                // 秒杀结束
                isCanBuy = false;
                tv_miaosha_timerview.setVisibility(View.GONE);
                tv_miaosha_tv_time_label.setText("已结束");
                tv_miaosha_end_time.setVisibility(View.VISIBLE);
                // beginTime and endTime are split after their second character, so "0930" and
                // "1200" become "(09:30-12:00)". Both must have at least two characters, or
                // substring throws.
                tv_miaosha_end_time.setText("(" + shouyeBean.beginTime.substring(0, 2) + ":"
                        + shouyeBean.beginTime.substring(2) + "-"
                        + shouyeBean.endTime.substring(0, 2) + ":"
                        + shouyeBean.endTime.substring(2) + ")");

            } else if ("0".equals(shouyeBean.startFlag)) {// 进行中
                // setTimes receives what DateUtils.getTimes derives from time. Any exception is
                // printed and ends the block early, leaving the views partly updated.
                try {
                    isCanBuy = true;
                    tv_miaosha_timerview.setTextAndBackColor();
                    tv_miaosha_timerview.setTimes(DateUtils.getTimes(shouyeBean.time));
                    tv_miaosha_timerview.setData(shouyeBean);
                    tv_miaosha_end_time.setVisibility(View.GONE);
                    tv_miaosha_timerview.setVisibility(View.VISIBLE);
                    // stopRun comes before beginRun so that each bind starts the countdown again
                    // from the times just set.
                    tv_miaosha_timerview.stopRun();
                    tv_miaosha_timerview.beginRun();
                    tv_miaosha_tv_time_label.setText("距结束");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else { // 未开始
                try {
                    // Same timer setup as the running state, but with the "距开始" label and isCanBuy
                    // false; exceptions are handled as in the block above.
                    isCanBuy = false;
                    tv_miaosha_timerview.setTextAndBackColor();
                    tv_miaosha_end_time.setVisibility(View.GONE);
                    tv_miaosha_tv_time_label.setText("距开始");
                    tv_miaosha_timerview.setTimes(DateUtils.getTimes(shouyeBean.time));
                    tv_miaosha_timerview.setData(shouyeBean);
                    tv_miaosha_timerview.setVisibility(View.VISIBLE);
                    tv_miaosha_timerview.stopRun();
                    tv_miaosha_timerview.beginRun();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }
}
