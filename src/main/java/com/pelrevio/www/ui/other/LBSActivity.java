/*
 * Lets the user pick a service address: a LocationSearcher locates the device, and the fix is
 * reverse-geocoded into a current address plus a list of nearby places, alongside a search popup
 * and a province/city picker. Each chosen address (current location, a nearby item or a search
 * result) is passed to searchHelper, and applyGeoResult then looks for its province, city and
 * district in the service-area tree from AliPayHelper.getHttpFuWuDiQu. When a district id is
 * found, the address is returned or saved according to the "from" intent extra. locateState drives
 * the locating UI, selectedIndex tells applyGeoResult which address to use, and animHandler slides
 * the header between its normal and search layouts.
 */
package com.pelrevio.www.ui.other;

import android.Manifest;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.callback.OkListener;
import app.config.AppPreferences;
import app.event.BlankModel;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.pelrevio.www.R;
import com.pelrevio.www.adapter.MapAdapter;
import com.pelrevio.www.bean.AddressOne;
import com.pelrevio.www.bean.FuWuDiQuBean;
import com.pelrevio.www.bean.MapBean;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.ui.MainActivity;
import com.pelrevio.www.utils.AliPayHelper;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.DrawableTintUtils;
import com.pelrevio.www.utils.LocationSearcher;
import com.pelrevio.www.utils.PermissionUtils2;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.view.ActivityHeaderView;
import com.pelrevio.www.view.dialog.AreaSelectDialog;
import com.pelrevio.www.view.share.SearchPopup;

import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**选取地址
 *
 */
public class LBSActivity extends BasicActivity implements View.OnClickListener {
    /**
     * Device locator; its geocode callback fills selectedBean and poiList and may set the city
     * label.
     */
    private LocationSearcher autoLocator;//自动定位
    /**
     * Second searcher, with no auto-location, whose geocode callback validates a chosen address
     * before applyGeoResult runs.
     */
    private LocationSearcher searchHelper;//搜索检验
    private String province;                               //省
    private String city;                               //市
    /**
     * Index into poiList of the tapped nearby item, or -1 when applyGeoResult must use
     * selectedBean instead.
     */
    private int selectedIndex;                             //记录选中项
    /**
     * Only setLocateState writes this; the relocate tap and the permission-success path restart
     * location only when it is not 0.
     */
    private int locateState;                               // -1无法定位 0定位中 1定位成功
    /**
     * Holds the current-location address from the first geocode POI, or the item picked in the
     * search popup; used whenever selectedIndex is -1.
     */
    private MapBean selectedBean = new MapBean();

    /**
     * 页面切换状态标记
     **/
    private boolean animatingIn = true;
    /**
     * Captured once in onGlobalLayout; animHandler writes into them, so the animation must not
     * start before the first layout pass.
     */
    private ViewGroup.LayoutParams headerLayoutParams, cancelSearchLayoutParams, provinceLayoutParams;
    private AreaSelectDialog provincePicker = null;

    /**
     * Accuracy radius of the previous fix; starting at Float.MAX_VALUE makes the first difference
     * huge, so the first fix never stops location.
     */
    private float lastRadius = Float.MAX_VALUE;
    /**
     * Measured width of the province label, recorded once at first layout; 0 means not yet
     * measured. animHandler scales it between 0 and 100%.
     */
    private int provinceTextWidth;//省市区宽度
    private TextView provinceText, cancelSearchText, locatingText, addressText, communityText;
    private EditText searchEditText;
    private View searchLayoutView;          //头部搜索布局
    private View nearbyAddressView;         //附近地址
    private ImageView baiduImageView, relocateImage;
    private LinearLayout relocateLayout;    //重新定位布局
    private LinearLayout addSearchContainer;//需要添加搜索布局的容器
    private SearchPopup searchPopup;

    /**
     * From the "from" extra, default 0; applyGeoResult handles 0, 1, 2 and 4, and initView sets a
     * title only for 1 and 2.
     */
    private int fromType;                   //地址跳转来源

    private MapAdapter resultAdapter;
    private RelativeLayout locationLayout;  //定位成功情况下使用的布局

    private ActivityHeaderView headerView;
    private ListView resultListView;
    private ArrayList<MapBean> poiList = new ArrayList<>();

    private Dialog loadingDialog;

    @Override
    public void initView() {

        // Must run before setContentView, because window features cannot be requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_lbs_160715);

        fromType = getIntent().getIntExtra("from", 0);

        // Inflated without a parent so it can be moved: added here, removed by animHandler before
        // the popup shows, and re-added when the header expands again.
        searchLayoutView = LayoutInflater.from(this).inflate(R.layout.activity_lbs_searchlayout, null, false);

        provinceText = (TextView) searchLayoutView.findViewById(R.id.tv_lbsact_shengshi);
        searchEditText = (EditText) searchLayoutView.findViewById(R.id.et_lbsact_sousuokuang);
        cancelSearchText = (TextView) searchLayoutView.findViewById(R.id.tv_lbsact_quxiaosousuo);
        headerView= (ActivityHeaderView) findViewById(R.id.hv_lbsact_header);
        addSearchContainer = (LinearLayout) findViewById(R.id.ll_lbsact_addsearch);               //头部搜索布局在两处添加
        // Gives the search header full width inside its container; animHandler later re-adds it
        // without params.
        addSearchContainer.addView(searchLayoutView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        relocateImage = (ImageView) findViewById(R.id.iv_lbsact_congxindingwei);
        addressText = (TextView) findViewById(R.id.tv_lbsact_dizi);
        communityText = (TextView) findViewById(R.id.tv_lbsact_xiaoqu);
        locatingText = (TextView) findViewById(R.id.tv_lbsact_dingweizhong);
        locationLayout = (RelativeLayout) findViewById(R.id.rl_lbsact_dingweibuju);
        baiduImageView = (ImageView) findViewById(R.id.iv_lbsact_baidutupian);
        relocateLayout = (LinearLayout) findViewById(R.id.ll_lbsact_congxindingwei);
        DrawableTintUtils.addBgColor(this, R.drawable.home_location_twos, baiduImageView, "#ff0033");
        DrawableTintUtils.addBgColor(this, R.drawable.location_refresh, relocateImage, "#666666");

        resultListView = (ListView) findViewById(R.id.listview_chose);
        nearbyAddressView = findViewById(R.id.tv_lbsact_fujindizi);

        LatLng ll = new LatLng(31.238191, 121.396099);    // 地图初始化时置于上海范围
        MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(ll).zoom(18).build());

        /**添加搜索结果弹窗**/
        searchPopup = new SearchPopup(this, searchLayoutView, searchEditText, cancelSearchText, new OkListener<SearchPopup, MapBean>() {
            @Override
            public void clickOk(SearchPopup v, MapBean mapBean) {
                loadingDialog = CommonUtils.getLoading(LBSActivity.this);
                selectedBean = mapBean;
                selectedIndex = -1;
                searchHelper.searchDiLiBianMa(new LatLng(mapBean.lat, mapBean.lng));//检验市场
            }
        });

        /**搜索结果列表，显示附近位置**/
        resultAdapter = new MapAdapter(this, poiList, R.color.c_time0113_333);

        resultListView.setAdapter(resultAdapter);
        provinceText.getPaint().setFakeBoldText(true);

        headerView.setIsVisibleLine(false);
        // Values other than 1 and 2, including the default 0, keep the header's own title.
        switch (fromType) {
            case 1:
                headerView.setTitle("选择地址");
                break;
            case 2:
                headerView.setTitle("修改地址");
                break;

        }

        /**
         * 百度地图定位
         */
        autoLocator = new LocationSearcher(this, true, new LocationSearcher.LocationCallback() {
            @Override
            public void onAoutoLocationSuccess(LocationSearcher helper, BDLocation bdLocation) {
                /**纬度为0表示定位失败**/
                if (bdLocation.getLatitude() < 1e-10) {
                    // Stops further fixes before deciding why locating failed; the checks run in
                    // order: GPS off, then devices handled without a runtime request, then the
                    // permission request.
                    autoLocator.locationClient.stop();
                    if (!CommonUtils.isOPenGPS(LBSActivity.this))//GPS未开启
                    {
                        CommonUtils.Toast("定位失败!请在'设置中'打开GPS位置服务");
                        locateFallback();
                        return;
                    }
                    if (PermissionUtils2.isSmartisan() || PermissionUtils2.isLessM())//锤子手机及M以下系统特殊处理
                    {
                        CommonUtils.Toast("请在权限设置或安全软件中开启定位权限，并重新定位");
                        locateFallback();
                        return;
                    }
                    //需要权限申请的
                    PermissionUtils2.requestPermissionsNODialog(LBSActivity.this, false, new PermissionUtils2.PermissionCallback() {
                        @Override
                        public void onRequestPermissionFailure(List<String> permissions) {
                            locateFallback();
                        }

                        @Override
                        public void onRequestPermissionFailureWithAskNeverAgain(List<String> permissions) {
                            locateFallback();
                            PermissionUtils2.showWarnDialog(LBSActivity.this, "需要定位权限，请在'权限设置'中开启，并重新定位", new PermissionUtils2.WarnDialogListener() {
                                @Override
                                public void clickOk() {
                                    PermissionUtils2.gotoPermissionSettings(LBSActivity.this);
                                }

                                @Override
                                public void clickCancle() {

                                }
                            });
                        }

                        @Override
                        public void onRequestPermissionSuccess() {
                            // Setting -1 first makes the next check always pass, so a granted
                            // permission always restarts the client and marks the state as
                            // locating.
                            setLocateState(-1);
                            if (locateState != 0) {
                                autoLocator.locationClient.start();
                                setLocateState(0);
                            }
                        }
                    }, Manifest.permission.ACCESS_FINE_LOCATION);
                    return;
                }


                /**定位精度不再明显提高时，停止定位并获取地址编码**/
                if (lastRadius - bdLocation.getRadius() < 50) {
                    autoLocator.locationClient.stop();
                    LatLng targetLatLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                    // Reverse-geocodes the accepted fix; its result arrives in onDiLiBianMaResult
                    // below.
                    MapStatusUpdateFactory.newLatLngZoom(targetLatLng, 16);
                    autoLocator.searchDiLiBianMa(targetLatLng);
                }
                // Always updated, so the next fix is compared with the previous one rather than
                // the best one.
                lastRadius = bdLocation.getRadius();

            }

            /**
             * 我的地址定位地址编码结果
             */
            @Override
            public void onDiLiBianMaResult(LocationSearcher helper, ReverseGeoCodeResult geoCodeResult) {

                //地址编码获取失败
                if (geoCodeResult == null || geoCodeResult.getPoiList() == null || geoCodeResult.getPoiList().size() <= 0) {
                    // With no POIs the page shows the failure state, and a picker is offered
                    // unless one already exists.
                    setLocateState(-1);
                    if (provincePicker == null)
                        showProvincePicker();
                    return;
                }
                //地址编码获取成功
                PoiInfo info = geoCodeResult.getPoiList().get(0);
                // selectedBean must be filled before setLocateState(1), which copies its address
                // and name into the current-location views.
                selectedBean.lng = info.location.longitude;
                selectedBean.lat = info.location.latitude;
                selectedBean.address = info.address;
                selectedBean.name = info.name;
                //添加附近结果
                poiList.clear();
                // Starts at 1 because entry 0 is already held in selectedBean. Example: 5 POIs
                // give 4 nearby rows.
                for (int i = 1; i < geoCodeResult.getPoiList().size(); i++) {
                    PoiInfo pinfo = geoCodeResult.getPoiList().get(i);
                    MapBean iMap = new MapBean();
                    // Entries without an address take whatever is typed in the search box, so a
                    // row is never left blank when the box has text.
                    if (StringUtils.isBlank(pinfo.address)) {
                        pinfo.address = searchEditText.getText().toString();
                    }
                    iMap.address = pinfo.address;
                    iMap.name = pinfo.name;
                    LatLng latLng = pinfo.location;
                    iMap.lat = latLng.latitude;
                    iMap.lng = latLng.longitude;
                    poiList.add(iMap);
                }
                resultAdapter.notifyDataSetChanged();
                setLocateState(1);

                // Once the user has chosen a city in the picker, later geocode results no longer
                // replace the chosen province and city.
                if (!userPickedProvince) { //用户尚未选择省市
                    final String province = geoCodeResult.getAddressDetail().province;
                    final String city = geoCodeResult.getAddressDetail().city;
                    final String qu = geoCodeResult.getAddressDetail().district;

                    //判断该区域是否在支持范围内
                    new AliPayHelper().getHttpFuWuDiQu(LBSActivity.this, new AliPayHelper.AreaCallback() {
                        @Override
                        public void onError() {
                        }

                        @Override
                        public void onSuccess(ArrayList<FuWuDiQuBean.ListBean> listBeans, boolean isExist) {
                            // True only when the geocoded province, city and district names all
                            // equal the area_name values on one branch of the service-area tree.
                            boolean isSupport = false; //该区域是否在支持范围内
                            for (FuWuDiQuBean.ListBean provinceBean : listBeans) {
                                if (provinceBean.area_name.equals(province)) {
                                    for (FuWuDiQuBean.ListBean.ChildBean cityBean : provinceBean.child) {
                                        if (cityBean.area_name.equals(city)) {
                                            for (FuWuDiQuBean.ListBean.ChildBean.ChildBean2 quBean : cityBean.child) {
                                                if (quBean.area_name.equals(qu)) {
                                                    isSupport = true;
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // A supported area becomes the active province and city with the city
                            // shown in the label; otherwise the picker is offered once.
                            if (isSupport) {
                                LBSActivity.this.province = province;
                                LBSActivity.this.city = city;
                                provinceText.setText(LBSActivity.this.city);
                            } else {
                                if (provincePicker == null)
                                    showProvincePicker();
                            }
                        }

                    });

                }
            }
        });


        /** 用于校验所选地址的搜索 **/
        searchHelper = new LocationSearcher(this, false, new LocationSearcher.LocationCallback() {
            @Override
            public void onAoutoLocationSuccess(LocationSearcher helper, BDLocation bdLocation) {

            }

            /** 校验所选地址，不在服务范围内则需要重新选择 **/

            @Override
            public void onDiLiBianMaResult(LocationSearcher helper, ReverseGeoCodeResult geoCodeResult) {

                if ((geoCodeResult == null || (poiList.size() <= 0 && selectedIndex != -1))) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    CommonUtils.Toast("您所选的小区不在服务范围内，请重新选择");
                    return;
                }
                // applyGeoResult runs the service-area check and dismisses the loading dialog.
                applyGeoResult(geoCodeResult);
                EventBus.getDefault().post(new BlankModel());
            }
        });

        // Starts in the locating state so relocate taps are ignored until a result or failure
        // changes it.
        setLocateState(0);

    }




    @Override
    public void setListener() {
        locationLayout.setOnClickListener(this);
        relocateLayout.setOnClickListener(this);
        provinceText.setOnClickListener(this);
        resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            //点击附近地址，校验该地址是否在服务范围内
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedIndex = position;
                loadingDialog = CommonUtils.getLoading(LBSActivity.this);
                //先去检测该地址是否有市场...如果有市场获取区域，并保存改地址
                EventBus.getDefault().post(new BlankModel());
                // The coordinates of the tapped row are sent to searchHelper; poiList must not
                // change before the result returns, because selectedIndex points into it.
                searchHelper.httpIsHaveMarket(poiList.get(position).lat, poiList.get(position).lng);//验证地址范围，如果超出范围需要重新选择
            }
        });

        provinceText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                /**页面初始化时布局大小，处理左上角标题宽度**/
                int width = provinceText.getWidth();
                if (width > 0 && provinceTextWidth == 0) {
                    provinceTextWidth = width;

                    headerLayoutParams = headerView.getLayoutParams();
                    provinceLayoutParams = provinceText.getLayoutParams();
                    cancelSearchLayoutParams = cancelSearchText.getLayoutParams();
                    // Collapses the cancel text to zero width so it is hidden until the search
                    // animation widens it.
                    cancelSearchLayoutParams.width = 0;
                    cancelSearchText.setLayoutParams(cancelSearchLayoutParams);

                    // removeOnGlobalLayoutListener exists only from API 16, so older systems use
                    // the deprecated name.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        provinceText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        provinceText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            }
        });


        /**搜索界面结束*/
        searchPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Closing the popup starts the reverse animation, which restores the header and
                // re-adds the search layout.
                animHandler.sendEmptyMessage(-1000);
            }
        });


        //搜索框FocusChange动画
        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus changes that CommonUtils.isFastClick(400) reports as too quick are
                // ignored, so a repeat focus cannot start a second animation.
                if (CommonUtils.isFastClick(400))
                    return;
                /**获得焦点时，未选省市则弹出省市选择，否则启动动画弹出搜索框**/
                if (hasFocus && !searchPopup.isShowing()) {

                    // Search needs a city to search within, so without a province the picker opens
                    // instead.
                    if (TextUtils.isEmpty(province)) {
                        searchEditText.clearFocus();
                        showProvincePicker();
                    } else {
                        // Clearing focus means the next tap on the box fires this listener again
                        // with hasFocus true.
                        searchEditText.clearFocus();//主动失焦
                        animHandler.sendEmptyMessage(1000); // 启动动画，主线程进行动画切换
                    }

                }

            }
        });


    }


    @Override
    public void onClick(View v) {
        if (v == null) return;
        switch (v.getId()) {

            case R.id.tv_lbsact_shengshi:
                // Shows the picker unless CommonUtils.isFastClick reports a repeat tap.
                if (!CommonUtils.isFastClick())
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showProvincePicker();
                        }
                    });
                break;

            case R.id.ll_lbsact_congxindingwei:
                // Ignored while locating (state 0), so the client is not started twice.
                if (locateState != 0) {
                    autoLocator.locationClient.start();
                    setLocateState(0);
                }
                break;


            case R.id.rl_lbsact_dingweibuju:
                // The current-location row can only be chosen after a successful locate, when
                // selectedBean holds a geocoded address.
                if (locateState == 1) {
                    // -1 makes applyGeoResult use selectedBean rather than a nearby row.
                    selectedIndex = -1;
                    loadingDialog = CommonUtils.getLoading(this);
                    EventBus.getDefault().post(new BlankModel());
                    searchHelper.httpIsHaveMarket(selectedBean.lat, selectedBean.lng);
                }
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (animHandler != null) {
            // Drops pending animation steps; each step posts the next one, so without this the
            // chain would keep running after destroy.
            animHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void setUserLogData() {
        // Fills the page-log fields kept by BasicActivity under the key "locationAddress".
        pageId = "locationAddress";
        isLoading = isNeedUpLoadUserLog(pageId);
        hasLoggedUser = isAtOnce(pageId);
        pageTitle = getPageName(pageId);
    }

    //搜索栏伸缩动画处理
    @SuppressLint("HandlerLeak")
    private final Handler animHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //超出临界值为动画起始信号
            if (msg.what > 999) {
                msg.what = 100;
                animatingIn = true;
            } else if (msg.what < -999) {
                msg.what = 0;
                animatingIn = false;
            }
            if (!isFinishing()) {
                // Example at 50: header height is half of 50 dp, label width is half of
                // provinceTextWidth, and cancel width is the other half of 50 dp; the two widths
                // always sum to their full sizes.
                if (msg.what >= 0 && msg.what <= 100) {
                    // During expansion the search layout is re-added once, since the collapse
                    // removed it from the container.
                    if (!animatingIn && addSearchContainer.getChildCount() == 0)
                        addSearchContainer.addView(searchLayoutView);
                    headerLayoutParams.height = CommonUtils.dip2px(50) * msg.what / 100;
                    headerView.setLayoutParams(headerLayoutParams);
                    provinceLayoutParams.width = provinceTextWidth * msg.what / 100;
                    provinceText.setLayoutParams(provinceLayoutParams);
                    cancelSearchLayoutParams.width = CommonUtils.dip2px(50) * (100 - msg.what) / 100;
                    cancelSearchText.setLayoutParams(cancelSearchLayoutParams);
                    // When the value leaves 0..100 (-10 or 110), the next message falls through to
                    // the end check below.
                    animHandler.sendEmptyMessageDelayed((animatingIn ? msg.what - 10 : msg.what + 10), 20);
                    return;
                }
                // Only the collapse finishes by moving the search layout out of the container and
                // showing the popup under the header; the expansion simply stops.
                if (animatingIn) {//搜索框动画结束弹出搜索框
                    addSearchContainer.removeAllViews();
                    searchPopup.show(headerView, city);
                }
            }
        }
    };


    /**
     * 定位失败回调
     */
    private void locateFallback() {
        // Marks the failure state and offers the picker if none has been built yet.
        setLocateState(-1);
        if (provincePicker == null)
            showProvincePicker();

        // After one second, geocodes the same fixed coordinate used in initView, so the nearby
        // list is filled even without a device fix.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LatLng targetLatLng = new LatLng(31.238191, 121.396099);
                MapStatusUpdateFactory.newLatLngZoom(targetLatLng, 16);
                autoLocator.searchDiLiBianMa(targetLatLng);
            }
        }, 1000);

    }

    /**
     * Set once the user confirms the picker; stops the auto-location result from replacing the
     * chosen city.
     */
    boolean userPickedProvince = false;

    //弹出省市选取器，协助定位（同步市）。
    private void showProvincePicker() {
        // Fetches the service-area tree on each call. The first successful response only
        // constructs the dialog; later responses show the existing dialog if it is hidden.
        new AliPayHelper().getHttpFuWuDiQu(this, new AliPayHelper.AreaCallback() {
            @Override
            public void onSuccess(ArrayList<FuWuDiQuBean.ListBean> listBeans, boolean isExist) {
                if (provincePicker == null) {
                    provincePicker = new AreaSelectDialog(LBSActivity.this, "选择省市", listBeans, new AreaSelectDialog.OnAreaSelectListener() {
                        @Override
                        public void clickOk(AreaSelectDialog dlog, int i, int i1, final String text, final String text2) {
                            // The picked province and city become the values used by search and
                            // shown in the label.
                            province = text;
                            city = text2;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (provinceText != null) {
                                        provinceText.setText(city + "");
                                    }
                                }
                            });

                            userPickedProvince = true;
                        }

                        @Override
                        public void clickCancle(AreaSelectDialog dlog) {

                        }
                    });
                } else {
                    if (!provincePicker.isShowing())
                        provincePicker.show();
                }
            }

            @Override
            public void onError() {
            }
        });

    }

    /**
     * 校验地址所在区域是否支持，并按来源保存或返回地址
     */

    private void applyGeoResult(final ReverseGeoCodeResult geoCodeResult) {
        //先去检测该地址是否有市场...如果有市场获取区域，并保存改地址

        province = geoCodeResult.getAddressDetail().province;
        city = geoCodeResult.getAddressDetail().city;
        final String qu = geoCodeResult.getAddressDetail().district;


        //判断该区域是否在支持范围内
        new AliPayHelper().getHttpFuWuDiQu(this, new AliPayHelper.AreaCallback() {
            @Override
            public void onError() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(ArrayList<FuWuDiQuBean.ListBean> listBeans, boolean isExist) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

                // Stays null unless province, city and district names all match one branch; the
                // last matching district found supplies the id.
                String quId = null;
                for (FuWuDiQuBean.ListBean provinceBean : listBeans) {
                    if (provinceBean.area_name.equals(province)) {
                        for (FuWuDiQuBean.ListBean.ChildBean cityBean : provinceBean.child) {
                            if (cityBean.area_name.equals(city)) {
                                for (FuWuDiQuBean.ListBean.ChildBean.ChildBean2 quBean : cityBean.child) {
                                    if (quBean.area_name.equals(qu)) {
                                        quId = quBean.area_id;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }

                if (quId != null)//如果有该区域选择的市场
                {
                    MapBean item;
                    // -1 selects selectedBean (current location or search pick); otherwise the
                    // nearby row at selectedIndex.
                    if (selectedIndex == -1)
                        item = selectedBean;//该地址为用户自己输入的有效地址
                    else
                        item = poiList.get(selectedIndex);//该地址为联想的地址

                    // 0 returns the address to the caller; 1 saves a new default address and opens
                    // MainActivity; 2 updates the stored default address; 4 saves a new default
                    // address and closes. Other values leave the page open.
                    switch (fromType) {
                        case 0:
                            //将选中的地址返回给调用页面
                            if (StringUtils.isBlank(item.address)) {
                                // An empty address takes the search box text so the caller always
                                // receives something typed or geocoded.
                                item.address = searchEditText.getText().toString();
                            }
                            Intent intent = new Intent()
                                    .putExtra("name", item.name)
                                    .putExtra("district_id", quId) //区id
                                    .putExtra("address", item.address)
                                    .putExtra("plotarea_lng", String.valueOf(item.lng))
                                    .putExtra("plotarea_lat", String.valueOf(item.lat))
                                    .putExtra("sheng", province)
                                    .putExtra("shi", city)
                                    .putExtra("search", searchEditText.getText().toString().trim());
                            // Result code 100 with string extras; lat and lng are sent as decimal
                            // strings.
                            setResult(100, intent);
                            finish();

                            break;
                        case 1:
                            //保存为默认地址并进入首页
                            AddressOne addressOne = new AddressOne();
                            addressOne.sheng = province;
                            addressOne.shi = city;
                            addressOne.qu = qu;
                            addressOne.xiaoQu = item.name;
                            addressOne.areaInfo = item.address;
                            addressOne.lat = String.valueOf(item.lat);
                            addressOne.lng = String.valueOf(item.lng);
                            AppPreferences.setDefaultAddress(addressOne);
                            // Stores the district id under "AREA_ID" next to the new default
                            // address.
                            AppPreferences.setValueWithKey("AREA_ID", quId);
                            startActivity(new Intent(LBSActivity.this, MainActivity.class));
                            finish();
                            break;
                        case 2:
                            // Keeps the stored ids from the temporary address and replaces names,
                            // coordinates and district with the new values; gender and addrType
                            // are reset to empty strings.
                            AddressOne addressOne1 = AppPreferences.getDefaultAddress();
                            AddressOne tempAddress = AppPreferences.getDefaultTempAddress();
                            addressOne1.lat = String.valueOf(item.lat);
                            addressOne1.lng = String.valueOf(item.lng);
                            addressOne1.areaInfo = item.address;
                            addressOne1.xiaoQu = item.name;
                            addressOne1.xiaoQuId = tempAddress.xiaoQuId;
                            addressOne1.addr_id = tempAddress.addr_id;
                            addressOne1.sheng = province;
                            addressOne1.shengId = tempAddress.shengId;
                            addressOne1.shi = city;
                            addressOne1.shiId = tempAddress.shiId;
                            addressOne1.qu = qu;
                            addressOne1.quId = quId;
                            addressOne1.gender = "";
                            addressOne1.addrType = "";
                            AppPreferences.setDefaultAddress(addressOne1);
                            finish();

                            break;
                        case 4:
                            //保存为默认地址并返回
                            AddressOne addressOne2 = new AddressOne();
                            addressOne2.sheng = province;
                            addressOne2.shi = city;
                            addressOne2.qu = qu;
                            addressOne2.xiaoQu = item.name;
                            addressOne2.areaInfo = item.address;
                            addressOne2.lat = String.valueOf(item.lat);
                            addressOne2.lng = String.valueOf(item.lng);
                            AppPreferences.setDefaultAddress(addressOne2);
                            AppPreferences.setValueWithKey("AREA_ID", quId);
                            finish();
                            break;
                    }


                }//end if id!=null
                else {
                    CommonUtils.Toast("目前不支持该省市购买，请换个地址试试");
                }
            }

        });//end 查询地址有效性

    }


    //更新定位状态显示
    private void setLocateState(int state) {
        // Records the state before updating the views; -1 means failed, 0 means locating and 1
        // means located.
        locateState = state;
        switch (state) {
            case -1://无法定位
                locationLayout.setVisibility(View.INVISIBLE);
                locatingText.setVisibility(View.VISIBLE);
                locatingText.setText("无法定位，请开启定位权限");
                relocateImage.setImageResource(R.drawable.address_refresh);
                relocateImage.clearAnimation();
                break;
            case 0://定位中
                locationLayout.setVisibility(View.INVISIBLE);
                locatingText.setVisibility(View.VISIBLE);
                locatingText.setText("定位中...");
                relocateImage.setImageResource(R.drawable.address_refresh);
                // Rotates the refresh icon from 0 to -360 degrees about its centre, once per
                // second, repeating with linear timing so it spins evenly while locating.
                RotateAnimation rotateAnimation = new RotateAnimation(0, -360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);//提供旋转的动画,并设置动画的属性
                rotateAnimation.setDuration(1000);
                rotateAnimation.setRepeatCount(ValueAnimator.INFINITE); //无限循环旋转
                rotateAnimation.setInterpolator(new LinearInterpolator());
                relocateImage.setAnimation(rotateAnimation);
                break;

            case 1://定位成功
                locationLayout.setVisibility(View.VISIBLE);
                locatingText.setVisibility(View.INVISIBLE);
                // Shows selectedBean, so callers must fill it before passing 1.
                addressText.setText(selectedBean.address);
                communityText.setText(selectedBean.name);
                relocateImage.setImageResource(R.drawable.address_refresh);
                relocateImage.clearAnimation();
                // The nearby-address header appears only after a successful locate.
                nearbyAddressView.setVisibility(View.VISIBLE);
                break;

        }
    }


}
