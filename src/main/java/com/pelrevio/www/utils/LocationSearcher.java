/*
 * Wraps the Baidu location client, reverse geocoder and POI search in one object and sends their
 * results out through LocationCallback and SearchResultListener. The constructor registers the
 * three SDK listeners and the location options, and can start periodic location updates.
 * httpIsHaveMarket asks the server whether markets exist at a coordinate and, if they do,
 * reverse-geocodes it; search runs a keyword POI search in a city. When an activity is supplied,
 * each result handler calls destroy() once that activity is finishing. After destroy(), search and
 * searchDiLiBianMa send no requests.
 */
package com.pelrevio.www.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.MarketTwo;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;

import java.util.List;

import app.config.ApiUrls;

/**
 * 提供定位、 地址检索、 逆地址检索帮助类
 */
public class LocationSearcher {
    /**
     * 百度地图LocationClient
     */
    public final LocationClient locationClient = new LocationClient(MyApp.getSingleInstance());
    /**
     * 逆地址检索，通过经纬度获取地址信息
     */
    private GeoCoder geoCoder;
    /**
     * 地址检索
     */
    private PoiSearch poiSearch;
    /**
     * LocationSearcher是否被销毁
     */
    private boolean destroyed;
    /**
     * 是否需要检查activity不为空和未调用finish()
     */
    private boolean requiresActivity;
    /**
     * 传入后，activity调用finish()时自动调用destroy()
     */
    private Activity activity;
    /**
     * 定位结果回调
     */
    private LocationCallback callback;

    /**
     * @param startLocation 为true时立即开始定位
     */
    @Deprecated
    public LocationSearcher(boolean startLocation, LocationCallback callback) {
        // A null activity leaves requiresActivity false, so no handler ever destroys this searcher
        // itself and the caller must call destroy().
        this(null, startLocation, callback);
    }

    /**
     * @param startLocation 为true时立即开始定位
     */
    public LocationSearcher(Activity activity, boolean startLocation, LocationCallback callback) {
        geoCoder = GeoCoder.newInstance();
        poiSearch = PoiSearch.newInstance();
        this.destroyed = false;
        this.requiresActivity = activity != null;
        this.activity = activity;
        this.callback = callback;

        // The three listener fields get their values from their initialisers before this
        // constructor body runs, so initLocation registers non-null listeners even though they are
        // declared further down.
        initLocation();
        if (startLocation) {
            // Because initLocation sets a 5000 ms scan span, starting here brings a location
            // result about every five seconds until destroy() stops the client.
            locationClient.start();
        }
    }

    private void initLocation() {
        // 注册监听函数
        geoCoder.setOnGetGeoCodeResultListener(geoCoderListener);
        locationClient.registerLocationListener(locationListener);
        poiSearch.setOnGetPoiSearchResultListener(poiListener);
        LocationClientOption option = new LocationClientOption();
        // 设置定位模式
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 返回的定位结果是百度经纬度
        option.setCoorType("bd09ll");
        // 设置发起定位请求的间隔时间为5000ms
        option.setScanSpan(5000);
        // 返回的定位结果包含地址信息
        option.setIsNeedAddress(true);
        // 打开GPS
        option.setOpenGps(true);

        option.setLocationNotify(true);
        // 返回的定位结果包含位置描述
        option.setIsNeedLocationDescribe(true);
        // 返回的定位结果包含周边POI列表
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        // The options take effect when they are handed to the client, and this happens before the
        // constructor's optional start().
        locationClient.setLocOption(option);
    }

    /**
     * 停止定位并销毁PoiSearch、GeoCoder
     */
    public void destroy() {
        // Setting the flag first turns search and searchDiLiBianMa into no-ops. Handlers may call
        // this method again whenever they see a finishing activity.
        this.destroyed = true;
        locationClient.stop();
        poiSearch.destroy();
        geoCoder.destroy();
    }

    public LocationSearcher httpIsHaveMarket(final double lat, final double lng) {
        // Sends the coordinate as the string parameters plotarea_lng and plotarea_lat. The method
        // returns this at once, and the answer arrives later in the listener.
        HttpManager.httpPost2(null, ApiUrls.IS_HAVE_MARKET, "requestmodel",
                new String[][]{{"plotarea_lng", String.valueOf(lng)}, {"plotarea_lat", String.valueOf(lat)}},
                new OkHttpListener() {
            @Override
            public void onFail(int reason, String message) {
                super.onFail(reason, message);
                // A failed request ends the searcher, so neither a reverse geocode nor a callback
                // follows it.
                LocationSearcher.this.destroy();
            }

            @Override
            public void onSuccess(int code, String body) {
                MarketTwo market = CommonUtils.jsonToObject(body, MarketTwo.class);
                if (market == null) {
                    LocationSearcher.this.destroy();
                    return;
                }
                // A finishing activity ends the searcher. Otherwise a reverse geocode is started
                // only when the server reports success and either lists at least one market or
                // sets enter, and its result reaches onDiLiBianMaResult later. In every other case
                // onDiLiBianMaResult is called at once with null.
                if (requiresActivity && (activity == null || activity.isFinishing())) {
                    LocationSearcher.this.destroy();
                } else if (market.getOp_flag().equals("success")
                        && (market.getMarkets().size() > 0 || market.enter)) {
                    searchDiLiBianMa(new LatLng(lat,lng));
                } else {
                    if (callback != null)
                        callback.onDiLiBianMaResult(LocationSearcher.this, null);
                }
            }
        });
        return this;
    }

    /**
     * 判断LocationSearcher是否已销毁 true代表已销毁
     */
    public boolean isDestroyed() {
        return destroyed;
    }

    /**
     * 通用找地址的方法
     *
     * @param ke 搜索关键词
     */
    public LocationSearcher search(String city, String ke, SearchResultListener listener) {
        if (!this.destroyed) {
            // The listener is replaced before the city check, so an empty city stores it but
            // starts no search. A destroyed searcher keeps its old listener.
            searchListener = listener;
            if (StringUtils.isEmpty(city)) return this;
            // Asks for the first page only, with up to 15 results.
            poiSearch.searchInCity((new PoiCitySearchOption())
                    .city(city).keyword(ke).pageCapacity(15).pageNum(0));
        }
        return this;
    }

    /**
     * 逆地址检索
     *
     * @param latLng 经纬度
     */
    public LocationSearcher searchDiLiBianMa(LatLng latLng) {
        if (!destroyed) {
            // The result comes back asynchronously through geoCoderListener.
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
        }
        return this;
    }

    public interface LocationCallback {
        void onAoutoLocationSuccess(LocationSearcher searcher, BDLocation bdLocation);

        void onDiLiBianMaResult(LocationSearcher searcher, ReverseGeoCodeResult result);
    }

    public interface SearchResultListener {
        /**
         * @param searcher 当前的searcher
         */
        void onSearchResult(LocationSearcher searcher, List<PoiInfo> result);
    }

    /**
     * 当前使用到的listener
     */
    private SearchResultListener searchListener;
    /**
     * 当定位有结果时
     */
    private BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(final BDLocation location) {
            // Each location update checks the activity first; if the activity is finishing,
            // destroy() stops the client and no location is delivered.
            if (requiresActivity && (activity == null || activity.isFinishing()))
                destroy();
            else if (callback != null) {
                // When this runs off the main thread, the callback is posted to the main looper;
                // on the main thread it runs directly.
                if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onAoutoLocationSuccess(LocationSearcher.this, location);
                        }
                    });
                } else callback.onAoutoLocationSuccess(LocationSearcher.this, location);
            }
        }
    };

    /**
     * 当检索地址有结果时
     */
    private OnGetGeoCoderResultListener geoCoderListener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {
            //不在乎这个回调的东西
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            // Unlike location updates, this result is passed on in whatever thread calls this
            // listener.
            if (requiresActivity && (activity == null || activity.isFinishing()))
                destroy();
            else if (callback != null) {
                callback.onDiLiBianMaResult(LocationSearcher.this, result);
            }
        }
    };
    /**
     * 当POI检索有结果时
     */
    private OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult result) {
            // A null PoiResult reaches the listener as a null list, not an empty one.
            if (requiresActivity && (activity == null || activity.isFinishing()))
                destroy();
            else if (searchListener != null)
                searchListener.onSearchResult(LocationSearcher.this,
                        result == null ? null : result.getAllPoi());
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult result) {
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailSearchResult result) {
        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult result) {
        }
    };
}
