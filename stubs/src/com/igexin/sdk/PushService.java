// Stand-in for the Getui push SDK's PushService (vendor repository only): the service an app
// extends and hands to PushManager.initialize. The real one keeps the connection to Getui's
// servers; this one is a plain started service with nothing to connect to.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
