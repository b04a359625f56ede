/*
 * Shows a person passed in through the launching intent (name, phone, avatar URL and id) and sends
 * them a friend request with a message. initView reads the four extras and fills the views, and
 * setListener wires the submit and back controls. httpApply posts the request using the id kept
 * from initView and hands a loading dialog to the response callback.
 */
package com.pelrevio.www.ui.me;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.config.ApiUrls;
import com.pelrevio.www.utils.ImageLoader;
import com.pelrevio.www.utils.LogUtils;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.utils.ViewUtils;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.ui.BasicActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加好友申请界面
 */
public class AddApplyActivity extends BasicActivity {

	private CircleImageView avatarImage;//好友头像
	private TextView nameText;//好友名
	private TextView phoneText;//好友手机号
	private TextView submitText;//提交按钮
	private ImageView backImage;//后退按钮
	EditText applyEdit;//申请验证信息
	
	private String userName;
	private String phone;
	private String imageUrl;
	private String friendId;

	@Override
	public void initView() {
		// All four extras are read into fields here; friendId is the only source of the target id
		// that httpApply later sends.
		userName  = getIntentString("name");
		phone  = getIntentString("phone");
		imageUrl  = getIntentString("imageUrl");
		friendId = getIntentString("friend_id");
		LogUtils.i("AddApplyActivity", "nameimageUrl："+userName+":"+phone+":"+imageUrl+":"+friendId);
		setContentView(R.layout.activity_addapply);
		avatarImage = (CircleImageView) findViewById(R.id.image_friend);
		nameText = (TextView) findViewById(R.id.tv_name);
		phoneText = (TextView) findViewById(R.id.tv_number);
		submitText = (TextView) findViewById(R.id.tv_ok);
		applyEdit = (EditText) findViewById(R.id.et_apply);
		backImage = (ImageView) findViewById(R.id.image_back);
		nameText.setText(userName);
		phoneText.setText(phone);
		// A blank or missing avatar URL falls back to the bundled default picture; otherwise the
		// image is fetched at a size of 30 by 30.
		if(StringUtils.isBlank(imageUrl)){
			avatarImage.setImageResource(R.drawable.myset);
		}else{
			ImageLoader.loadImageWitdSize(this, avatarImage, imageUrl, 30, 30);
		}
	
	}

	@Override
	public void fillData() {
		
		
	}

	@Override
	public void setListener() {
		// Relies on initView having already looked up submitText and backImage; before that both
		// fields are null.
		submitText.setOnClickListener(new ApplyClickListener(this));
		backImage.setOnClickListener(new ApplyBackListener(this));
	}
	
	
	/**
	 * 发送添加好友的申请
	 */
	public void httpApply(String edit){
		// The request wraps two keys under requestmodel: add_user_id, taken from the intent, and
		// introduction, taken from the caller's text. The text is sent as given, with no blank
		// check here.
		String url = ApiUrls.addFriendApplyUrl;
		HttpHelpImp httpHelpImp = new HttpHelpImp(context, url);
		Map<String, String> infos = new HashMap<String, String>();
		infos.put("add_user_id", friendId);
		infos.put("introduction", edit);
		LogUtils.i("AddApplyActivity", "add_user_id:"+friendId+"introduction"+edit);
		httpHelpImp.setPostParams("requestmodel", infos);
		Dialog loading = ViewUtils.getLoading(this);
		HttpManager.httpPost(httpHelpImp, this, new ApplyPostCallback(this, loading));
	}
	

	
	
}
