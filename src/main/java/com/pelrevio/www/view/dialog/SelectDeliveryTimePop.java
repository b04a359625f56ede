/*
 * A bottom dialog that lets the user pick a delivery day and a time slot for an order, and reports
 * the choice to the host through DeliveryTimeListener. initViews sizes the panel, builds two
 * adapters over dayList and timeList, attaches click handlers and posts areaId to the
 * delivery-time endpoint. A successful response is parsed into timeBean, and bindData preselects
 * the first day and a default slot. Tapping a slot runs confirmSelection, which checks the time
 * against each store's out-of-business window and handles self-pickup by the caller's flags, then
 * reports through selectOk and dismisses. setListener and setAreaId must come before initViews.
 */
package com.pelrevio.www.view.dialog;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelrevio.www.R;
import com.pelrevio.www.bean.SelectTimeBean;
import com.pelrevio.www.bean.SelectTimeBean.DeliveryTimesBean;
import com.pelrevio.www.bean.SelectTimeBean.DeliveryTimesBean.TimesBean;
import com.pelrevio.www.bean.SelectTimeBean.ShipPriceDetailBean;
import com.pelrevio.www.bean.Store;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.food.PayOrderActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.utils.StringUtils;
import app.config.ApiUrls;
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** 弹出配送时间段选择组件 */
public class SelectDeliveryTimePop extends BottomDialog {
    private String logTag = "SelectDeliveryTimePop";
    // 点击的listener,主要为了和主activity通信
    private DeliveryTimeListener listener;
    // 由调用方传入的选项标记
    public boolean[] flags = {false, false, false, false};
    /**
     * Stays null until a response parses; compareTime and the slot click handler both read it.
     */
    private SelectTimeBean timeBean;
    // 选择的date对象
    private DeliveryTimesBean selectedDay;
    /**
     * The adapters are built over this list and timeList, and bindData refills both in place.
     */
    private List<DeliveryTimesBean> dayList = new ArrayList<>(16);
    // 选择的time对象
    private TimesBean selectedTime;
    private List<TimesBean> timeList = new ArrayList<>(16);
    private LinearLayout loadingLayout;
    private ProgressBar progressBar;
    private RecyclerView dayRecycler;
    private RecyclerView timeRecycler;
    private BaseQuickAdapter<DeliveryTimesBean.TimesBean, BaseViewHolder> timeAdapter;
    private BaseQuickAdapter<DeliveryTimesBean, BaseViewHolder> dayAdapter;
    private LinearLayout deliveryTimeLayout;
    private RelativeLayout chooseTimeLayout;
    private String areaId;
    private TextView titleView;
    private PayOrderActivity activity2;

    @Override
    protected int getLayoutId() {
        return R.layout.pop_select_delivery_time;
    }

    // 当面立即自提时默认选中的时间段下标
    private int defaultTimeIndex = 1;

    /**
     * bindData calls selectOk without a null check; every other call site checks listener for
     * null.
     */
    public interface DeliveryTimeListener {
        /** 当选择一个日期下的时间段的时候回调此方法 **/
        void selectOk(DeliveryTimesBean deliveryTimesBean, TimesBean selectedTime, boolean yesHoliday);

        /** 选择当面自提的时候，回调此方法，告诉不能使用优惠券 **/
        void qingKong();

        /** 恢复优惠的使用时回调此方法 **/
        void huiFu();

        /** 当读取完配送日期的时候回调此方法  可以拿到配送的价格*/
        void postageRule(ShipPriceDetailBean shipPriceDetailBean);

        /***选择日期时间的时候如果是节日专用优惠券回调此方法***/
        void sanCuYouHuiQuan();
    }


    // 所选时间是否在某个商铺的休息时间内，是则弹出提示窗口并返回true，否则false
    @SuppressWarnings("ResultOfMethodCallIgnored")
    public boolean compareTime(String selectedTime) {
        // A null time counts as outside every store's rest window.
        if (selectedTime == null) return false;
        // The self-collection marker, or any text containing the pickup label, is replaced with
        // the first day's date plus the current time of that day's second slot. The pickup case is
        // then checked as a concrete time, so timeBean must be loaded and the first day must have
        // at least two slots.
        if ("SelfCollection".equals(selectedTime) ||
                selectedTime.contains("\u5f53\u9762\u7acb\u5373\u81ea\u63d0")) selectedTime = timeBean.getDeliveryTimes().
                get(0).getDate() + " " + timeBean.getDeliveryTimes().get(0).getTimes().get(1).getCurrentTime();
        // 立即配送时返回false
        if ("shipNow".equals(selectedTime)) return false;
        Date parse1 = null;
        boolean isBetween = false;
        boolean isGou = false;
        // The selection and both store bounds are parsed with "yyyy-MM-dd HH:mm". A bound in any
        // other shape throws ParseException, which ends the loop and makes the method return
        // false.
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat parseTimeFmt0 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            // 选择的 date 对象
            parse1 = parseTimeFmt0.parse(selectedTime);
            long time;
            time = parse1.getTime();
            // 判断选择的时间是否在商铺的休息时间内
            for (int i = 0; i < stores.size(); i++) {
                Store store = stores.get(i);
                String name = store.getStore_name();
                store.setStore_name(name);
                // 获取商铺规定的时间
                String outBusinessBeginTimeStr = store.storeOutBusinessBeginTime;
                String outBusinessEndtimeStr = store.storeOutBusinessEndTime;
                Date parseTime = parseTimeFmt0.parse(outBusinessBeginTimeStr);
                Date parseTime2 = parseTimeFmt0.parse(outBusinessEndtimeStr);
                long time2 = parseTime.getTime();
                long time3 = parseTime2.getTime();
                isBetween = (time > time2 && time < time3);
                if (isBetween) {
                    new StoreListDialog(activity2, stores).show();
                    isGou = true;
                    break;
                } else {
                    continue;
                }
            }
            return isGou;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }


    @SuppressWarnings("unused")
    public SelectTimeBean getTimeBean() {
        return timeBean;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    // 需要判断休息时间的商铺
    public ArrayList<Store> stores;

    /**
     * Keeps the activity for layout managers, requests and dialogs, and stores the caller's flags
     * array and store list by reference.
     */
    public SelectDeliveryTimePop(PayOrderActivity at, boolean[] flags, ArrayList<Store> stores) {
        super(at);
        this.activity2 = at;
        this.stores = stores;
        this.flags = flags;
    }


    public void setListener(DeliveryTimeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void initViews() {
        deliveryTimeLayout = (LinearLayout) findViewById(R.id.ll_delivery_time);
        chooseTimeLayout = (RelativeLayout) findViewById(R.id.rl_choose_time);

        // Each slot row is 52dp. The time area is four rows high and the whole panel adds 40dp, so
        // it is 4 × 52 + 40 = 248dp, with each part converted to pixels separately.
        int dip2px = CommonUtils.dip2px(52);
        int dip = dip2px * 4 + CommonUtils.dip2px(40);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip);
        deliveryTimeLayout.setLayoutParams(param);

        LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip2px * 4);
        chooseTimeLayout.setLayoutParams(param2);


        titleView = (TextView) findViewById(R.id.tv_title);
        dayRecycler = (RecyclerView) findViewById(R.id.recycler_view_day);
        timeRecycler = (RecyclerView) findViewById(R.id.recycler_view_time);
        dayRecycler.setLayoutManager(new LinearLayoutManager(this.activity2));
        timeRecycler.setLayoutManager(new LinearLayoutManager(this.activity2));
        loadingLayout = (LinearLayout) findViewById(R.id.line_time);
        progressBar = (ProgressBar) findViewById(R.id.line_progress);
        // 设置滑动对齐
        GravitySnapHelper timeSnapHelper = new GravitySnapHelper(Gravity.TOP);
        timeSnapHelper.attachToRecyclerView(timeRecycler);

        // Renders each slot by its type string. "2" shows the time with a fee line built from
        // getCommon. "3" shows a fixed label with the fee and a tip. "4" shows getCommon in place
        // of the time. "1" shows the time with a fixed fee line, and its tip is visible only at
        // adapter position 0. Chosen rows are red and the others grey; the text logic is the same
        // for both.
        timeAdapter = new BaseQuickAdapter<DeliveryTimesBean.TimesBean, BaseViewHolder>(
                R.layout.item_layout_textview_time, timeList) {
            @Override
            protected void convert(BaseViewHolder helper, TimesBean item) {
                ImageView check = helper.getView(R.id.iv_check);
                TextView timeView = helper.getView(R.id.tv_time);
                TextView priceView = helper.getView(R.id.tv_price);
                TextView tv_tips = helper.getView(R.id.tv_tips);
                // Reset first because row views are recycled; only types "3" and "1" turn the tip
                // back on.
                tv_tips.setVisibility(View.INVISIBLE);
                if (item.isLocalChoose()) check.setVisibility(View.VISIBLE);
                else check.setVisibility(View.INVISIBLE);
                if (item.isLocalChoose()) {
                    timeView.setTextColor(Color.parseColor("#ff0d3b"));
                    priceView.setTextColor(Color.parseColor("#ff0d3b"));
                    // 时间下面的显示价格还是配送时间模式
                    if ("2".equals(item.getType())) {
                        if ("0".equals(item.getCommon())) {
                            timeView.setText(item.getCurrentTime());
                            priceView.setText(String.format("(%s\u5143\u914d\u9001\u8d39)", item.getCommon()));
                        } else {
                            timeView.setText(item.getCurrentTime());
                            priceView.setText(String.format("(%s\u5143\u914d\u9001\u8d39)", item.getCommon()));
                        }
                    } else if ("3".equals(item.getType())) {
                        tv_tips.setVisibility(View.VISIBLE);
                        timeView.setText("\u7acb\u5373\u914d\u9001");
                        priceView.setText(String.format("(%s\u5143\u914d\u9001\u8d39)", item.getCommon()));
                    } else if ("4".equals(item.getType())) {
                        timeView.setText(item.getCommon());
                    } else if ("1".equals(item.getType())) {
                        timeView.setText(item.getCurrentTime());
                        if (helper.getAdapterPosition() < 1)
                            tv_tips.setVisibility(View.VISIBLE);
                        tv_tips.setText("\u81ea\u63d0\u8ba2\u5355\u4e0d\u53ef\u53d6\u6d88\uff0c\u8bf7\u5f53\u9762\u9a8c\u8d27 ");
                        priceView.setVisibility(View.VISIBLE);
                        priceView.setText("(\u514d\u914d\u9001\u8d39)");
                    }
                } else {
                    timeView.setTextColor(Color.parseColor("#525252"));
                    priceView.setTextColor(Color.parseColor("#525252"));

                    if ("2".equals(item.getType())) {
                        if ("0".equals(item.getCommon())) {
                            timeView.setText(item.getCurrentTime());
                            priceView.setText(String.format("(%s\u5143\u914d\u9001\u8d39)", item.getCommon()));
                        } else {
                            timeView.setText(item.getCurrentTime());
                            priceView.setText(String.format("(%s\u5143\u914d\u9001\u8d39)", item.getCommon()));
                        }
                    } else if ("3".equals(item.getType())) {
                        tv_tips.setVisibility(View.VISIBLE);
                        timeView.setText("\u7acb\u5373\u914d\u9001");
                        priceView.setText(String.format("(%s\u5143\u914d\u9001\u8d39)", item.getCommon()));
                    } else if ("4".equals(item.getType())) {
                        timeView.setText(item.getCommon());
                    } else if ("1".equals(item.getType())) {
                        timeView.setText(item.getCurrentTime());
                        if (helper.getAdapterPosition() < 1)
                            tv_tips.setVisibility(View.VISIBLE);
                        tv_tips.setText("\u81ea\u63d0\u8ba2\u5355\u4e0d\u53ef\u53d6\u6d88\uff0c\u8bf7\u5f53\u9762\u9a8c\u8d27 ");
                        priceView.setVisibility(View.VISIBLE);
                        priceView.setText("(\u514d\u914d\u9001\u8d39)");
                    }
                }
            }
        };
        timeRecycler.setAdapter(timeAdapter);

        // Shows each day's week text, with the chosen day on white and the others on light grey.
        dayAdapter = new BaseQuickAdapter<DeliveryTimesBean, BaseViewHolder>(R.layout.item_layout_textview_day, dayList) {

            @Override
            protected void convert(BaseViewHolder helper, DeliveryTimesBean item) {
                TextView textView = helper.getView(R.id.textView);
                textView.setText(item.getWeek());
                if (item.isLocalChoose()) textView.setBackgroundColor(Color.parseColor("#ffffff"));
                else textView.setBackgroundColor(Color.parseColor("#f5f5f9"));
            }

        };
        dayRecycler.setAdapter(dayAdapter);

        // setListeners needs both adapters to exist, and the request goes last because its
        // callback fills them.
        setListeners();
        requestTimes();
    }

    /**
     * Shows the loading area and passes "requestmodel" and areaId to HttpManager.httpPost. A
     * failure shows the retry title, and a success hands the raw body to handleResponse. The retry
     * title calls this method again.
     */
    private void requestTimes() {
        loadingLayout.setVisibility(View.VISIBLE);
        HttpManager.httpPost(this.activity2, ApiUrls.DELIVERY_TIME_URL, "requestmodel", areaId,
                new OkHttpListener() {
                    @Override
                    public void onFail(int code, String msg) {
                        showRetryTitle();
                        super.onFail(code, msg);
                    }

                    @Override
                    public void onSuccess(int code, String result) {
                        Logger.info(logTag, "response-->" + result);
                        handleResponse(result);
                    }
                });
    }

    /**
     * Replaces both lists with the first day and its slots, marks the first day and a slot as
     * chosen, and reports them through selectOk; a holiday value of "1" counts as holiday. An
     * empty day list or slot list throws here, and handleResponse turns that into the retry title.
     */
    private void bindData() {
        dayList.clear();
        dayList.addAll(timeBean.getDeliveryTimes());
        dayAdapter.setNewData(dayList);
        dayAdapter.notifyDataSetChanged();
        selectedDay = dayList.get(0);
        selectedDay.setLocalChoose(true);
        timeList.clear();
        timeList.addAll(dayList.get(0).getTimes());
        timeAdapter.setNewData(timeList);
        timeAdapter.notifyDataSetChanged();
        selectedTime = timeList.get(0);
        // 第一项是立即配送时默认选择第二项
        if ("3".equals(selectedTime.getType()))
            selectedTime = timeList.get(1);
        selectedTime.setLocalChoose(true);
        listener.selectOk(selectedDay, selectedTime, "1".equals(dayList.get(0).getHoliday()));
    }

    /** The title becomes a tap-to-retry that issues the request again. */
    private void showRetryTitle() {
        progressBar.setVisibility(View.GONE);
        titleView.setText("\u65f6\u95f4\u8bf7\u6c42\u5931\u8d25,\u70b9\u51fb\u5237\u65b0");
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestTimes();
            }
        });
    }

    /**
     * postageRule is sent before op_flag is checked, so the host gets the shipping details even
     * from a response that isn't a success. A non-empty advanceString is shown as a toast before
     * binding.
     */
    private void handleResponse(String result) {
        try {
            timeBean = JSON.parseObject(result, SelectTimeBean.class);
            if (listener != null) listener.postageRule(timeBean.getShipPriceDetail());
            if ("success".equals(timeBean.getOp_flag())) {
                loadingLayout.setVisibility(View.GONE);
                String advanceString = timeBean.getAdvanceString();
                if (!StringUtils.isEmpty(advanceString)) CommonUtils.Toast(advanceString);
                bindData();
            } else {
                showRetryTitle();
            }
        } catch (Exception e) {
            // Any parsing or binding failure shows the same tap-to-retry title as a failed request.
            e.toString();
            showRetryTitle();
        }
    }

    private void setListeners() {
        this.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                SelectDeliveryTimePop.this.dismiss();
            }
        });
        // A slot tap first clears the chosen mark on every slot of every day, not only the day on
        // screen. It then marks the tapped slot and confirms at once. A type "4" slot only shows a
        // toast and is neither marked nor confirmed.
        timeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (selectedTime != null) {
                    for (DeliveryTimesBean bean : timeBean.getDeliveryTimes())
                        for (TimesBean times : bean.getTimes()) times.setLocalChoose(false);
                }
                selectedTime = timeAdapter.getData().get(position);
                if ("4".equals(selectedTime.getType())) {
                    CommonUtils.Toast("\u9884\u7ea6\u5df2\u6ee1");
                    return;
                }
                selectedTime.setLocalChoose(true);
                timeAdapter.notifyDataSetChanged();
                confirmSelection();
            }

        });

        // Switches the chosen day and hands that day's own slot list to the time adapter, so after
        // a day tap the adapter no longer uses timeList. When the first slot is the pickup entry,
        // the slot at defaultTimeIndex is preselected and marked; otherwise the first slot becomes
        // selectedTime without being marked. The listener hears nothing until a slot is tapped.
        dayAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (selectedDay != null) selectedDay.setLocalChoose(false);
                selectedDay = dayAdapter.getData().get(position);
                selectedDay.setLocalChoose(true);
                dayAdapter.notifyDataSetChanged();
                List<TimesBean> times = timeBean.getDeliveryTimes().get(position).getTimes();
                timeAdapter.setNewData(times);
                if (times != null && times.size() > 0) {
                    if ("\u5f53\u9762\u7acb\u5373\u81ea\u63d0".equals(times.get(0).getCurrentTime())) {
                        selectedTime = times.get(defaultTimeIndex);
                        selectedTime.setLocalChoose(true);
                    } else selectedTime = times.get(0);
                }

                timeRecycler.removeAllViews();
                timeAdapter.notifyDataSetChanged();
            }

        });
    }


    /**
     * Does nothing when the day has no date or the slot's getCommon is empty.
     */
    private void confirmSelection() {
        if (TextUtils.isEmpty(selectedDay.getDate())||TextUtils.isEmpty(selectedTime.getCommon())){
            return;
        }
        // 支持 12:00-13:00 和 19:30 两种时间格式，有时间段时取结束时间
        String selectedTime1 = this.selectedTime.getCurrentTime();
        String s;
        // "12:00-13:00" splits into two parts and "13:00" is used; "19:30" gives one part, used as
        // is. The checked string is the day's date, a space, then that time.
        String[] split = selectedTime1.split("-");
        if (split.length > 1) s = split[1];
        else s = split[0];
        String finalStr = this.selectedDay.getDate() + " " + s;
        // 如果有和哪一家店的时间匹配
        boolean gou = compareTime(finalStr);
        // 如果没有,就继续执行验证
        if (gou) return;

        // 选择的时间是 当面立即自提，提醒用户是否选择 当面自提，如果选择是，则不能使用优惠券和积分
        if ("\u5f53\u9762\u7acb\u5373\u81ea\u63d0".equals(selectedTime.getCurrentTime())) {
            // flags[2] restores discounts at once. flags[3] builds a notice and clears them.
            // Otherwise an OK/cancel dialog clears them on OK, and cancel shows this picker again.
            if (flags[2]) {
                if (listener != null) listener.huiFu();
            } else if (flags[3]) {
                new MessageDialog(activity2, "\u60a8\u9009\u62e9\u5f53\u9762\u7acb\u5373\u81ea\u63d0\u5df2\u514d\u914d\u9001\u8d39\uff0c\u8bf7\u52a1\u5fc5\u572815\u5206\u949f\u5185\u4e0e\u5546\u6237\u786e\u8ba4\uff0c\u5426\u5219\u8d23\u4efb\u81ea\u8d1f\u54e6\uff5e");
                if (listener != null) listener.qingKong();
            } else {
                new OkCancelDialog(activity2, null,
                        "\u5f53\u9762\u7acb\u5373\u81ea\u63d0\u65e0\u6cd5\u4f7f\u7528\u4f18\u60e0\u5238\u548c\u79ef\u5206\uff0c\u8bf7\u52a1\u5fc5\u572815\u5206\u949f\u5185\u4e0e\u5546\u6237\u786e\u8ba4\uff0c\u5426\u5219\u8d23\u4efb\u81ea\u8d1f\u54e6\uff5e",
                        new OkCancelDialog.OkCancelListener() {
                            @Override
                            public void clickOk() {
                                if (listener != null) listener.qingKong();
                            }

                            @Override
                            public void clickcancle() {
                                show();
                            }
                        });
            }
        } else {
            // Any slot that isn't pickup restores discounts.
            if (listener != null) listener.huiFu();
        }
        // The holiday check runs after the pickup handling, so qingKong or huiFu may already have
        // been called.
        boolean isHoliday = "1".equals(this.selectedDay.getHoliday());
        // 配送时间不是节假日的话，不能使用节假日优惠券
        if (flags[4] && !isHoliday) {
            new MessageDialog(activity2, "\u9009\u62e9\u7684\u4f18\u60e0\u5238\u7c7b\u578b\u4e3a\u8282\u5047\u65e5\u4e13\u7528\uff0c\u6682\u4e0d\u80fd\u5728\u975e\u8282\u5047\u65e5\u914d\u9001\u65f6\u95f4\u4f7f\u7528\uff0c\u8bf7\u91cd\u65b0\u9009\u62e9", new MessageDialog.OnConfirmListener() {
                @Override
                public void clickOk() {
                    if (listener != null) {
                        listener.sanCuYouHuiQuan();
                        listener.selectOk(selectedDay, selectedTime, false);
                    }
                    SelectDeliveryTimePop.this.dismiss();
                }
            });
        } else {
            // Otherwise the choice is reported with the day's real holiday flag and the picker
            // closes.
            if (listener != null) listener.selectOk(selectedDay, selectedTime, isHoliday);
            SelectDeliveryTimePop.this.dismiss();
        }
    }

}
