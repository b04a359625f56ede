package cn.lorrolor.utils.common;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import app.res.drawable.ResId;
import app.res.drawable.ResLayout;

import cn.lorrolor.base.NBaseActivity;
import cn.lorrolor.hypermedia.configs.NHyperMsg;
import cn.lorrolor.network.imInf.utils.NLogger.NLogger;
import cn.lorrolor.security.api.webview.SafeWebView;

/**
 * 原生内置浏览器
 */
public class XNExplorerActivity extends NBaseActivity {

    /**
     * Stays null when onCreate returns early for an empty URL, which is why onDestroy checks it.
     */
    private SafeWebView webView ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //顶部栏布局
        ImageView toback = (ImageView) $(ResId.nt_iv_chat_keyback);
        TextView toclose = (TextView) $(ResId.nt_tv_chat_close);
        // Only the back arrow stays visible. It calls onBackPressed, so it behaves like the system
        // back key.
        toclose.setVisibility(View.GONE);
        toback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        initStatusBarHeight();


        Intent intent = getIntent();
        String url= "";
        try{
            url = intent.getStringExtra("urlintextmsg");
            NLogger.t("url跳转").i("内部打开链接 url:"+url);
            // A missing or blank URL leaves the screen showing only the top bar, with no WebView
            // set up.
            if(url == null || url.trim().length() == 0) {
                return ;
            }
            if(!url.trim().toLowerCase().startsWith("http")) {
                url = "https://"+url;
            }

            webView = (SafeWebView) findViewById(ResId.wv_xn_explorer);

            NHyperMsg hyp = new NHyperMsg() ;
            hyp.setSafeWebView(webView);

            WebSettings setting = webView.getSettings();
            setting.setDefaultTextEncodingName("UTF-8");
            // Turns on JavaScript, multiple windows, zoom controls, DOM storage and the app cache
            // for loaded pages, and lays pages out in wide-viewport overview mode.
            setting.setSupportMultipleWindows(true);
            setting.setLoadsImagesAutomatically(true);
            setting.setJavaScriptEnabled(true);
            setting.setJavaScriptCanOpenWindowsAutomatically(true);
            setting.setSupportZoom(true);
            setting.setBuiltInZoomControls(true);
            setting.setUseWideViewPort(true);
            setting.setAppCacheEnabled(true);
            setting.setDomStorageEnabled(true);
            //防止密码保存，可能产生的风险，不建议打开
            setting.setSavePassword(false);
            setting.setUseWideViewPort(true);
            setting.setLoadWithOverviewMode(true);
            setting.setCacheMode(WebSettings.LOAD_DEFAULT);

            webView.loadUrl(url);
            webView.setWebViewClient(new WebViewClient(){
                //重写这个方法，自己解决 是否接受证书
                @Override
                public void onReceivedSslError(final WebView webView, final SslErrorHandler handler, SslError error) {
                    // Loading waits until the user chooses. 继续 calls proceed, and 取消 calls cancel.
                    AlertDialog.Builder builder = new AlertDialog.Builder(XNExplorerActivity.this) ;
                    builder.setMessage("ssl证书验证失败") ;
                    builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            handler.proceed();
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            handler.cancel();
                        }
                    });
                    builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            // The back key on key-up cancels the load and dismisses the dialog, so
                            // the handler always gets an answer.
                            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == event.KEYCODE_BACK) {
                                handler.cancel();
                                dialog.dismiss();
                                return true;
                            }
                            return false;
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }


                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    try {
                        // Any scheme other than http or https, such as tel:, is sent as a
                        // browsable VIEW intent. Clearing the component and selector keeps the
                        // intent implicit. If no app takes it or the start fails, the exception is
                        // swallowed, and returning true still keeps the WebView from loading it.
                        if (!url.startsWith("http://") && !url.startsWith("https://")) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setComponent(null);
                            intent.setSelector(null);
                            startActivity(intent);
                            return true;
                        }
                    } catch (Exception e) {
                        return true;
                    }
                    // http and https links load in this same view, so navigation stays inside the
                    // in-app browser.
                    view.loadUrl(url);
                    return true;
                }
            });
        }catch (Exception e){
        }

    }

    @Override
    protected int initLayout() {
        return ResLayout.nt_activity_explorer ;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(webView != null){
            // The view is removed from its parent, and loading and scripts are stopped, before
            // destroy is called, so no page work runs on a destroyed WebView.
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup)parent).removeView(webView);
            }
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            try {
                    // Errors from destroy are only printed, so onDestroy always completes.
                    webView.destroy();
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    private  void  initStatusBarHeight(){
        // Looks up the platform's status_bar_height dimension by name. A resId of 0 means it was
        // not found, and the spacer then keeps the height from its layout.
        int resId = context.getResources().getIdentifier("status_bar_height","dimen","android");
        if(resId > 0 && Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2){
            int h = context.getResources().getDimensionPixelSize(resId) ;
            View _xn_topview = $(ResId.status_bar);
            ViewGroup.LayoutParams param = _xn_topview.getLayoutParams();
            // The height is set on the existing params object without setLayoutParams. It takes
            // effect because this runs in onCreate, before the first layout pass.
            param.height = h;
        }
    }
}
