// Stand-in for the Baidu Map / Location / Search SDK (com.baidu.*, not served; the real SDK needs
// its native libraries and Baidu's servers). The location client: start() reports the position of the setting baidu.location to the
// registered listeners on the main thread once a fix has taken a moment of the device's clock (FIRST_FIX_MS, as a
// device's first fix does; never at once), again every scan span while started; stop() ends it.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.StandInPlaces;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    /** How long a fix takes after start(), in ms of the main looper's clock. */
    static final long FIRST_FIX_MS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable fix = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = new BDLocation(StandInPlaces.devicePosition(),
                    StandInPlaces.deviceRadius(), option.needAddress);
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    /**
     * The context is ignored; positions come only from the baidu.location setting, never from GPS
     * or the network as in the SDK.
     */
    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option == null ? new LocationClientOption() : option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.postDelayed(fix, FIRST_FIX_MS);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(fix);
    }

}
