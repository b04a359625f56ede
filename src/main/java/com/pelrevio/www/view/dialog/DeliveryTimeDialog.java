/*
 * Bottom dialog that lets the user pick a delivery day and then a time slot, both fetched from the
 * server for one area. initViews builds the two lists and their adapters, wires the click
 * handlers, then posts areaId through loadTimes. parseResponse stores the parsed SelectTimeBean
 * and either fills the lists through bindDays or turns the title into a reload button through
 * showRetryTitle. Tapping a slot marks it and calls confirmSelection, which informs the listener
 * and dismisses. Which day and slot are highlighted is kept in each bean's localChoose flag, which
 * the adapters read when they draw rows.
 */
package com.pelrevio.www.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.config.ApiUrls;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelrevio.www.R;
import com.pelrevio.www.bean.SelectTimeBean;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.utils.ScreenUtils;
import com.pelrevio.www.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class DeliveryTimeDialog extends BottomDialog {

    /**
     * The current picks; confirmSelection dereferences both, so bindDays must have set them before
     * any slot is tapped.
     */
    private SelectTimeBean.DeliveryTimesBean selectedDay;
    private SelectTimeBean.DeliveryTimesBean.TimesBean selectedTime;
    /**
     * These are the list objects handed to the adapters when they are built; bindDays refills them
     * in place. After a day tap, the time adapter is given that day's own list, so times no longer
     * backs it.
     */
    private List<SelectTimeBean.DeliveryTimesBean> days = new ArrayList<SelectTimeBean.DeliveryTimesBean>(16);
    private List<SelectTimeBean.DeliveryTimesBean.TimesBean> times = new ArrayList<SelectTimeBean.DeliveryTimesBean.TimesBean>(16);
    private LinearLayout deliveryLayout;
    private TextView titleText;
    private RecyclerView dayRecyclerView;
    private RecyclerView timeRecyclerView;
    private BaseQuickAdapter<SelectTimeBean.DeliveryTimesBean, BaseViewHolder> dayAdapter;
    private BaseQuickAdapter<SelectTimeBean.DeliveryTimesBean.TimesBean, BaseViewHolder> timeAdapter;
    private LinearLayout timeLayout;
    private ProgressBar progressBar;
    private String areaId;
    private SelectTimeBean timeBean;
    private String logTag = "ChangeDeliveryTimeDialog";
    //当面立即自提时默认选中的时间索引
    private int defaultTimeIndex = 1;
    private Context context;

    public DeliveryTimeDialog(Context context) {
        // The cast requires an Activity; any other Context throws ClassCastException here.
        super((Activity) context);
        this.context = context;
    }


    /**
     * 解析所选时间,目前总是返回false
     */
    public boolean compareTime(String time) {
        // A null time returns false without parsing. For self-collection input, the first day's
        // date and its second slot replace the text, which needs timeBean loaded and at least two
        // slots on that day. The parsed value is discarded and both outcomes return false.
        if (null != time) {
            if ("SelfCollection".equals(time) || time.contains("当面立即自提")) {
                //如果是自提
                SelectTimeBean.DeliveryTimesBean day = timeBean.getDeliveryTimes().get(0);
                String date = day.getDate() + " " + day.getTimes().get(1);
                time = date;

            }
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm");
            try {

                df.parse(time).getTime();
                return false;
            } catch (ParseException e) {
                e.printStackTrace();
                return false;

            }
        }
        return false;
    }

    /**
     * Null until a response has been parsed; after that it holds the most recently parsed bean.
     */
    public SelectTimeBean getTimeBean() {
        return timeBean;
    }

    /**
     * Sent as-is on every load, including retries, so it must be set before loadTimes runs.
     */
    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }


    public interface OnDeliveryTimeSelectListener {
        /**
         * selectOk receives the chosen day, the slot, and true only when the day's holiday flag is
         * "1"; huiFu is called just before it for slots that are not self-collection.
         */
        void selectOk(SelectTimeBean.DeliveryTimesBean day, SelectTimeBean.DeliveryTimesBean.TimesBean time, boolean isWeekend);

        void huiFu();
    }

    private OnDeliveryTimeSelectListener listener;

    public void setListener(OnDeliveryTimeSelectListener listener) {
        this.listener = listener;
    }


    private void confirmSelection() {
        // Only the two emptiness checks can stop confirmation here, since compareTime returns
        // false on every path. For a slot such as "09:00-10:00", the text passed to it is the date
        // plus "09:00".
        if (TextUtils.isEmpty(selectedDay.getDate()) || TextUtils.isEmpty(selectedTime.getCommon()) ||
                compareTime(selectedDay.getDate() + " " + selectedTime.getCurrentTime().split("-")[0]))
            return;
        //下面这个判断兼容当面立即自提与非自提
        if ("当面立即自提".equals(selectedTime.getCurrentTime())) {
            //什么都不操作
        } else {
            if (listener != null) {
                listener.huiFu();
            }
        }
        // Any holiday value other than "1", including null, gives false.
        boolean isWeekend = "1".equals(selectedDay.getHoliday());
        if (listener != null) {
            listener.selectOk(selectedDay, selectedTime, isWeekend);
        }
        // Dismisses only after the listener has been told, so the callbacks run while the dialog
        // is still showing.
        dismiss();
    }


    private void loadTimes() {
        // Shown for every request, retries included; only a successful parse hides it again.
        timeLayout.setVisibility(View.VISIBLE);
        // The area id is posted under the key "requestmodel"; both outcomes come back through this
        // listener.
        HttpManager.httpPost((Activity) context, ApiUrls.DELIVERY_TIME_URL, "requestmodel", areaId, new OkHttpListener() {
            @Override
            public void onSuccess(int stateCode, String response) {
                Logger.i(logTag, "response-->" + response);
                parseResponse(response);
            }

            @Override
            public void onFail(int stateCode, String response) {
                showRetryTitle();
                // The retry title is set before the base failure handling runs.
                super.onFail(stateCode, response);
            }

        });
    }


    private void bindDays() {
        // Clearing and refilling in place keeps the same list object that the day adapter was
        // built with.
        days.clear();
        days.addAll(timeBean.getDeliveryTimes());
        dayAdapter.setNewData(days);
        dayAdapter.notifyDataSetChanged();


        //默认第一天
        selectedDay = days.get(0);
        selectedDay.setLocalChoose(true);

        times.clear();
        // A copy of the first day's slots, so removing from times below leaves the bean's own list
        // unchanged.
        times.addAll(days.get(0).getTimes());
        selectedTime = times.get(0);

        //如果第一个是立即配送
        if ("3".equals(selectedTime.getType())) {
            // A leading type "3" slot is taken off the visible list but stays selected. With slots
            // [A(type 3), B, C], the list shows B and C and selectedTime is A. A later tap on that
            // day shows the bean's full list, A included.
            selectedTime = times.remove(0);
        }
        timeAdapter.setNewData(times);
        timeAdapter.notifyDataSetChanged();
    }

    private void bindListeners() {
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismiss();
            }
        });

        timeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clears the flag on every slot of every day, so at most one slot looks chosen
                // across all days.
                if (selectedTime != null) {
                    for (SelectTimeBean.DeliveryTimesBean dt : timeBean.getDeliveryTimes()) {
                        for (SelectTimeBean.DeliveryTimesBean.TimesBean timesBean : dt.getTimes())
                            timesBean.setLocalChoose(false);
                    }
                }
                // Read from the adapter's current data, which is either times or the list of the
                // day last tapped.
                selectedTime = timeAdapter.getData().get(position);
                // A type "4" slot only shows a toast; by this point selectedTime already points to
                // it and no slot is marked.
                if ("4".equals(selectedTime.getType())) {
                    CommonUtils.Toast("预约已满");
                    return;
                }
                selectedTime.setLocalChoose(true);
                timeAdapter.notifyDataSetChanged();


                // A tap on a slot confirms at once; the dialog has no separate OK step.
                confirmSelection();
            }
        });

        dayAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (selectedDay != null) {
                    selectedDay.setLocalChoose(false);
                }
                // The previous day's flag is cleared first, so only one day is drawn as chosen.
                selectedDay = dayAdapter.getData().get(position);
                selectedDay.setLocalChoose(true);
                dayAdapter.notifyDataSetChanged();


                // Indexing the bean's list by the adapter position relies on both lists having the
                // same order, which bindDays ensures by copying it.
                List<SelectTimeBean.DeliveryTimesBean.TimesBean> timeList = timeBean.getDeliveryTimes().get(position).getTimes();
                timeAdapter.setNewData(timeList);
                // Needs a non-empty slot list. When the first slot is self-collection, the slot at
                // defaultTimeIndex is selected and marked, so that day needs at least two slots;
                // otherwise the first slot is selected without being marked.
                if ("当面立即自提".equals(timeList.get(0).getCurrentTime())) {
                    selectedTime = timeList.get(defaultTimeIndex);
                    selectedTime.setLocalChoose(true);
                } else {
                    selectedTime = timeList.get(0);
                }
                timeAdapter.notifyDataSetChanged();
            }
        });
    }


    @Override
    protected void initViews() {
        deliveryLayout = findViewById(R.id.ll_delivery_time);

        // The panel is two-fifths of the screen height; with 1920 px the product comes first, 1920
        // * 2 / 5 = 768.
        deliveryLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight() * 2 / 5));
        titleText = (TextView) findViewById(R.id.tv_title);
        dayRecyclerView = findViewById(R.id.recycler_view_day);
        timeRecyclerView = findViewById(R.id.recycler_view_time);

        //每天的时间段 日,一,二...
        dayRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        timeRecyclerView.setLayoutManager(new LinearLayoutManager(context));

        timeLayout = findViewById(R.id.line_time);
        progressBar = findViewById(R.id.line_progress);

        timeAdapter = new BaseQuickAdapter<SelectTimeBean.DeliveryTimesBean.TimesBean, BaseViewHolder>(
                R.layout.item_layout_textview_time, times) {
            @Override
            protected void convert(BaseViewHolder helper, SelectTimeBean.DeliveryTimesBean.TimesBean item) {
                ImageView imageView = helper.getView(R.id.iv_check);
                TextView textTime = helper.getView(R.id.tv_time);
                TextView textPrice = helper.getView(R.id.tv_price);
                TextView tvTips = helper.getView(R.id.tv_tips);

                // Hidden by default and shown again only for type "3", because recycled holders
                // keep their previous visibility.
                tvTips.setVisibility(View.INVISIBLE);
                if (item.isLocalChoose()) {
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setVisibility(View.INVISIBLE);
                }
                // Both branches set the same texts and differ only in color. For type "2", a fee
                // of "0" shows no price; otherwise a fee of "5" shows "(5元配送费)". Type "4" shows
                // its common text in place of a time.
                if (item.isLocalChoose()) {
                    textTime.setTextColor(Color.parseColor("#ff0d3b"));
                    textPrice.setTextColor(Color.parseColor("#ff0d3b"));
                    if ("2".equals(item.getType())) {
                        if ("0".equals(item.getCommon())) {
                            textTime.setText(item.getCurrentTime());
                            textPrice.setText("");
                        } else {
                            textTime.setText(item.getCurrentTime());
                            textPrice.setText(String.format("(%s元配送费)", item.getCommon()));
                        }
                    } else if ("3".equals(item.getType())) {
                        tvTips.setVisibility(View.VISIBLE);
                        textTime.setText("立即配送");
                        textPrice.setText(String.format("(%s元配送费)", item.getCommon()));
                    } else if ("4".equals(item.getType())) {
                        textTime.setText(item.getCommon());
                    }
                } else {
                    textTime.setTextColor(Color.parseColor("#525252"));
                    textPrice.setTextColor(Color.parseColor("#525252"));
                    if ("2".equals(item.getType())) {
                        if ("0".equals(item.getCommon())) {
                            textTime.setText(item.getCurrentTime());
                            textPrice.setText("");
                        } else {
                            textTime.setText(item.getCurrentTime());
                            textPrice.setText(String.format("(%s元配送费)", item.getCommon()));
                        }
                    } else if ("3".equals(item.getType())) {
                        tvTips.setVisibility(View.VISIBLE);
                        textTime.setText("立即配送");
                        textPrice.setText(String.format("(%s元配送费)", item.getCommon()));
                    } else if ("4".equals(item.getType())) {
                        textTime.setText(item.getCommon());
                    }
                }
            }
        };
        timeRecyclerView.setAdapter(timeAdapter);


        dayAdapter = new BaseQuickAdapter<SelectTimeBean.DeliveryTimesBean, BaseViewHolder>(
                R.layout.item_layout_textview_day, days) {
            @Override
            protected void convert(BaseViewHolder helper, SelectTimeBean.DeliveryTimesBean item) {
                TextView textView = helper.getView(R.id.textView);
                textView.setText(item.getWeek());
                // The chosen day gets a white background and all other days get grey.
                if (item.isLocalChoose()) {
                    textView.setBackgroundColor(Color.parseColor("#ffffff"));
                } else {
                    textView.setBackgroundColor(Color.parseColor("#f0f0f0"));
                }
            }
        };
        dayRecyclerView.setAdapter(dayAdapter);


        // Handlers are attached before loading, so they are in place as soon as data arrives.
        bindListeners();

        // Called last because the request callbacks touch timeLayout, the adapters and the title
        // set up above.
        loadTimes();
    }

    /** The title becomes a tap-to-retry that loads the times again. */
    private void showRetryTitle() {
        progressBar.setVisibility(View.GONE);
        titleText.setText("时间请求失败,点击刷新");
        // A new listener replaces the old one on each failure, so one tap starts one reload.
        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadTimes();
            }
        });
    }

    private void parseResponse(String response) {
        try {
            // If parsing throws, this assignment does not happen and timeBean keeps its previous
            // value.
            timeBean = JSON.parseObject(response, SelectTimeBean.class);
            // Only an op_flag of "success" binds data; any other value shows the reload title.
            if ("success".equals(timeBean.getOp_flag())) {
                timeLayout.setVisibility(View.GONE);
                // The advance text is shown as a toast only when it is non-empty.
                if (!StringUtils.isEmpty(timeBean.getAdvanceString())) {
                    CommonUtils.Toast(timeBean.getAdvanceString());
                }
                bindDays();
            } else {
                showRetryTitle();
            }
        } catch (Exception exception) {
            //容错,可能解析失败: 同请求失败一样显示点击刷新
            exception.toString();
            showRetryTitle();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pop_select_delivery_time;
    }
}
