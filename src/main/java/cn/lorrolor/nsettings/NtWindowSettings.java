/*
 * Lets the user preview and pick a chat-window theme, with one tile per available skin. A tile
 * click broadcasts a theme index on the CHANGE_THEME channel; the tiles apply the preview and this
 * activity records the index in themeValue. Confirm stores themeValue in the "theme" preference
 * and sets isConfirm. Leaving any other way applies the stored theme again, which undoes the
 * preview.
 */
package cn.lorrolor.nsettings;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.res.drawable.ResId;
import app.res.drawable.ResLayout;
import app.res.drawable.StringResources;
import app.util.ToastUtil;

import cn.lorrolor.base.NBaseActivity;
import cn.lorrolor.utils.common.ObserverTools;
import cn.lorrolor.utils.common.XNThemeManager;
import cn.lorrolor.utils.entity.ObMsgBean;

import java.io.IOException;

import solid.ren.skinlibrary.utils.SkinPreferencesUtils;

/**
 * 窗口设置
 */

public class NtWindowSettings extends NBaseActivity implements View.OnClickListener,
        ObserverTools.OnObserverToolListener {
    private int themeValue;
    /**
     * Set only by confirm. It tells onBackPressed not to revert the preview.
     */
    private boolean isConfirm;
    private LinearLayout mWindowsPreview;
    private XNThemeManager themeManager;

    @Override
    protected int initLayout() {
        return ResLayout.nt_activity_window;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        themeValue = SkinPreferencesUtils.getInt(context, "theme", 0);
        try {
            // An asset listing failure is printed and swallowed. The screen is then left without
            // tiles, but the status bar is still sized.
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
        initStatusBarHeight();
    }


    private void initStatusBarHeight() {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0 && android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            int statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
            View statusBar = $(ResId.status_bar);
            ViewGroup.LayoutParams params = statusBar.getLayoutParams();
            params.height = statusBarHeight;
        }
    }


    private void initView() throws IOException {
        ImageView iv_back = (ImageView) $(ResId.back);
        Button confirm = (Button) $(ResId.confirm);

        mWindowsPreview = (LinearLayout) $(ResId.windows_preview);
        iv_back.setOnClickListener(this);
        confirm.setOnClickListener(this);


        int length = context.getAssets().list("skin").length;
        int value = SkinPreferencesUtils.getInt(context, "theme", 0);

        // 默认主题加上 assets/skin 下的皮肤数量
        int count = length + 1;


        // A tile's index is its theme value: with 3 entries under assets/skin, count is 4 and
        // tiles 0 to 3 are added, 0 being the default theme. Only the tile matching the stored
        // theme is marked, which also applies that theme.
        for (int index = 0; index < count; index++) {
            ThemeModelView themeModelView = new ThemeModelView(context);
            themeModelView.setThemeValue(index);
            if (index == value) {
                themeModelView.setSelectTheme(value);
            }
            mWindowsPreview.addView(themeModelView);
        }


        themeManager = new XNThemeManager();
        // This activity registers after all the tiles, on the same channel they broadcast to.
        ObserverTools.getInstance(ObMsgBean.CHANGE_THEME).addXNObserver(context, this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Without confirmation, the stored theme is applied again, so a previewed theme does not
        // stay active.
        if (!isConfirm) {
            int value = SkinPreferencesUtils.getInt(context, "theme", 0);
            saveTheme(value);
        }
    }

    private void saveTheme(int theme) {
        this.themeValue = theme;
        themeManager.changeTheme(theme);
    }



    @Override
    public void onClick(View v) {
        if (v.getId() == ResId.back) {
            onBackPressed();

        } else if (v.getId() == ResId.confirm) {
            // themeValue holds the last theme broadcast by a preview click, or the stored theme if
            // none was clicked.
            SkinPreferencesUtils.putInt(context, "theme", themeValue);

            ToastUtil.getInstance().showToast(this, getResources().getString(StringResources.xn_tt_savepicture_success));
            // Set before the onBackPressed call below, so that call skips the revert step.
            isConfirm = true;
            ObserverTools.getInstance(ObMsgBean.CHAT_AVATAR).setMsg(1003);
            onBackPressed();
        }
    }


    @Override
    protected void onDestroy() {
        // Clears the CHANGE_THEME observers; this activity and every tile registered there.
        ObserverTools.getInstance(ObMsgBean.CHANGE_THEME).deleteObservers();
        super.onDestroy();
    }


    @Override
    public void onNext(int type, Object... objects) throws Exception {
        // The first argument is the theme index a tile broadcast. The type is not checked.
        this.themeValue = (int) objects[0];
    }
}
