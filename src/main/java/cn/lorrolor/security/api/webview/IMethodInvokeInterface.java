package cn.lorrolor.security.api.webview;

/**
 * Answers the calls that a page in a {@link SafeWebView} makes to the app.
 */
public interface IMethodInvokeInterface {
    /**
     * @param nativeCallJsString the call as the page wrote it
     * @return the answer given back to the page, or null for none
     */
    String dispatch(String nativeCallJsString);
}
