/*
 * Shows delivery progress by loading a third-party parcel-tracking web page for the waybill number
 * and company code passed in the intent. The web view has JavaScript, zoom controls and a wide
 * viewport fitted to the screen, and the back icon closes the page.
 */
package com.pelrevio.www.ui.other;

import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.widget.MyWebView;

public class DeliveProcessActivity extends BasicActivity {

    private MyWebView webView;
    private ImageView backButton;

    @Override
    public void initView() {
        super.initView();
        String wayBillNumber = getIntent().getStringExtra("wayBillNumber");
        String companyName = getIntent().getStringExtra("companyName");
        // A blank or missing company code falls back to a fixed default, so the tracking query
        // always carries a type.
        if (StringUtils.isBlank(companyName)) {
            companyName = "shunfengkuaidi";
        }
        setContentView(R.layout.activity_delive_process);
        TextView textView = (TextView) findViewById(R.id.tv_title);
        textView.setText("配送进度");
        backButton = (ImageView) findViewById(R.id.iv_left);
        webView = (MyWebView) findViewById(R.id.wv_delive);
        WebSettings webSettings =  webView.getSettings();
       // 支持缩放
        webSettings.setBuiltInZoomControls(true);
        // 大视图模式
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        //缩放至屏幕的大小
        webSettings.setLoadWithOverviewMode(true);
        // Both intent values are concatenated straight into the query string. A missing waybill
        // number therefore becomes the text "null".
        String url = "http://m.kuaidi100.com/index_all.html?type=" + companyName + "&postid=" +wayBillNumber;
        webView.loadUrl(  url);


    }
    @Override
    public void setListener() {
        super.setListener();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //页面关闭
                finish();
            }
        });
    }

}
