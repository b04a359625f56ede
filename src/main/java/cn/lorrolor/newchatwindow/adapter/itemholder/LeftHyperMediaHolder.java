/*
 * Shows a left-side hyper-media message in a new SafeWebView made by each setData call, and waits
 * for its size to settle before telling the chat adapter. Layout changes of the container re-time
 * a 1000 ms TimerHelper wait. Code-1005 observer messages about this message re-time a 500 ms wait
 * when the reported size differs from the last one. When the wait ends, onTimeEnd unhooks the
 * layout listener and posts code 1002 with the message ID to CHAT_ADAPTER; the Bubble onNext
 * callback posts the same message at once.
 */
package cn.lorrolor.newchatwindow.adapter.itemholder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.res.drawable.ResId;
import app.util.TimerHelper;

import cn.lorrolor.hypermedia.configs.NHyperMsg;
import cn.lorrolor.newchatwindow.adapter.MsgTools;
import cn.lorrolor.newchatwindow.adapter.bubble.Bubble;
import cn.lorrolor.newchatwindow.adapter.itemview.LeftHyperMediaView;
import cn.lorrolor.newchatwindow.adapter.itemview.LeftPreviewView;
import cn.lorrolor.security.api.webview.SafeWebView;
import cn.lorrolor.utils.common.ObserverTools;
import cn.lorrolor.utils.entity.NMsg;
import cn.lorrolor.utils.entity.ObMsgBean;

public class LeftHyperMediaHolder extends BaseHolder implements ObserverTools.OnObserverToolListener
        ,TimerHelper.OnTimeEndListener,Bubble.OnNextListener,View.OnLayoutChangeListener{

    /**
     * Right-edge value for which onLayoutChange does nothing.
     */
    private static final int RIGHT_TEXT=1;
    public LinearLayout ll_left_webview;
    private Bubble bubble;
    private TimerHelper xnTimer;
    public TextView tvUname;

    private NMsg leftHyperEntity;
    public SafeWebView wv_left;
    private LeftPreviewView preview;
    private LeftPreviewHolder leftPreviewHolder;
    boolean isNewMsg;

    public LeftHyperMediaHolder(View itemView, MsgTools msgTools_){
        super(itemView,msgTools_);
    }

    public void addWebView(WebView webView){
        isNewMsg=false;
        preview.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        // Emptying the old parent lets the view be added here, since a view has only one parent;
        // every child of that parent is removed.
        ViewGroup viewGroup=(ViewGroup)webView.getParent();
        if(viewGroup!=null){
            viewGroup.removeAllViews();
        }
        ll_left_webview.addView(webView);
    }

    @Override
    public void initView(View itemView) {
        tvUname=itemView.findViewById(ResId.l_text_uname);
        preview=itemView.findViewById(ResId.preview);
        leftPreviewHolder=new LeftPreviewHolder(preview,msgTools);
        ll_left_webview=(LinearLayout)itemView.findViewById(ResId.ll_left_webview);
        bubble=new Bubble(context);
        xnTimer=new TimerHelper();
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if(right==RIGHT_TEXT){
            return;
        }
        xnTimer.doLastTimeEnd(1000,this);
    }

    /**
     * Last size seen in a 1005 message; both start at 0 and are not reset by setData.
     */
    private int lastW,lastH;
    @Override
    public void onNext(int what, Object... args) {
        // args[0] is the message ID and args[1] the LeftHyperMediaView, as BubbleTool posts them;
        // for example, 300x120 followed by 300x180 restarts the 500 ms wait, while a second
        // 300x180 does nothing.
        if (what == 1005&&args[0].equals(leftHyperEntity.msgID)) {
            LeftHyperMediaView layout = (LeftHyperMediaView) args[1];
            int w = layout.getWidth();
            int h = layout.getHeight();
            if (w != lastW || h != lastH) {//view尺寸发生变化时重新计时
                lastW = w;
                lastH = h;
                xnTimer.doLastTimeEnd(500, this);
            }
        }
    }

    @Override
    public void onTimeEnd() {
        // Cancelling and unhooking stop further layout changes from starting the wait again.
        xnTimer.cancel();
        ll_left_webview.removeOnLayoutChangeListener(this);
        ObserverTools.getInstance(ObMsgBean.CHAT_ADAPTER).setMsg(1002, leftHyperEntity.msgID);
    }

    public WebView setData(NMsg leftHyperEntity) {
        this.leftHyperEntity=leftHyperEntity;
        isNewMsg=leftHyperEntity.isNewMsg;
        wv_left = new SafeWebView(context.getApplicationContext());
        ll_left_webview.removeAllViews();
        ll_left_webview.addView(wv_left);
        ll_left_webview.addOnLayoutChangeListener(this);
        ll_left_webview.setVisibility(View.VISIBLE);
        preview.setVisibility(View.GONE);
        // With empty hyperhtml, the web view is added but nothing is loaded into it.
        if(!TextUtils.isEmpty(leftHyperEntity.hyperhtml)){
            new NHyperMsg(wv_left,leftHyperEntity.hyperurl,leftHyperEntity.hyperhtml);
        }
        return wv_left;
    }

    @Override
    public void onNext() {
        ObserverTools.getInstance(ObMsgBean.CHAT_ADAPTER).setMsg(1002, leftHyperEntity.msgID);
    }
}
