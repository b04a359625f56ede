/*
 * Opens a customer-service chat. initView reads the target id, the title and the conversation type
 * from the launching Intent's data URI. fillData sets a user-info provider and asks the server for
 * the Rong IM user behind targetId; on success it sets that user as the current user and starts a
 * private conversation with it. The header button clears the local messages of the conversation
 * named in the URI. onResume sets a connection status listener whose cases take no action.
 */
package com.pelrevio.www.ui.me;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelrevio.www.R;
import com.pelrevio.www.bean.HttpResultBeanTest;
import com.pelrevio.www.common.ApiUrls;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.NetConfig;
import com.pelrevio.www.http.OnHttpCallBack;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.utils.ViewUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 消息中心，目前只有聊天功能
 */
public class LetterActivity extends BasicActivity {

	private ImageView back;
	private TextView tv_jindian;
	/**
	 * Taken from the URI's targetId query parameter. It is used both to clear messages and as the
	 * rongCloudUserId sent to the server.
	 */
	private String targetId;
	private ConversationType conversationType;
	TextView tv_username;

	@Override
	public void initView() {
		setContentView(R.layout.activity_letter);
		tv_username = (TextView) findViewById(R.id.tv_username);
		back = (ImageView) findViewById(R.id.image_back);
		tv_jindian = (TextView) findViewById(R.id.tv_letteract_jindian);
		Intent intent = getIntent();
		// The Intent must carry a data URI. Its query supplies targetId and title, and its last
		// path segment names the conversation type, upper-cased; for example, a path ending in
		// "private" becomes PRIVATE. valueOf throws if the segment matches no ConversationType
		// constant.
		targetId = intent.getData().getQueryParameter("targetId");
		String title = intent.getData().getQueryParameter("title");
		String type = intent.getData().getLastPathSegment().toUpperCase(Locale.US);
		conversationType = ConversationType.valueOf(type);
		// A blank or missing title is replaced by a fixed error text in the header.
		if(StringUtils.isBlank(title)){
			tv_username.setText("聊天页面异常");
		}else{
			tv_username.setText(title);
		}
	}

	@Override
	public void setListener() {
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		tv_jindian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				deleteMessage();
			}
		});
	}

	@Override
	public void fillData() {
		RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
			@Override
	          public UserInfo getUserInfo(String s) {
				return null;
			}
		}, true);
		loadUserInfo(targetId,1);
	}

	/**
	 * Clears the stored messages of the URI's conversation and toasts the outcome. A false result,
	 * an SDK error and a missing type or id all report failure.
	 */
	public void deleteMessage() {
		if (conversationType != null && targetId != null) {
			RongIM.getInstance().getRongIMClient().clearMessages(conversationType, targetId,new RongIMClient.ResultCallback<Boolean>() {
				@Override
				public void onSuccess(Boolean flag) {
					if (flag) {
						ViewUtils.Toast("清除成功");
					}else{
						ViewUtils.Toast("清除失败");
					}
				}

				@Override
				public void onError(RongIMClient.ErrorCode e) {
					ViewUtils.Toast("清除失败");
				}
			});
		} else {
			ViewUtils.Toast("清除失败");

		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		//判断与服务连接的状态
		if (RongIM.getInstance() != null && RongIM.getInstance().getRongIMClient() != null) {
			RongIM.getInstance().getRongIMClient().setConnectionStatusListener(new RongIMClient.ConnectionStatusListener() {

				@Override
				public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {
					switch (connectionStatus){
						case CONNECTED://连接成功。
							break;
						case DISCONNECTED://断开连接。
							break;
						case CONNECTING://连接中。
							break;
						case NETWORK_UNAVAILABLE://网络不可用
							break;
						case KICKED_OFFLINE_BY_OTHER_CLIENT://用户账户在其他设备登录，本机会被踢掉线
							break;
						case TOKEN_INCORRECT://Token错误
							break;
					}
				}
			});
		}
	}

	/**
	 * Posts targetId as rongCloudUserId under the requestmodel key. focusType 1 and 2 run the same
	 * code: the returned user becomes the current user and a private chat opens with the returned
	 * id. Any other focusType does nothing on success.
	 */
	private void loadUserInfo(String targetId, final int focusType) {
		String url = ApiUrls.RONG_USER_INFO;
		Map<String,String>map=new HashMap<String,String>();
		map.put("rongCloudUserId",targetId);
		HttpHelpImp helpImp = new HttpHelpImp(context, url);
		helpImp.setPostParams("requestmodel", map);
		HttpManager.httpPost(helpImp, this,new OnHttpCallBack(){

				@Override
				public void onHttpError(int errorNo, String strMsg) {
					ViewUtils.Toast(NetConfig.ERROR_MSG);
				}

				@Override
				public void onHttpReqSuccess(JSONObject json) {
					HttpResultBeanTest res = JSON.parseObject(json.toString(),HttpResultBeanTest.class);
					if(res.getOp_flag().equals("success")){
							if(focusType==1){//如果是第一次进入，直接新建与客服的聊天
								// 启动会话界面
								UserInfo userInfo = new UserInfo(res.getUserId(), res.getUserName(), Uri.parse(res.getUserAvatar()));
								RongIM.getInstance().setCurrentUserInfo(userInfo);
								RongIM.getInstance().startConversation(LetterActivity.this, ConversationType.PRIVATE, res.getUserId(), "优选商城客服");
							}else if(focusType==2){//聊天记录的跳转
								// 启动会话界面
								UserInfo userInfo = new UserInfo(res.getUserId(), res.getUserName(), Uri.parse(res.getUserAvatar()));
								RongIM.getInstance().setCurrentUserInfo(userInfo);
								RongIM.getInstance().startConversation(LetterActivity.this, ConversationType.PRIVATE, res.getUserId(), "优选商城客服");
							}

					}else{
						// A non-success op_flag only toasts; no conversation is opened.
						ViewUtils.Toast("请求失败，请重启");
					}
			}});
	}

}
