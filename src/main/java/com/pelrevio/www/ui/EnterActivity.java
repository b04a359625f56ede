/*
 * Area-selection screen. It sets up the title, map and back controls, attaches click listeners
 * that each receive this activity, and fetches the area tree with a GET request. parseAddresses
 * takes the response text and flattens the fourth-level entries under the first second-level and
 * third-level nodes into addressList and areaFourList. Page start and page end are reported to
 * TCAgent in onResume and onDestroy.
 */
package com.pelrevio.www.ui;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelrevio.www.R;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.config.ApiUrls;
import com.pelrevio.www.bean.AddressFour;
import com.pelrevio.www.bean.AddressOne;
import com.pelrevio.www.bean.AddressThree;
import com.pelrevio.www.bean.AddressTwo;
import com.pelrevio.www.utils.LogUtils;
import com.pelrevio.www.utils.ViewUtils;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

public class EnterActivity extends BasicActivity {
    TextView tvAreas;
    List<AddressFour> addressList = new ArrayList<AddressFour>();
    private LinearLayout lineGotoMap;
    private TextView tvAddressMap;
    private ImageView imageBack;
    private List<AddressTwo> areaTwoList;
    private List<AddressFour> areaFourList;

    @Override
    public void initView() {
        // When MyApp.isDetail is set, the main screen is started and this one finished. finish()
        // does not return, so the views below are still set up. loadAreas checks isFinishing,
        // which then skips its request.
        if (MyApp.isDetail) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
        setActivity(this);
        setContentView(R.layout.activity_enter);
        ((TextView) findViewById(R.id.tv_title)).setText("选择地址");
        imageBack = (ImageView) findViewById(R.id.image_back);
        tvAddressMap = (TextView) findViewById(R.id.tv_address_map);
        LogUtils.i("EnterActivity", "#######" + tvAddressMap);
        lineGotoMap = (LinearLayout) findViewById(R.id.line_gotomap);
        tvAreas = (TextView) findViewById(R.id.areas);
        areaTwoList = new ArrayList<AddressTwo>();
        areaFourList = new ArrayList<AddressFour>();
        TCAgent.onEvent(this, "App_area");
    }


    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, "App_area");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TCAgent.onPageEnd(this, "App_area");

    }

    @Override
    public void setListener() {
        lineGotoMap.setOnClickListener(new EnterGotoMapListener(this));
        tvAddressMap.setOnClickListener(new EnterAddressMapListener(this));
        imageBack.setOnClickListener(new EnterBackListener(this));
        tvAreas.setOnClickListener(new EnterAreasListener(this));

    }

    @Override
    public void fillData() { //加载数据
        loadAreas();
    }

    /**
     * 加载区域信息
     */
    private void loadAreas() {
        if (!isFinishing()) {
            String api = ApiUrls.areaListUrl;
            // The loading dialog is handed to EnterAreaCallback together with this activity.
            final Dialog d = ViewUtils.getLoading(this);
            HttpManager.httpGet(new HttpHelpImp(activityContext, api), this, new EnterAreaCallback(this, d));
        }
    }

    /**
     * Only the first top-level node and its first child are followed, and all of that child's
     * children are appended to both lists. Example: one node whose first child holds areas A and B
     * adds A and B to addressList and to areaFourList. Nothing clears the lists first, so a second
     * call appends again.
     */
    void parseAddresses(String result) {
        try {
            AddressOne address1 = JSONObject.parseObject(result.toString(), AddressOne.class);
            LogUtils.i("EnterActivity", "ADDRESS:" + address1.getOp_flag());
            // A missing op_flag throws here and lands in the catch below, the same as any parse
            // error.
            if (address1.getOp_flag().equals("success")) {
                List<AddressTwo> child1 = address1.getList();
                if (child1 != null && child1.size() > 0) {
                    List<AddressThree> child2 = child1.get(0).getChild();
                    if (child2 != null && child2.size() > 0) {
                        List<AddressFour> child3 = child2.get(0).getChild();
                        if (child3 != null && child3.size() > 0) {
                            for (int i = 0; i < child3.size(); i++) {
                                AddressFour address4 = child3.get(i);
                                addressList.add(address4);
                                areaFourList.add(address4);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // The exception is discarded. Entries appended before it stay in the lists.
            e.toString();
        }
    }

}
