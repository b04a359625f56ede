/*
 * Lets the user pick goods for a promotion and submit the selection. initView reads a
 * ChooseGoodsBean from the intent, and fillData posts its activity id, market id and total price
 * to chooseGoodsUrl. On a success flag, showResult copies group fields onto each item, collects
 * the already-checked valid items into selectedGoods, works out the allowed maximum and hands the
 * groups to ChooseGoodsAdapter. While the page lives it is registered with EventBus, and each
 * GoodsHolder event rebuilds selectedGoods from the checked state in objs and refreshes the
 * counter. The OK button posts selectedGoods and, on success, broadcasts a CountBean and closes.
 */
package com.pelrevio.www.ui.other;

import android.app.Dialog;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import app.event.CountBean;
import app.event.GoodsHolder;
import app.config.ApiUrls;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.adapter.ChooseGoodsAdapter;
import com.pelrevio.www.bean.ABaseBean;
import com.pelrevio.www.bean.ChooseGoodsBean;
import com.pelrevio.www.bean.ChooseGoodsResult;
import com.pelrevio.www.http.OkHttpManager;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.Logger;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ChooseGoodsAty extends BasicActivity {

    private TextView messageText;
    private TextView okButton;

    private ChooseGoodsBean chooseGoodsBean;
    private RecyclerView recyclerView;
    private ChooseGoodsAdapter adapter;
    /**
     * Starts empty, so a GoodsHolder event that arrives before the response loops over nothing and
     * shows a count of 0; showResult replaces it with the server's group list.
     */
    private List<ChooseGoodsResult.ObjsBean> objs = new ArrayList<ChooseGoodsResult.ObjsBean>();
    private ChooseGoodsResult result;
    /**
     * The list that the OK button sends as activityGoods; showResult and onEvent fill it, and
     * onEvent clears it first.
     */
    List<ChooseGoodsResult.ObjsBean.GoodsListBean> selectedGoods = new ArrayList<>();

    @Override

    public void fillData() {
        super.fillData();
        // Relies on chooseGoodsBean, which initView reads from the intent, so initView must have
        // run before this.
        Map<String, Object> map = new HashMap<>();
        map.put("activityId", chooseGoodsBean.getActivityId());
        map.put("marketId", chooseGoodsBean.getMarketId());
        map.put("goodsTotalPrice", chooseGoodsBean.getGoodsTotalPrice());

        final Dialog loadingDialog = CommonUtils.getLoading(this);
        OkHttpManager.getInstance(this).post(ApiUrls.chooseGoodsUrl, map, new OkHttpManager.ResultCallback<ChooseGoodsResult>() {
            @Override
            public void onError(Call request, Exception e) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onResponse(ChooseGoodsResult result) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // Any other flag is ignored silently, with no adapter attached.
                if ("success".equals(result.getOp_flag())) {
                    showResult(result);
                }
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.aty_choose_goods);
        EventBus.getDefault().register(this);
        messageText = (TextView) findViewById(R.id.tv_message);
        okButton = (TextView) findViewById(R.id.tv_ok);

        initToolbar("满赠换购商品");


        // Both fillData and the OK button read this bean, so a missing extra makes either of them
        // fail.
        chooseGoodsBean = (ChooseGoodsBean) getIntent().getSerializableExtra("chooseGoodsBean");
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this for every posted GoodsHolder because initView registered the activity.
     * It recounts from scratch instead of adjusting by one, so repeated or out-of-order events
     * still leave selectedGoods matching the checked state. The limit shown comes from the event's
     * own item, not from the one showResult computed.
     */
    public synchronized void onEvent(GoodsHolder goodsHolder) {
        int count = 0;

        ChooseGoodsResult.ObjsBean.GoodsListBean goodsListBean1 = goodsHolder.getGoodsListBean();

        selectedGoods.clear();
        for (ChooseGoodsResult.ObjsBean goodsBean : objs) {
            for (ChooseGoodsResult.ObjsBean.GoodsListBean goodsListBean : goodsBean.getGoodsList()) {
                // Only items that are checked and whose invaidStatus is the string "false" count,
                // which is the same filter showResult applies.
                if (goodsListBean.isLocalchecked() && "false".equals(goodsListBean.getInvaidStatus())) {
                    selectedGoods.add(goodsListBean);
                    count++;
                }
            }
        }
        updateCountText(count, goodsListBean1.getMaxCount());
    }

    @Override
    public void setListener() {
        super.setListener();
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> map = new HashMap<>();
                map.put("marketId", chooseGoodsBean.getMarketId());
                map.put("activityId", chooseGoodsBean.getActivityId());
                // The item objects themselves go into the map and are serialised by the HTTP
                // layer; the Logger line shows the same map as JSON.
                map.put("activityGoods", selectedGoods);
                map.put("goodsTotalPrice", chooseGoodsBean.getGoodsTotalPrice());
                Logger.i("xxxxx", JSON.toJSON(map).toString());

                final Dialog loadingDialog = CommonUtils.getLoading(ChooseGoodsAty.this);
                OkHttpManager.getInstance(ChooseGoodsAty.this).post(ApiUrls.submitChooseGoodsUrl, map, new OkHttpManager.ResultCallback<ABaseBean>() {
                    @Override
                    public void onError(Call request, Exception e) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(ABaseBean abaseBean) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        // On success, listeners of CountBean are told to refresh before the page
                        // closes. On failure, the server's info is shown, or a fixed message when
                        // info is empty.
                        if ("success".equals(abaseBean.op_flag)) {
                            EventBus.getDefault().post(new CountBean());
                            finish();
                        } else {
                            CommonUtils.Toast("".equals(abaseBean.info) ? "淘菜猫遇到了一些问题" : abaseBean.info);
                        }
                    }
                });
            }
        });
    }

    private void showResult(ChooseGoodsResult result) {

        this.result = result;

        objs = result.getObjs();
        boolean f = false;

        ChooseGoodsResult.ObjsBean.GoodsListBean temp = null;

        int count = 0;

        // Group-level exchangeCount, type and stepId are copied onto every item so that code
        // holding a single item, such as the adapter and GoodsHolder events, can read them without
        // its group.
        for (ChooseGoodsResult.ObjsBean objsBean : objs) {
            for (ChooseGoodsResult.ObjsBean.GoodsListBean listBean : objsBean.getGoodsList()) {
                listBean.setExchangeCount(objsBean.getExchangeCount());
                // 每个商品记下所属活动的类型，后面根据“2”判断是否满赠
                listBean.setType(objsBean.getType());
                listBean.setStepId(objsBean.getStepId());

                // f records whether any valid item starts out checked, and temp keeps the last
                // such item; temp is non-null exactly when f is true, which the type check below
                // depends on.
                if (listBean.isLocalchecked() && "false".equals(listBean.getInvaidStatus())) {
                    f = true;
                    count++;
                    selectedGoods.add(listBean);
                    temp = listBean;

                }
            }
        }

        int maxCount = 0;

        // When exclusion is "1", only one kind of limit applies. For example, with maxManCount 2
        // and maxHuanCount 3, the default is 2. If a checked item of type "2" exists, the limit is
        // 2; with a checked item of any other type it is 3. Otherwise both limits add up: 2 + 3 =
        // 5.
        if ("1".equals(result.getExclusion())) {
            maxCount = result.getMaxManCount() != 0 ? result.getMaxManCount() : result.getMaxHuanCount();

            if (f) {
                maxCount = "2".equals(temp.getType()) ? result.getMaxManCount() : result.getMaxHuanCount();

            }

        } else {
            maxCount = result.getMaxHuanCount() + result.getMaxManCount();
        }

        updateCountText(count, maxCount);

        adapter = new ChooseGoodsAdapter(ChooseGoodsAty.this, objs, result);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Builds "已领取count/max件" with three spans. The first three characters are black. Everything
     * from index 3 to the last character is red and 1.2 times larger. The final character is
     * black. For example, count 3 and max 5 give the 7-character text "已领取3/5件", so "3/5" covers
     * indices 3 to 6 and is highlighted.
     */
    private void updateCountText(int count, int maxCount) {
        String text = String.format("已领取%s/%s件", count, maxCount);
        SpannableString ss = new SpannableString(text);
        ForegroundColorSpan span1 = new ForegroundColorSpan(Color.parseColor("#000000"));
        ss.setSpan(span1, 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE); //使用Span来设置字体颜色

        ForegroundColorSpan span2 = new ForegroundColorSpan(Color.parseColor("#ff0033"));
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.2f);
        ss.setSpan(span2, 3, ss.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(sizeSpan, 3, ss.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan span3 = new ForegroundColorSpan(Color.parseColor("#000000"));
        ss.setSpan(span3, ss.length() - 1, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        messageText.setText(ss);
    }
}
