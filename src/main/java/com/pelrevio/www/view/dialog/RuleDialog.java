/*
 * Shows a rules page in a web view inside a ResizableDialog and closes it from an image button.
 * The page is the URL given to the constructor, or a built-in page when that is blank or was never
 * set. onCreate sizes the title, content and header blocks from screen-scaled values. It also
 * gives the title block a rounded white background once its measured size is known.
 */
package com.pelrevio.www.view.dialog;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.utils.ScreenUtils;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.widget.MyWebView;

public class RuleDialog extends ResizableDialog {
    /**
     * Dismisses the dialog when tapped.
     */
    private ImageView closeButton;

    public RuleDialog(Context context, String url) {
        super(context);
        this.url = url;
    }

    private MyWebView webView;
    /**
     * Page to load; stays null when the theme constructor is used, and onCreate then falls back to
     * the built-in page.
     */
    private String url;

    public RuleDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, because the parent requests the no-title feature, and
        // that request fails once content has been added.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_activityrule);
        webView = (MyWebView) findViewById(R.id.guize_web);
        WebSettings mWebSettings = webView.getSettings();
        // JavaScript stays enabled for every page this web view loads.
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setAppCacheEnabled(true);
        String url = "https://s3.cn-north-1.amazonaws.com.cn/h5.shop.example/appPage/bottom_rules.html";
        // Any non-blank URL from the constructor replaces the built-in page.
        if (!StringUtils.isBlank(this.url)) {
            url = this.url;
        }
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        final LinearLayout llTitle = (LinearLayout) findViewById(R.id.ll_title);
        // The title block is 460 by 70 design units, scaled to the screen, and sits at the bottom
        // center of its RelativeLayout, 30 units above the bottom.
        RelativeLayout.LayoutParams titleTvParams = new RelativeLayout.LayoutParams(ScreenUtils.getRelWidth(460), ScreenUtils.getRelHeight(70));
        titleTvParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        titleTvParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        titleTvParams.setMargins(0, 0, 0, ScreenUtils.getRelHeight(30));
        llTitle.setLayoutParams(titleTvParams);

        closeButton = (ImageView) findViewById(R.id.award_close);
        LinearLayout llContent = (LinearLayout) findViewById(R.id.ll_content);
        // The content height is two-fifths of the screen height stored on MyApp; on a
        // 1920-pixel-high screen it comes to 768 pixels.
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, MyApp.getSingleInstance().screenHeight * 2 / 5);
        llContent.setLayoutParams(contentParams);
        llContent.setPadding(ScreenUtils.getRelWidth(30),ScreenUtils.getRelHeight(30),ScreenUtils.getRelWidth(30),ScreenUtils.getRelHeight(56));

        RelativeLayout llHead = (RelativeLayout)findViewById(R.id.rl_head);
        // The header keeps the full width, with a height of 288 design units scaled by
        // getRelHeight.
        LinearLayout.LayoutParams headParms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,ScreenUtils.getRelHeight(288));
        llHead.setLayoutParams(headParms);



        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // The title block's size is zero until layout, so its rounded background is built in a
        // global layout callback.
        ViewTreeObserver vto = llTitle.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onGlobalLayout() {
                final int height = llTitle.getHeight();
                final int width = llTitle.getWidth();
                Logger.i(String.format("%s=====%s", width, height));
                // A corner radius of half the height makes the ends fully round; a measured height
                // of 70 gives a radius of 35.
                final int radius = height / 2;
                Shape shape = new Shape() {
                    @Override
                    public void draw(Canvas canvas, Paint paint) {
                        /**
                         * 抗锯齿
                         */
                        paint.setAntiAlias(true);
                        paint.setColor(Color.parseColor("#ffffff"));
                        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
                        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
                    }
                };
                // The shape redraws the measured rectangle in white at whatever size the drawable
                // is given.
                llTitle.setBackground(new ShapeDrawable(shape));
            }
        });


    }

    @Override
    public void show() {
        // Uses the width branch of ResizableDialog.show, so the width becomes getRelWidth(685).
        super.show(685, 0);
    }
}
