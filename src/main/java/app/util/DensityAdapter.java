/*
 * Rescales an Activity's DisplayMetrics so a 360 dp design width fills the screen, and publishes
 * the scale in currentWidthDp for AppUtil's dp/px helpers. setCustomDensity saves the
 * Application's original values on its first call and restore writes them back; before any
 * setCustomDensity call those saved values are still zero.
 */
package app.util;

import android.app.Activity;
import android.app.Application;
import android.util.DisplayMetrics;

/**
 * 修改屏幕密度。
 */
public class DensityAdapter {

    private static float defaultDensity = 0;
    private static float defaultScaledDensity = 0;
    private static int defaultDensityDpi = 0;

    private static int designWidthDp = 360;

    public static float currentWidthDp;

    /**
     * 恢复原始屏幕密度。
     *
     * @param activity
     */
    public static void restore(Activity activity) {
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        displayMetrics.density = defaultDensity;
        displayMetrics.scaledDensity = defaultScaledDensity;
        displayMetrics.densityDpi = defaultDensityDpi;
    }

    /**
     * 修改屏幕密度
     *
     * @param activity Activity
     * @param app      Application
     */
    public static void setCustomDensity(Activity activity, Application app) {
        DisplayMetrics appDM = app.getResources().getDisplayMetrics();
        DisplayMetrics activityDM = activity.getResources().getDisplayMetrics();
        if (defaultDensity == 0) {
            defaultDensity = appDM.density;
            defaultScaledDensity = appDM.scaledDensity;
            defaultDensityDpi = appDM.densityDpi;
        }
        //原来的设备密度与当前页面密度相等才有效
        if(activityDM.density!=defaultDensity){
            return;
        }

        //按设计宽度计算缩放系数
        float widthDp = (float) appDM.widthPixels / designWidthDp;

        //修改当前宽度
        currentWidthDp=widthDp;

        //计算当前字体缩放密度
        float targetDensity = widthDp * (defaultScaledDensity / defaultDensity);

        //计算 densityDpi
        int targetDensityDpi = (int) (widthDp * 160);

        //赋值到当前页面中 activityDM
        activityDM.density = widthDp;
        activityDM.densityDpi = targetDensityDpi;
        activityDM.scaledDensity = targetDensity;
    }

}
