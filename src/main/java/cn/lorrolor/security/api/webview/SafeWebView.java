/*
 * Keeps JavaScript access to the app on a whitelist. Every constructor strips the built-in
 * bridges, and addJavascriptInterface passes only names already given to registerHandler. init
 * installs a chrome client that treats a prompt of the form "name:call" with a registered name as
 * a call to the invoker. So registerHandler must come before addJavascriptInterface and before the
 * page prompts. Anything unregistered is dropped silently or gets the default prompt.
 */
package cn.lorrolor.security.api.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.util.HashSet;
import java.util.Set;

/**
 * A WebView that exposes only the JavaScript interfaces registered with
 * {@link #registerHandler(String)}: the platform's own built-in bridges are removed, and an
 * interface under any other name is refused. A page can also call the app with
 * {@code prompt("<handler>:<call>")}; such calls go to the {@link IMethodInvokeInterface} given
 * to {@link #init(Context, IMethodInvokeInterface)}.
 */
public class SafeWebView extends WebView {

    /** bridges some system versions add by themselves, which pages could misuse */
    private static final String[] SYSTEM_BRIDGES = {"searchBoxJavaBridge_", "accessibility", "accessibilityTraversal"};

    private final Set<String> mHandlers = new HashSet<>();
    private IMethodInvokeInterface mInvoker;

    public SafeWebView(Context context) {
        super(context);
        removeSystemBridges();
    }

    public SafeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        removeSystemBridges();
    }

    public SafeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        removeSystemBridges();
    }

    /**
     * Allows a JavaScript interface under this name.
     */
    public void registerHandler(String name) {
        if (name != null) {
            // A duplicate name changes nothing, and null is ignored.
            mHandlers.add(name);
        }
    }

    /**
     * Sets where the page's prompt calls go.
     */
    public void init(Context context, IMethodInvokeInterface invoker) {
        mInvoker = invoker;
        // This replaces any chrome client set earlier, and a client set later would end the prompt
        // dispatch.
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                String call = handlerCall(message);
                if (call == null || mInvoker == null) {
                    return super.onJsPrompt(view, url, message, defaultValue, result);
                }
                String answer = mInvoker.dispatch(call);
                // The prompt gets empty text when the invoker has no answer; returning true keeps
                // the default dialog from showing.
                result.confirm(answer == null ? "" : answer);
                return true;
            }
        });
    }

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    @Override
    public void addJavascriptInterface(Object object, String name) {
        // Unregistered names are dropped without an error.
        if (name != null && mHandlers.contains(name)) {
            super.addJavascriptInterface(object, name);
        }
    }

    /**
     * The call part of a prompt message "handler:call" for a registered handler, else null.
     */
    private String handlerCall(String message) {
        if (message == null) {
            return null;
        }
        int colon = message.indexOf(':');
        // A missing colon, or one at the start, gives no handler. With "app" registered,
        // "app:getInfo" yields "getInfo", ":x" yields null, and "a:b:c" splits at the first colon
        // into "a" and "b:c".
        if (colon <= 0) {
            return null;
        }
        return mHandlers.contains(message.substring(0, colon)) ? message.substring(colon + 1) : null;
    }

    private void removeSystemBridges() {
        for (String bridge : SYSTEM_BRIDGES) {
            // Each bridge is removed on its own, so a failure on one still lets the others be
            // tried.
            try {
                removeJavascriptInterface(bridge);
            } catch (RuntimeException ignored) {
            }
        }
    }
}
