/*
 * Shows the user's delivery addresses and lets them pick one, with a layout chosen by the "from"
 * intent extra. Outside "payOrder" it is a paged, pull-to-refresh list where tapping an entry
 * makes it the default on the server; for "payOrder" addresses are split into deliverable and
 * undeliverable lists, and tapping a deliverable one updates the locally stored default. Meanwhile
 * a Baidu location client locates the device, stops once accuracy no longer improves by 50 m,
 * reverse-geocodes the fix and shows the first nearby place, falling back to a fixed coordinate
 * when locating fails. Callbacks share state through fields: x gates relocation and the
 * current-location click, currentPage and totalPage drive paging, and outOfDeliveryExpanded
 * decides whether undeliverable rows appear.
 */
package com.pelrevio.www.ui.me;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.config.ApiUrls;
import app.config.AppPreferences;
import app.event.BlankModel;
import app.event.CountBean;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelrevio.www.R;
import com.pelrevio.www.adapter.AddressAdapter2;
import com.pelrevio.www.bean.AddreInfo;
import com.pelrevio.www.bean.AddressChooseBean;
import com.pelrevio.www.bean.AddressFive;
import com.pelrevio.www.bean.AddressOne;
import com.pelrevio.www.bean.FuWuDiQuBean;
import com.pelrevio.www.bean.LoadDataStatus;
import com.pelrevio.www.bean.MapBean;
import com.pelrevio.www.bean.UserInfo;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.http.OkHttpManager;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.ui.other.AddressActivity;
import com.pelrevio.www.utils.AliPayHelper;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.DrawableTintUtils;
import com.pelrevio.www.utils.LocationSearcher;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.utils.PermissionUtils2;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.view.ActivityHeaderView;
import com.pelrevio.www.view.ReloadView;
import com.pelrevio.www.view.span.DescentAlignedImageSpan;
import com.pelrevio.www.widget.XListView;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;

public class MangeAddressActivity extends BasicActivity implements XListView.XListViewListener, View.OnClickListener {

    //来源页面: "mine" 或 "payOrder"
    private String fromPage;
    private String marketId;
    private List<String> superiorGoods;
    private ActivityHeaderView headerView;
    private ReloadView reloadView;
    private TextView addressText, communityText, locatingText;
    private ImageView locateRefreshIcon, locateIcon;
    private RelativeLayout locatingLayout, addAddressLayout;
    private LinearLayout topLayout, locateLayout, addressLayout, payAddressLayout;
    private XListView xListView;                     //地址列表, fromPage 不为payOrder时显示
    private RecyclerView deliveryRecycler;           //fromPage 为payOrder时
    private TextView toggleText;


    private AddressAdapter2 addressAdapter;
    private MapBean currentLocation = new MapBean(); //当前定位点
    private ArrayList<AddreInfo> addressList = new ArrayList<>();
    private int currentPage = 1, totalPage;
    /**
     * Read by onClick: relocation is only started when x is not 0, and the current-location row
     * only reacts when x is 1; setLocateState is the only place in this class that writes it.
     */
    private int x = 0;//定位状态: -1 失败, 0 定位中, 1 成功
    private ArrayList<MapBean> nearbyPois = new ArrayList<MapBean>();
    private RecyclerView outDeliveryRecycler;

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume so addresses added in AddressActivity, which this screen opens
        // from several places, appear on return; the deliverable split is only fetched for
        // "payOrder" because only that branch of initView creates its adapters.
        loadAddressList(LoadDataStatus.RESRESH);
        if ("payOrder".equals(fromPage)) {
            loadDeliverableAddresses();
        }
    }

    @Override
    public void setUserLogData() {
        // 设置用户日志信息
        pageId = "addressManage";
        // pageId must be assigned first because isAtOnce and getPageName are both passed it.
        isLoading = isNeedUpLoadUserLog("addressManage");
        hasLoggedUser = isAtOnce(pageId);
        pageTitle = getPageName(pageId);
    }

    private LocationSearcher locationHelper;//定位，
    private LocationSearcher marketLocator; //查询是否有市场
    List<AddressChooseBean.ListBean> deliverableAddresses = new ArrayList<AddressChooseBean.ListBean>();
    List<AddressChooseBean.ListBean> undeliverableAddresses = new ArrayList<AddressChooseBean.ListBean>();
    private BaseQuickAdapter deliverableAdapter;
    private BaseQuickAdapter undeliverableAdapter;

    @Override
    public void setListener() {
        toggleText.setOnClickListener(this);
        locatingLayout.setOnClickListener(this);
        locateLayout.setOnClickListener(this);
        headerView.setListener(new ActivityHeaderView.OnHeaderClickListener() {
            @Override
            public void onTitleClick(ActivityHeaderView v, String title) {
            }

            @Override
            public void onRightClick(ActivityHeaderView v, ImageView rightImage) {
                //跳转到增加地址页面。
                if (!CommonUtils.isFastClick()) {
                    startActivity(new Intent(MangeAddressActivity.this, AddressActivity.class));
                }
            }

            @Override
            public void onBackClick(ActivityHeaderView v) {
                finish();
            }
        });
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is skipped and other positions map to addressList at position - 1,
                // e.g. position 1 selects the first address; passing false makes the screen close
                // after the default is saved.
                if (position > 0 && !CommonUtils.isFastClick(400)) {
                    setDefaultAddressById(addressList.get(position - 1).id, false);
                }
            }
        });
        // The first listener retries by calling onRefresh, the second opens AddressActivity;
        // parseAddressList chooses which state of this view is shown.
        reloadView.setOhterData(ReloadView.defaultImageRes, new String[]{null, "您还没有设置收货地址，马上去添加",
                null, "新增地址"}, new View.OnClickListener() {  //重新加载
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        }, new View.OnClickListener() {   //新增地址
            @Override
            public void onClick(View v) {
                //跳转到增加地址页面。
                startActivity(new Intent(MangeAddressActivity.this, AddressActivity.class));
            }
        });
    }

    private void initData() {
        // Puts the UI into the locating state before the location helper starts delivering fixes.
        setLocateState(0);
        locationHelper = new LocationSearcher(this, true, new LocationSearcher.LocationCallback() {
            @Override
            public void onAoutoLocationSuccess(LocationSearcher helper, BDLocation location) {
                // A latitude at or below 1e-10 (zero or negative included) is treated as no fix;
                // the client is stopped so it does not keep reporting failures, and the branch
                // chosen depends on whether GPS is on and on the device checks below.
                if (location.getLatitude() < 1e-10) {//定位失败.
                    locationHelper.locationClient.stop();
                    if (!CommonUtils.isOPenGPS(MangeAddressActivity.this)) {
                        CommonUtils.Toast("定位失败!请在'设置中'打开GPS位置服务");
                        locateDefaultPosition();
                    } else if (PermissionUtils2.isSmartisan() || PermissionUtils2.isLessM()) {
                        //Smartisan 手机或者低于 M 版本
                        CommonUtils.Toast("请在权限设置或安全软件中开启定位权限，并重新定位");
                        locateDefaultPosition();
                    } else {
                        // Asks for fine location without an explanatory dialog; each outcome
                        // either restarts locating or falls back to the fixed coordinate via
                        // locateDefaultPosition.
                        PermissionUtils2.requestPermissionsNODialog(MangeAddressActivity.this, false, new PermissionUtils2.PermissionCallback() {
                            @Override
                            public void onRequestPermissionSuccess() {//继续定位
                                // Marking failure first sets x to -1, so the x != 0 check passes
                                // and the client is restarted, switching the UI back to locating.
                                setLocateState(-1);
                                if (x != 0) {
                                    locationHelper.locationClient.start();
                                    setLocateState(0);
                                }
                            }

                            @Override
                            public void onRequestPermissionFailure(List<String> permissions) {
                                locateDefaultPosition();
                            }

                            @Override
                            public void onRequestPermissionFailureWithAskNeverAgain(List<String> permissions) {
                                // Falls back to the fixed coordinate first, then offers a dialog
                                // whose OK button opens the permission settings; cancelling leaves
                                // the fallback in place.
                                locateDefaultPosition();
                                PermissionUtils2.showWarnDialog(MangeAddressActivity.this, "需要定位权限，请在'权限设置'中开启，并重新定位", new PermissionUtils2.WarnDialogListener() {
                                    @Override
                                    public void clickOk() {
                                        PermissionUtils2.gotoPermissionSettings(MangeAddressActivity.this);
                                    }

                                    @Override
                                    public void clickCancle() {

                                    }
                                });
                            }
                        }, Manifest.permission.ACCESS_FINE_LOCATION);
                    }
                    return;
                }
                // lastRadius starts at Float.MAX_VALUE, so the first fix never stops the client.
                // With radii 100, 30, 25: 100 - 30 = 70 keeps polling, 30 - 25 = 5 stops and
                // reverse-geocodes. A fix that gets worse gives a negative difference and also
                // stops.
                if (lastRadius - location.getRadius() < 50) {//精度提升不足50m 则停止定位
                    //坐标转地址
                    locationHelper.locationClient.stop();
                    LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                    // Converts the coordinate into an address; the answer is handled by
                    // onDiLiBianMaResult below.
                    locationHelper.searchDiLiBianMa(latLng);
                }
                lastRadius = location.getRadius();
            }

            @Override
            public void onDiLiBianMaResult(LocationSearcher helper, ReverseGeoCodeResult result) {
                // A missing result or an empty POI list leaves nothing to show, so the screen goes
                // to the failure state.
                if(result==null||result.getPoiList()==null||result.getPoiList().size()==0){//定位失败
                    setLocateState(-1);
                }else {
                    // The first POI becomes the current location shown in the top row and used by
                    // the current-location click; the remaining POIs go to nearbyPois.
                    PoiInfo poiInfo = result.getPoiList().get(0);
                    currentLocation.lng = poiInfo.location.longitude;
                    currentLocation.lat = poiInfo.location.latitude;
                    currentLocation.address = poiInfo.address;
                    currentLocation.name = poiInfo.name;
                    nearbyPois.clear();
                    for (int i = 1; i < result.getPoiList().size(); i++) {//从索引=1 开始.
                        PoiInfo info = result.getPoiList().get(i);
                        MapBean map = new MapBean();
                        if (StringUtils.isBlank(info.address)) info.address = "";//保证不会空指针.
                        map.address = info.address;
                        map.name = info.name;
                        map.lat = info.location.latitude;
                        map.lng = info.location.longitude;
                        nearbyPois.add(map);
                    }
                    // 获取当前定位成功!
                    setLocateState(1);
                    // Nothing in this class sets areaChecked to true, so every successful reverse
                    // geocode runs the service-area lookup.
                    if (!areaChecked) {
                        final String sheng = result.getAddressDetail().province;
                        final String shi = result.getAddressDetail().city;
                        final String qu = result.getAddressDetail().district;
                        new AliPayHelper().getHttpFuWuDiQu(MangeAddressActivity.this, new AliPayHelper.AreaCallback() {
                            @Override
                            public void onSuccess(ArrayList<FuWuDiQuBean.ListBean> list, boolean fromNet) {
                                // Walks the service-area tree province, then city, then district,
                                // matching names exactly; break only leaves the district loop, so
                                // the outer loops keep scanning and a later match would overwrite
                                // quId.
                                boolean availbleArea = false;
                                String quId = "";
                                for (FuWuDiQuBean.ListBean data : list) {
                                    if (data.area_name.equals(sheng)) {
                                        for (FuWuDiQuBean.ListBean.ChildBean chbean : data.child) {
                                            if (chbean.area_name.equals(shi)) {
                                                for (FuWuDiQuBean.ListBean.ChildBean.ChildBean2 bean2 : chbean.child) {
                                                    if (bean2.area_name.equals(qu)) {
                                                        quId = bean2.area_id;
                                                        availbleArea = true;
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                // Only on a match is a temporary address stored; the
                                // current-location click later copies it into the default address,
                                // so an out-of-area location leaves the previous temporary address
                                // in place.
                                if (availbleArea) {//在服务范围内.
                                    PoiInfo poiInfo = result.getPoiList().get(0);//默认获取第一个poi点
                                    AddressOne addr = new AddressOne();
                                    addr.sheng = sheng;
                                    addr.shi = shi;
                                    addr.qu = qu;
                                    addr.quId = quId;
                                    addr.xiaoQuId = quId;//小区id取所在区的id
                                    addr.xiaoQu = poiInfo.name;
                                    addr.areaInfo = poiInfo.address;
                                    // Coordinates come from the geocode result's location, not
                                    // from the POI whose name and address are used.
                                    addr.lat = String.valueOf(result.getLocation().latitude);
                                    addr.lng = String.valueOf(result.getLocation().longitude);
                                    AppPreferences.setDefaultTempAddress(addr);
                                }
                            }

                            @Override
                            public void onError() {
                            }
                        });
                    }
                }
            }
        });
        // Used only for the market check started from the current-location row; its location
        // callback does nothing.
        marketLocator = new LocationSearcher(this, false, new LocationSearcher.LocationCallback() {
            @Override
            public void onAoutoLocationSuccess(LocationSearcher helper, BDLocation location) {
            }

            @Override
            public void onDiLiBianMaResult(LocationSearcher helper, ReverseGeoCodeResult result) {
                // The market lookup reports its answer here. The dialog is dismissed and a toast
                // is shown when there is no result, or when the list is empty while
                // marketCheckState is not -1. Otherwise the current location is saved.
                if (result == null || addressList.size() <= 0 && marketCheckState != -1) {
                    if (loadingDialog != null) loadingDialog.dismiss();
                    CommonUtils.Toast( "您所选的小区不在服务范围内，请重新选择");
                } else {
                    if (loadingDialog != null) loadingDialog.dismiss();
                    // Copies the location-derived fields from the temporary address into the
                    // stored default and blanks the per-user fields (names, addr_id, addrType,
                    // gender), so the default then refers to a location rather than a saved
                    // address.
                    AddressOne defaultAddress = AppPreferences.getDefaultAddress();
                    AddressOne defaultTempAddress = AppPreferences.getDefaultTempAddress();
                    defaultAddress.setUser_name("");
                    defaultAddress.trueName = "";
                    defaultAddress.lat = defaultTempAddress.lat;
                    defaultAddress.lng = defaultTempAddress.lng;
                    defaultAddress.areaInfo = defaultTempAddress.areaInfo;
                    defaultAddress.xiaoQu = defaultTempAddress.xiaoQu;
                    defaultAddress.xiaoQuId = defaultTempAddress.xiaoQuId;
                    defaultAddress.addr_id = "";
                    defaultAddress.sheng = defaultTempAddress.sheng;
                    defaultAddress.shengId = defaultTempAddress.shengId;
                    defaultAddress.shi = defaultTempAddress.shi;
                    defaultAddress.shiId = defaultTempAddress.shiId;
                    defaultAddress.qu = defaultTempAddress.qu;
                    defaultAddress.quId = defaultTempAddress.quId;
                    defaultAddress.addrType = "";
                    defaultAddress.gender = "";
                    AppPreferences.setDefaultAddress(defaultAddress);
                    // Posts a BlankModel event for other screens before closing.
                    EventBus.getDefault().post(new BlankModel());
                    finish();
                }
            }
        });
    }

    /**
     * Compared with each new fix's radius in the location callback to decide when accuracy has
     * stopped improving.
     */
    private float lastRadius = Float.MAX_VALUE;//上一次的定位精度

    @Override
    public void initView() {
        Intent intent = getIntent();
        fromPage = intent.getStringExtra("from");
        marketId = intent.getStringExtra("marketId");
        // These three extras are only sent to the server by loadDeliverableAddresses, and only
        // when present.
        superiorGoods = intent.getStringArrayListExtra("superiorGoodsLists");
        // The layout must be set before any findViewById call below.
        setContentView(R.layout.activity_manageaddress);

        xListView = (XListView) findViewById(R.id.listView);
        headerView = (ActivityHeaderView) findViewById(R.id.hv_manageaddressact_header);
        reloadView = (ReloadView) findViewById(R.id.rv_manageaddressact_error);
        addressText = (TextView) findViewById(R.id.tv_lbsact_dizi);
        communityText = (TextView) findViewById(R.id.tv_lbsact_xiaoqu);
        locateRefreshIcon = (ImageView) findViewById(R.id.iv_lbsact_congxindingwei);
        locateIcon = (ImageView) findViewById(R.id.iv_lbsact_baidutupian);
        DrawableTintUtils.addBgColor(this, R.drawable.home_location_twos, locateIcon, "#ff0033");
        DrawableTintUtils.addBgColor(this, R.drawable.location_refresh, locateRefreshIcon, "#666666");
        locatingLayout = (RelativeLayout) findViewById(R.id.rl_lbsact_dingweibuju);
        addAddressLayout = (RelativeLayout) findViewById(R.id.rl_choose_current_address);
        addAddressLayout = (RelativeLayout) findViewById(R.id.rl_bottom_addAddress);
        locatingText = (TextView) findViewById(R.id.tv_lbsact_dingweizhong);
        topLayout = (LinearLayout) findViewById(R.id.top);
        locateLayout = (LinearLayout) findViewById(R.id.ll_lbsact_congxindingwei);
        addressLayout = (LinearLayout) findViewById(R.id.ll_address);
        payAddressLayout = (LinearLayout) findViewById(R.id.ll_address_change);
        toggleText = (TextView) findViewById(R.id.tv_basket_beyond);


        // "mine" shows the bottom add-address bar and hides the header's right icon and the top
        // location area; "payOrder" builds the two RecyclerViews; any other value just shows the
        // plain list.
        if ("mine".equals(fromPage)) {
            headerView.setTitle("我的地址");
            addressLayout.setVisibility(View.VISIBLE);
            payAddressLayout.setVisibility(View.GONE);
            addAddressLayout.setVisibility(View.VISIBLE);
            addAddressLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!CommonUtils.isFastClick()) {
                        startActivity(new Intent(MangeAddressActivity.this, AddressActivity.class));
                    }
                }
            });
            headerView.getRightIV().setVisibility(View.INVISIBLE);
            topLayout.setVisibility(View.GONE);
        } else if ("payOrder".equals(fromPage)) {
            headerView.setTitle("选择收货地址");
            addressLayout.setVisibility(View.GONE);
            payAddressLayout.setVisibility(View.VISIBLE);

            deliveryRecycler = (RecyclerView) findViewById(R.id.recycleview);
            outDeliveryRecycler = (RecyclerView) findViewById(R.id.recycleview_out_delivery);
            // Disables the deliverable list's own vertical scrolling.
            deliveryRecycler.setLayoutManager(new LinearLayoutManager(this) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
            outDeliveryRecycler.setLayoutManager(linearLayoutManager2);

            // Binds each deliverable address: name and phone in tv1, and in tv2 the area text
            // followed by the detail, prefixed with a type icon when addrType is "1", "2" or "3".
            deliverableAdapter = new BaseQuickAdapter<AddressChooseBean.ListBean, com.chad.library.adapter.base.BaseViewHolder>(R.layout.item_choose_address, deliverableAddresses) {
                @Override
                protected void convert(BaseViewHolder helper, final AddressChooseBean.ListBean bean) {
                    helper.setText(R.id.tv1, bean.getTrueName() + "  " + bean.getTelephone());
                    String addrType = bean.getAddrType();
                    int tag = -1;
                    if ("1".equals(addrType)) {//单位
                        tag = R.drawable.address_company;
                    } else if ("2".equals(addrType)) {//家
                        tag = R.drawable.address_home;
                    } else if ("3".equals(addrType)) {//父母家
                        tag = R.drawable.address_parent;
                    }
                    SpannableString spanString = null;
                    if (tag == -1)
                        spanString = new SpannableString(bean.getArea_info() + bean.getAreaInfo());
                    else {
                        // For a typed address the text begins with "icon "; the span covers
                        // indexes 0 to 4, so the four letters are drawn as the drawable and the
                        // space remains, e.g. "icon " + "A" + "B" shows the icon, a space, then
                        // "AB".
                        spanString = new SpannableString("icon " + bean.getArea_info() + bean.getAreaInfo());
                        Drawable mDrawable = ContextCompat.getDrawable(MangeAddressActivity.this, tag);
                        // The drawable needs bounds before the span can draw it; its intrinsic
                        // size is used.
                        mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(), mDrawable.getIntrinsicHeight());
                        DescentAlignedImageSpan imageSpan = new DescentAlignedImageSpan(mDrawable, 1);
                        spanString.setSpan(imageSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    helper.setText(R.id.tv2, spanString);
                    helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Updates only the local stored default with the chosen address and
                            // closes; unlike setDefaultAddressById, no server request is made.
                            AddressOne address = AppPreferences.getDefaultAddress();
                            address.addr_id = bean.getId();
                            address.gender = bean.getGender();
                            address.telephone = bean.getTelephone();
                            address.trueName = bean.getTrueName();
                            address.areaInfo = bean.getAreaInfo();
                            address.xiaoQu = bean.getArea_info();
                            AppPreferences.setDefaultAddress(address);
                            finish();
                        }
                    });
                }
            };
            deliveryRecycler.setAdapter(deliverableAdapter);

            // Same binding as the deliverable adapter, but rows are drawn at half opacity and have
            // no click handler, so undeliverable addresses cannot be chosen.
            undeliverableAdapter = new BaseQuickAdapter<AddressChooseBean.ListBean, BaseViewHolder>(R.layout.item_choose_address, undeliverableAddresses) {
                @Override
                protected void convert(BaseViewHolder helper, AddressChooseBean.ListBean bean) {
                    helper.setText(R.id.tv1, bean.getTrueName() + "  " + bean.getTelephone());
                    String addrType = bean.getAddrType();
                    int tag = -1;
                    if ("1".equals(addrType)) {//单位
                        tag = R.drawable.address_company;
                    } else if ("2".equals(addrType)) {//家
                        tag = R.drawable.address_home;
                    } else if ("3".equals(addrType)) {//父母家
                        tag = R.drawable.address_parent;
                    }
                    SpannableString spanString = null;
                    if (tag == -1)
                        spanString = new SpannableString(bean.getArea_info() + bean.getAreaInfo());
                    else {
                        spanString = new SpannableString("icon " + bean.getArea_info() + bean.getAreaInfo());
                        Drawable mDrawable = ContextCompat.getDrawable(MangeAddressActivity.this, tag);
                        mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(), mDrawable.getIntrinsicHeight());
                        DescentAlignedImageSpan imageSpan = new DescentAlignedImageSpan(mDrawable, 1);
                        spanString.setSpan(imageSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    helper.setText(R.id.tv2, spanString);
                    helper.getConvertView().setAlpha(0.5f);//透明度
                }

                @Override
                public int getItemCount() {
                    // Reporting zero rows while collapsed hides the list without clearing
                    // undeliverableAddresses; the toggle in onClick flips the flag and notifies.
                    if (outOfDeliveryExpanded) return super.getItemCount();
                    else return 0;
                }
            };
            outDeliveryRecycler.setAdapter(undeliverableAdapter);
        } else {
            addressLayout.setVisibility(View.VISIBLE);
            payAddressLayout.setVisibility(View.GONE);
        }

        // The paged list and its pull-to-refresh and load-more callbacks are set up in every mode,
        // since onResume always loads it.
        addressAdapter = new AddressAdapter2(this, addressList);
        xListView.setFocusable(true);
        xListView.setAutoLoadEnable(true);
        xListView.setPullLoadEnable(true);
        xListView.setPullRefreshEnable(true);
        xListView.setXListViewListener(this);
        xListView.setAdapter(addressAdapter);
        // initData runs last because setLocateState writes to views bound above.
        initData();
    }

    @Override
    public void onClick(View view) {
        if (view == null) return;
        switch (view.getId()) {
            case R.id.ll_lbsact_congxindingwei: // 重新定位
                if (x != 0) {
                    // Restarts only when not already locating, which stops a second start and
                    // animation while one is running.
                    locationHelper.locationClient.start();
                    setLocateState(0);
                }
                break;
            case R.id.rl_lbsact_dingweibuju: // 当前位置
                if (x == 1) { // 获取当前定位成功!
                    // Setting -1 before the market lookup makes its callback save the location
                    // unless the result is null; the loading dialog is dismissed in that callback.
                    marketCheckState = -1;
                    loadingDialog = CommonUtils.getLoading(this);
                    marketLocator.httpIsHaveMarket(currentLocation.lat, currentLocation.lng);
                }
                break;
            case R.id.tv_basket_beyond:
                // Flips the expanded flag, swaps the arrow icon and notifies so getItemCount shows
                // or hides the undeliverable rows.
                if (outOfDeliveryExpanded) {
                    outOfDeliveryExpanded = false;
                    updateToggleIcon(R.drawable.supermarkets_zzk);
                    undeliverableAdapter.notifyDataSetChanged();
                } else {
                    outOfDeliveryExpanded = true;
                    updateToggleIcon(R.drawable.supermarkets_zzkf);
                    undeliverableAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Read in the market lookup callback; the current-location click sets it to -1 before each
     * lookup.
     */
    private int marketCheckState = 0;
    private Dialog loadingDialog;
    boolean areaChecked = false;
    private boolean outOfDeliveryExpanded = false;//未覆盖区域是否已经展开

    private void updateToggleIcon(int res) {
        // setCompoundDrawables draws nothing without bounds, so bounds are set from the drawable's
        // minimum size first.
        Drawable drawable = getResources().getDrawable(res);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        toggleText.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * 加载收货地址列表, 按是否可配送分组
     */
    private void loadDeliverableAddresses() {
        // Always requests page 1, so only the first page of addresses is split.
        Map<String, Object> params = new HashMap<>();
        params.put("currentPage", "1");
        if (superiorGoods != null) {
            params.put("superiorGoodsLists", superiorGoods);
        }
        if (!StringUtils.isBlank(marketId)) {
            params.put("marketId", marketId);
        }
        OkHttpManager.getInstance(this).post(ApiUrls.deliverableAddressUrl, params, new OkHttpManager.ResultCallback<AddressChooseBean>() {
            @Override
            public void onResponse(AddressChooseBean response) {
                // A non-success reply is ignored and both lists keep their previous contents.
                if ("success".equals(response.getOp_flag())) {
                    List<AddressChooseBean.ListBean> addresses = response.getList();
                    deliverableAddresses.clear();
                    undeliverableAddresses.clear();
                    // An address counts as deliverable only when its dispatching value is exactly
                    // "true"; any other value, null included, puts it in the undeliverable list.
                    for (AddressChooseBean.ListBean address : addresses) {
                        if ("true".equals(address.getDispatching())) {
                            deliverableAddresses.add(address);
                        } else {
                            undeliverableAddresses.add(address);
                        }
                    }
                    // With no undeliverable addresses the expand toggle is hidden.
                    if (undeliverableAddresses == null || undeliverableAddresses.size() == 0) {
                        toggleText.setVisibility(View.GONE);
                    }

                    deliverableAdapter.notifyDataSetChanged();
                    undeliverableAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Call request, Exception e) {

            }
        });
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes the refresh replace the list with the first page.
        currentPage = 1;
        loadAddressList(LoadDataStatus.RESRESH);
    }

    @Override
    public void onLoadMore() {
        // The page number is raised before the request and loadAddressList lowers it again on
        // failure, e.g. on page 2 of 3 it asks for page 3 and goes back to 2 if that fails; on the
        // last page it only ends the spinner.
        if (currentPage < totalPage) {
            currentPage++;
            loadAddressList(LoadDataStatus.LOADMORE);
        } else {
            CommonUtils.Toast("没有更多地址了");
            finishRefresh();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must match; passing true keeps this screen
        // open after the default is saved.
        if (requestCode == 20001 && resultCode == 10002) { // 选完设定地址
            setDefaultAddressById(data.getStringExtra("ID"), true);
        }
    }

    /***************************************************************************************
     * 结束刷新和加载更多
     *****************************************************************************************/
    private void finishRefresh() {
        // Stops both refresh and load-more indicators, so it serves either kind of request.
        xListView.stopRefresh();
        xListView.stopLoadMore();
        xListView.setRefreshTime(CommonUtils.getTime());
    }

    // 设定选择的地址.
    private void setDefaultAddressById(String addrId, final boolean isFromMap) {
        String url = ApiUrls.setDefaultAddressUrl;
        // Sends the address id as a form field; the server reply carries the full address to
        // store.
        FormBody body = new FormBody.Builder().add("id", addrId).build();
        HttpManager.httpPost(new HttpHelpImp(app, url), this, body, new OkHttpListener() {
            @Override
            public void onFail(int f, String err) {
                super.onFail(f, err);
                // On failure the screen closes without changing the stored default.
                finish();
            }

            @Override
            public void onSuccess(int f, String err) {
                // The second argument carries the response body, which is parsed as UserInfo.
                UserInfo userInfo = JSON.parseObject(err, UserInfo.class);
                if ("success".equals(userInfo.getOp_flag())) {//保存默认地址
                    // Stores the address returned by the server, not the list entry, and posts
                    // CountBean so subscribers can refresh.
                    AppPreferences.setDefaultAddress(userInfo.getAddrInfo());
                    //发送事件通知
                    EventBus.getDefault().post(new CountBean());
                    CommonUtils.Toast("设置默认地址成功");
                    if (!isFromMap) {
                        MangeAddressActivity.this.finish();
                    }
                } else {
                    CommonUtils.Toast("设置默认地址失败");
                }
            }
        });
    }

    // 加载收货地址列表
    private void loadAddressList(final LoadDataStatus status) {
        // Each call shows its own loading dialog, dismissed by whichever callback runs.
        final Dialog dialog = CommonUtils.getLoading(this);
        // The page comes from currentPage, so callers must set it before calling.
        String url = ApiUrls.addressListUrl + "?currentPage=" + currentPage;
        HttpManager.httpGet(new HttpHelpImp(app, url), this, new OkHttpListener() {
            @Override
            public void onFail(int f, String err) {
                if (dialog != null) dialog.dismiss();
                // Undoes the increment made in onLoadMore so the next load-more asks for the same
                // page again.
                if (status == LoadDataStatus.LOADMORE) currentPage--;
                finishRefresh();
                super.onFail(f, err);
                reloadView.showReload();
            }

            @Override
            public void onSuccess(int f, String err) {
                Logger.i("MangeAddressActivity", "@@@@@response" + err);
                finishRefresh();
                if (dialog != null) dialog.dismiss();
                parseAddressList(err, status);
            }
        });
    }

    // 解析地址列表数据
    private void parseAddressList(String response, LoadDataStatus status) {
        // The reply's totalPage bounds onLoadMore; any non-success flag shows the server's info
        // text, or a default message when blank, and the reload view.
        AddressFive addFive = JSON.parseObject(response, AddressFive.class);
        if ("success".equals(addFive.op_flag)) {// 成功获取数据
            List<AddreInfo> list = addFive.getList();
            totalPage = addFive.totalPage;
            reloadView.setVisibility(View.GONE);
            if (status == LoadDataStatus.RESRESH) {
                // An empty first page leaves addressList unchanged and shows the "no address"
                // state with its add button instead; the bottom add bar stays visible only in
                // "mine" mode.
                if (list.size() > 0) {
                    addressList.clear();
                    addressList.addAll(list);
                    addressAdapter.notifyDataSetChanged();
                    if ("mine".equals(fromPage)) {
                        addAddressLayout.setVisibility(View.VISIBLE);
                    } else {
                        addAddressLayout.setVisibility(View.GONE);
                    }
                } else {// AddressEmpty
                    reloadView.showOhter();
                    addAddressLayout.setVisibility(View.GONE);
                }
            } else {// 加载更多
                // Load-more appends even when the page is empty.
                addressList.addAll(list);
                addressAdapter.notifyDataSetChanged();
            }
        } else {// 请求错误
            String info = addFive.getInfo();
            if (StringUtils.isBlank(info)) info = "请求失败";
            CommonUtils.Toast(info);
            reloadView.showReload();
        }
    }

    private void locateDefaultPosition() {
        // Marks failure first, then after one second reverse-geocodes a fixed coordinate; if that
        // returns POIs, onDiLiBianMaResult switches the screen to state 1 with the fixed point's
        // place.
        setLocateState(-1);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LatLng latLng = new LatLng(31.238191, 121.396099);

                locationHelper.searchDiLiBianMa(latLng);
            }
        }, 1000);
    }

    private void setLocateState(int state) {
        // Keeps x in step with the displayed state so onClick can gate relocation and the
        // current-location click.
        x = state;
        switch (state) {
            case -1://无法定位
                locatingLayout.setVisibility(View.INVISIBLE);
                locatingText.setVisibility(View.VISIBLE);
                locatingText.setText("无法定位，请开启定位权限");
                locateRefreshIcon.setImageResource(R.drawable.address_refresh);
                locateRefreshIcon.clearAnimation();
                break;
            case 0://正在定位
                locatingLayout.setVisibility(View.INVISIBLE);
                locatingText.setVisibility(View.VISIBLE);
                locatingText.setText("定位中...");
                locateRefreshIcon.setImageResource(R.drawable.address_refresh);
                // Spins the refresh icon counter-clockwise about its centre, once per second,
                // endlessly and at constant speed; states -1 and 1 clear the animation.
                RotateAnimation ra = new RotateAnimation(0, -360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                ra.setDuration(1000);//设置动画持续时间
                ra.setRepeatCount(Animation.INFINITE);
                ra.setInterpolator(new LinearInterpolator());
                locateRefreshIcon.setAnimation(ra);
                break;
            case 1://定位成功.
                locatingLayout.setVisibility(View.VISIBLE);
                locatingText.setVisibility(View.INVISIBLE);
                addressText.setText(currentLocation.address);
                communityText.setText(currentLocation.name);
                locateRefreshIcon.setImageResource(R.drawable.address_refresh);
                locateRefreshIcon.clearAnimation();
                break;
        }
    }

}
