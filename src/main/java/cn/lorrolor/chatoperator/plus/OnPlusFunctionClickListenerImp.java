/*
 * Handles a click on an extra chat function by comparing the given name with localized function
 * labels; the settings label opens NtSettingsActivity, and any other name does nothing.
 */
package cn.lorrolor.chatoperator.plus;

import android.content.Context;
import android.content.Intent;

import app.res.drawable.StringResources;

import cn.lorrolor.api.inf.outer.OnPlusFunctionClickListener;
import cn.lorrolor.nsettings.NtSettingsActivity;
import cn.lorrolor.utils.base.GlobalUtilFactory;

/**
 * 更多功能点击的点击事件接口实现类
 */
public class OnPlusFunctionClickListenerImp implements OnPlusFunctionClickListener {
    /**
     * 内部功能执行
     * @param functionName 功能点的名称
     */
    @Override
    public void onPlusFunctionClick(String functionName) {
        Context context = GlobalUtilFactory.appContext;
        if(functionName.equals(context.getString(StringResources.xn_function_setting))) {//打开设置界面
            if(context != null) {
                Intent intent = new Intent(context, NtSettingsActivity.class);
                // The application context is not an Activity, so starting an activity from it
                // needs FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } else if(functionName.equals(context.getString(StringResources.xn_function_video_chat))) {

        }
    }
}
