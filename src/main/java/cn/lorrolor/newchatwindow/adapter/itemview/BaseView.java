/*
 * Base RelativeLayout for chat list item views. Each subclass names a layout resource in
 * initLayout, and every constructor ends in onCreate. onCreate applies DensityAdapter to the
 * hosting Activity, inflates that resource into this view, sets the same id as the view tag and
 * loads globalUtil. The MsgTools constructor assigns msgTools before onCreate runs.
 */
package cn.lorrolor.newchatwindow.adapter.itemview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import app.util.DensityAdapter;

import cn.lorrolor.newchatwindow.adapter.MsgTools;
import cn.lorrolor.newchatwindow.adapter.itemholder.BaseHolder;
import cn.lorrolor.utils.base.GlobalUtil;
import cn.lorrolor.utils.base.GlobalUtilFactory;

public  abstract class BaseView extends RelativeLayout {

    public Context context;
    private BaseHolder baseHolder;

    public GlobalUtil globalUtil;

    //事件传递接口
    public MsgTools msgTools;

    public BaseHolder getBaseHolder() {
        return baseHolder;
    }

    /**
     * Runs inside the superclass constructor chain, before subclass fields are initialized; the
     * context must be an Activity or the cast throws.
     */
    public void onCreate(Context context) {
        this.context = context;
        Activity activity = (Activity) context;
        DensityAdapter.setCustomDensity(activity, activity.getApplication());
        LayoutInflater.from(context).inflate(initLayout(), this);
        setTag(initLayout());
        globalUtil = GlobalUtilFactory.getGlobalUtil();

    }

    protected abstract int initLayout();

    public void setBaseHolder(BaseHolder baseHolder) {
        this.baseHolder = baseHolder;
    }


    public BaseView(Context context, MsgTools msgTools)
    {
        super(context);
        this.msgTools=msgTools;
        onCreate(context);
    }


    public BaseView(Context context) {
        super(context);
        onCreate(context);
    }

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onCreate(context);
    }

    public BaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onCreate(context);
    }
}
