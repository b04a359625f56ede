/*
 * Fetches the user's points with a GET and shows two values from the reply: "useintegral" in the
 * use_integral view and "integral" in the no_use_integral view. On any op_flag other than
 * "success", it shows the server's info text, or a generic failure text when info is blank.
 */
package com.pelrevio.www.ui.me;

import android.app.Dialog;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.config.ApiUrls;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.utils.ViewUtils;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.JsonHttpHandler;
import com.pelrevio.www.ui.BasicActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class Integral extends BasicActivity {
    private ImageView backButton;
    private TextView useIntegralText;
    private TextView noUseIntegralText;

    @Override
    public void initView() {
        setActivity(this);
        setContentView(R.layout.activity_integral);
        backButton = (ImageView) findViewById(R.id.image_back);
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("我的积分");
        useIntegralText = (TextView) findViewById(R.id.use_integral);
        noUseIntegralText = (TextView) findViewById(R.id.no_use_integral);
    }

    @Override
    public void setListener() {
        backButton.setOnClickListener(new IntegralBackClickListener(this));
    }

    @Override
    public void fillData() {
        String url = ApiUrls.myIntegralUrl;
        HttpHelpImp helpImp = new HttpHelpImp(context, url);
        final Dialog dialog = ViewUtils.getLoading(this);
        HttpManager.httpGet(helpImp, this,
                new JsonHttpHandler(dialog, null) {
                    @Override
                    public void success(Object msg) {
                        String data = (String) msg;
                        // A null reply is ignored, so both views keep the text they already had.
                        if (data != null) {
                            handleIntegralResponse(data);
                        }
                    }

                });
    }

    private void handleIntegralResponse(String data) {
        try {
            JSONObject jsonObj = new JSONObject(data);
            // optString returns an empty string for a missing key instead of throwing, so only
            // malformed JSON reaches the catch block.
            String resultFlag = jsonObj.optString("op_flag");
            String integral = jsonObj.optString("integral");
            String useIntegral = jsonObj.optString("useintegral");
            String info = jsonObj.optString("info");
            if (resultFlag.equals("success")) {
                useIntegralText.setText(useIntegral);
                noUseIntegralText.setText(integral);
            } else {
                ViewUtils.Toast(StringUtils.isBlank(info) ? "请求失败" : info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
