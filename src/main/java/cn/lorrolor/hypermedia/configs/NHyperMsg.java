/*
 * Sets up a SafeWebView to show hypermedia HTML and then loads it. The constructor runs
 * setWebview, which first registers the "lorrolor" handler on the SafeWebView and then applies
 * WebSettings. It also attaches a HyperJavascript bridge under the same name and installs a
 * WebViewClient that hands every navigation to an outside activity. Loading goes through loadWeb,
 * which uses encode to percent-encode the CJK characters in the content first.
 */
package cn.lorrolor.hypermedia.configs;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.lorrolor.security.api.webview.IMethodInvokeInterface;
import cn.lorrolor.security.api.webview.SafeWebView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NHyperMsg {

    /**
     * Matches one character in the CJK unified ideograph range U+4E00 to U+9FA5, and encode
     * rewrites each match.
     */
    private static final String zhPattern = "[\\u4e00-\\u9fa5]";

    public NHyperMsg(SafeWebView mWebView, String content, String sitid) {
        try {
            // islayout is always true here, so the page loads right after setup.
            setWebview(mWebView,content,sitid,true);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    //设置webview
    private void setWebview(final SafeWebView mWebView, String content, String sitid, boolean islayout) throws UnsupportedEncodingException {
        // Registers the SafeWebView handler before any settings are applied; a failure there is
        // swallowed, so setup still continues.
        setSafeWebView(mWebView);
        final WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);//支持js
        settings.setSupportZoom(false);
        settings.setDefaultTextEncodingName("UTF-8");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Alpha 00 makes the view fully transparent, so the host layout shows behind the page.
        mWebView.setBackgroundColor(Color.parseColor("#00000000"));
        settings.setDomStorageEnabled(true);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        // Page scripts reach HyperJavascript as window.lorrolor, and only its @JavascriptInterface
        // methods can be called.
        mWebView.addJavascriptInterface(new HyperJavascript(), "lorrolor");
        mWebView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        settings.setBlockNetworkImage(false);
        settings.setSavePassword(false);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                //图片自动加载
                if (!settings.getLoadsImagesAutomatically()) {
                    settings.setLoadsImagesAutomatically(true);
                }
                super.onPageFinished(webView, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Runs at every page start, so bridges under these names, which some older Android
                // versions add, are not left exposed to the page.
                mWebView.removeJavascriptInterface("accessibility");
                mWebView.removeJavascriptInterface("accessibilityTraversal");

            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                final String packageName = view.getContext().getPackageName();
                final PackageManager pm = view.getContext().getPackageManager();
                ApplicationInfo appInfo;
                try {
                    appInfo = pm.getApplicationInfo(packageName,
                            PackageManager.GET_META_DATA);
                    // Both branches end the load: debuggable builds cancel directly and the
                    // default handler also cancels, so a certificate error never lets the page
                    // proceed.
                    if ((appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                        handler.cancel();
                    } else {
                        super.onReceivedSslError(view, handler, error);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // When it doubt, lock it out!
                    super.onReceivedSslError(view, handler, error);
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                try {
                    // Every link the page follows is sent as an ACTION_VIEW intent to another app.
                    // NEW_TASK allows starting from a context that may not be an Activity, and a
                    // failure such as no matching app is printed and ignored.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    view.getContext().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning true stops the WebView from loading the URL itself, whether or not the
                // intent started.
                return true;
            }

        });
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        if (islayout){
            loadWeb(mWebView, content, sitid);
        }
    }

    public String encode(String str, String enc) throws UnsupportedEncodingException {
        // Example: "a中b" becomes "a%E4%B8%ADb", because only the ideograph is passed to URLEncoder
        // with UTF-8; all other characters, spaces included, stay as they are.
        Pattern p = Pattern.compile(zhPattern);
        Matcher m = p.matcher(str);
        StringBuffer b = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(b, URLEncoder.encode(m.group(0), enc));
        }
        m.appendTail(b);
        return b.toString();
    }

    public void loadWeb(WebView webview, String content, String sitid) {
        try {
            // The encoded content is passed as the base URL and sitid as the data, shown as
            // text/html in UTF-8 with no history URL.
            webview.loadDataWithBaseURL(encode(content, "UTF-8"), sitid,
                    "text/html", "utf-8", null);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    public void setSafeWebView(SafeWebView webView) {
        try {
            // The dispatcher returns null for every native-to-script call string, and any
            // Throwable from registration or init is swallowed.
            IMethodInvokeInterface setting = new IMethodInvokeInterface() {
                @Override
                public String dispatch(String nativeCallJsString) {
                    return null;
                }
            };
            webView.registerHandler("lorrolor");
            webView.init(webView.getContext(),setting);
        } catch (Throwable e) {

        }
    }

    public NHyperMsg() {
    }
}
