/*
 * Exposes methods that page scripts can call through the WebView bridge. Those with a body pass
 * their argument to the SDKCoreManager singleton, and the others accept the call and do nothing.
 */
package cn.lorrolor.hypermedia.configs;

import android.webkit.JavascriptInterface;

import cn.lorrolor.manager.SDKCoreManager;

public class HyperJavascript {

    int clicknum = 0;

    //弹出对话框选择接口
    @JavascriptInterface
    public void OpenDialog(String type) {
    }

    //弹出对话输入框接口
    @JavascriptInterface
    public void Openkeyboard(String ninputstyle) {
    }

    //打开一个网址
    @JavascriptInterface
    public void OpenWebUrl(String userurl) {
        final String openurls = userurl;
        SDKCoreManager.getInstance().setHyperMsg(openurls);
    }


    @JavascriptInterface
    public void OpenOtherPage(String other) {
        try {
            // Any exception from the SDK call is printed and swallowed, so it never reaches the
            // calling page script.
            SDKCoreManager.getInstance().setHyper4OpenOtherPage(other);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void OpenLorroLorPage(String other) {
        // The fixed text "leavemsg" is sent whatever is passed, and the comparisons below then run
        // on other, so a null argument throws NullPointerException there.
        SDKCoreManager.getInstance().setHyperMsg("leavemsg");

        if (other.equals("leavemsg")) {

        } else if (other.equals("apprise")) {

        } else {

        }
    }

    @JavascriptInterface
    public void SendMessage(int type, int inputtype, String message) {
        SDKCoreManager.getInstance().sendHyperText(message);

    }
}
