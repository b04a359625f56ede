/*
 * Base RecyclerView holder for chat items. It keeps MsgTools, the item view's context and the item
 * view, and fetches the GlobalUtil. It then links itself to the item view, which must be a
 * BaseView or the cast fails, and calls initView.
 */
package cn.lorrolor.newchatwindow.adapter.itemholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.lorrolor.newchatwindow.adapter.MsgTools;
import cn.lorrolor.newchatwindow.adapter.itemview.BaseView;
import cn.lorrolor.utils.base.GlobalUtil;
import cn.lorrolor.utils.base.GlobalUtilFactory;

public abstract class BaseHolder extends RecyclerView.ViewHolder{

    public MsgTools msgTools;
    public Context context;
    public View layout;
    public GlobalUtil globalUtil;

    public BaseHolder(View itemView, MsgTools msgTools_) {
        super(itemView);
        msgTools=msgTools_;
        context=itemView.getContext();
        layout=itemView;
        globalUtil= GlobalUtilFactory.getGlobalUtil();
        ((BaseView)itemView).setBaseHolder(this);
        // Runs before subclass field initializers, which would overwrite anything assigned here.
        initView(itemView);
    }

    public View getLayout(){
        return layout;
    }

    protected void initView(View itemView) {
        layout=itemView;
    }

    public void setMsgTools(MsgTools msgTools){
        this.msgTools=msgTools;
    }
}
