/*
 * Lists the 优品 subjects in a pull-to-refresh XListView. fillData posts subjectType 1 behind a
 * loading dialog and leaves the reply to YouPinListCallback. Pull-to-refresh and the retry button
 * both call fillData again. A row tap opens GoodGoodsMarketActivity with that subject's id, its
 * detail image URL and "from"="chosefrag". stopListLoading ends both list loading states.
 */
package com.pelrevio.www.ui.home;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.adapter.YouPinAdapter;
import com.pelrevio.www.config.ApiUrls;
import com.pelrevio.www.bean.ChoseFragYouPinBean;
import com.pelrevio.www.utils.ViewUtils;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.widget.XListView;

import java.util.ArrayList;

/**
 * 类名:全部优品
 * <p>
 * 功能:展示全部优品，点击进入不同市场
 */
public class QuanBuYouPinActivity extends BasicActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, XListView.IXListViewListener {

	
	private XListView listView;

	YouPinAdapter adapter;

	/**
	 * onItemClick reads supSubjects from this bean, not from the adapter's subjects list, so the
	 * bean must be set before any row can be tapped.
	 */
	ChoseFragYouPinBean youPinBean;

	View failView;

	TextView emptyText;// 没有优品的提示

	/**
	 * Backing list handed to the adapter in initView; the adapter draws whatever this list
	 * instance holds.
	 */
	ArrayList<ChoseFragYouPinBean.SupSubjectsBean> subjects = new ArrayList<ChoseFragYouPinBean.SupSubjectsBean>();
	
	@Override
	public void initView() {
		setContentView(R.layout.activity_quan_bu_you_pin);
		((TextView) findViewById(R.id.tv_title)).setText("淘菜优品");
		failView = findViewById(R.id.ll_quanbuyoupinact_shibaibuju);
		emptyText = (TextView) findViewById(R.id.tv_quanbuyoupinact_meiyoupin);
		listView = (XListView) findViewById(R.id.lv_quanbuyoupinact_lv);
		listView.setAutoLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setAdapter(adapter = new YouPinAdapter(this));
		adapter.setList(subjects);
		// The footer is hidden and onLoadMore is empty, so only pull-down refresh reloads data.
		listView.setFootGone();
	}
		
	@Override
	public void setListener() {
		listView.setOnItemClickListener(this);
		listView.setXListViewListener(this);
		findViewById(R.id.bt_quanbuyoupinact_cxjz).setOnClickListener(this);
		findViewById(R.id.image_back).setOnClickListener(this);
	}

	@Override
	public void fillData() {

		final Dialog loading = ViewUtils.getLoading(this, "优品加载中...");
		HttpManager.httpPost2(this, ApiUrls.SUP_SUBJECTS_URL, "requestmodel",
				new String[][] { { "subjectType", "1" } },
				new YouPinListCallback(this, loading));
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is the header and is skipped; position n opens subject n-1, so the first row
		// after the header opens index 0. Position 2 opens index 1.
		if(position>0){
			startActivity(new Intent(this, GoodGoodsMarketActivity.class)
			.putExtra("supSubjectId",youPinBean.supSubjects.get(position-1).supSubjectId)
			.putExtra("detailsImgURL",youPinBean.supSubjects.get(position-1).detailsImgURL)
			.putExtra("from", "chosefrag"));
		}
			
	}
	@Override
	public void onRefresh() {
		fillData();
	}
	@Override
	public void onLoadMore() {
		
	    
	}
	final void stopListLoading() {
		listView.stopLoadMore();
		listView.stopRefresh();
		// Both stop calls run whichever gesture started loading, and the refresh time is stamped
		// with ViewUtils.getTime().
		listView.setRefreshTime(ViewUtils.getTime());
	}
	@Override
	public void onClick(View v) {
		if(v!=null){
			switch (v.getId()) {
			case R.id.image_back:
				finish();
				break;
			// Retry button: reloads the whole list the same way as the first load.
			case R.id.bt_quanbuyoupinact_cxjz:
				fillData();
		    	break;
			default:
				break;
			}
		}
		
		
		
	}

	
}
