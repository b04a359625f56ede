/*
 * Receives global events posted from Weex JavaScript and turns them into native effects. A badge
 * value becomes an EventBus count update. A defaultAddressChange event sends a form POST and
 * stores the returned default address. An appSynchLogin event reads the token and then the phone
 * from Weex storage before starting a native login. The login starts only after both storage reads
 * finish, because the second read is issued inside the first read's callback. The module also
 * opens the system dialer for a given phone number.
 */
package com.pelrevio.www.weex.Module;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import app.config.ApiUrls;
import app.config.AppPreferences;
import app.event.CountBean;

import com.alibaba.fastjson.JSON;
import com.taobao.weex.appfram.storage.WXStorageModule;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.ChangeCountOrTab;
import com.pelrevio.www.bean.User;
import com.pelrevio.www.bean.UserInfo;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.utils.LoginManager;
import com.pelrevio.www.utils.StringUtils;
import com.ypy.eventbus.EventBus;

import java.util.Map;

import okhttp3.FormBody;

public class MyWXGlobalEventModule extends WXModule {

    /**
     * 公共post事件
     * @param eventName 事件名称   defaultAddressChange 代表设置默认地址   appSynchLogin 代表同步登录
     * @param map       需要传递的值  包括  addressId  badge
     */
    @com.taobao.weex.annotation.JSMethod(uiThread = true)
    public void postNotificationName(String eventName, Map map) {
        Log.e("MyGlobalEvent", "name:" + eventName + "  Map:" + JSON.toJSONString(map));
        // The badge check runs for every event name, before the name-specific branches, so any
        // event carrying a badge updates the count. A null map skips it. String.valueOf turns a
        // number such as 3 into "3".
        Object badge = map != null ? map.get("badge") : null;
        if (badge != null) {
            EventBus.getDefault().post(new ChangeCountOrTab(String.valueOf(badge)));
        }
        if ("defaultAddressChange".equals(eventName)) {
            // An empty map, or a missing or empty addressId, sends no request.
            if (map != null && map.size() > 0) {
                String addressId = (String) map.get("addressId");
                if (!StringUtils.isEmpty(addressId)) {
                    httpDefault(addressId, true);
                }
            }
        }
        if("appSynchLogin".equals(eventName)){
            // Storage reads are asynchronous, so the phone read is nested in the token callback
            // and the token is always saved first.
            final WXStorageModule wxStorageModule=new WXStorageModule();
            wxStorageModule.getItem("tcm_token", new JSCallback() {
                @Override
                public void invoke(Object o) {
                    Log.e("MyWXGlobalEventModule", "tcm_token received");
                    Map<String,String> map= (Map<String, String>) o;
                   // The storage callback hands back a map that holds the stored value under the
                   // "data" key.
                   String tcm_token=map.get("data");
                   AppPreferences.setToken(tcm_token);
                    wxStorageModule.getItem("tcm_phone", new JSCallback() {
                        @Override
                        public void invoke(Object o) {
                            Log.e("MyWXGlobalEventModule", "tcm_phone:" + JSON.toJSONString(o));
                            Map<String,String> map= (Map<String, String>) o;
                            String tcm_phone=map.get("data");
                            AppPreferences.setPhone(tcm_phone);
                            // The phone is read back from preferences and paired with the stored
                            // user's password for the login call.
                            String phone = AppPreferences.getPhone();
                            User userInfo = AppPreferences.getUserInfo();
                            Log.e("MyWXGlobalEventModule","phone:"+phone);
                            // Only a successful login is logged; onError does nothing.
                            new LoginManager(null, phone, userInfo.getPassword(),
                                            false,new LoginManager.LoginCallback() {
                                        @Override public void onSuccess() {
                                            Log.e("MyWXGlobalEventModule","weex登录了");
                                        }

                                        @Override public void onError(String error) {

                                        }
                                    });

                        }

                        @Override
                        public void invokeAndKeepAlive(Object o) {
                        }
                    });

                }

                @Override
                public void invokeAndKeepAlive(Object o) {
                }
            });
        }


    }

    /**
     * 打电话
     *
     * @param phone
     */
    @com.taobao.weex.annotation.JSMethod(uiThread = true)
    public void telCall(String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in and does not place the call.
        Intent dialIntent = new Intent(Intent.ACTION_DIAL);// 打开拨号界面
        dialIntent.setData(Uri.parse("tel:" + phone));
        MyApp.getSingleInstance().currentActivity.startActivity(dialIntent);
    }

    @com.taobao.weex.annotation.JSMethod(uiThread = true)
    public void appSynchLogin() {

    }

    /**
     * Sends the address id as form field "id" to the default-address endpoint. When the response
     * has op_flag "success", it saves the returned address info and posts a CountBean so listeners
     * refresh.
     */
    private void httpDefault(String addressId, final boolean isWeb) {
        String url = ApiUrls.SET_DEFAULT_ADDRESS;
        FormBody.Builder body_builder = new FormBody.Builder();
        body_builder.add("id", addressId);
        FormBody body = body_builder.build();
        HttpHelpImp helpImp = new HttpHelpImp(MyApp.getSingleInstance(), url);
        HttpManager.httpPost(helpImp, null, body, new OkHttpListener() {
            @Override
            public void onSuccess(int what, String result) {
                // The response body is parsed as UserInfo. Any op_flag other than "success" is
                // only logged.
                UserInfo userInfo = JSON.parseObject(result, UserInfo.class);
                if ("success".equals(userInfo.getOp_flag())) {
                    AppPreferences.setDefaultAddress(userInfo.getAddrInfo());
                    EventBus.getDefault().post(new CountBean());
                    Log.e("MyGlobalEvent","设置默认地址成功");
                }
                else {
                    Log.e("MyGlobalEvent","设置默认地址失败");
                }
            }

            @Override
            public void onFail(int what, String errorInfo) {
                // The listener's base onFail runs before the failure is logged.
                super.onFail(what, errorInfo);
                Log.e("MyGlobalEvent","设置默认地址接口失败");
            }
        });
    }
}
