/*
 * Member benefits pager. initView takes vipList from the VIPCenterActBean passed as the "h" extra,
 * shows it through VipBenefitPagerAdapter, and adds one disabled RadioButton per entry as a page
 * indicator. The left and right arrows step the pager by one page, and onPageSelected maps the
 * pager position back onto an indicator dot.
 */
package com.pelrevio.www.ui.me;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.adapter.VipBenefitPagerAdapter;
import com.pelrevio.www.bean.VIPCenterActBean;
import com.pelrevio.www.ui.BasicActivity;

import java.util.ArrayList;

/**
 * 会员特权界面
 */
public class VIPTeQuanActivity extends BasicActivity   implements ViewPager.OnPageChangeListener,View.OnClickListener{
    private ViewPager pager;
    private RadioGroup indicatorGroup;
    private ArrayList<VIPCenterActBean.ListBean> benefitList;
    private VipBenefitPagerAdapter benefitAdapter;
    private String[][] benefitTitles = {{"特权内容", "特权对象","我的特权信息"},{"aaa","bbb","cccc"}};
    @Override
    public void initView() {

        setContentView(R.layout.activity_vipte_quan);
        //获取数据
        Intent intent = getIntent();
        // The "h" extra must be present. Its vipList is used directly as the page data.
        VIPCenterActBean vipCenterActBean = (VIPCenterActBean) intent.getSerializableExtra("h");
        benefitList = vipCenterActBean.vipList;

        ((TextView)findViewById(R.id.tv_title)).setText("特权中心");

        pager = (ViewPager) findViewById(R.id.vp_viptequanact_vp);
        indicatorGroup = (RadioGroup) findViewById(R.id.rg_viptequanact_rg);
        //填充页面
        benefitAdapter = new VipBenefitPagerAdapter(this, benefitList);
        pager.setAdapter(benefitAdapter);
        // The start position is a multiple of the list size, so it maps to entry 0 under the
        // modulo in onPageSelected; with 10 entries it is 1,000,000.
        pager.setCurrentItem(benefitList.size() * 100000);

        pager.setOnPageChangeListener(this);
        //添加底部小圆点
        for (int i = 0; i < benefitList.size(); i++) {
            RadioButton rb = new RadioButton(this);
            rb.setButtonDrawable(R.drawable.radiogroup_chekedstate_666_999);
            // The dots are disabled so taps cannot change them; only onPageSelected checks them.
            rb.setEnabled(false);
            rb.setPadding(10,10,10,10);
            // Each dot's view id is its index, which is the value onPageSelected passes to
            // check().
            rb.setId(i);
            if (i == 0) {
                rb.setChecked(true);
            }
            indicatorGroup.addView(rb);
        }

    }

    @Override
    public void setListener() {

        findViewById(R.id.iv_viptequanact_left).setOnClickListener(this);
        findViewById(R.id.iv_viptequanact_right).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (v == null)
            return;
        switch (v.getId()) {
            case R.id.iv_viptequanact_left:
                // The arrows move one page from the current item. Changing the item makes
                // ViewPager call onPageSelected, which moves the dot.
                pager.setCurrentItem(pager.getCurrentItem()-1);
                break;
            case R.id.iv_viptequanact_right:
                pager.setCurrentItem(pager.getCurrentItem()+1);
                break;
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // With 10 entries, position 1000013 checks dot 3. The list must not be empty here, since
        // the modulo divides by its size.
        indicatorGroup.check(position % benefitList.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
