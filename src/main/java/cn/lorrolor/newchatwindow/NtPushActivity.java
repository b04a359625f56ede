/*
 * Forwards a tapped notification's intent to ChatActivity and closes itself; when the templateId
 * does not contain the current site id, it first closes any open chat screen and reinitializes the
 * SDK.
 */
package cn.lorrolor.newchatwindow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.lorrolor.api.impl.XNSDKUICore;
import cn.lorrolor.utils.base.GlobalUtilFactory;

/**
 * 接收nt推送跳转
 */
public class NtPushActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.i("推送test", "执行跳转");

        Intent intent = getIntent();

        String s = intent.getStringExtra("templateId");
        if (!s.contains(GlobalUtilFactory.siteId)) {
            if (null != ChatActivity._instance) {
                ChatActivity._instance.finish();
            }

            // The key ends one character before "template". For "ab_template1", indexOf gives 3,
            // so index is 2 and key is "ab".
            int index = s.indexOf("template") - 1;
            String key = s.substring(0, index);
            XNSDKUICore.getInstance().initSDK(GlobalUtilFactory.appContext, key);
        }

        intent.setClass(this, ChatActivity.class);
        startActivity(intent);
        finish();
    }
}
