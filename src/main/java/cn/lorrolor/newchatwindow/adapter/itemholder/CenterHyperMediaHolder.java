/*
 * Shows a centered hyper-media message in a new SafeWebView created by each setData call. For a
 * new message, the web view stays invisible behind a preview, and every layout change of it
 * re-times a 1000 ms TimerHelper wait. onTimeEnd then stops the preview, slides and fades the web
 * view in unless addWebView already placed one, posts code 1002 to CHAT_ADAPTER and unhooks the
 * layout listener. addWebView moves an existing web view into this item and hides the preview.
 */
package cn.lorrolor.newchatwindow.adapter.itemholder;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import app.res.drawable.ResId;
import app.util.TimerHelper;

import cn.lorrolor.hypermedia.configs.NHyperMsg;
import cn.lorrolor.newchatwindow.adapter.MsgTools;
import cn.lorrolor.newchatwindow.adapter.itemview.LeftPreviewView;
import cn.lorrolor.security.api.webview.SafeWebView;
import cn.lorrolor.utils.common.ObserverTools;
import cn.lorrolor.utils.entity.NMsg;
import cn.lorrolor.utils.entity.ObMsgBean;

public class CenterHyperMediaHolder extends BaseHolder implements TimerHelper.OnTimeEndListener,View.OnLayoutChangeListener {

    public LinearLayout ll_center_webview;
    private NMsg centerHyperEntity;
    private SafeWebView wv_center;
    private LeftPreviewHolder leftPreviewHolder;
    private LeftPreviewView preview;
    private TimerHelper xnTimer;

    /**
     * Set by addWebView and cleared by setData; when true, onTimeEnd skips the entrance animation.
     */
    private volatile boolean isRender=false;
    private NHyperMsg nHyperMsg;
    boolean isNewMsg;

    public CenterHyperMediaHolder(View itemView,MsgTools msgTools_) {
        super(itemView,msgTools_);
    }

    private void startAnimal(){
        // Starts a quarter of the web view's height lower, using integer division, so a 402 px
        // view starts 100 px down, while alpha steps through 0, 0.2, 0.4 and 1 over 400 ms.
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("translationY",  wv_center.getHeight()/4, 0f);
        PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofFloat("alpha", 0f,0.2f,0.4f,1f);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(wv_center, pvhY,pvhAlpha);
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // setData left a new message's view INVISIBLE, so it is shown as the motion
                // begins.
                wv_center.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        objectAnimator.setDuration(400).start();
    }

    public void addWebView(WebView webView){
        isRender=true;
        isNewMsg=false;
        preview.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        // A view can have only one parent, so its old parent is emptied first; removeAllViews
        // drops every child there, not just this web view. isNewMsg is cleared so onTimeEnd posts
        // nothing.
        ViewGroup viewGroup=(ViewGroup)webView.getParent();
        if(viewGroup!=null){
            viewGroup.removeAllViews();
        }
        ll_center_webview.addView(webView);
    }

    @Override
    public void initView(View itemView) {
        ll_center_webview=itemView.findViewById(ResId.ll_center_webview);
        preview=itemView.findViewById(ResId.preview);
        leftPreviewHolder=new LeftPreviewHolder(preview,msgTools);
        xnTimer=new TimerHelper();
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // A layout whose right edge is 1 does not re-time the wait.
        if(right==1){
            return;
        }
        xnTimer.doLastTimeEnd(1000,this);
    }

    @Override
    public void onTimeEnd() {
        // Any exception here, such as onTimeEnd running before setData created wv_center, is only
        // printed.
        try {
            if(leftPreviewHolder!=null){
                leftPreviewHolder.stop();
            }
            if(!isRender){
                startAnimal();
            }
            if(isNewMsg){
                ObserverTools.getInstance(ObMsgBean.CHAT_ADAPTER).setMsg(1002, true);
            }
            wv_center.removeOnLayoutChangeListener(this);
            xnTimer.cancel();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public WebView setData(NMsg centerHyperEntity) {
        isRender=false;
        this.centerHyperEntity=centerHyperEntity;
        wv_center = new SafeWebView(context.getApplicationContext());
        ll_center_webview.removeAllViews();
        ll_center_webview.addView(wv_center);
        isNewMsg=centerHyperEntity.isNewMsg;
        if(isNewMsg){
            wv_center.setVisibility(View.INVISIBLE);
            wv_center.addOnLayoutChangeListener(this);
            leftPreviewHolder.setData();
            preview.setVisibility(View.VISIBLE);
        }else{
            wv_center.setVisibility(View.VISIBLE);
            preview.setVisibility(View.GONE);
        }
        try {
            // If this constructor throws, the error is printed, nHyperMsg keeps its earlier value,
            // and the web view is still returned.
            nHyperMsg = new NHyperMsg(wv_center, centerHyperEntity.hyperurl, centerHyperEntity.hyperhtml);
        }catch (Exception e){
            e.printStackTrace();
        }
        return  wv_center;
    }
}
