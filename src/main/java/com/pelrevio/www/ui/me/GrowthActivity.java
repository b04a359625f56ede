/*
 * Shows the signed-in member's growth level: an icon, a title, the growth value, a multi-level
 * progress bar, and how far it is to the next level, with a web page of growth rules below.
 * `initView` inflates the layout and binds the views and buttons, and `fillData` then starts the
 * level request and loads the page. The level request returns asynchronously. Its success callback
 * is the only place the header and progress views are filled. The detail button opens
 * `GrowthDetailActivity`.
 */
package com.pelrevio.www.ui.me;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.bean.VipLevelBean;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.widget.SWProgressView;
import app.config.ApiUrls;

public class GrowthActivity extends BasicActivity {
    private ImageView levelImage,backButton;
    private TextView levelName,levelCount,levelDistance,growthDetailButton;
    private SWProgressView progressView;
    private WebView webView;
    /**
     * Plain-HTTP page shown in the lower web view. It is loaded with JavaScript and DOM storage
     * enabled and with the default cache mode.
     */
    private String growthStrategyUrl = "http://s3.cn-north-1.amazonaws.com.cn/h5.shop.example/appPage/growSystem/growthStrategy.html";

    @Override
    public void fillData() {
        // Starts the level request before loading the page. The two run independently, because the
        // request only fills the views once its callback fires. Both steps use views that
        // `initView` assigns, so `initView` must have run first or `webView` is null here.
        super.fillData();
        loadLevelInfo();
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        webView.loadUrl(growthStrategyUrl);
    }

    @Override
    public void initView() {
        super.initView();
        // The layout has to be set before any `findViewById`, because every lookup below would
        // otherwise return null.
        setContentView(R.layout.vip_growth);
        levelImage = (ImageView) findViewById(R.id.iv_level);
        levelName = (TextView) findViewById(R.id.tv_level);
        levelCount = (TextView) findViewById(R.id.tv_level_count);
        progressView = (SWProgressView) findViewById(R.id.swprogressview);
        levelDistance = (TextView) findViewById(R.id.tv_level_distance);
        webView = (WebView) findViewById(R.id.webview);
        backButton = (ImageView) findViewById(R.id.back);
        growthDetailButton = (TextView) findViewById(R.id.tv_growth_detail);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        growthDetailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GrowthActivity.this,GrowthDetailActivity.class);
                startActivity(intent);
            }
        });


    }

    /**
     * Posts to the growth-level endpoint with no extra parameters. The response JSON is mapped
     * onto `VipLevelBean`, and all header and progress views are updated from that one object.
     */
    private void loadLevelInfo(){
        String url = ApiUrls.GROWTH_LEVEL_URL;
        HttpHelpImp help = new HttpHelpImp(app,url);
        HttpManager.httpPost(help, this, new OkHttpListener() {
            @Override
            public void onFail(int requestcode, String errorMessage) {
                super.onFail(requestcode, errorMessage);
                Log.i(className,"onFail: "+errorMessage);
            }

            @Override
            public void onSuccess(int requestcode, String result) {
                Log.i(className,"onSuccess: "+result);
                VipLevelBean vipLevelBean = JSON.parseObject(result,VipLevelBean.class);
                // Nothing is updated unless `op_flag` is "success". On any other flag the views
                // keep their layout defaults.
                if (vipLevelBean.getOp_flag().equals("success")){
                    levelCount.setText("成长值："+vipLevelBean.getGrowthValue());//获取对应的成长值 显示
                    // Level codes "0" to "5" each choose an icon, a fixed title and a progress
                    // marker drawable. Any other code leaves those three views unchanged, though
                    // the growth value above is still shown.
                    if (vipLevelBean.getGrowthLevel().equals("0")){
                        levelImage.setImageResource(R.drawable.znqt);
                        levelName.setText("稚嫩青铜会员");
                        progressView.setlevelDrawable(R.drawable.vling);
                    }else if(vipLevelBean.getGrowthLevel().equals("1")){
                        levelImage.setImageResource(R.drawable.sjby);
                        levelName.setText("圣洁白银会员");
                        progressView.setlevelDrawable(R.drawable.vyi);
                    }else if(vipLevelBean.getGrowthLevel().equals("2")){
                        levelImage.setImageResource(R.drawable.cchj);
                        levelName.setText("璀璨黄金会员");
                        progressView.setlevelDrawable(R.drawable.ver);
                    }else if(vipLevelBean.getGrowthLevel().equals("3")){
                        levelImage.setImageResource(R.drawable.zzbj);
                        levelName.setText("至尊铂金会员");
                        progressView.setlevelDrawable(R.drawable.vsan);
                    }else if(vipLevelBean.getGrowthLevel().equals("4")){
                        levelImage.setImageResource(R.drawable.yhzs);
                        levelName.setText("永恒钻石会员");
                        progressView.setlevelDrawable(R.drawable.vsi);
                    }else if(vipLevelBean.getGrowthLevel().equals("5")){
                        levelImage.setImageResource(R.drawable.zqwz);
                        levelName.setText("最强王者会员");
                        progressView.setlevelDrawable(R.drawable.vwu);
                    }
                    // `value` and `name` are parallel arrays in the order the server lists the
                    // levels, so index i pairs a level name with the growth value it needs.
                    float[] value = new float[vipLevelBean.getObjs().size()];//各等级所需的成长值
                    String[] name = new String[vipLevelBean.getObjs().size()];//等级名称
                    for (int i = 0 ;i < vipLevelBean.getObjs().size() ; i ++){
                        value[i] = vipLevelBean.getObjs().get(i).getValue();
                        name[i] = vipLevelBean.getObjs().get(i).getName();
                    }
                    progressView.setLevel(name);//显示不同等级的名称
                    progressView.setText_level(value);//设置不同等级达到的成长值
                    // The growth value arrives as a string and must be a plain integer. For
                    // example "1200" gives progress 1200, while a decimal or empty value throws
                    // `NumberFormatException` inside this callback.
                    progressView.setProgress(Integer.parseInt(vipLevelBean.getGrowthValue()));//当前会员的成长值
                    // A `highestLevelFlag` of "0" means a higher level exists, so the remaining
                    // gap and next level name are shown. Any other value is treated as the top
                    // level.
                    if (vipLevelBean.getHighestLevelFlag().equals("0")){//判断是否是最强王者
                        //不是最强王者
                        levelDistance.setText("还差"+vipLevelBean.getLessValue()+"成长值晋升至"+vipLevelBean.getNextLevelName());
                        SpannableStringBuilder s = new SpannableStringBuilder(levelDistance.getText());
                        ForegroundColorSpan span = new ForegroundColorSpan(0xFF5B3202);
                        // Colours the last four characters of the built text. For
                        // "还差300成长值晋升至璀璨黄金" with length N, the span is [N-4, N), which covers
                        // exactly a four-character level name at the end.
                        s.setSpan(span,levelDistance.length()-4,levelDistance.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        levelDistance.setText(s);
                    }else {
                        //是最强王者
                        levelDistance.setText("厉害了~无法超越的最强王者！");
                        SpannableStringBuilder s = new SpannableStringBuilder(levelDistance.getText());
                        ForegroundColorSpan span = new ForegroundColorSpan(0xFF5B3202);
                        // The fixed text has 14 characters, so the span is [9, 13). That colours
                        // "最强王者" and leaves the final "！" in the default colour.
                        s.setSpan(span,levelDistance.length()-5,levelDistance.length()-1,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        levelDistance.setText(s);
                    }

                }
            }
        });
    }
}
