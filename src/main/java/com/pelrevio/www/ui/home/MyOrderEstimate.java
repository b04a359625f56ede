/*
 * Shows the reviews for one buyer order. initView reads the order id from the intent and binds an
 * adapter to the listBeen field. Each onResume calls fillData, which sends a GET request with that
 * id, closes the loading dialog and passes the JSON reply to loadEstimates. loadEstimates either
 * refills the shared list in place and notifies the adapter, or shows the empty-state text when
 * the reply has no entries.
 */
package com.pelrevio.www.ui.home;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.adapter.OrderEstimateAdapter;
import com.pelrevio.www.bean.OrderEstimate;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.Logger;

import app.config.ApiUrls;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单  查看评价。
 *
 */
public class MyOrderEstimate extends BasicActivity {

    private ListView list_shop_view;

    private OrderEstimateAdapter adapter;//订单适配器
    /**
     * initView hands this exact list to the adapter, so loadEstimates refreshes it with clear and
     * addAll rather than assigning a new list.
     */
    private ArrayList<OrderEstimate.ListBean> listBeen = new ArrayList<>();
    private ImageView iv_left;
    private TextView tv_title;
    private TextView tv_data;//无数据样式
    private String buyerOrderForm_id;       //订单的ID

    @Override
    public void fillData() {
        final Dialog loading = CommonUtils.getLoading(this);

        // The order id is appended as the only query parameter, without URL encoding.
        HttpManager.httpGet2(this, ApiUrls.ORDER_ESTIMATE_URL + "?buyerOrderForm_id=" + buyerOrderForm_id, new OkHttpListener() {
            @Override
            public void onFail(int code, String error) {
                if (null != loading && loading.isShowing())
                    loading.dismiss();
                super.onFail(code, error);
            }

            @Override
            public void onSuccess(int code, String response) {
                // The dialog is closed before parsing, so it goes away whether or not
                // loadEstimates succeeds.
                if (null != loading && loading.isShowing())
                    loading.dismiss();
                Logger.info("MyOrderEstimate", "special response-->:" + response);
                loadEstimates(response);
            }
        });
    }

    @Override
    public void initView() {
        buyerOrderForm_id = getIntentString("buyerOrderForm_id");
        setContentView(R.layout.activity_my_order_estimate);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_data = (TextView) findViewById(R.id.tv_data);
        list_shop_view = (ListView) findViewById(R.id.list_shop_view);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        tv_title.setText("查看评价");
        adapter = new OrderEstimateAdapter(this);
        adapter.setList(listBeen);
        list_shop_view.setAdapter(adapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is fetched on every resume, not only when the screen is first created.
        fillData();
    }

    @Override
    public void setListener() {
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    //*******************************************处理查看评价数据的方法代码************************************************//

    /**
     * 将获取到的查看评价数据集合填充到listview中
     */
    private void loadEstimates(String str) {
        OrderEstimate orderEstimate = JSON.parseObject(str, OrderEstimate.class);
        // Only an op_flag of "success" changes the screen; any other flag leaves the current rows
        // and the empty-state view as they were.
        if (orderEstimate.getOp_flag().equals("success")) {
            List<OrderEstimate.ListBean> listBeen = orderEstimate.getList();
            if (listBeen.size() > 0) {
                // The isFlash intent extra, false when absent, is copied onto the first entry
                // only.
                listBeen.get(0).isFlash = getIntent().getBooleanExtra("isFlash", false);
                tv_data.setVisibility(View.GONE);
                // The local listBeen shadows the field, so the prefix this. is needed to reach the
                // adapter's list.
                this.listBeen.clear();
                this.listBeen.addAll(listBeen);
                adapter.notifyDataSetChanged();
            } else {
                // An empty reply only reveals the empty-state text, and the list field keeps its
                // current contents.
                tv_data.setVisibility(View.VISIBLE);
            }
        }
    }
}
