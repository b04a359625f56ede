/*
 * Tracks an order's delivery on a Baidu map. fillData posts the order id, read from the intent in
 * initView, to the order-map endpoint right away and then again from a timer task. Each reply is
 * parsed into User, and when op_flag is "success" the map is cleared and redrawn: an end icon at
 * the user's address, a start icon at the market address, a red line through the route points, and
 * a walking icon with remaining time and distance at the last point. The map view follows the
 * activity's resume, pause and destroy calls, and destroy also cancels the timer.
 */
package com.pelrevio.www.ui.me;

import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.pelrevio.www.R;
import com.pelrevio.www.bean.User;
import com.pelrevio.www.bean.UserMap;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import app.config.ApiUrls;

/**
 * *订单配送地图追踪
 */
public class OrderBaiduMap extends BasicActivity {

    private BaiduMap baiduMap = null;
    private MapView mapView = null;
    /**
     * Created with true, so its thread is a daemon thread and does not by itself keep the process
     * alive; onDestroy cancels it.
     */
    private Timer timer = new Timer(true);

    private TextView timeView;//预计剩余时间
    private TextView distanceView;//预计剩余距离
    private TimerTask refreshTask;
    private String orderId;
    private TextView backButton;

    /**
     * * 绘制路线
     */
    private void drawRoute(User user) {

        // Route points come from the user's list in order; an empty or missing list leaves only
        // the two address markers drawn by showMapData. Each lat/lng string is parsed with
        // Double.valueOf, so a non-numeric value throws, and parseMapResponse's catch ends the
        // refresh with the line undrawn.
        List<UserMap> userMap = user.getList();
        if (userMap == null || userMap.size() == 0) {
            return;
        }

        List<LatLng> list = new ArrayList<>();
        for (int i = 0; i < userMap.size(); i++) {
            UserMap mapPoint = userMap.get(i);
            LatLng circle = new LatLng(Double.valueOf(mapPoint.getLat()), Double.valueOf(mapPoint.getLng()));
            list.add(circle);
            // Only the last point gets the walking marker and the time/distance text.
            // showWalkingMarker also recentres the map, so the view ends on this point rather than
            // on either address.
            if (i == (userMap.size() - 1)) {
                showWalkingMarker(mapPoint);
            }
        }

        // Width 5; the colour is ARGB, with alpha 0xaa (170 of 255, partly transparent) over pure
        // red.
        PolylineOptions lineOptions = new PolylineOptions().
                width(5).color(0xaaFF0000).points(list);
        baiduMap.addOverlay(lineOptions);
        Logger.i("Advices", "draw line end");
    }

    /**
     * * 加载订单配送地图数据
     */
    private void requestOrderMap() {

        String url = ApiUrls.URL_ORDER_MAP;
        Map<String, String> map = new HashMap<String, String>();
        map.put("buyerOrderId", orderId);

        HttpHelpImp helpImp = new HttpHelpImp(app, url);
        helpImp.setPostParams("requestmodel", map);
        HttpManager.httpPost(helpImp, this, new OkHttpListener() {
            @Override
            public void onSuccess(int statusCode, String response) {
                Logger.i("Advices", "order map-->" + response);
                parseMapResponse(response);
            }
        });
    }

    @Override
    public void fillData() {

        // The first load runs immediately because the timer below waits before its first run.
        requestOrderMap();
        // run() executes on the Timer's own thread. It is scheduled below with a first delay of
        // 1000*60*5 = 300000 ms (five minutes), then a period of 60000 ms. So after the immediate
        // load, the next refresh comes five minutes later and then once a minute.
        refreshTask = new TimerTask() {
            @Override
            public void run() {
                requestOrderMap();
            }
        };
        //每分钟加载一次
        timer.schedule(refreshTask, 1000 * 60 * 5, 1000 * 60);
    }

    @Override
    public void initView() {

        // requestWindowFeature has to come before setContentView, or Android throws; orderId is
        // read here, before fillData issues any request with it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        orderId = getIntentString("orderId");
        Logger.i("Advices", "ORDERID:" + orderId);
        setContentView(R.layout.activity_ordermap);
        TextView titleTextView = (TextView) findViewById(R.id.tv_title);
        titleTextView.setText("配送进度");
        backButton = (TextView) findViewById(R.id.image_back);
        mapView = (MapView) findViewById(R.id.order_map);
        timeView = (TextView) findViewById(R.id.tv_time);
        distanceView = (TextView) findViewById(R.id.tv_distance);
        baiduMap = mapView.getMap();
        // Initial zoom level 14. Later status updates only set the centre point, so this zoom
        // stays unless the user changes it.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(14);
        baiduMap.setMapStatus(mapStatusUpdate);
    }

    @Override
    protected void onDestroy() {
        // Lets the map view release its resources; the timer and its task are then cancelled so no
        // further refreshes are scheduled.
        mapView.onDestroy();
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        if (refreshTask != null) {
            refreshTask.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void setListener() {

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * * 初始化地图数据
     */
    private void parseMapResponse(String response) {

        try {
            User user = JSON.parseObject(response, User.class);
            // A null op_flag or any parse error throws and is caught below; only "success" redraws
            // the map.
            if (user.getOp_flag().equals("success")) {
                showMapData(user);
            }
        } catch (Exception e) {
            // The exception is discarded, so a failed refresh leaves the map as far as drawing had
            // got.
            e.toString();
        }
    }

    /**
     * * 初始化地图，起点终点位置
     */
    private void showMapData(User user) {

        // Clearing first removes the previous refresh's markers and line, so each timer cycle
        // redraws everything instead of stacking overlays.
        baiduMap.clear();
        User mapPoint = user;
        UserMap userMap = user.getUserAddr();
        Logger.i("Advices", "X--Y:" + userMap.getLat() + ":" + userMap.getLng());
        // End icon at the user's address. The map is centred here, then on the market address
        // below, then on the last route point in drawRoute, so the last centring wins.
        LatLng circle = new LatLng(Double.valueOf(userMap.getLat()), Double.valueOf(userMap.getLng()));
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(R.drawable.end);
        MarkerOptions circleOverlay = new MarkerOptions().position(circle).icon(descriptor);
        baiduMap.addOverlay(circleOverlay);
        MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newLatLng(circle);
        baiduMap.setMapStatus(statusUpdate);

        UserMap marketAddr = user.getMarketAddr();
        Logger.i("Advices", "X--Y:" + marketAddr.getLat() + ":" + marketAddr.getLng());
        LatLng point = new LatLng(Double.valueOf(marketAddr.getLat()), Double.valueOf(marketAddr.getLng()));
        BitmapDescriptor pointDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.start);
        MarkerOptions pointOverlay = new MarkerOptions().position(point).icon(pointDescriptor);
        baiduMap.addOverlay(pointOverlay);
        statusUpdate = MapStatusUpdateFactory.newLatLng(point);
        baiduMap.setMapStatus(statusUpdate);

        drawRoute(mapPoint);

    }

    /**
     * * 显示配送员当前位置及剩余时间、距离
     */
    private void showWalkingMarker(UserMap userMap) {

        String excessTime = userMap.getExcessTime();
        String distance = userMap.getDistance();
        // Server strings go straight into the labels; e.g. excessTime "12" and distance "800" show
        // 预计剩余时间:12mins and 预计剩余距离:800m.
        timeView.setText("预计剩余时间:" + excessTime + "mins");
        distanceView.setText("预计剩余距离:" + distance + "m");
        LatLng circle = new LatLng(Double.valueOf(userMap.getLat()), Double.valueOf(userMap.getLng()));
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(R.drawable.walking);
        MarkerOptions circleOverlay = new MarkerOptions().position(circle).icon(descriptor);
        baiduMap.addOverlay(circleOverlay);
        MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newLatLng(circle);
        baiduMap.setMapStatus(statusUpdate);

    }
}
