// Stand-in for China Merchants Bank's payment keyboard SDK (cmb.pb.util, a vendor jar): the bank's
// secure keyboard is a device this build does not have, so no URL is taken over and the WebView
// loads every page itself.
package cmb.pb.util;

import android.app.Activity;
import android.webkit.WebView;

public class CMBKeyboardFunc {

    public CMBKeyboardFunc(Activity activity) {
    }

    /** true when the keyboard took over the URL; here never. */
    public boolean HandleUrlCall(WebView webView, String url) {
        return false;
    }
}
