/*
 * A single theme tile: it inflates its own layout, labels itself from its theme index and listens
 * on the CHANGE_THEME channel. A click broadcasts the tile's index. Every tile that receives it
 * shows the selected icon and applies the theme only if the index is its own, and shows the
 * unselected icon otherwise. setThemeValue must be called before the tile is used, since
 * themeValue otherwise stays 0.
 */
package cn.lorrolor.nsettings;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res.drawable.DrawableResources;
import app.res.drawable.ResId;
import app.res.drawable.ResLayout;
import app.res.drawable.StringResources;

import cn.lorrolor.utils.common.ObserverTools;
import cn.lorrolor.utils.common.XNThemeManager;
import cn.lorrolor.utils.entity.ObMsgBean;

public class ThemeModelView extends LinearLayout implements View.OnClickListener, ObserverTools.OnObserverToolListener {
    private Context context;
    private int themeValue;
    private XNThemeManager themeManager;
    private TextView mPreview;
    private RelativeLayout mRlPreview;

    public ThemeModelView(Context context) {
        super(context);
        // Every constructor ends in onCreate, so each tile inflates its layout and registers as an
        // observer exactly once.
        onCreate(context);
    }

    public ThemeModelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onCreate(context);
    }

    public ThemeModelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onCreate(context);
    }

    private ImageView mIvPreview;


    private void initView() {

        mRlPreview = (RelativeLayout) findViewById(ResId.rl_preview);
        mPreview = (TextView) findViewById(ResId.preview);
        mIvPreview = (ImageView) findViewById(ResId.iv_preview);
        mRlPreview.setOnClickListener(this);

        themeManager = new XNThemeManager();
        ObserverTools.getInstance(ObMsgBean.CHANGE_THEME).addXNObserver(context, this);

    }

    private void onCreate(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(ResLayout.nt_view_theme_model, this);
        initView();
    }

    // -1 表示取消选中
    private void saveTheme(int theme) {
        // -1 only clears the selected icon. Any other value shows the selected icon and passes the
        // value to the theme manager.
        mIvPreview.setImageResource(theme == -1 ? DrawableResources.nt_camera_select_none : DrawableResources.nt_camera_select);
        if (theme != -1) {
            themeManager.changeTheme(theme);
        }
    }

    @Override
    public void onClick(View v) {
        // The tile does not update itself here. It reacts through its own onNext, like every other
        // registered tile.
        ObserverTools.getInstance(ObMsgBean.CHANGE_THEME).setMsg(ObMsgBean.CHANGE_THEME, themeValue);
    }

    @Override
    public void onNext(int type, Object... objects) throws Exception {
        int theme = (int) objects[0];
        // Example: with tiles 0, 1 and 2, a broadcast of 1 leaves tile 1 selected with theme 1
        // applied, and tiles 0 and 2 deselected.
        if (theme == themeValue) {
            saveTheme(themeValue);
        } else {
            saveTheme(-1);
        }
    }

    public void setSelectTheme(int themeValue) {
        saveTheme(themeValue);
    }

    public void setThemeValue(int themeValue) {
        this.themeValue = themeValue;

        int textString = 0;
        if (themeValue == 0) {
            textString = StringResources.nt_default;
        } else {
            // Non-default themes look up their label and preview by name, so index 2 needs
            // nt_skin_string_2 and nt_skin_preview_2. If either is absent, the id is 0 and the
            // getString or getDrawable call below throws.
            textString = getResources().getIdentifier("nt_skin_string_" + themeValue, "string", getContext().getPackageName());
        }
        int drawable;
        if (themeValue == 0) {
            drawable = DrawableResources.nt_preview_classsical;
        } else {
            drawable = getResources().getIdentifier("nt_skin_preview_" + themeValue, "drawable", getContext().getPackageName());
        }
        mPreview.setText(getResources().getString(textString));
        mPreview.setBackground(getResources().getDrawable(drawable));

        // The default tile uses grey text and skin tiles use white.
        mPreview.setTextColor(Color.parseColor(themeValue == 0 ? "#606060" : "#ffffff"));
    }
}
