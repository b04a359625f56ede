/*
 * Exposes four map operations to Weex JavaScript: keyword place search within a city,
 * address-to-coordinate geocoding, device location, and coordinate-to-address lookup. Methods that
 * take input read a JSON string with fastjson and check it before starting any search. Each result
 * arrives asynchronously through a LocationSearcher or GeoCoder listener. The listener turns it
 * into a bean whose result is "success" or "failed", and hands that bean to the JS callback with
 * invokeAndKeepAlive. The one piece of shared state is mGeoCoder, which each geoCode call sets and
 * its own listener clears.
 */
package com.pelrevio.www.weex.Module;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.annotation.JSMethod;
import com.pelrevio.www.utils.LocationSearcher;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.weex.bean.GeoCodeBean;
import com.pelrevio.www.weex.bean.LocationErrorBean;
import com.pelrevio.www.weex.bean.LocationResultBean;
import com.pelrevio.www.weex.bean.ParseAddCodeBean;
import com.pelrevio.www.weex.bean.PoiBean;

import java.util.ArrayList;
import java.util.List;

public class BdLocationModule extends WXModule {
  /**
   * Holds only the GeoCoder of the latest geoCode call. A second call made before the first
   * answers overwrites it, but each coder is still destroyed by its own listener.
   */
  private GeoCoder mGeoCoder;

    @JSMethod(uiThread = true)
    public void POISearch(String jsonString, final JSCallback callback) {
        // The searcher receives null instead of an Activity when the Weex instance runs in a
        // non-Activity context.
        Context context = mWXSDKInstance.getContext();
        final Activity activity;
        if (context instanceof Activity)
            activity = (Activity) context;
        else
            activity = null;
        // A null or empty argument returns without invoking the callback, so the JS side gets no
        // answer at all.
        if (StringUtils.isEmpty(jsonString)) return;
        final List<PoiBean.DataBean> mList = new ArrayList<>();
        LocationSearcher searcher = new LocationSearcher(activity, true, null);
        String city = null;
        String keyWord = null;
        // A parse failure is only printed: city stays null and the call ends in the empty-city
        // failure below, e.g. an input of "{bad" reports failed.
        try {
            JSONObject param = JSON.parseObject(jsonString);
            city = param.getString("city");
            keyWord = param.getString("keyword");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only city is required. A missing keyword is passed to the search as null.
        if (StringUtils.isEmpty(city)) {
            LocationErrorBean bean = new LocationErrorBean();
            bean.setResult("failed");
            bean.setData("city为空");
            callback.invokeAndKeepAlive(bean);
            return;
        }
        searcher.search(city, keyWord, new LocationSearcher.SearchResultListener() {
            @Override
            public void onSearchResult(LocationSearcher searcher, List<PoiInfo> result) {
                // mList is captured by the listener, so it is cleared first; a second result
                // delivery would otherwise append to the first one's entries.
                mList.clear();
                // A null or empty POI list is reported as a failure, not as a successful empty
                // list.
                if (result != null && result.size() > 0) {
                    PoiBean bean = new PoiBean();
                    for (int i = 0; i < result.size(); i++) {
                        PoiInfo poiInfo = result.get(i);
                        PoiBean.DataBean data = new PoiBean.DataBean();
                        data.setName(poiInfo.name);
                        data.setAddress(poiInfo.address);
                        data.setProvince(poiInfo.getProvince());
                        data.setCity(poiInfo.city);
                        data.setArea(poiInfo.getArea());
                        // The distance becomes a string by concatenation, e.g. 350 becomes "350".
                        data.setDistance("" + poiInfo.getDistance());
                        // Entries without a location are still added, with latitude and longitude
                        // left unset.
                        if (poiInfo.location != null) {
                            data.setLatitude("" + poiInfo.location.latitude);
                            data.setLongitude("" + poiInfo.location.longitude);
                        }
                        mList.add(data);
                    }
                    bean.setData(mList);
                    bean.setResult("success");
                    // invokeAndKeepAlive leaves the JS callback usable, so later deliveries can
                    // reach it too.
                    callback.invokeAndKeepAlive(bean);
                } else {
                    LocationErrorBean bean = new LocationErrorBean();
                    bean.setResult("failed");
                    bean.setData("出错了");
                    callback.invokeAndKeepAlive(bean);
                }
            }
        });
    }

    /**
     * 地理编码
     *
     * @param jsonString
     * @param callback
     */
    @JSMethod(uiThread = true)
    public void geoCode(String jsonString, final JSCallback callback) {
        // As in POISearch, an empty argument returns silently, and bad JSON falls through to the
        // city check.
        if (StringUtils.isEmpty(jsonString)) return;
        String city = null;
        String address = null;
        try {
            JSONObject param = JSON.parseObject(jsonString);
            city = param.getString("city");
            address = param.getString("address");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (StringUtils.isEmpty(city)) {
            LocationErrorBean bean = new LocationErrorBean();
            bean.setResult("failed");
            bean.setData("city为空");
            callback.invokeAndKeepAlive(bean);
            return;
        }
        // Each call gets its own coder. The listener destroys this local reference, not the field,
        // so an overlapping call cannot make it destroy the wrong instance.
        final GeoCoder coder = GeoCoder.newInstance();
        mGeoCoder = coder;
        OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {

            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                // A null result or a missing location reports a failure, as an error does.
                if (geoCodeResult != null && geoCodeResult.getLocation() != null
                        && geoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    double latitude = geoCodeResult.getLocation().latitude;
                    double longitude = geoCodeResult.getLocation().longitude;
                    // Concatenating a null level with "" gives the text "null" rather than null.
                    String level = geoCodeResult.getLevel();
                    int precise = geoCodeResult.getPrecise();
                    GeoCodeBean bean = new GeoCodeBean();
                    GeoCodeBean.DataBean data = new GeoCodeBean.DataBean();
                    data.setLatitude("" + latitude);
                    data.setLongitude("" + longitude);
                    data.setLevel("" + level);
                    data.setPrecise("" + precise);
                    bean.setResult("success");
                    bean.setData(data);
                    callback.invokeAndKeepAlive(bean);
                    // The coder is destroyed once its single result is delivered. The field is
                    // cleared only if it still points to this coder, so a newer call's coder stays
                    // in place.
                    coder.destroy();
                    if (mGeoCoder == coder) {
                        mGeoCoder = null;
                    }
                } else {
                    LocationErrorBean bean = new LocationErrorBean();
                    bean.setResult("failed");
                    bean.setData("出错了");
                    callback.invokeAndKeepAlive(bean);
                    coder.destroy();
                    if (mGeoCoder == coder) {
                        mGeoCoder = null;
                    }
                }
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
            }
        };
        // The search starts only after the listener is attached, so the result cannot arrive
        // before a listener exists.
        if (mGeoCoder != null) {
            mGeoCoder.setOnGetGeoCodeResultListener(listener);
            if (!StringUtils.isEmpty(city)) {
                // With no address, the city is used as the address, e.g. {"city":"X"} geocodes
                // city "X" with address "X".
                if (StringUtils.isEmpty(address))
                    address = city;
                mGeoCoder.geocode(new GeoCodeOption().city(city).address(address));
            }
        }
    }

    /**
     * 定位
     *
     * @param callback
     */
    @JSMethod(uiThread = true)
    public void location(final JSCallback callback) {
        // Unlike the other methods, this one takes no input. The result arrives only through
        // onAoutoLocationSuccess on the callback given to the searcher.
        Context context = mWXSDKInstance.getContext();

        final Activity activity;
        if (context instanceof Activity)
            activity = (Activity) context;
        else
            activity = null;

        LocationSearcher searsher = new LocationSearcher(activity, true, new LocationSearcher.LocationCallback() {
            @Override
            public void onAoutoLocationSuccess(LocationSearcher searcher, BDLocation location) {
                // A null location, or a latitude below 1e-10 (zero or any negative value), counts
                // as a failure.
                if (location == null || location.getLatitude() < 0.0000000001) {
                    LocationErrorBean bean = new LocationErrorBean();
                    bean.setResult("failed");
                    // The failure text is picked by CommonUtils.isOPenGPS: one message when it
                    // reports false, another when it reports true.
                    if (!CommonUtils.isOPenGPS(context)) {
                        bean.setData("GPS未开启");
                    } else {
                        bean.setData("可能定位权限未开启");
                    }
                    callback.invokeAndKeepAlive(bean);

                } else {
                    LocationResultBean bean = new LocationResultBean();
                    LocationResultBean.DataBean data = new LocationResultBean.DataBean();
                    // Each value is concatenated with "", so a null getter result is sent as the
                    // string "null".
                    data.setLatitude(location.getLatitude() + "");
                    data.setLongitude(location.getLongitude() + "");
                    data.setLocationDescribe(location.getLocationDescribe() + "");
                    data.setProvince(location.getProvince() + "");
                    data.setCity(location.getCity() + "");

                    data.setDistrict(location.getDistrict() + "");
                    data.setStreet(location.getStreet() + "");
                    data.setStreetNumber(location.getStreetNumber() + "");
                    data.setCityCode(location.getCityCode() + "");
                    // adCode is passed through as returned, without the string conversion used for
                    // the other fields.
                    data.setAdCode(location.getAdCode());
                    bean.setData(data);
                    bean.setResult("success");
                    callback.invokeAndKeepAlive(bean);
                }
                // The searcher is destroyed after either branch, so each call yields at most one
                // answer from it.
                searcher.destroy();

            }

            @Override
            public void onDiLiBianMaResult(LocationSearcher searcher, ReverseGeoCodeResult result) {

            }
        });
    }

    /**
     * 反地理编码
     *
     * @param jsonString 纬度，经度
     * @param callback
     */

    @JSMethod(uiThread = true)
    public void reverseGeoCode(String jsonString, final JSCallback callback) {
        // The searcher is created with false and a callback whose only used method is
        // onDiLiBianMaResult.
        Context context = mWXSDKInstance.getContext();
        final Activity activity;
        if (context instanceof Activity)
            activity = (Activity) context;
        else
            activity = null;
        // This check comes before the searcher is built, so an empty argument returns silently and
        // creates nothing.
        if (StringUtils.isEmpty(jsonString)) return;
        LocationSearcher searcher = new LocationSearcher(activity, false, new LocationSearcher.LocationCallback() {
            @Override
            public void onAoutoLocationSuccess(LocationSearcher searcher, BDLocation location) {

            }

            @Override
            public void onDiLiBianMaResult(LocationSearcher searcher, ReverseGeoCodeResult result) {
                // A null result is the only case reported as failed. An empty POI list still
                // produces success.
                if (result == null) {
                    LocationErrorBean bean = new LocationErrorBean();
                    bean.setResult("failed");
                    bean.setData("出错了");
                    callback.invokeAndKeepAlive(bean);
                } else {
                    ParseAddCodeBean bean = new ParseAddCodeBean();
                    ParseAddCodeBean.DataBean data = new ParseAddCodeBean.DataBean();
                    data.setAddress("" + result.getAddress());
                    // Latitude and longitude are stored as doubles here, while each POI entry
                    // below stores them as strings.
                    data.setLatitude(result.getLocation().latitude);
                    data.setLongitude(result.getLocation().longitude);
                    data.setBusinessCircle("" + result.getBusinessCircle());

                    List<PoiInfo> dataList = result.getPoiList();
                    List<ParseAddCodeBean.DataBean.PoiListBean> poiList = new ArrayList<ParseAddCodeBean.DataBean.PoiListBean>();

                    // Null POI entries are skipped. Province, city and area come from the result's
                    // address detail, so every entry carries the same three values.
                    if (dataList != null && dataList.size() > 0) {
                        for (PoiInfo poiInfo : dataList) {
                            if (poiInfo != null) {
                                ParseAddCodeBean.DataBean.PoiListBean addressInfoBean = new ParseAddCodeBean.DataBean.PoiListBean();
                                addressInfoBean.setName(poiInfo.getName());
                                addressInfoBean.setAddress(poiInfo.getAddress());
                                addressInfoBean.setProvince(result.getAddressDetail().province);
                                addressInfoBean.setCity(result.getAddressDetail().city);
                                addressInfoBean.setArea(result.getAddressDetail().district);
                                addressInfoBean.setDistance(poiInfo.getDistance() + "");
                                addressInfoBean.setLatitude(poiInfo.getLocation().latitude + "");
                                addressInfoBean.setLongitude(poiInfo.getLocation().longitude + "");
                                poiList.add(addressInfoBean);

                            }
                        }
                    }
                    data.setPoiList(poiList);
                    bean.setData(data);
                    bean.setResult("success");
                    callback.invokeAndKeepAlive(bean);

                }
                // The searcher is destroyed after either branch of the result.
                searcher.destroy();

            }
        });
        // fastjson's getDouble returns null for a missing key, so {"latitude":31.2} alone takes
        // the failure branch.
        Double latitude = null;
        Double longitude = null;
        try {
            JSONObject param = JSON.parseObject(jsonString);
            latitude = param.getDouble("latitude");
            longitude = param.getDouble("longitude");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (latitude != null && longitude != null) {
            searcher.searchDiLiBianMa(new LatLng(latitude, longitude));
        } else {
            LocationErrorBean bean = new LocationErrorBean();
            bean.setResult("failed");
            bean.setData("经度或纬度为空");
            callback.invokeAndKeepAlive(bean);
            // No search was started on this path, so the searcher is destroyed here instead of in
            // its callback.
            searcher.destroy();
        }

    }


}
