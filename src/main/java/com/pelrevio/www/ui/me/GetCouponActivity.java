/*
 * Shows a paged list of either points records or coupon records, switched by two radio buttons.
 * initView reads the points total, the coupon total and the starting tab ("type") from the
 * launching intent, then loads page 1. Each tab click resets to page 1 and reloads from the
 * matching URL. Replies go to CouponDetailCallback, which is built with the loading dialog and the
 * tab type. onLoadMore asks for another page only when pageInfo reports more pages than
 * currentPage.
 */
package com.pelrevio.www.ui.me;

import android.app.Dialog;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.config.ApiUrls;
import com.pelrevio.www.bean.GetCouponBean;
import com.pelrevio.www.utils.LogUtils;
import com.pelrevio.www.utils.ViewUtils;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GetCouponActivity extends BasicActivity implements View.OnClickListener, XListView.XListViewListener {

    private final String TAG = "GetCouponActivity";
    private RadioButton integralRadio;
    private RadioButton discountRadio;
    private XListView couponList;

    /**
     * isIntegral selects the endpoint for every load, and currentPage counts pages within the
     * selected tab. pageInfo supplies totalPage to onLoadMore; while it is null, load-more stops
     * at the current page.
     */
    boolean isIntegral = true;
    int currentPage = 1;
    com.pelrevio.www.adapter.GetCouponAdapter couponAdapter;
    ArrayList<GetCouponBean> coupons;
    GetCouponBean pageInfo;

    @Override
    public void initView() {
        setContentView(R.layout.activity_get_coupon);
        integralRadio = (RadioButton) findViewById(R.id.rb_getcouponactivity_jifen);
        discountRadio = (RadioButton) findViewById(R.id.rb_getcouponactivity_youhuiquan);
        couponList = (XListView) findViewById(R.id.lv_getcouponactivity_lv);
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("获得优惠券详情");
        coupons = new ArrayList<GetCouponBean>();
        couponAdapter = new com.pelrevio.www.adapter.GetCouponAdapter(this, coupons);
        couponList.setAutoLoadEnable(true);
        couponList.setPullRefreshEnable(true);
        couponList.setAdapter(couponAdapter);
        // The totals come straight from the intent extras; a missing extra makes getStringExtra
        // return null, which the string concatenation shows as "null".
        integralRadio.setText("积分总额\n" + getIntent().getStringExtra("integral") + "分");
        discountRadio.setText("优惠券总额\n" + getIntent().getStringExtra("discount") + "元");
        // "integral" keeps the points tab, while "discount" switches to coupons and checks that
        // radio button. Any other or missing type leaves the points tab selected, and page 1 of
        // the chosen tab is loaded from here, not from fillData.
        String type = getIntent().getStringExtra("type");
        if ("integral".equals(type)) {
            isIntegral = true;
        } else if ("discount".equals(type)) {
            isIntegral = false;
            discountRadio.setChecked(true);
        }
        loadCoupons(isIntegral, 1);
    }

    @Override
    public void setListener() {
        integralRadio.setOnClickListener(this);
        discountRadio.setOnClickListener(this);

        couponList.setXListViewListener(this);
        findViewById(R.id.image_back).setOnClickListener(this);
    }

    /**
     * @param type true 为积分，false为优惠券
     */
    private void loadCoupons(boolean type, int currentPage) {
        // The boolean picks one of two endpoints. The page goes as a string under "currentPage" in
        // the "requestmodel" post field, and the parameter shadows the field of the same name.
        String url;
        if (type) {//积分
            url = ApiUrls.integralCouponUrl;
        } else {
            url = ApiUrls.discountCouponUrl;
        }
        LogUtils.i(TAG, "good url-->" + url);
        Map<String, String> params = new HashMap<String, String>();
        params.put("currentPage", String.valueOf(currentPage));
        HttpHelpImp helpImp = new HttpHelpImp(MyApp.getSingleInstance(), url);
        helpImp.setPostParams("requestmodel", params);
        final Dialog dialog = ViewUtils.getLoading(this, "正在加载优惠详情");
        HttpManager.httpPost(helpImp, this, new CouponDetailCallback(this, dialog, type));
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.image_back:
                    finish();
                    break;
                case R.id.rb_getcouponactivity_jifen:
                    // Switching tabs restarts paging at 1, so the next load-more asks for page 2
                    // of the newly selected list.
                    currentPage = 1;
                    isIntegral = true;
                    loadCoupons(isIntegral, currentPage);
                    break;
                case R.id.rb_getcouponactivity_youhuiquan:
                    isIntegral = false;
                    currentPage = 1;
                    loadCoupons(isIntegral, currentPage);
                    break;
                default:
                    break;
            }
        }

    }


    // -------------------------------------停止下拉刷新和上拉加载事件-----------------------------------
    final void stopListLoading() {
        if (couponList != null) {
            couponList.stopLoadMore();
            couponList.stopRefresh();
            couponList.setRefreshTime(ViewUtils.getTime());
        }
    }

    @Override
    public void onRefresh() {
        currentPage = 1;
        loadCoupons(isIntegral, currentPage);
    }

    @Override
    public void onLoadMore() {
        // With pageInfo.totalPage "3" and currentPage 3, no request is made: the toast shows and
        // the indicators are stopped here, since no reply will arrive to stop them. A non-numeric
        // totalPage makes parseInt throw.
        if (pageInfo != null && Integer.parseInt(pageInfo.totalPage) > currentPage) {
            currentPage++;
            loadCoupons(isIntegral, currentPage);
        } else {
            ViewUtils.Toast("亲,已经到底啦");
            stopListLoading();
        }
    }
}
