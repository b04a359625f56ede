/*
 * Serves Weex JavaScript calls about shop goods and the cart, plus a few logging helpers. Most
 * methods post fixed-form parameters through HttpManager or OkHttpManager. On success they pass
 * the response JSON string to the JS callback with invokeAndKeepAlive, so the callback stays
 * usable. Cart-list requests send the latitude, longitude and province stored in AppPreferences.
 * Adding goods also updates the stored buy count and posts a CountBean on EventBus for other
 * screens.
 */
package com.pelrevio.www.weex.Module;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import app.config.ApiUrls;
import app.config.AppPreferences;
import app.event.CountBean;

import com.alibaba.fastjson.JSON;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;
import com.taobao.weex.annotation.JSMethod;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.FoodFragYouPinBean;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.http.OkHttpManager;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.WxConvTracker;
import com.pelrevio.www.utils.Logger;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class MyModule extends WXModule {

    /**
     * Uses the older WXModuleAnno registration rather than JSMethod. It shows the message as a
     * short toast and also logs it.
     */
    @WXModuleAnno(runOnUIThread = true)
    public void printLog(String msg) {
        Toast.makeText(mWXSDKInstance.getContext(), msg, Toast.LENGTH_SHORT).show();
        Logger.e("afafaf", msg);
    }

    @JSMethod(uiThread = true)
    public void log(String msg) {
        Log.e("123", msg);
    }


    /**
     * Logs the argument and reads currentActivity, but starts no activity.
     */
    @JSMethod(uiThread = true)
    public void toOtherActivity(String args) {
        Logger.e("123", args);
        Activity activity = MyApp.getSingleInstance().currentActivity;
    }

    @JSMethod(uiThread = true)
    public void toOtherActivity(String args, String D) {
        Logger.e("123", D);
        Logger.e("123", args);
        Activity activity = MyApp.getSingleInstance().currentActivity;
    }


    /**
     * Returns a fixed two-item list directly to the JS caller instead of using a callback.
     */
    @JSMethod(uiThread = false)
    public ArrayList getArray() {

        ArrayList arrayList = new ArrayList();
        arrayList.add("ArrayList test 1");
        arrayList.add("ArrayList test 2");
        return arrayList;
    }

    @JSMethod(uiThread = false)
    public void printLogs(String args, final JSCallback callback) {
        Logger.e("MyModule", args);
        // The cart-list endpoint is queried with the stored location and the default address's
        // province.
        Map<String, Object> paras = new HashMap<String, Object>();
        paras.put("lat", AppPreferences.getLat());
        paras.put("lng", AppPreferences.getLng());
        paras.put("province", AppPreferences.getDefaultAddress().sheng);
        OkHttpManager.getInstance(null).post(ApiUrls.YOUPIN_CART_LIST, paras, new OkHttpManager.ResultCallback<String>() {
            @Override
            public void onError(Call request, Exception e) {
                Logger.e("MyModule", e.toString());
            }

            @Override
            public void onResponse(String response) {
                Logger.e("MyModule", response);
                // Parsing into FoodFragYouPinBean and serializing again means JS receives only the
                // fields that bean maps. On error only a log is written and the callback is not
                // invoked.
                FoodFragYouPinBean foodFragYouPinBean = JSON.parseObject(response, FoodFragYouPinBean.class);
                String encoder = JSON.toJSONString(foodFragYouPinBean);
                callback.invokeAndKeepAlive(encoder);
            }
        });
    }

    @JSMethod(uiThread = false)
    public void superFoodData(String typeId, final JSCallback callback) {

        Logger.e("superFoodDataId", typeId);

        String httpUrl = ApiUrls.addYouPinCartUrl;

        // Unlike the httpPost2 calls below, this builds the request with HttpHelpImp and sends the
        // parameter map under the "requestmodel" key.
        HttpHelpImp httpHelp = new HttpHelpImp(MyApp.getSingleInstance(), httpUrl);
        Map<String, String> paras = new HashMap<String, String>();
        paras.put("supGoodsId", typeId);

        httpHelp.setPostParams("requestmodel", paras);
        HttpManager.httpPost(httpHelp, null, new OkHttpListener() {
            @Override
            public void onSuccess(int methodTag, String jsonData) {
                Logger.e("superFoodData", jsonData);

                callback.invokeAndKeepAlive(jsonData);
            }

            @Override
            public void onFail(int methodTag, String exception) {
                // On failure the user sees a toast, but the JS callback is not invoked.
                CommonUtils.Toast("服务器连接失败");
            }

        });
    }


    @JSMethod(uiThread = false)
    public void httpAddOrSubSuper(String typeId, final String type, final JSCallback callback) {

        Logger.e("type", type);
        Logger.e("typeid", typeId);

        // The type value selects the endpoint. "del" deletes the cart line whose bgcId is typeId.
        // Any other value, e.g. "add", updates the goods with num 1, supGoodsId typeId and that
        // type.
        if (!"del".equals(type)) {
            Logger.e("type", ApiUrls.updateCartGoodsUrl);
            HttpManager.httpPost2(null, ApiUrls.updateCartGoodsUrl, "requestmodel", new String[][]{{"num", "1"}, {"supGoodsId", typeId}, {"type", type}}, new OkHttpListener() {
                @Override
                public void onSuccess(int methodTag, String jsonData) {
                    Logger.e("type", jsonData);

                    callback.invokeAndKeepAlive(jsonData);


                }

                @Override
                public void onFail(int methodTag, String jsonData) {

                    // Failure text is passed to the same callback as success data, so JS must tell
                    // the two apart from the payload.
                    callback.invokeAndKeepAlive(jsonData);
                }
            });
        } else {  //删除
            Logger.e("type", ApiUrls.deleteYouPinGoodsUrl);


            HttpManager.httpPost2(null, ApiUrls.deleteYouPinGoodsUrl, "requestmodel", new String[][]{{"bgcId", typeId}}, new OkHttpListener() {
                @Override
                public void onSuccess(int methodTag, String jsonData) {
                    Logger.e("type", jsonData);

                    callback.invokeAndKeepAlive(jsonData);
                }

                @Override
                public void onFail(int methodTag, String jsonData) {
                    Logger.e("type", jsonData);

                    callback.invokeAndKeepAlive(jsonData);
                }
            });


        }

    }


    @JSMethod(uiThread = false)
    public void shopFoodData(String typeId, final JSCallback callback) {

        // Always asks for page 1 with orderBy and orderType both "0". Only onSuccess is
        // overridden.
        HttpManager.httpPost2(null, ApiUrls.supplierGoodsPageUrl, "requestModel", new String[][]{{"supplier_id", typeId}, {"orderBy", "0"}, {"orderType", "0"},
                {"currentPage", "1"}}, new OkHttpListener() {
            @Override
            public void onSuccess(int methodTag, String jsonData) {
                Logger.e("shopData-->", jsonData);

                callback.invokeAndKeepAlive(jsonData);
            }

        });
    }

    @JSMethod(uiThread = false)
    public void httpDeleteSomeSuperGood(String deleteId, String extra, final JSCallback callback) {
        // Delete, then reload: once the deletion succeeds, the cart list is fetched again, and JS
        // receives the refreshed cart instead of the delete response.
        HttpManager.httpPost2(null, ApiUrls.deleteYouPinGoodsUrl, "requestmodel", new String[][]{{"bgcId", deleteId}}, new OkHttpListener() {
            @Override
            public void onSuccess(int methodTag, String jsonData) {

                Map<String, Object> paras = new HashMap<String, Object>();
                paras.put("lat", AppPreferences.getLat());
                paras.put("lng", AppPreferences.getLng());
                paras.put("province", AppPreferences.getDefaultAddress().sheng);
                OkHttpManager.getInstance(null).post(ApiUrls.YOUPIN_CART_LIST, paras, new OkHttpManager.ResultCallback<String>() {
                    @Override
                    public void onError(Call request, Exception e) {
                        Logger.e("MyModule", e.toString());
                    }

                    @Override
                    public void onResponse(String response) {
                        Logger.e("MyModule1", response);

                        FoodFragYouPinBean foodFragYouPinBean = JSON.parseObject(response, FoodFragYouPinBean.class);
                        String encoder = JSON.toJSONString(foodFragYouPinBean);
                        callback.invokeAndKeepAlive(encoder);
                    }


                });


            }
        });
    }

    @JSMethod(uiThread = false)
    public void addSuperGoods(String supId, final JSCallback callback) {
        // Adds exactly one unit of the goods with type "add".
        HttpManager.httpPost2(null, ApiUrls.updateCartGoodsUrl,
                "requestmodel", new String[][]{{"num", 1 + ""},
                { "supGoodsId", supId }, { "type", "add" }}, new OkHttpListener() {
                    @Override
                    public void onSuccess(int methodTag, String jsonData) {
                        CommonUtils.Toast("成功添加到菜篮子");
                        Logger.e("SuperGoods-->", jsonData);
                        // The local buy count goes up by 1 and a CountBean is posted so listeners
                        // can refresh counts. Both happen before JS is answered.
                        AppPreferences.updateBuyCount(1);
                        EventBus.getDefault().post(new CountBean());
                        callback.invokeAndKeepAlive(jsonData);
                        WxConvTracker.getInstance(MyApp.getSingleInstance()).addShoppingTrolley();
                    }

                }
        );
    }

}
