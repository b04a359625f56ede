/*
 * Shows a server-supplied list of residential areas for the incoming areaId, filters it as the
 * user types, and returns the tapped entry to the caller. loadAddressList fills addressList and
 * only then builds the adapter, which both the text watcher and the item click go through.
 */
package com.pelrevio.www.ui.other;

import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.adapter.AreaAdapter;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.AddressOne;
import com.pelrevio.www.bean.AddressTwo;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.utils.StringUtils;

import app.config.ApiUrls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchAddress extends BasicActivity {

	/**
	 * Full unfiltered list from the server. The text watcher hands it back to the adapter when the
	 * input is cleared.
	 */
	private List<AddressTwo>addressList;
	private ImageView backImage;
	private AreaAdapter adapter;
	private EditText editAddress;
	private MyApp app6;
	private ListView areaListView;
	/**
	 * areaId comes from the "areaId" extra and is posted as area_id. The two selected fields hold
	 * the tapped row's values just before they are returned.
	 */
	private String areaId,selectedAreaName,selectedAreaId;
	@Override
	public void fillData() {
		loadAddressList();
	}
	@Override
	public void initView() {
		setContentView(R.layout.search_activity);
		addressList=new ArrayList<>();
		backImage=findViewById(R.id.image_back);
		addressList = new ArrayList<>();
		areaId=getIntentString("areaId");
		Logger.i("SearchAddress","AREAID-->"+areaId);
		TextView title = findViewById(R.id.tv_title);
		title.setText("搜索小区");
		editAddress=findViewById(R.id.edit_address);
		areaListView=findViewById(R.id.listview_chose);
	}

	@Override
	public void setListener() {
		backImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		editAddress.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Blank input restores the full list. Any other text is run through the adapter's
				// filter. Nothing is done until loadAddressList has built the adapter.
				if(adapter==null) {
					return;
				}
				if(!StringUtils.isBlank(s.toString())) {
					adapter.getFilter().filter(s);
					adapter.notifyDataSetChanged();
				}else{
					adapter.setList(addressList);
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		areaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row is read from the adapter's list, the one the ListView is showing, rather
				// than from addressList, which can differ once a filter has run.
				AddressTwo address=adapter.getAdapterList().get(position);
				selectedAreaName=address.getArea_name();
				selectedAreaId=address.getArea_id();
				Intent intent=new Intent();
				intent.putExtra("addressName",selectedAreaName);
				intent.putExtra("addressId",selectedAreaId);
				// Result code 100 with the extras "addressName" and "addressId". The calling
				// activity must match this code and these keys to read the choice.
				SearchAddress.this.setResult(100,intent);
				finish();
			}
		});
	}
	/**
	 * Posts {"area_id": areaId} under the "requestmodel" key and shows a loading dialog that each
	 * callback dismisses first.
	 */
	private void loadAddressList(){
		app6 = (MyApp) getApplication();
		String addressUrl = ApiUrls.addressListUrl;
		Map<String, String> params = new HashMap<String, String>();
		params.put("area_id", areaId);
		HttpHelpImp http = new HttpHelpImp(app6, addressUrl);
		http.setPostParams("requestmodel", params);
		final Dialog loadingDialog = CommonUtils.getLoading(SearchAddress.this);
		HttpManager.httpPost(http, this, new OkHttpListener() {
			@Override
			public void onFail(int code, String error) {
				if(loadingDialog.isShowing()){
					loadingDialog.dismiss();
				}
				super.onFail(code, error);
			}

			@Override
			public void onSuccess(int code, String body) {
				Logger.i("SearchAddress","address edit response-->"+body);
				if(loadingDialog.isShowing()){
					loadingDialog.dismiss();
				}
				try {
					// A malformed body, or a null op_flag reaching the equals check below, throws
					// into the catch, which shows the same toast as a non-success flag.
					AddressOne modle = JSON.parseObject(body.toString(), AddressOne.class);
					Logger.i("SearchAddress","ADDRESS:"+modle.getOp_flag());
					if (modle.getOp_flag().equals("success")) {
						addAddresses(modle);
						// The adapter exists only after a successful load, which is why the text
						// watcher returns early while it is null.
						adapter = new AreaAdapter(SearchAddress.this);
						adapter.setIsArea(false);
						adapter.setList(addressList);
						areaListView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					}else{
						CommonUtils.Toast("网络请求失败");
					}
				} catch (Exception we) {
					we.toString();
					CommonUtils.Toast("网络请求失败");
				}
			}
		});
	}
	/**
	 * Appends the response entries to addressList without clearing it, so a second successful load
	 * would add them again. A null list throws into onSuccess's catch.
	 */
	private void addAddresses(AddressOne addressOne){
		List<AddressTwo>addressTwoList=addressOne.getList();
		for(int i=0;i<addressTwoList.size();i++){
			AddressTwo two=addressTwoList.get(i);
			addressList.add(two);
		}
	}
}
