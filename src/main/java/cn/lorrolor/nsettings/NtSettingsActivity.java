/*
 * Runs the chat settings screen: two toggle rows, a link to the theme screen, a back button and a
 * version label. Each toggle row uses its selected state as its on/off value. initView seeds that
 * state from stored settings, and onClick flips it and saves it. onCreate wires the views before
 * sizing the status-bar spacer.
 */
package cn.lorrolor.nsettings;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res.drawable.ResId;
import app.res.drawable.ResLayout;

import cn.lorrolor.base.NBaseActivity;
import cn.lorrolor.chatuicore.NSDKMsgUtils;
import cn.lorrolor.inputguide.InputGuidePresenterImpl;
import cn.lorrolor.utils.base.GlobalUtil;
import cn.lorrolor.utils.base.GlobalUtilFactory;

public class NtSettingsActivity extends NBaseActivity implements View.OnClickListener {

    private TextView tv_version;
    private TextView tv_date;
    private RelativeLayout nt_rl_showKFName;
    /**
     * Counts taps on the version label. The labels change on the fifth tap, when the count is 4
     * before incrementing, and stay changed after that.
     */
    private int versionClickCount = 0;
    private RelativeLayout mIg;

    @Override
    protected int initLayout() {
        return ResLayout.nt_activity_settings;
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (ResId.nt_rl_showKFName == viewId) {
            // The row's selected state is the setting itself. The new value is its inverse; it is
            // shown at once, then saved in a fresh LocalConfig that sets only isShowKFName.
            boolean selected = !nt_rl_showKFName.isSelected();
            nt_rl_showKFName.setSelected(selected);

            LocalConfig localConfig = new LocalConfig();
            localConfig.isShowKFName = selected;

            NSDKMsgUtils.getInstance().saveLocalConfig(localConfig);
        } else if (ResId.nt_rl_igsettings == viewId) {
            boolean selected = !mIg.isSelected();
            mIg.setSelected(selected);
            // The input-guide flag is stored through InputGuidePresenterImpl, the same place
            // initView reads it back from.
            InputGuidePresenterImpl.toggleEnableInputGuideLocal(selected);
        } else if (ResId.nt_rl_windowsettings == viewId) {
            Intent intent = new Intent(this, NtWindowSettings.class);
            startActivity(intent);
        } else if (ResId.back == viewId) {
            NtSettingsActivity.this.onBackPressed();
        } else if (ResId.tv_version == viewId) {
            if (versionClickCount == 4) {
                tv_version.setText("V3.1.8");
                tv_date.setText("2019.05.13");
            }
            versionClickCount++;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initStatusBarHeight();
    }

    /**
     * 获取状态栏高度，并重新设置绘制区域大小
     */
    private void initStatusBarHeight() {
        // The height comes from the platform's status_bar_height dimen. It is applied only when
        // that resource exists and the API level is 19 or higher.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0 && android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            int statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
            View statusBar = $(ResId.status_bar);
            ViewGroup.LayoutParams params = statusBar.getLayoutParams();
            // The LayoutParams object is edited in place. This runs from onCreate, before the
            // first layout pass reads it.
            params.height = statusBarHeight;
        }
    }

    private void initView() {
        RelativeLayout nt_rl_windowsettings = (RelativeLayout) $(ResId.nt_rl_windowsettings);
        View iv_back = $(ResId.back);
        tv_version = (TextView) $(ResId.tv_version);
        tv_date = (TextView) $(ResId.tv_date);

        tv_version.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        nt_rl_windowsettings.setOnClickListener(this);

        nt_rl_showKFName = (RelativeLayout) $(ResId.nt_rl_showKFName);
        nt_rl_showKFName.setOnClickListener(this);

        GlobalUtil globalUtil = GlobalUtilFactory.getGlobalUtil();
        if (null != globalUtil) {
            // Without a GlobalUtil, the name toggle starts off.
            nt_rl_showKFName.setSelected(globalUtil.isShowKFName);
        } else {
            nt_rl_showKFName.setSelected(false);
        }

        mIg = (RelativeLayout) $(ResId.nt_rl_igsettings);
        mIg.setOnClickListener(this);
        mIg.setSelected(InputGuidePresenterImpl.getEnableInputGuideLocal());

    }
}
