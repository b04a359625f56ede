/*
 * Looks up a user by phone number and shows the match. searchFriend posts the trimmed text from
 * the search box, and parseState takes the server's JSON reply, stores the found user's fields and
 * switches between a not-found message and the result row. The stored fields and layouts are
 * shared with the click listeners attached in setListener. gotoFriendLayout starts unclickable in
 * initView and becomes clickable in onResume.
 */
package com.pelrevio.www.ui.me;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelrevio.www.R;
import com.pelrevio.www.config.ApiUrls;
import com.pelrevio.www.bean.FriendInfo;
import com.pelrevio.www.bean.RearchFriend;
import com.pelrevio.www.utils.ImageLoader;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.utils.ViewUtils;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.ui.BasicActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

public class AddFriendActivity extends BasicActivity  {
	EditText searchEdit;//查找的手机号
	private ImageView searchImage;//搜索按钮
	private TextView nameText,numberText,noUserText;//好友信息
	private ImageView backImage;//后退按钮
	private CircleImageView friendImage;//好友头像
	LinearLayout gotoFriendLayout;
	private LinearLayout friendLayout;//查询到的好友信息
	
	//查找好友的具体信息
	String friendType,friendId,friendName,friendInfo,friendAvatar;
	
	@Override
	public void initView() {
		setContentView(R.layout.activity_addfriend);
		searchEdit = (EditText) findViewById(R.id.et_what);
		nameText  = (TextView) findViewById(R.id.tv_name);
		numberText = (TextView) findViewById(R.id.tv_number);
		noUserText = (TextView) findViewById(R.id.tv_no_user);
		searchImage = (ImageView) findViewById(R.id.image_search);
		gotoFriendLayout = (LinearLayout) findViewById(R.id.ll_goto_friend);
		friendLayout = (LinearLayout) findViewById(R.id.ll_friend);
		friendImage =(CircleImageView) findViewById(R.id.image_friend);
		backImage = (ImageView)findViewById(R.id.image_back);
		// Kept unclickable until onResume turns it back on.
		gotoFriendLayout.setClickable(false);
	}


	@Override
	public void setListener() {
		backImage.setOnClickListener(new AddFriendBackListener(this));
		searchImage.setOnClickListener(new SearchClickListener(this));
		friendLayout.setOnClickListener(new FriendLayoutListener(this));
		gotoFriendLayout.setOnClickListener(new GotoFriendListener(this));
	}

	@Override
	public void fillData() {
		super.fillData();
	}
	/**
	 * 根据关键字查找好友
	 */
	final void searchFriend(){
		// Leading and trailing spaces are dropped, so "  123 " is sent as "123"; an empty box is
		// still sent, as an empty mobile value.
		String key = searchEdit.getText().toString().trim();
		String url = ApiUrls.searchFriendUrl;
		HttpHelpImp httpHelpImp = new HttpHelpImp(context, url);
		Map<String, String> infos = new HashMap<String, String>();
		infos.put("mobile", key);
		httpHelpImp.setPostParams("requestmodel", infos);
		Dialog loading = ViewUtils.getLoading(this);
		HttpManager.httpPost(httpHelpImp, this, new SearchFriendCallback(this, loading));
	}
	
	/**
	 * Parses the reply into FriendInfo. Any op_flag other than "success" returns without touching
	 * the views, so the previous result stays on screen.
	 */
	public void parseState(String response){
		//json解析并显示查询的密友信息
		FriendInfo friendinfo = JSONObject.parseObject(response.toString(), FriendInfo.class);
		if(friendinfo.getOp_flag().equals("success")){
			RearchFriend friend = friendinfo.getFriend();
			// friend_info serves both as the number shown and as the found-or-not test; number and
			// friendInfo end up holding the same value.
			String number = friend.getFriend_info();
			// These fields are written before the blank check, so even a not-found reply
			// overwrites the details of an earlier match.
			friendName = friend.getFriend_name();
			friendInfo = friend.getFriend_info();
			friendId = friend.getFriend_id();
			friendAvatar = friend.getFriend_avatar();
			friendType = friend.getFriend_type();
			
			// A blank friend_info means no user matched, so only the not-found text is shown.
			if(StringUtils.isBlank(number)){
				noUserText.setVisibility(View.VISIBLE);
				gotoFriendLayout.setVisibility(View.GONE);
				friendLayout.setVisibility(View.GONE);
			}else{
				noUserText.setVisibility(View.GONE);
				// gotoFriendLayout is hidden in both branches; only friendLayout shows a match.
				gotoFriendLayout.setVisibility(View.GONE);
				friendLayout.setVisibility(View.VISIBLE);
				nameText.setText(friend.getFriend_name());
				if(StringUtils.isBlank(friend.getFriend_avatar())){
					friendImage.setImageResource(R.drawable.myset);
				}else{
					ImageLoader.loadImageWitdSize(this, friendImage, friend.getFriend_avatar(), 30, 30);
				}
				numberText.setText(friend.getFriend_info());
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restores clickability each time the screen comes to the front, undoing the block set in
		// initView.
		gotoFriendLayout.setClickable(true);
	}


	
	
}
