/*
 * Wraps View.getLocationOnScreen, which fills a two-int array with x and then y, in a Location.
 */
package cn.lorrolor.uiview.dragdismisslayout;

import android.view.View;

public class LocationUtil {

    /**
     * The top-left corner of the view on the screen.
     */
    public static Location getRawLocation(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new Location(location[0], location[1]);
    }
}
