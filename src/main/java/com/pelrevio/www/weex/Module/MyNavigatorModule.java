/*
 * Handles page navigation requested by Weex JavaScript. push turns its map into a PushBean. It
 * then may open a WXPageActivity, post a tab-switch event, and finish the current activity, in
 * that order. pop either posts a FinishAct event to close pages back to the root, or finishes
 * MyApp's current activity. A private helper collects running activities by reflection over
 * framework fields.
 */
package com.pelrevio.www.weex.Module;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.annotation.JSMethod;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.ChangeCountOrTab;
import com.pelrevio.www.bean.FinishAct;
import com.pelrevio.www.bean.PopBean;
import com.pelrevio.www.bean.PushBean;
import com.pelrevio.www.weex.MainWeexActivity;
import com.pelrevio.www.weex.WXPageActivity;
import com.ypy.eventbus.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyNavigatorModule extends WXModule {

    @JSMethod(uiThread = true)
    public void push(Map<String, String> params, final JSCallback callback) {
        Log.e("MyNavigatorModule", "push:" + JSON.toJSONString(params));
        // Converting the map to JSON and back binds its entries to PushBean's typed fields.
        PushBean pushBean = JSON.parseObject(JSON.toJSONString(params), PushBean.class);
        String jsBundle = (String) pushBean.getUrl();// 接收jsBundle参数
        Log.e("MyNavigatorModule", "push:" + JSON.toJSONString(pushBean));
        if (jsBundle != null) {
            Intent intent = new Intent(MyApp.getSingleInstance(), WXPageActivity.class);
            // The whole PushBean travels as an extra. It is built from the application context but
            // started through the current activity.
            intent.putExtra("PushBean", pushBean);

            MyApp.getSingleInstance().currentActivity.startActivity(intent);
        }
        // 如果要切换tab页面,
        Object obj = pushBean.getSwitchTab();
        // A tab switch is announced on EventBus as a string, whether or not a page was pushed.
        if(obj!=null){
            ChangeCountOrTab changeCountOrTab=new ChangeCountOrTab();
            changeCountOrTab.setSwitchTab(obj.toString());
            EventBus.getDefault().post(changeCountOrTab);
        }
        // 跳转后是否删除当前页面,String
        if(pushBean.getReplace()!=null){
            // Only the exact string "true" triggers this. The current activity is finished after
            // the new one has been started.
            if("true".equals(pushBean.getReplace())){
                MyApp.getSingleInstance().currentActivity.finish();
            }
        }



    }

    @JSMethod(uiThread = true)
    public void pop(Map<String, Object> args, JSCallback callback) {
        Log.e("MyNavigatorModule", "pop1:" + JSON.toJSONString(args));
        PopBean popBean = JSON.parseObject(JSON.toJSONString(args), PopBean.class);
        Log.e("MyNavigatorModule", "pop:" + JSON.toJSONString(popBean));
        // popToRoot must hold a Boolean for this cast. When it is true, every FinishAct listener
        // is asked to close, and MainWeexActivity is started again only outside debug mode.
        if(popBean!=null&&popBean.getPopToRoot()!=null&&(Boolean) popBean.getPopToRoot()){
            EventBus.getDefault().post(new FinishAct(true,true));
            if(!MyApp.isDebugMode){
                MyApp.getSingleInstance().currentActivity.startActivity(new Intent(MyApp.getSingleInstance(),MainWeexActivity.class));
            }
        }else{
            // A plain pop finishes the current activity, or does nothing when none is recorded.
            if (MyApp.getSingleInstance().currentActivity != null)
                MyApp.getSingleInstance().currentActivity.finish();
        }
    }


    /**
     * Walks Application.mLoadedApk, then its mActivityThread, then the mActivities map, and reads
     * each record's activity field. Any reflection failure is printed and makes the method return
     * null instead of a partial list.
     */
    private static List<Activity> getActivitiesByApplication(Application application) {
        List<Activity> list = new ArrayList<>();
        try {
            // --- 1.获取ActivityThread 对象
            Field mLoadedApkField = Application.class.getDeclaredField("mLoadedApk");
            mLoadedApkField.setAccessible(true);
            Object mLoadedApk = mLoadedApkField.get(application);
            Field mActivityThreadField = mLoadedApk.getClass().getDeclaredField("mActivityThread");
            mActivityThreadField.setAccessible(true);
            Object mActivityThread = mActivityThreadField.get(mLoadedApk);

            // --- 获取 mActivities
            Field mActivitiesField = mActivityThread.getClass().getDeclaredField("mActivities");
            mActivitiesField.setAccessible(true);
            Object mActivities = mActivitiesField.get(mActivityThread);
            // If mActivities is not a Map, the list is returned empty.
            if (mActivities instanceof Map) {
                Map<Object, Object> arrayMap = (Map<Object, Object>) mActivities;
                for (Map.Entry<Object, Object> entry : arrayMap.entrySet()) {
                    Object value = entry.getValue();
                    Class activityRecordClass = value.getClass();
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    Object o = activityField.get(value);
                    list.add((Activity) o);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            list = null;
        }
        return list;
    }
}
