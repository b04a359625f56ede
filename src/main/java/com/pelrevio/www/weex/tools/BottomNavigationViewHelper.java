/*
 * Casts a BottomNavigationView's first child to BottomNavigationMenuView and holds it only in a
 * local variable.
 */
package com.pelrevio.www.weex.tools;

import android.annotation.SuppressLint;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;

public class BottomNavigationViewHelper {
    @SuppressLint("RestrictedApi")
    public static void disableShiftMode(BottomNavigationView view) {
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
    }
}
