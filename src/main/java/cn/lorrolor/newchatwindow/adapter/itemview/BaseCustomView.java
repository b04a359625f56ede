/*
 * Base RelativeLayout for chat item views that inflate no fixed layout. Only the Context-only
 * constructor stores the context and calls onCreate, which applies DensityAdapter to the hosting
 * Activity and loads globalUtil. The MsgTools constructor stores just msgTools, and the XML
 * constructors only call super. A BaseHolder can be attached and read back later.
 */
package cn.lorrolor.newchatwindow.adapter.itemview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.util.DensityAdapter;

import cn.lorrolor.newchatwindow.adapter.MsgTools;
import cn.lorrolor.newchatwindow.adapter.itemholder.BaseHolder;
import cn.lorrolor.utils.base.GlobalUtil;
import cn.lorrolor.utils.base.GlobalUtilFactory;

public  abstract class BaseCustomView extends RelativeLayout {

    public Context context;
    private BaseHolder baseHolder;
    public GlobalUtil globalUtil;

    //事件传递接口
    public MsgTools msgTools;

    public BaseHolder getBaseHolder() {
        return baseHolder;
    }

    /**
     * mycontext must be an Activity, or the cast throws ClassCastException; no layout is inflated
     * here.
     */
    public void onCreate(Context  mycontext){
        Activity activity = (Activity)mycontext;
        /**
         * 初始化屏幕适配
         */
        DensityAdapter.setCustomDensity(activity,activity.getApplication());
        globalUtil = GlobalUtilFactory.getGlobalUtil();
    }

    public void setBaseHolder(BaseHolder baseHolder) {
        this.baseHolder = baseHolder;
    }

    public BaseCustomView(Context context, MsgTools msgTools)
    {
        super(context);
        this.msgTools=msgTools;
    }
    public BaseCustomView(Context context) {
        super(context);

        this.context = context;
        onCreate(context);
    }

    public BaseCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
