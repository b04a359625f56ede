/*
 * Hosts a Baidu TextureMapView as a Weex component. initComponentHostView builds the map, centres
 * it on the default point at the current zoom and registers the load and marker-click listeners.
 * Weex props adjust the shared mMap and mMapView. The JS methods parse JSON into DicAnnotationBean
 * objects, which addAnnotationNative turns into markers, either from drawable resources or, for
 * remote images, once Glide delivers a bitmap. Each marker carries a Bundle of callout data that
 * the click listener reads back to build an info window, and clicking that window fires
 * selectBubble to JS.
 */
package com.pelrevio.www.weex.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;

import app.config.ApiUrls;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.pelrevio.www.R;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.utils.LocationSearcher;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.weex.bean.DicAnnotationBean;

import java.util.HashMap;
import java.util.List;

public class BaiduMapWx extends WXComponent<TextureMapView> {

    private static final double default_mapView_point_Latitude = 31.242727;//默认的地图显示的点位纬度
    private static final double default_mapView_point_longitude = 121.513295;//默认的地图显示的点位经度
    /**
     * 当前地图的缩放级别。
     */
    private float mZooLevel = 14;
    /**
     * 百度地图对象。
     */
    private BaiduMap mMap;
    /**
     * 地图View对象。
     */
    private TextureMapView mMapView;
    /**
     * 是否显示地图上的比例尺。
     */
    private boolean mShowScaleBar;
    /**
     * Created only by initBaiduUtil; onActivityDestroy stops its location client when it is
     * non-null.
     */
    private LocationSearcher mBaiDuMapUtils;
    /**
     * 比例尺控件的位置（像素）
     */
    private Point mPoint;
    /**
     * Event names passed to fireEvent, so the JS side must listen under these exact strings.
     */
    public static final String MAPLOADED = "mapLoaded";//地图加载完成
    public static final String SELECTBUBBLE = "selectBubble";//点击气泡
    /**
     * Set to true by the map-loaded callback right after the mapLoaded event has been fired.
     */
    private boolean isMapLoaded = false;//地图是加载完成

    public BaiduMapWx(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        super(instance, dom, parent);
    }

    /**
     * Takes one annotation as a JSON string. A parse failure is logged and leaves the bean null,
     * which addAnnotationNative ignores, so bad input adds nothing.
     */
    @JSMethod
    public void addAnnotation(String str) {
        if (StringUtils.isEmpty(str)) {
            return;
        }
        Logger.i("mapwx", "addAnnotation-->" + str);
        DicAnnotationBean annotationBean = null;
        try {
            annotationBean = JSON.parseObject(str, DicAnnotationBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        addAnnotationNative(annotationBean);
    }

    /**
     * Takes a JSON array of annotations and adds them in order. Resource-icon markers recentre the
     * map at once, while remote-image markers recentre only when their bitmap arrives, so the
     * final view follows whichever marker completes last.
     */
    @JSMethod
    public void addAnnotations(String str) {
        if (StringUtils.isEmpty(str)) {
            return;
        }
        Logger.i("mapwx", "addAnnotation-->" + str);
        List<DicAnnotationBean> beans = JSON.parseArray(str, DicAnnotationBean.class);
        try {
            for (DicAnnotationBean bean : beans) {
                addAnnotationNative(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addEvent(Object event) {
        super.addEvent(event);
        Logger.i("mapwx", "addEvent-Object->" + event.toString());
    }

    /**
     * 根据后台的数据添加一个标注
     */
    private void addAnnotationNative(DicAnnotationBean dicAnnotationBean) {
        // A null bean comes from a failed parse in addAnnotation.
        if (dicAnnotationBean == null) {
            return;
        }
        Double latitude = dicAnnotationBean.getLatitude();
        Double longitude = dicAnnotationBean.getLongitude();
        String title = dicAnnotationBean.getTitle();
        String subtitle = dicAnnotationBean.getSubtitle();
        String image = dicAnnotationBean.getImage();
        String pinColor = dicAnnotationBean.getPinColor();
        int pointType = dicAnnotationBean.getPointType();
        int paopaoType = dicAnnotationBean.getPaopaoType();
        boolean isCanShowCallout = dicAnnotationBean.isCanShowCallout();
        // The Bundle travels with the marker as extraInfo, and onMarkerClick reads these same four
        // keys back, so the key names must match on both sides. A null subtitle or image is stored
        // as an empty string.
        Bundle bundle = new Bundle();
        bundle.putString("subtitle", subtitle == null ? "" : subtitle);//文本信息
        bundle.putString("image", image == null ? "" : image);//图片
        bundle.putBoolean("isCanShowCallout", isCanShowCallout);//是否可以显示空泡
        bundle.putInt("paopaoType", paopaoType);//气泡类型
        LatLng latLng = new LatLng(latitude, longitude);
        BitmapDescriptor bitmapDescriptor = null;
        // pointType 0 picks a built-in pin by colour. Only red, green and purple map to drawables;
        // any other colour leaves bitmapDescriptor null, and no marker is added.
        if (pointType == 0) {
            if ("red".equals(pinColor)) {
                bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.icon_maker_red);
            } else if ("green".equals(pinColor)) {
                bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.icon_maker_green);
            } else if ("purple".equals(pinColor)) {
                bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.icon_maker_purple);
            }
            if (bitmapDescriptor != null) {
                addMarkerWithResource(title, bundle, latLng, bitmapDescriptor);
            }
        } else if (pointType == 1) {
            if (!StringUtils.isEmpty(image) && (image.contains("https") || image.contains("http"))) {
                addMarkerWithHttp(title, image, bundle, latLng);
            } else if (!StringUtils.isEmpty(image) && image.contains("/")) {
                addMarkerWithHttp(title, ApiUrls.HOST + image, bundle, latLng);
            } else if (!StringUtils.isEmpty(image) && "location_marker".equals(image)) {
                bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.current_address);
                addMarkerWithResource(title, bundle, latLng, bitmapDescriptor);
            }
        }
    }

    /**
     * Loads the image asynchronously through GlideUtils. The marker is added only in
     * onResourceReady, so it appears after the annotation call has returned, and a null bitmap
     * adds nothing.
     */
    private void addMarkerWithHttp(final String title, String strUrl, final Bundle bundle, final LatLng latLng) {
        GlideUtils.loadBitmapListener(strUrl, new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
                if (bitmap == null) return;
                // The bitmap is placed in a MarkerView, and fromView renders that whole view into
                // the icon, so the icon takes the MarkerView layout around the image.
                MarkerView markerView = new MarkerView(getContext());
                markerView.getImageView().setImageBitmap(bitmap);
                BitmapDescriptor bitmapDescriptor2 = BitmapDescriptorFactory.fromView(markerView);
                addMarkerWithResource(title, bundle, latLng, bitmapDescriptor2);
            }
        });
    }

    /**
     * Common end point for both icon sources: it moves the camera to the marker at the current
     * zoom and then adds the overlay.
     */
    private void addMarkerWithResource(String title, Bundle bundle, LatLng latLng, BitmapDescriptor bitmapDescriptor) {
        //构建Marker图标
        MarkerOptions option = new MarkerOptions()
                .position(latLng)
                .title(title)
                .flat(true)
                .extraInfo(bundle)
                .icon(bitmapDescriptor);
        setMapStatus(latLng);
        mMap.addOverlay(option);
    }

    /**
     * Expects JSON like {"x":10,"y":20}. A missing x fails unboxing before anything is written; a
     * missing y leaves only x updated. mPoint is applied to the map only in onMapLoaded, so a
     * change made after loading does not move the scale bar.
     */
    @WXComponentProp(name = "scaleBarPosition")
    public void setScaleBarPosition(String scaleBarPosition) {
        Logger.i("mapwx", "scaleBarPosition-->" + scaleBarPosition);
        if (StringUtils.isEmpty(scaleBarPosition)) {
            return;
        }
        try {
            JSONObject object = JSON.parseObject(scaleBarPosition);
            Integer x = object.getInteger("x");
            Integer y = object.getInteger("y");
            mPoint.x = x;
            mPoint.y = y;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the flag and applies it straight to the map view.
     */
    @WXComponentProp(name = "showScaleBar")
    public void setShowScaleBar(boolean show) {
        Logger.i("mapwx", "showScaleBar-->" + show);
        mShowScaleBar = show;
        mMapView.showScaleControl(mShowScaleBar);
    }

    @WXComponentProp(name = "showTraffic")
    public void setShowTraffic(boolean isShow) {
        Logger.i("mapwx", "showTraffic-->" + isShow);
        mMap.setTrafficEnabled(isShow);
    }

    /**
     * Expects JSON with latitude and longitude keys. If parsing fails or either key is missing, no
     * location is shown.
     */
    @WXComponentProp(name = "userLocation")
    public void setUserLocation(String geopoint) {
        if (StringUtils.isEmpty(geopoint)) return;
        Logger.i("mapwx", "userLocation-->" + geopoint);
        Double latitude = null;
        Double longitude = null;
        try {
            JSONObject object = JSON.parseObject(geopoint);
            latitude = object.getDouble("latitude");
            longitude = object.getDouble("longitude");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (latitude != null && longitude != null) {
            setUerLocation(latitude, longitude);
        }
    }

    /**
     * mMapView is null before initComponentHostView and after onActivityDestroy, so the call is
     * skipped at those times.
     */
    @WXComponentProp(name = "zoomControlsEnabled")
    public void setZoomControlsEnabled(boolean enabled) {
        if (mMapView != null) {
            mMapView.showZoomControls(enabled);
        }
    }

    /**
     * An unparsable string keeps the previous level. setMapStatus then resets any level outside 4
     * to 21 to 14 and recentres on the default point, not on the last marker.
     */
    @WXComponentProp(name = "zoomLevel")
    public void setZoomLevel(String zoomLevel) {
        if (StringUtils.isEmpty(zoomLevel)) return;
        Logger.i("mapwx", "zoomLevel-->" + zoomLevel);
        try {
            mZooLevel = Float.parseFloat(zoomLevel);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        setMapStatus();
    }

    @Override
    protected boolean setProperty(String key, Object param) {
        return super.setProperty(key, param);
    }

    /**
     * Weex calls this to create the native view. It also sets mMap, which the traffic and zoom
     * props use.
     */
    @Override
    protected TextureMapView initComponentHostView(Context context) {
        initMapView(context);
        return mMapView;
    }

    @Override
    public void addEvent(String type) {
        super.addEvent(type);
        Logger.i("mapwx", "addEvent-->" + type);
    }

    //页面销毁的时候注意调用此方法
    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // Stops location updates started by initBaiduUtil before the map is torn down.
        if (mBaiDuMapUtils != null) {
            mBaiDuMapUtils.locationClient.stop();
        }
        // The location layer is switched off before the view is destroyed. Both references are
        // then nulled, so the later null checks in pause, resume and zoom-control handling skip
        // the map.
        if (mMapView != null) {
            mMap.setMyLocationEnabled(false);
            mMap = null;
            mMapView.onDestroy();
            mMapView = null;
        }
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    /**
     * 设置地图属性。
     */
    private void initMapView(Context context) {
        // mPoint starts at (0,0) and is filled in by the scaleBarPosition prop.
        mPoint = new Point();
        // Reuses an existing map view if one was already created.
        if (mMapView == null) {
            mMapView = new TextureMapView(context);
        }
        mMap = mMapView.getMap();
        // Enables the my-location layer that setUerLocation and the location callback feed.
        mMap.setMyLocationEnabled(true);
        //隐藏地图上的缩放控件。
        mMapView.showZoomControls(false);
        mMapView.setClickable(true);
        //设置进入时的地图显示范围(默认显示上海的地图)
        setMapStatus();
        setListener();
    }

    private void setListener() {
        mMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // The stored mPoint is applied here, once loading has finished.
                mMapView.setScaleControlPosition(mPoint);//百度地图左下角比例尺的位置
                Logger.i("mapwx", "onMapLoaded-->" + "地图加载完成方法");
                HashMap<String, Object> map = new HashMap<>();
                map.put("onMapLoaded", "finish");
                fireEvent(MAPLOADED);
                isMapLoaded = true;
            }
        });
        mMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Logger.i("mapwx", "onMarkerClick-->" + marker.getTitle());
                String title = marker.getTitle();
                // extraInfo is the Bundle set in addAnnotationNative. The callout shows only when
                // isCanShowCallout is true and the title is non-empty.
                Bundle extraInfo = marker.getExtraInfo();
                String subtitle = extraInfo.getString("subtitle");
                String image = extraInfo.getString("image");
                int paopaoType = extraInfo.getInt("paopaoType");
                boolean isCanShowCallout = extraInfo.getBoolean("isCanShowCallout");
                if (isCanShowCallout && !StringUtils.isEmpty(title)) {
                    showInfoWindow(marker, title, subtitle, image, paopaoType);
                }
                // Returning true marks the click as handled.
                return true;
            }
        });
    }

    /**
     * 在标注的位置显示一个信息窗体
     *
     * @param type      0 文字,1推广
     */
    private void showInfoWindow(final Marker marker, final String title, String subtitle, String paopaoImg, int type) {
        PaopapInfoViews paopaoView = new PaopapInfoViews(getContext());
        // Type 1 shows the image and type 0 hides it; any other value leaves the view's default
        // visibility.
        if (type == 1) {
            paopaoView.setImgVisibility(View.VISIBLE);
        } else if (type == 0) {
            paopaoView.setImgVisibility(View.GONE);
        }
        paopaoView.setIcon(paopaoImg);
        paopaoView.setTitle(title);
        paopaoView.setSubTitle(subtitle);
        paopaoView.setBackgroundResource(R.color.c_time0113_999999);//设置半透明背景
        // setAlpha takes 0 to 255, so 80 makes the background about 31% opaque.
        paopaoView.getBackground().setAlpha(80);
        paopaoView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                fireEvent(SELECTBUBBLE);
            }
        });
        // The window is anchored at the marker position with a y offset of -60.
        InfoWindow mInfoWindow = new InfoWindow(paopaoView, marker.getPosition(), -60);
        mMap.showInfoWindow(mInfoWindow);
    }

    /**
     * 设置默认的地图状态
     */
    private void setMapStatus() {
        MapStatus.Builder builder = new MapStatus.Builder();
        // Clamps the zoom: any level below 4 or above 21 becomes 14, so a zoomLevel prop of "25"
        // ends at 14. The target is always the default point.
        if (mZooLevel < 4 || mZooLevel > 21) {
            mZooLevel = 14;
        }
        builder.target(new LatLng(default_mapView_point_Latitude, default_mapView_point_longitude));
        builder.zoom(mZooLevel);
        mMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    /**
     * Same zoom rule as setMapStatus(), but centred on the given point; null does nothing.
     */
    private void setMapStatus(LatLng latLng) {
        if (latLng == null) return;
        MapStatus.Builder builder = new MapStatus.Builder();
        if (mZooLevel < 4 || mZooLevel > 21) {
            mZooLevel = 14;
        }
        builder.target(latLng);
        builder.zoom(mZooLevel);
        mMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    /**
     * 在地图上标注用户位置
     */

    private void setUerLocation(double latitude, double longitude) {

        //构造定位数据
        MyLocationData locData = new MyLocationData.Builder()
                .latitude(latitude)
                .longitude(longitude)
                .build();
        //设置定位数据
        mMapView.getMap().setMyLocationData(locData);

        // FOLLOWING mode keeps the camera on the location point, true enables the direction
        // indicator, and null keeps the default location icon.
        MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, true, null);
        mMap.setMyLocationConfigeration(config);
    }

    /**
     * Starts a location fix: the client is stopped and restarted, and the success callback stops
     * it again after the first fix it applies. getContext must be an Activity for the cast.
     */
    public void initBaiduUtil() {
        mBaiDuMapUtils = new LocationSearcher((Activity) getContext(), true, new LocationSearcher.LocationCallback() {
            private BitmapDescriptor mCurrentMarker;

            @Override
            public void onDiLiBianMaResult(LocationSearcher locationSearcher, ReverseGeoCodeResult reverseGeoCodeResult) {

            }

            @Override
            public void onAoutoLocationSuccess(LocationSearcher locationSearcher, BDLocation location) {
                Logger.e("baidu-->" + location);
                // Skips fixes that arrive after onActivityDestroy has nulled mMapView.
                if (location == null || mMapView == null) {
                    return;
                }
                // Latitudes below 1e-10, including 0, are discarded, and the client keeps running.
                if (location.getLatitude() < 0.0000000001) return;
                float radius = location.getRadius();
                float direction = location.getDirection();
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                //构造定位数据
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(radius)
                        .direction(direction)
                        .latitude(latitude)
                        .longitude(longitude).build();
                //设置定位数据
                mMapView.getMap().setMyLocationData(locData);

                // Same configuration as setUerLocation, but the location data also carries
                // accuracy and direction from the fix.
                MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, true, null);
                mMap.setMyLocationConfigeration(config);
                mBaiDuMapUtils.locationClient.stop();
            }
        });
        mBaiDuMapUtils.locationClient.stop();
        mBaiDuMapUtils.locationClient.start();
    }
}
