/*
 * Thin wrapper over the skin library's SkinManager. Static methods look up colours and drawables
 * from the active skin, and changeTheme switches skins. Theme 0 restores the default; any other
 * number loads the skin file whose name is stored under the key skin_<which>, logging each stage
 * of the load.
 */
package cn.lorrolor.utils.common;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;

import cn.lorrolor.utils.base.GlobalUtilFactory;

import solid.ren.skinlibrary.SkinLoaderListener;
import solid.ren.skinlibrary.loader.SkinManager;
import solid.ren.skinlibrary.utils.SkinPreferencesUtils;

public class XNThemeManager {

    public static int getColor(int resId) {
        return SkinManager.getInstance().getColor(resId) ;
    }

    public static Drawable getDrawable(int resId) {
        return SkinManager.getInstance() == null ? null : SkinManager.getInstance().getDrawable(resId);
    }

    public void changeTheme(int which) {
        if (which == 0) {
            SkinManager.getInstance().restoreDefaultTheme();
        } else {
            // For example, which 2 reads the key skin_2. An unset key yields an empty file name,
            // which is passed to loadSkin unchanged.
            String fileName = SkinPreferencesUtils.getString(GlobalUtilFactory.appContext, "skin_" + which, "");
            // The listener only logs each stage; success or failure is not reported back to the
            // caller of changeTheme.
            SkinManager.getInstance().loadSkin(fileName, new SkinLoaderListener() {
                //你要处理自己的逻辑回调
                @Override
                public void onStart() {
                    Log.i("SkinLoaderListener", "正在切换中");
                }

                @Override
                public void onSuccess(Resources newSkinResource) {
                    Log.i("SkinLoaderListener", "切换成功");
                }

                @Override
                public void onFailed(String errMsg) {
                    Log.i("SkinLoaderListener", "切换失败:" + errMsg);
                }

                @Override
                public void onProgress(int progress) {
                    Log.i("SkinLoaderListener", "皮肤文件下载中:" + progress);
                }
            });
        }

    }

}
