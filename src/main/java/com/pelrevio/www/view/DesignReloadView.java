/*
 * Fills this view with a layout of one image and four texts, the last acting as a button, and
 * switches it between a no-data state, a load-failure state and a custom state. Each state runs
 * the same loop that shows, hides or fills each text from a string array, and the image and texts
 * applied are stored so that showOhter can show them again. Listeners given to
 * setOnReloadOnOhterDataListener are attached to the button only when showReload or showOhter
 * runs, while setOnReloadClickListener attaches at once. initView must have run before any setter,
 * since all of them use the views it looks up.
 */
package com.pelrevio.www.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrevio.www.R;

public class DesignReloadView extends MyCustomView {
    /**
     * Static, so changing either image changes it for every instance.
     */
    public static int noDataImage = R.drawable.address_goodsr_logo;
    public static int loadingImage = R.drawable.homepage_jiazai;
    /**
     * Each instance holds its own views; the array is created in initView.
     */
    private TextView[] textViews;
    private View.OnClickListener reloadListener = null;
    private View.OnClickListener otherListener = null;
    private ImageView imageView;
    /**
     * Texts last applied, kept together with imageResId so that showOhter can redisplay them.
     */
    private String[] textValues;
    private int imageResId;
    private RelativeLayout background;

    public DesignReloadView(Context context) {
        super(context);
    }

    @Override
    public void setAttrs(AttributeSet attrs) {

    }

    @Override
    public void initView(LayoutInflater inflater) {
        inflater.inflate(R.layout.reload, this);
        background = (RelativeLayout) findViewById(R.id.rv_reload_background);
        imageView = (ImageView) findViewById(R.id.iv_reload_sbtp);
        textViews = new TextView[4];
        textViews[0] = (TextView) findViewById(R.id.tv_reload_sjjzsb);
        textViews[1] = (TextView) findViewById(R.id.tv_reload_ljsfzc);
        textViews[2] = (TextView) findViewById(R.id.tv_reload_cscxjz);
        textViews[3] = (TextView) findViewById(R.id.bt_reload_cxjz);
    }

    public DesignReloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DesignReloadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setNoData(String textValue) {
        setVisibility(VISIBLE);
        imageView.setVisibility(VISIBLE);
        imageView.setImageResource(noDataImage);
        // Only the first text is set. Null entries hide texts 0 to 2 with GONE but make the button
        // INVISIBLE, so its space remains.
        String[] textArrays = new String[]{null, null, null, null};
        textArrays[0] = textValue;
        for (int i = 0; i < textViews.length; i++) {
            if (textArrays[i] == null) {
                textViews[i].setVisibility(i != 3 ? View.GONE : View.INVISIBLE);
            } else if (textArrays[i].length() > 0) {
                textViews[i].setVisibility(VISIBLE);
                textViews[i].setText(textArrays[i]);
            }
        }
        this.imageResId = loadingImage;
        this.textValues = textArrays;
    }

    /**
     * 自定义加载失败和加载错误的图片和弹出文字
     *
     * @param imageResId
     * @param textValue
     * @param reloadlistener
     * @param remindlistener
     */
    public void setOhterData(int imageResId, String[] textValue, OnClickListener reloadlistener, OnClickListener remindlistener) {
        setOhterData(imageResId, textValue);
        setOnReloadOnOhterDataListener(reloadlistener, remindlistener);
    }

    public void setOnReloadClickListener(OnClickListener imp) {
        reloadListener = imp;
        textViews[3].setOnClickListener(reloadListener);
    }

    public void setOnReloadOnOhterDataListener(OnClickListener OnReloadImp, OnClickListener onOtherImp) {
        reloadListener = OnReloadImp;
        otherListener = onOtherImp;
    }

    public void showOhter() {
        setVisibility(VISIBLE);
        // Redisplays whatever was stored last; after showReload, that is the load-failure content.
        setOhterData(imageResId, textValues);
        textViews[3].setOnClickListener(otherListener);
    }

    public void showReload() {
        setVisibility(VISIBLE);
        // This call also stores these strings and loadingImage, so a later showOhter shows them
        // again.
        setOhterData(loadingImage, new String[]{"数据加载失败", "请检查您的网络连接是否正常", "点击按钮尝试重新加载", "重新加载"});
        textViews[3].setOnClickListener(reloadListener);
    }

    public void setOhterData(int imageResId, String[] textValue) {
        // A zero or negative id hides the image; a positive id only swaps the drawable and does
        // not change visibility.
        if (imageResId <= 0) {
            imageView.setVisibility(GONE);
        } else {
            imageView.setImageResource(imageResId);
        }
        // The array indexes textViews directly, so it may hold at most four entries; a shorter
        // array leaves the remaining texts as they were.
        for (int i = 0; i < textValue.length; i++) {
            if (textValue[i] == null) {
                textViews[i].setVisibility(i != 3 ? View.GONE : View.INVISIBLE);
            } else if (textValue[i].length() > 0) {
                textViews[i].setVisibility(VISIBLE);
                textViews[i].setText(textValue[i]);
            }
        }
        this.imageResId = imageResId;
        this.textValues = textValue;
    }

    /**
     * 传入背景图片ID
     *
     * @param imageResId
     * @param textValue
     * @param backgroundRes
     */
    public void setOhterData(int imageResId, int backgroundRes, String[] textValue) {
        if (imageResId <= 0) {
            imageView.setVisibility(GONE);
        } else {
            imageView.setImageResource(imageResId);
        }
        for (int i = 0; i < textValue.length; i++) {
            if (textValue[i] == null) {
                textViews[i].setVisibility(i != 3 ? View.GONE : View.INVISIBLE);
            } else if (textValue[i].length() > 0) {
                textViews[i].setVisibility(VISIBLE);
                textViews[i].setText(textValue[i]);
            }
        }
        this.imageResId = imageResId;
        this.textValues = textValue;
        // Unlike the two-argument form, this one also sets the background of the root layout.
        background.setBackgroundResource(backgroundRes);
    }
}
