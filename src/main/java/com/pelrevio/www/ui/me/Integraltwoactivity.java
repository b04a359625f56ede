/*
 * Shows the user's points screen. fillData fetches a points summary with a GET request, and
 * bindData writes the total, its money value and the income and spending totals into the header.
 * initView must run before setListener and bindData, because both use the views it looks up. Two
 * MyIntegraFragment pages sit in a ViewPager, and the radio group and the pager each move the
 * other, so the checked tab and the visible page stay on the same index. The rule link opens
 * WebActivity with the rule URL taken from the last parsed response.
 */
package com.pelrevio.www.ui.me;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.adapter.ManagedFragmentAdapter;
import com.pelrevio.www.bean.Integralbean;
import com.pelrevio.www.fragment.MyIntegraFragment;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.ui.home.WebActivity;
import com.pelrevio.www.utils.TextUtil;
import com.pelrevio.www.utils.AppUtil;
import app.config.ApiUrls;

import java.math.BigDecimal;

public class Integraltwoactivity extends BasicActivity {

    private ImageView backIcon;
    private TextView integralText;
    private TextView describeText;
    private TextView ruleText;
    private RadioGroup orderGroup;
    private RadioButton inRadio;
    private RadioButton outRadio;
    private ViewPager viewPager;
    private ManagedFragmentAdapter pagerAdapter;
    private RadioButton[] tabButtons;
    /**
     * Holds the last parsed response. It stays null until the first reply arrives, and until then
     * the rule link ignores clicks.
     */
    private Integralbean integralBean;
    @Override
    public void fillData() {
        // Only a successful reply is handed to bindData; on failure the screen is left as it was,
        // apart from whatever the listener's base onFail does.
        HttpManager.httpGet(new HttpHelpImp(context, ApiUrls.USER_INTEGRAL_URL), Integraltwoactivity.this, new OkHttpListener() {
            @Override
            public void onFail(int i, String msg) {
                super.onFail(i, msg);
            }

            @Override
            public void onSuccess(int i, String s) {
                bindData(s);
            }
        });
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_integral_two);
        backIcon = (ImageView) findViewById(R.id.iv_left);
        ((TextView)findViewById(R.id.tv_title)).setText("我的积分");
        integralText=(TextView)findViewById(R.id.tv_number);
        describeText=(TextView)findViewById(R.id.tv_describe);
        ruleText=(TextView)findViewById(R.id.tv_rule);
        orderGroup = (RadioGroup) findViewById(R.id.rg_order_line);
        inRadio = (RadioButton)findViewById(R.id.rb_in);
        outRadio = (RadioButton) findViewById(R.id.rb_out);
        viewPager = (ViewPager) findViewById(R.id.vp_contains);
        // The index order here must match the pager order below: index 0 is the first fragment
        // (rb_in) and index 1 the second (rb_out), because onPageSelected checks
        // tabButtons[position].
        tabButtons = new RadioButton[]{inRadio,outRadio};
        pagerAdapter  = new ManagedFragmentAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(MyIntegraFragment.newInstance(true));
        pagerAdapter.addFragment(MyIntegraFragment.newInstance(false));
        viewPager.setAdapter(pagerAdapter);

    }

    @Override
    public void setListener() {
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        orderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_in:
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.rb_out:
                        viewPager.setCurrentItem(1);
                        break;
                    default:
                        break;
                }
            }
        });
        // Swiping checks the radio button at the same index, which keeps the tab highlight in step
        // with the page shown.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
            @Override
            public void onPageSelected(int position) {
                tabButtons[position].setChecked(true);
            }
            @Override
            public void onPageScrollStateChanged(int state) {}
        });
        ruleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastClick drops rapid repeat taps, and the null check keeps the link inactive
                // until a response has been parsed.
                if (!AppUtil.isFastClick()&&integralBean!=null){
                    startActivity(new Intent(Integraltwoactivity.this,WebActivity.class).putExtra("url",integralBean.getRuleURL()).putExtra("title","积分规则"));
                }
            }
        });

    }

    /**
     * Parses the raw body. Only an op_flag of "success" shows the numbers; otherwise the server's
     * info text, if it is not blank, is toasted and the header keeps its previous values.
     */
    private void bindData(String json){
        integralBean = JSON.parseObject(json, Integralbean.class);
        if ("success".equals(integralBean.getOp_flag())){
            // integral must be a decimal string because it goes straight into BigDecimal. For
            // example, "250" divided by 100 gives 2.5 before money formatting. Dividing by 100
            // always gives a finite decimal, so divide with no scale or rounding mode cannot throw
            // here.
            integralText.setText(integralBean.getIntegral());
            //积分按100:1折算为可抵扣金额
           describeText.setText("可抵扣"+TextUtil.showMoneyWithDesign(new BigDecimal(integralBean.getIntegral()).divide(new BigDecimal(100)).toString())+"元");
            // Each button label is replaced only when its total is not blank; otherwise it keeps
            // the layout text.
            if (!TextUtil.isBlank(integralBean.getIncomeIntegral()))
            inRadio.setText("收入\n+"+integralBean.getIncomeIntegral());
            if (!TextUtil.isBlank(integralBean.getUseintegral()))
            outRadio.setText("支出\n-"+integralBean.getUseintegral());
        }else {
            if (!TextUtil.isBlank(integralBean.getInfo()))
                AppUtil.Toast(integralBean.getInfo());
        }
    }

    @Override
    protected String getPageIdentifier() {
        return "积分";
    }
}
