/*
 * Shows the member's level icon, title and growth value in a header, above a web page that lists
 * growth details for the current session. `fillData` sends the same growth-level request as
 * `GrowthActivity` and fills the header in its callback. It also builds the page URL by appending
 * a session id taken from the stored app cookie, and loads it without cache. `initView` must run
 * before `fillData`, since the web view and header views are assigned only there.
 */
package com.pelrevio.www.ui.me;

import android.util.Log;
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
import app.config.ApiUrls;
import app.config.AppPreferences;

public class GrowthDetailActivity extends BasicActivity {
    private ImageView levelIcon;
    private TextView levelName,levelCount;
    private WebView webView;
    /**
     * Base page URL. `fillData` appends a `sessionId` query parameter so that the page can load
     * this member's own records.
     */
    private String growthUrl = "https://s3.cn-north-1.amazonaws.com.cn/h5.shop.example/appPage/growSystem/growth.html";

    @Override
    public void fillData() {
        super.fillData();
        loadLevelInfo();
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // The app cache is enabled, but `LOAD_NO_CACHE` makes every load fetch the page from the
        // network, so the records are current each time the screen opens.
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Takes the text between the first and second "=" of the stored cookie, so "name=value"
        // gives "value". The cookie must contain an "=", or index 1 throws
        // `ArrayIndexOutOfBoundsException`.
        String url = growthUrl+"?sessionId="+ AppPreferences.getAppCookie().split("=")[1];
        // Only the base URL is logged, so the session id does not appear in the log.
        Log.i(className,"fillData: "+growthUrl);
        webView.loadUrl(url);
    }

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.growth_detail);
        levelIcon = (ImageView) findViewById(R.id.iv_level);
        levelName = (TextView) findViewById(R.id.tv_level);
        levelCount = (TextView) findViewById(R.id.tv_level_count);
        webView = (WebView) findViewById(R.id.webview);
    }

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
                // Fills the header only when `op_flag` is "success", as on the growth screen.
                if (vipLevelBean.getOp_flag().equals("success")){
                    levelCount.setText("成长值："+vipLevelBean.getGrowthValue());
                    // Same code-to-icon and title mapping as `GrowthActivity`, without the
                    // progress marker. Unknown codes leave the icon and title as the layout set
                    // them.
                    if (vipLevelBean.getGrowthLevel().equals("0")){
                        levelIcon.setImageResource(R.drawable.znqt);
                        levelName.setText("稚嫩青铜会员");
                    }else if(vipLevelBean.getGrowthLevel().equals("1")){
                        levelIcon.setImageResource(R.drawable.sjby);
                        levelName.setText("圣洁白银会员");
                    }else if(vipLevelBean.getGrowthLevel().equals("2")){
                        levelIcon.setImageResource(R.drawable.cchj);
                        levelName.setText("璀璨黄金会员");
                    }else if(vipLevelBean.getGrowthLevel().equals("3")){
                        levelIcon.setImageResource(R.drawable.zzbj);
                        levelName.setText("至尊铂金会员");
                    }else if(vipLevelBean.getGrowthLevel().equals("4")){
                        levelIcon.setImageResource(R.drawable.yhzs);
                        levelName.setText("永恒钻石会员");
                    }else if(vipLevelBean.getGrowthLevel().equals("5")){
                        levelIcon.setImageResource(R.drawable.zqwz);
                        levelName.setText("最强王者会员");
                    }
                    float[] value = new float[vipLevelBean.getObjs().size()];
                    String[] name = new String[vipLevelBean.getObjs().size()];
                    for (int i = 0 ;i < vipLevelBean.getObjs().size() ; i ++){
                        value[i] = vipLevelBean.getObjs().get(i).getValue();
                        name[i] = vipLevelBean.getObjs().get(i).getName();
                    }

                }
            }
        });
    }
}
