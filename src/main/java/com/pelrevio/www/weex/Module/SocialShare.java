/*
 * Forwards a share request from Weex to native code. It logs the five fields and posts them
 * together as one ShareEvent on EventBus, where subscribers carry out the share on the named
 * platform.
 */
package com.pelrevio.www.weex.Module;

import android.util.Log;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.pelrevio.www.bean.ShareEvent;
import com.ypy.eventbus.EventBus;

public class SocialShare extends WXModule {

    @JSMethod(uiThread = true)
    public void sendMessage(String title, String describe, String link, String iconUrl, String platform) {
        Log.e("SocialShare", "sendMessage1: " + title);
        Log.e("SocialShare", "sendMessage2: " + describe);
        Log.e("SocialShare", "sendMessage3: " + link);
        Log.e("SocialShare", "sendMessage4: " + iconUrl);
        Log.e("SocialShare", "sendMessage5: " + platform);
        EventBus.getDefault().post(new ShareEvent(title, describe, link, iconUrl, platform));
    }
}
