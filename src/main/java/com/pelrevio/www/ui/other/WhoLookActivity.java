/*
 * Lets the user choose who may view something: everyone, only chosen friends, or nobody. Three
 * radio buttons are kept mutually exclusive by their own listeners, and only the "partial" choice
 * shows the friend list. fillData fetches the current user's friends and binds them to a fresh
 * FriendAdapter, whose tracked ids are the selection. On back, from the key or the back image,
 * onKeyDown turns that selection into a comma-joined id string and a type code. It returns both
 * with result code 200 and finishes.
 */
package com.pelrevio.www.ui.other;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSONObject;
import com.pelrevio.www.R;
import com.pelrevio.www.adapter.FriendAdapter;
import com.pelrevio.www.bean.Friend;
import com.pelrevio.www.bean.FriendList;
import com.pelrevio.www.config.ApiUrls;
import com.pelrevio.www.config.AppSession;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.ResultInfo;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 谁可以查看页面
 * 
 */
public class WhoLookActivity extends BasicActivity {

	private ImageView backImage;
	RadioButton radioAll;
	RadioButton radioPartial;
	RadioButton radioNone;
	
	LinearLayout friendLayout;
	ListView friendListView;
	FriendAdapter friendAdapter;
	
	/**
	 * Rows shown in the list. Replaced by the server's list after a successful fetch. Its size is
	 * compared with the selection count on exit.
	 */
	ArrayList<Friend> friends = new ArrayList<Friend>();
	/**
	 * Type code returned to the caller. Stays "1" unless onKeyDown finds a partial ("3") or full
	 * ("2") selection.
	 */
	String whoLookType = "1";
	/**
	 * Overwritten from the adapter on every back press. Values set earlier are not kept.
	 */
	ArrayList<String> selectedFriendIds = new ArrayList<String>();
	private ArrayList<Boolean> checkStates = new ArrayList<Boolean>();
	
	@Override
	public void initView() {
		setContentView(R.layout.activity_who_look);
		radioAll = (RadioButton) findViewById(R.id.checkbox1);
		radioPartial = (RadioButton) findViewById(R.id.checkbox2);
		radioNone = (RadioButton) findViewById(R.id.checkbox3);
		backImage = (ImageView) findViewById(R.id.image_back);
		friendListView = (ListView) findViewById(R.id.list_friends);
		friendLayout = (LinearLayout) findViewById(R.id.ll_friend);

		// 初始化默认
		radioAll.setChecked(true);
		friendLayout.setVisibility(View.GONE);

		// Binds an empty adapter up front. onKeyDown reads selections from friendAdapter, so it
		// must exist even if the fetch never succeeds.
		friendAdapter = new FriendAdapter(this);
		friendAdapter.setList(friends);
		friendListView.setAdapter(friendAdapter);
	}

	@Override
	public void setListener() {

		// Each listener acts only when its button becomes checked. Unchecking the other two fires
		// their listeners with isChecked false, which do nothing, so the calls cannot loop.
		radioAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					radioPartial.setChecked(false);
					radioNone.setChecked(false);
					friendLayout.setVisibility(View.GONE);
				}
			}
		});
		radioPartial.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					radioAll.setChecked(false);
					radioNone.setChecked(false);
					friendLayout.setVisibility(View.VISIBLE);
				}
			}
		});
		
		radioNone.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					radioAll.setChecked(false);
					radioPartial.setChecked(false);
					friendLayout.setVisibility(View.GONE);
				}
			}
		});

		backImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the back image through the same path as the hardware back key, so a result
				// is always set before finishing.
				onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			}
		});

		friendListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
			}
		});
	}
	@Override
	public void fillData() {
		requestFriendList();
	}
	
	/**
	 * Posts the signed-in user's id under "requestmodel" while a loading dialog shows. Both
	 * callbacks dismiss the dialog. Only onSuccess passes the data on for parsing.
	 */
	private void requestFriendList() {
		HttpHelpImp httpHelpImp = new HttpHelpImp(context,ApiUrls.FRIEND_LIST_URL);
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", AppSession.getUserId());
		httpHelpImp.setPostParams("requestmodel", map);
		final Dialog dialog = ViewUtils.getLoading(this);
		HttpManager.httpPost(httpHelpImp,this,new HttpManager.ResultListener() {
			@Override
			public void onSuccess(ResultInfo response) {
				handleFriendListResponse(response.getData());
				if(dialog!=null)
					dialog.dismiss();
			}
			@Override
			public void onFailed(ResultInfo error) {
				// Keeps the listener's default failure handling before the dialog is dismissed.
				super.onFailed(error);
				if(dialog!=null)
					dialog.dismiss();
			}
		});
	}

	/**
	 * 获取好友列表返回
	 * @param data
	 */
	private void handleFriendListResponse(String data) {
		// Parses the response with fastjson. Nothing changes unless op_flag is exactly "success".
		FriendList mFriend = JSONObject.parseObject(data.toString(), FriendList.class);
		if (mFriend.getOp_flag().equals("success")) {
			friends = mFriend.getFriends();
			// A new adapter replaces the one from initView, so any selection made before the
			// response arrives is dropped.
			friendAdapter = new FriendAdapter(this);
			friendAdapter.setList(friends);
			friendListView.setAdapter(friendAdapter);

			friendAdapter.setCheckBoxOK(new FriendAdapter.CheckBoxOK() {
				@Override
				public void checkBox1Ok(View view,int position) {
				}
				@Override
				public void checkBox2Ok(View view,int position) {
				}
			});
			// Sizes the ListView to the total height of its rows once the new data is bound.
			ViewUtils.setListViewHeightBasedOnChildren(friendListView);
		}
	}//end handleFriendListResponse
	
	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
		// Every key event is consumed because the method always returns true. Only the back key
		// does anything.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			String friend_ids = "";
			selectedFriendIds = friendAdapter.getMy_friend_ids();
			// Example: 2 of 5 friends selected with ids a and b gives type "3" and "a,b". With
			// none selected, the type stays "1" and the id string stays empty.
			if(selectedFriendIds.size()>0 && selectedFriendIds.size()<friends.size()){
				whoLookType = "3";
				for(int i=0;i<selectedFriendIds.size();i++){
					if(i==0){
						friend_ids += selectedFriendIds.get(i);
					}else{
						friend_ids += ","+selectedFriendIds.get(i);
					}
				}
			}
			// All friends selected gives type "2" with no ids. This also matches when both the
			// list and the selection are empty (0 == 0).
			if(selectedFriendIds.size() == friends.size()){
				whoLookType = "2";
				friend_ids = "";
			}
			Intent intent = new Intent();
			intent.putExtra("friend_ids", friend_ids);
			intent.putExtra("type", whoLookType);
			// Uses result code 200 rather than RESULT_OK, so the caller must check for 200.
			setResult(200, intent);
			finish();
		}
		return true;  
	}  
}
