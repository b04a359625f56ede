/*
 * Takes a product keyword for one store, records it in a '#'-separated search history in
 * AppPreferences, and probes the goods endpoint for page 1. An empty probe shows the no-data view
 * here. Otherwise ShopSearchResultActivity is started for result with code 300 and fetches the
 * results itself. When that screen returns result code 300, the same no-data view is shown, so
 * both paths end in the same state.
 */
package com.pelrevio.www.ui.other;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.bean.Food;
import com.pelrevio.www.bean.FoodList;
import com.pelrevio.www.bean.LoadDataStatus;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.ui.home.ShopActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.view.MyFlowLayout;
import com.pelrevio.www.widget.FlowRadioGroup;

import app.config.ApiUrls;
import app.config.AppPreferences;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class ShopSearchActivity extends BasicActivity {
	private static final String TAG = ShopActivity.class.getSimpleName();

	private RelativeLayout allLayout;
	private EditText searchEdit;
	private Button searchButton;
	private ImageView backImage;
	private TextView noDataView,clearHistoryView;
	private MyFlowLayout historyLayout;
	/**
	 * Serves both as the request code for the results screen and as the result code meaning "no
	 * data". ShopSearchResultActivity finishes with 300 when its first page is empty.
	 */
	private int requestCode=300;
	//搜索的关键字
	private String keyword;
	/**
	 * gcId is empty and areaId is set to null in initView, so getPath adds neither gc_id nor
	 * area_id here.
	 */
	private String gcId="",areaId,storeId,shopName;
	/**
	 * Never changed in this class, so the page==1 test in handleSearchNext always holds and only
	 * the list size decides.
	 */
	private int page=1;
	@Override
	public void initView() {
		storeId=getIntent().getStringExtra("storeId");
		Logger.i("abcdef",storeId);
		areaId=null;
		shopName=getIntent().getStringExtra("shopName");
		setContentView(R.layout.activity_shop_search);
		allLayout = (RelativeLayout) findViewById(R.id.rl_all);
		searchEdit = findViewById(R.id.et_search);
		searchButton = findViewById(R.id.btn_search);
		clearHistoryView=findViewById(R.id.tv_clear);
		FlowRadioGroup flowGroup=findViewById(R.id.rg_search_history);
		noDataView=findViewById(R.id.tv_nodata);
		backImage=findViewById(R.id.image_back);
		historyLayout=findViewById(R.id.fl_search_history);
		clearHistoryView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		noDataView.setVisibility(View.GONE);
		refreshHistoryButtons();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hidden first, so any other result code, such as 400 from the results screen's back
		// actions, leaves it hidden.
		noDataView.setVisibility(View.GONE);
		if(resultCode==this.requestCode){
			noDataView.setVisibility(View.VISIBLE);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		refreshHistoryButtons();
	}
	@Override
	public void setListener() {
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitSearch();
			}
		});
		allLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitSearch();
			}
		});
		clearHistoryView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppPreferences.clearHistory();
				historyLayout.removeAllViews();
			}
		});
		backImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	private void submitSearch() {
		if(CommonUtils.isFastClick()){
			return;
		}
		String searchText=searchEdit.getText().toString().trim();
		if(StringUtils.isBlank(searchText)){
			CommonUtils.Toast("请输入商品名称");
			return;
		}
		// Saved before the request, so the keyword enters history even when the search finds
		// nothing or fails.
		saveSearchHistory(searchText);
		keyword=searchText;
		loadGoods(1, LoadDataStatus.RESRESH);
	}
	/**
	 * When the keyword is new and the history splits into 21 or more pieces, the first two pieces
	 * are dropped and the rest stored again one by one. For example, 21 pieces become 19 plus the
	 * new keyword. A keyword already present is neither re-added nor moved.
	 */
	private void saveSearchHistory(String keyword){
		String [] searchHistorys=AppPreferences.getSearchHistory().split("#");
		if(!containsKeyword(searchHistorys,keyword)){
			if(searchHistorys.length>=21){
				List<String>searchs=new ArrayList<>();
				for(int i=0;i<searchHistorys.length;i++){
					searchs.add(searchHistorys[i]);
				}
				searchs.remove(0);
				searchs.remove(0);
				AppPreferences.clearHistory();
				for(int i=0;i<searchs.size();i++){
					AppPreferences.setSearchHistory(searchs.get(i));
				}
			}

			AppPreferences.setSearchHistory(keyword);
		}
	}
	/**
	 * Exact, case-sensitive match against every piece. The loop runs to the end even after a
	 * match.
	 */
	private boolean containsKeyword(String[] words,String keyword){
		boolean contains=false;
		for(int i=0;i<words.length;i++){
			if(words[i].equals(keyword)){
				contains=true;
			}
		}
		return contains;
	}
	private void refreshHistoryButtons(){
		historyLayout.removeAllViews();
		String [] searchHistorys=AppPreferences.getSearchHistory().split("#");
		// Walks from the last stored piece to the first, so the most recently appended keyword
		// shows first. Blank pieces are skipped, which covers an empty history, where
		// "".split("#") yields one empty string.
		for(int i=searchHistorys.length-1;i>=0;i--){
			if(!StringUtils.isBlank(searchHistorys[i])) {
				RadioButton radioButton = (RadioButton) LayoutInflater.from(ShopSearchActivity.this).inflate(R.layout.search_radio1, null);
				radioButton.setText(searchHistorys[i]);
				radioButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (v instanceof RadioButton) {
							// A history tap loads directly, bypassing submitSearch, so it skips
							// the fast-click guard, the blank check and the history update.
							keyword = ((RadioButton) v).getText().toString();
							loadGoods(1, LoadDataStatus.RESRESH);
						}
					}
				});
				historyLayout.addView(radioButton);
			}
		}
	}
	private void openResultPage(String keyword){
		Intent intent=new Intent(this,ShopSearchResultActivity.class);
		intent.putExtra("storeId",storeId);
		intent.putExtra("areaId",areaId);
		intent.putExtra("keyword",keyword);
		intent.putExtra("shopName",shopName);
		startActivityForResult(intent,requestCode);
	}
	private void loadGoods(int page, final LoadDataStatus status) {
		// keyword is appended URL-encoded as UTF-8; areaId and gcId are appended raw. For example,
		// storeId "12", keyword "苹果" and page 1 give
		// "?store_id=12&keyword=%E6%9E%9C...&currentPage=1".
		String search_url = ApiUrls.goodsUrl + "?store_id=" + storeId + getPath(page);
		Logger.i(TAG, "good url-->" + search_url);
		HttpHelpImp http = new HttpHelpImp(app, search_url);
		final Dialog loadingDialog = CommonUtils.getLoading(ShopSearchActivity.this,"正在加载商品信息");
		HttpManager.httpGet(http, this, new OkHttpListener() {
			@Override
			public void onSuccess(int code, String body) {
				Logger.i(TAG, "shop good list:" + body);
				if(loadingDialog!=null&&loadingDialog.isShowing()){
					loadingDialog.dismiss();
				}
				Logger.i("+++++++++++++++商品获取");
				handleSearchNext(body, status);
			}
			@Override
			public void onFail(int code, String body) {
				if(loadingDialog!=null&&loadingDialog.isShowing()){
					loadingDialog.dismiss();
				}
				refreshHistoryButtons();
				super.onFail(code, body);
			}
		});
	}

	/**
	 * Appends area_id, gc_id and keyword in that order, each only when non-blank, then always
	 * appends currentPage.
	 */
	private String getPath(int page) {
		StringBuilder sb = new StringBuilder();
		if (!StringUtils.isBlank(areaId)) {
			sb.append("&area_id=");
			sb.append(areaId);
		}
		if (!StringUtils.isBlank(gcId)) {
			sb.append("&gc_id=");
			sb.append(gcId);
		}
		if (!StringUtils.isBlank(keyword)) {
			Logger.i(TAG, "keyword:" + keyword);
			String search_keyword_utf8 = null;
			try {
				// Every Java platform must support UTF-8, so the catch is not expected to run. If
				// it did, "null" would be appended as the keyword.
				search_keyword_utf8 = URLEncoder.encode(keyword, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			sb.append("&keyword=");
			sb.append(search_keyword_utf8);
		}
		sb.append("&currentPage=");
		sb.append(page);
		return sb.toString();
	}

	/**
	 * The probe only decides where to go next. The results screen requests page 1 again rather
	 * than reusing this body.
	 */
	private void handleSearchNext(String body, LoadDataStatus status) {
		FoodList list = JSON.parseObject(body, FoodList.class);
		List<Food> tempList = list.getList();
		if (tempList.size() <= 0 && page == 1) {
			refreshHistoryButtons();
			noDataView.setVisibility(View.VISIBLE);
		} else {
			openResultPage(keyword);
		}
	}
}
