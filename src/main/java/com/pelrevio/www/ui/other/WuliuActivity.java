/*
 * Shows the tracking details for one shipment. initView reads a waybill number and a logo URL from
 * the Intent, wires an XListView to an adapter over the shared traces list, and requests data at
 * once. Pull-to-refresh and the reload view call the same httpData. A successful reply fills the
 * carrier name, code and a status label chosen from State, then refills traces with each entry
 * flagged by its position so the adapter can draw the timeline. A failed request hides the list
 * and shows the reload view.
 */
package com.pelrevio.www.ui.other;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.adapter.WuliuAdapter;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.YouPinWuliuBean;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.view.ReloadView;
import com.pelrevio.www.widget.XListView;

import app.config.ApiUrls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 物流详情
 */
public class WuliuActivity extends BasicActivity implements XListView.XListViewListener {
    private ReloadView reloadView;
    private XListView listView;
    /**
     * The adapter is built over this list, so it is cleared and refilled in place rather than
     * replaced, and the adapter keeps seeing the same object.
     */
    public ArrayList<YouPinWuliuBean.WuliuListBean> traces;
    private ImageView logoImage, backImage,receiveIcon;
    private TextView wuliuNameView, wuliuCodeView, statusView;
    private WuliuAdapter adapter;
    RelativeLayout noBillLayout;
    LinearLayout receiveLayout;
    private Button webAddButton;
    String wayBillNumber;
    /**
     * Holds the logo image URL. httpData declares its own local url, so it reaches this field
     * through WuliuActivity.this.url.
     */
    String url;

    @Override
    public void onRefresh() {
        httpData();
    }

    /**
     * Does nothing even though pull-load is enabled in initView; all traces arrive in the single
     * refresh response.
     */
    @Override
    public void onLoadMore() {

    }
    private void httpData() {
        String url = ApiUrls.wuliuDetailUrl;
        Map<String, String> params = new HashMap<String, String>();
        // The waybill number is sent as logisticCode inside a post parameter named requestmodel.
        params.put("logisticCode", wayBillNumber);
        HttpHelpImp helpImp = new HttpHelpImp(MyApp.getSingleInstance(), url);
        helpImp.setPostParams("requestmodel", params);// 设置postparams
        final Dialog loadingDialog = CommonUtils.getLoading(WuliuActivity.this, "正在加载账本信息");
        HttpManager.httpPost(helpImp, WuliuActivity.this, new OkHttpListener() {

            @Override
            public void onSuccess(int code, String responseString) {
                // Views are reset to the loaded state first, so a refresh that follows a failure
                // hides the reload view again.
                listView.stopRefresh();
                reloadView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                noBillLayout.setVisibility(View.GONE);
                receiveLayout.setVisibility(View.VISIBLE);

                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                final YouPinWuliuBean bean = JSON.parseObject(responseString, YouPinWuliuBean.class);
                // Any op_flag other than success leaves the screen in the reset state with no new
                // data.
                if ("success".equals(bean.op_flag)) {//成功
                    GlideUtils.LoadGlideBitmap(WuliuActivity.this, WuliuActivity.this.url, logoImage);
                    wuliuNameView.setText("快递: " + bean.objs.ShipperName);
                    wuliuCodeView.setText("编码: " + bean.objs.LogisticCode);
                    // Set on every success, so the button opens the carrier site using the address
                    // and name from the newest reply.
                    webAddButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(WuliuActivity.this, WuliuWebAddActivity.class).putExtra("websiteAddress", bean.objs.websiteAddress).putExtra("ShipperName", bean.objs.ShipperName));
                        }
                    });
                    // State 1 with a site address shows the empty layout and the site button
                    // instead of the list. State 1 without an address falls through to the last
                    // branch, which only sets the label. An unknown State leaves the label
                    // unchanged.
                    if ("1".equals(bean.objs.State) && !StringUtils.isEmpty(bean.objs.websiteAddress)) {
                        statusView.setText("待揽收");
                        listView.setVisibility(View.GONE);
                        noBillLayout.setVisibility(View.VISIBLE);
                        webAddButton.setVisibility(View.VISIBLE);
                    } else if ("2".equals(bean.objs.State)) {
                        statusView.setText("在途中");
                    } else if ("3".equals(bean.objs.State)) {
                        // State 3 is the only branch that changes the icon and the text colour.
                        receiveIcon.setImageResource(R.drawable.superiorstore_qian);
                        statusView.setTextColor(Color.parseColor("#009900"));
                        statusView.setText("已签收");
                    } else if ("4".equals(bean.objs.State)) {
                        // State 4 also hides the signed-for row.
                        statusView.setText("待揽收");
                        receiveLayout.setVisibility(View.GONE);
                    }else if ("1".equals(bean.objs.State)) {
                        statusView.setText("待揽收");
                    }
                    // Runs after the State branches, so an empty or missing trace list hides the
                    // list for every State.
                    if (bean.objs.Traces !=null && bean.objs.Traces.size() >0) {
                        traces.clear();
                        // Flags each entry by its position. With 3 traces they get isFirst,
                        // isCenter and isLast; with 2 they get isFirst and isLast; a single trace
                        // gets only isFirst.
                        for (int i = 0; i < bean.objs.Traces.size(); i++) {
                            if (i == 0) {
                                bean.objs.Traces.get(i).isFirst = true;
                            } else if (i == (bean.objs.Traces.size() - 1)) {
                                bean.objs.Traces.get(i).isLast = true;
                            } else {
                                bean.objs.Traces.get(i).isCenter = true;
                            }
                        }
                        traces.addAll(bean.objs.Traces);
                        adapter.notifyDataSetChanged();
                    } else {
                        listView.setVisibility(View.GONE);
                        noBillLayout.setVisibility(View.VISIBLE);
                        // The web button is hidden only when there is no address; otherwise its
                        // visibility is left as it was.
                        if(StringUtils.isEmpty(bean.objs.websiteAddress)) {
                            webAddButton.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onFail(int code, String error) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                listView.stopRefresh();
                reloadView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                noBillLayout.setVisibility(View.GONE);
                // super.onFail runs after the views have been switched to the failure state.
                super.onFail(code, error);
            }
        });


    }
    @Override
    public void initView() {
        super.initView();
        Intent intent = getIntent();
        if (intent !=null) {
            wayBillNumber = intent.getStringExtra("wayBillNumber");
            url = intent.getStringExtra("url");
        }
        setContentView(R.layout.ac_wuliu_detail);
        reloadView = (ReloadView) findViewById(R.id.rl_load);
        listView = (XListView) findViewById(R.id.list_wuliu_view);
        noBillLayout = (RelativeLayout) findViewById(R.id.nobill_layout);
        receiveLayout = (LinearLayout) findViewById(R.id.ll_qianshou);
        logoImage = (ImageView) findViewById(R.id.iv_wuliu_logo);
        backImage = (ImageView) findViewById(R.id.image_back);
        receiveIcon = (ImageView) findViewById(R.id.iv_qianshou);
        wuliuNameView = (TextView) findViewById(R.id.tv_wuliu_name);
        wuliuCodeView = (TextView) findViewById(R.id.tv_wuliu_code);
        statusView = (TextView) findViewById(R.id.tv_status);
        webAddButton = (Button) findViewById(R.id.web_add_tv);
        listView.setFocusable(true);
        listView.setAutoLoadEnable(true);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        // traces must exist before the adapter is built on it and before httpData, whose reply
        // writes into it.
        traces = new ArrayList<>();
        adapter = new WuliuAdapter(WuliuActivity.this, traces);
        listView.setAdapter(adapter);
        httpData();
        bindListeners();
    }

    private void bindListeners() {
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        reloadView.setOnReloadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                httpData();
            }
        });
    }
}
