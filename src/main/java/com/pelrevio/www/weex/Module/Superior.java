/*
 * Exposes navigation and data hooks to Weex pages. It opens the dialer and starts native
 * activities for a web page, a goods list, a goods detail or a subject area, using the id passed
 * from JavaScript. It also relays parsed data or a rule event on RxBus. Every launch uses the
 * app's current activity as its context. EventMap hands Weex the event names to use for home-page
 * refreshing.
 */
package com.pelrevio.www.weex.Module;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.WeexDetailBean;
import com.pelrevio.www.bean.YouPinFoodInfo;
import com.pelrevio.www.bean.YouXuanGuiZhe;
import com.pelrevio.www.ui.WeexHelloActivity;
import com.pelrevio.www.ui.home.GoodGoodsMarketActivity;
import com.pelrevio.www.ui.me.GameActivity;
import com.pelrevio.www.ui.other.YouPinShangPinActivity;
import com.pelrevio.www.utils.RxBus;

import java.util.HashMap;
import java.util.Map;

public class Superior extends WXModule {
    /**
     * Base path for bundles, built by appending "dist/" to the server address.
     */
    public static String BaseUrl = com.pelrevio.www.config.AppConfig.SERVER + "dist/";
    /**
     * This name and EventTypeRefreshing are sent to Weex through EventMap.
     */
    public static String EventNameHomePage = "homePage";
  public static String EventTypeRefreshing = "refreshing";

    public static String homeRefresh = "RefreshHome";
    @JSMethod(uiThread = false)
    public void telCall(String phone) {
        // A null or empty number returns without opening anything.
        if (phone == null || "".equals(phone)) {
            return;
        }
        Intent dialIntent = new Intent(Intent.ACTION_DIAL);// 打开拨号界面
        dialIntent.setData(Uri.parse("tel:" + phone));
        MyApp.getSingleInstance().currentActivity.startActivity(dialIntent);
    }
    // 解析 weex 传来的详情数据
    @JSMethod(uiThread = false)
    public void springWithWeexUrl(String name, Object object) {
        Log.e("+++++++", "syncEvent:" + name + " ");
        try {
            WeexDetailBean bean = JSON.parseObject(JSON.toJSONString(object), WeexDetailBean.class);
        } catch (Exception e) {
            // A payload that cannot map onto WeexDetailBean is only logged, so JavaScript sees no
            // error.
            Log.e("+++++++", "syncEvent:error");
        }
    }
  // 解析 weex 数据并通过 RxBus 发出
    @JSMethod(uiThread = false)
    public void weexToNativeData(Object object) {
        YouPinFoodInfo info = null;
        try {
            String jsonObject = JSON.toJSONString(object);
            info = JSON.parseObject(jsonObject, YouPinFoodInfo.class);
            Log.e("+++++++", "weexToNativeData:" + jsonObject);

        } catch (Exception e) {
            Log.e("+++++++", "syncEvent:error");
        }
        // Posting only after a successful parse keeps null off RxBus.
        if (info != null) {
            RxBus.getInstance().post(info);
        }


    }

  // 跳转 H5 web 页面
    @JSMethod(uiThread = false)
    public void springToWebView(Map linkURL) {

        Intent intent = new Intent(MyApp.getSingleInstance().currentActivity, GameActivity.class);
        intent.putExtra("from", 100);
        // String.valueOf turns a missing key into the text "null" instead of throwing.
        intent.putExtra("linkUrl", String.valueOf(linkURL.get("linkUrl")));
        MyApp.getSingleInstance().currentActivity.startActivity(intent);
    }
  // 跳转  商品列表页面
    @JSMethod(uiThread = false)
    public void springToGoodsView(Map linkDataID) {
        Intent intent = new Intent(MyApp.getSingleInstance().currentActivity, YouPinShangPinActivity.class);
        // The linkDataId value is passed as supGoodsId; for example, a number 12 becomes "12".
        intent.putExtra("supGoodsId", String.valueOf(linkDataID.get("linkDataId")));
        MyApp.getSingleInstance().currentActivity.startActivity(intent);
    }

  // 跳转  商品详情页面
    @JSMethod(uiThread = false)
    public void springToGoodsDetail(Map linkDataID) {
        Intent intent = new Intent(MyApp.getSingleInstance().currentActivity, WeexHelloActivity.class);
        // The detail page opens the Weex host activity with the same supGoodsId extra that the
        // list page uses.
        intent.putExtra("supGoodsId", String.valueOf(linkDataID.get("linkDataId")));
        MyApp.getSingleInstance().currentActivity.startActivity(intent);
    }

  // 跳转  专区页面
  @JSMethod(uiThread = false)
  public void springToActiveView(Map linkDataID) {
    Log.e("+++++++++",linkDataID.toString());
    Intent intent = new Intent(MyApp.getSingleInstance().currentActivity, GoodGoodsMarketActivity.class);
    // Here the same linkDataId value is passed as supSubjectId.
    intent.putExtra("supSubjectId", String.valueOf(linkDataID.get("linkDataId")));
    MyApp.getSingleInstance().currentActivity.startActivity(intent);
  }

  // 通过 RxBus 发出优选规则事件
  @JSMethod(uiThread = false)
  public void eventActionHandle(Object  eventActionHandle,JSCallback jsCallback) {
    // Each call posts a new YouXuanGuiZhe that carries no data from JavaScript.
    RxBus.getInstance().post(new YouXuanGuiZhe());
  }

  @JSMethod(uiThread = false)
  public void EventMap(JSCallback jsCallback) {
    Map<String,String> map=new HashMap<String,String>();
    map.put("EventNameHomePage",EventNameHomePage);
    map.put("EventTypeRefreshing",EventTypeRefreshing);
    Map<String,Map<String,String>> map_all=new HashMap<>();
    map_all.put("event",map);

    // invokeAndKeepAlive keeps the callback usable for later calls. The result has the shape
    // {event: {EventNameHomePage: "homePage", EventTypeRefreshing: "refreshing"}}.
    jsCallback.invokeAndKeepAlive(map_all);
  }


}
