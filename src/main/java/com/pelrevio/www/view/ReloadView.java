/*
 * A placeholder panel, inflated from a layout, made of an icon and four text rows; the fourth row
 * serves as the button. It starts hidden. setOhterData writes an icon and up to four strings into
 * the rows and stores them in imageRes and texts, so showOhter can later show that content again
 * with the other-data listener on the button. showReload fills in fixed failure texts and attaches
 * the reload listener. Listeners stored through setOnReloadOnOhterDataListener reach the button
 * only on the next showOhter or showReload call.
 */
package com.pelrevio.www.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrevio.www.R;

public class ReloadView extends LinearLayout {

    /**
     * These are public, static and mutable, so assigning one changes the icon for every instance
     * drawn after that.
     */
    public static int defaultImageRes = R.drawable.address_goodsr_logo;
    public static int loadingImageRes = R.drawable.homepage_jiazai;
    public static int orderImageRes = R.drawable.pc_mydd;
    public static int menuImageRes = R.drawable.setup_cai;
    public static int storeImageRes = R.drawable.store_biao;

    private RelativeLayout backgroundLayout;
    private View noAnyView;
    private ImageView iconView;
    /**
     * Index 3 is the button row. The fill loops index these views by position, so a texts array
     * longer than four runs past the end.
     */
    private TextView[] textViews = new TextView[4];
    private View.OnClickListener reloadListener = null;
    private View.OnClickListener otherDataListener = null;
    /**
     * imageRes and texts hold the last content written, and showOhter replays it.
     */
    private int imageRes;
    private String[] texts;

    public ReloadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
    public ReloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ReloadView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.reload, this);
        backgroundLayout = (RelativeLayout) findViewById(R.id.rv_reload_background);
        noAnyView = (View) findViewById(R.id.no_any);
        iconView = (ImageView) findViewById(R.id.iv_reload_sbtp);
        textViews[0] = (TextView) findViewById(R.id.tv_reload_sjjzsb);
        textViews[1] = (TextView) findViewById(R.id.tv_reload_ljsfzc);
        textViews[2] = (TextView) findViewById(R.id.tv_reload_cscxjz);
        textViews[3] = (TextView) findViewById(R.id.bt_reload_cxjz);
        // The panel stays hidden until setNoData, showOhter or showReload makes it visible;
        // setOhterData alone does not show it.
        setVisibility(GONE);
    }

    /**
     * 重置ReloadView，隐藏该视图
     */
    public void reset() {
        setVisibility(GONE);
    }

    /**
     * INVISIBLE rather than GONE, so the marker keeps its space in the layout when off.
     */
    public void setNoAny(boolean flag) {
        if (flag) {
            noAnyView.setVisibility(VISIBLE);
        } else {
            noAnyView.setVisibility(INVISIBLE);
        }
    }

    /**
     * Shows only the tip in the first row with the default icon, hides rows 1 and 2 (GONE) and
     * leaves the button row INVISIBLE. It then stores loadingImageRes, not the icon it just
     * showed, so a later showOhter shows the loading icon with this tip.
     */
    public void setNoData(String tip) {
        setVisibility(VISIBLE);
        String[] texts = new String[]{null, null, null, null};
        iconView.setVisibility(VISIBLE);
        iconView.setImageResource(defaultImageRes);
        texts[0] = tip;
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] == null) {
                textViews[i].setVisibility(i == texts.length - 1 ? INVISIBLE : GONE);
            } else if (texts[i].length() > 0) {
                textViews[i].setVisibility(VISIBLE);
                textViews[i].setText(texts[i]);
            }
        }
        imageRes = loadingImageRes;
        this.texts = texts;
    }

     /**
      * Content is applied at once, but the listeners are only stored; showOhter or showReload
      * attaches them.
      */
     public  void setOhterData(int imageRes, String[] texts, OnClickListener listener1, OnClickListener listener2){
         setOhterData(imageRes,texts);
         setOnReloadOnOhterDataListener(listener1,listener2);

     }

    /**
     * Unlike the two-listener setter, this attaches the listener to the button immediately and
     * also keeps it for later showReload calls.
     */
    public void setOnReloadClickListener(OnClickListener listener1) {
        reloadListener = listener1;
        textViews[textViews.length - 1].setOnClickListener(reloadListener);
    }

    public void setOnReloadOnOhterDataListener(OnClickListener listener1, OnClickListener listener2) {
        reloadListener = listener1;
        otherDataListener = listener2;
    }


    public void showOhter() {
        setVisibility(VISIBLE);
        setOhterData(imageRes, texts);
        textViews[textViews.length - 1].setOnClickListener(otherDataListener);
    }

    /**
     * A local array, replaced on every call, so the stored texts become these four messages
     * together with loadingImageRes.
     */
    public void showReload() {
        String[] texts = new String[]{"数据加载失败", "请检查您的网络连接是否正常", "点击按钮尝试重新加载", "重新加载"};
        setVisibility(VISIBLE);
        setOhterData(loadingImageRes, texts);
        textViews[textViews.length - 1].setOnClickListener(reloadListener);
    }

    /**
     * 图标资源值小于等于0时隐藏图标
     * 为对应的TextView设置文字
     * 文字为 null 时隐藏对应的View（第4个按钮设为不可见但占位）
     */
    public void setOhterData(int imageRes, String[] texts) {
        // A value of zero or less hides the icon, but a positive value never makes it visible
        // again. Once hidden, the icon stays GONE until setNoData sets it VISIBLE.
        if (imageRes <= 0) {
            iconView.setVisibility(GONE);
        } else {
            iconView.setImageResource(imageRes);
        }
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] == null) {
                // With an array shorter than four, the rows past its end keep their earlier state.
                textViews[i].setVisibility(i == 3 ? INVISIBLE : GONE);
            } else if (texts[i].length() > 0) {
                textViews[i].setVisibility(VISIBLE);
                textViews[i].setText(texts[i]);
            }
        }
        this.imageRes = imageRes;
        this.texts = texts;
    }

    /**
     * 图标资源值小于等于0时隐藏图标
     * 为对应的TextView设置文字
     * 文字为 null 时隐藏对应的View（第4个按钮设为不可见但占位）
     * 并设置背景资源
     */
    public void setOhterData(int imageRes,int backgoundImage, String[] texts) {
        // Same row filling as the two-argument overload. The background resource is applied last
        // and is not stored, so showOhter does not restore it.
        if (imageRes <= 0) {
            iconView.setVisibility(GONE);
        } else {
            iconView.setImageResource(imageRes);
        }
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] == null) {
                textViews[i].setVisibility(i == 3 ? INVISIBLE : GONE);
            } else if (texts[i].length() > 0) {
                textViews[i].setVisibility(VISIBLE);
                textViews[i].setText(texts[i]);
            }
        }
        this.imageRes = imageRes;
        this.texts = texts;
        backgroundLayout.setBackgroundResource(backgoundImage);
    }
}
