/*
 * Shows one earlier evaluation of a store and lets the user add a follow-up review to it. initView
 * reads the ListBean passed under the "list" extra and fills in the title, the original evaluation
 * text, the store logo and a "market丨store" name line. onClick checks the typed text, and
 * submitEvaluate posts it together with the bean's evaluate_id, handing a loading dialog to
 * EvaluateCallback.
 */
package com.pelrevio.www.ui.me;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.bean.OrderEstimate.ListBean;
import com.pelrevio.www.config.ApiUrls;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.utils.ImageLoader;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.utils.ViewUtils;

/**
 * 追加评价界面
 */
public class SanHuiZuiJiaActivity extends BasicActivity implements View.OnClickListener {

    private ListBean listBean;
    @Override
    public void initView() {
        setContentView(R.layout.activity_san_hui_zui_jia);
        // The "list" extra is required, because the blank check below uses the bean at once.
        listBean = (ListBean) getIntent().getSerializableExtra("list");
        //对传递的bean进行判断
        if(StringUtils.isBlank(listBean.getStoreName())){
            // A blank store name is taken to mean a bad bean, so a toast is shown and the screen
            // closes.
            ViewUtils.Toast("追加评价异常,请刷新再试");
            finish();
        }
        ((TextView) findViewById(R.id.tv_title)).setText("追加评价");
        ((TextView)findViewById(R.id.tv_sanhuizuijiaact_pingjia)).setText(listBean.getEvaluate_infol());
        // The next line joins the market and store names with the "丨" separator, so market A and
        // store B give "A丨B".
        ImageLoader.LoadGlide(this,listBean.storeLogo,    (ImageView)findViewById(R.id.iv_sanhuizuijiaact_tupian));
        ((TextView)findViewById(R.id.tv_sanhuizuijiaact_dianpuming)).setText(new StringBuilder(listBean.marketName).append("丨").append(listBean.getStoreName()).toString());
    }
    @Override
    public void setListener() {
        findViewById(R.id.tv_sanhuizuijiaact_tijiao).setOnClickListener(this);
        findViewById(R.id.image_back).setOnClickListener(this);
    }

    /**
     * 返回或提交追加评价内容
     */
    @Override
    public void onClick(View v) {
        if(v==null) return;
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.tv_sanhuizuijiaact_tijiao:
                String evaluate = ((EditText)findViewById(R.id.tv_sanhuizuijiaact_zuiping)).getText().toString();
                // Text of 5 or more characters passes, counted by String.length in UTF-16 units.
                // Text of 4 or fewer shows a toast and nothing is sent.
                if(evaluate.length()<5) {ViewUtils.Toast("请输入大于5个字的评价");return;}
                submitEvaluate(evaluate);
                break;
        }
    }

    private void submitEvaluate(String evaluate) {
        // The evaluate_id from the bean and the typed text as evaluate_content are passed as
        // name/value pairs alongside "requestmodel". EvaluateCallback receives the activity and
        // this loading dialog.
        Dialog dialog = ViewUtils.getLoading(this,"正在提交评价");
        HttpManager.httpPost2(this, ApiUrls.APPEND_EVALUATE_URL, "requestmodel",
                new String[][]{{"evaluate_id", listBean.getEvaluate_id()},{"evaluate_content",evaluate}},
                new EvaluateCallback(this, dialog));

    }

}
