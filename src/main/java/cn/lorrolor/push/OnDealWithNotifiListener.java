package cn.lorrolor.push;

import android.os.Bundle;

/**
 * The host handles a tapped chat notification itself.
 */
public interface OnDealWithNotifiListener {

    void onDealWithNotifi(Bundle bundle);
}
