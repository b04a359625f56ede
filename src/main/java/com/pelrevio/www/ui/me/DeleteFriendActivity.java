/*
 * Shows a friend's profile page in a web view and loads chat identities for both the friend and
 * the current user. initView loads the page, and fillData posts two requests for RongCloud user
 * data. The handlers add a UserInfo for each into the shared userInfos list. The message control
 * stays unclickable until the friend's data arrives, which also sets rongCloudUserId and userName.
 * deleteFriend posts a removal request for the friend id taken from the intent.
 */
package com.pelrevio.www.ui.me;

import android.app.Dialog;
import android.net.Uri;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelrevio.www.R;
import com.pelrevio.www.config.ApiUrls;
import com.pelrevio.www.config.AppSession;
import com.pelrevio.www.bean.RongYunUser;
import com.pelrevio.www.utils.LogUtils;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.utils.ViewUtils;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.widget.MyWebView;

import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 好友主页（可删除好友、发消息）
 */
public class DeleteFriendActivity extends BasicActivity {
	private TextView  titleText;
	private ImageView backImage;//返回按钮
	private ImageView deleteImage;//删除按钮图片
	private TextView letterText;//发消息文字
	private MyWebView webView;//网页加载好友的信息
	private String friendId;
	String rongCloudUserId;//融云userID
	String userName;//用户名
	TextView deleteText;

	@Override
	public void initView() {
		setContentView(R.layout.activity_friend_delete);
		// The id comes from the friendid extra; loadWebPage reads the same extra again.
		friendId = getIntentString("friendid");
		titleText = (TextView) findViewById(R.id.tv_title);
		deleteText = (TextView) findViewById(R.id.tv_delete);
		letterText = (TextView) findViewById(R.id.tv_letter);
		deleteImage = (ImageView) findViewById(R.id.image_delete);
		backImage = (ImageView)findViewById(R.id.image_back);
		webView = (MyWebView) findViewById(R.id.webview); 
		titleText.setText("好友主页");
		// Blocked until handleFriendInfo succeeds, so messaging cannot start before the friend's
		// chat id is known.
		letterText.setClickable(false);
		WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setAppCacheEnabled(true); //开启应用缓存
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存

        // Runs at the end of initView, after webView has been found and configured.
        loadWebPage();
	}

	@Override
	public void setListener() {
		backImage.setOnClickListener(new DeleteBackListener(this));
		deleteImage.setOnClickListener(new DeleteImageListener(this));
		deleteText.setOnClickListener(new DeleteTextListener(this));
		letterText.setOnClickListener(new LetterTextListener(this));
	}

	@Override
	public void fillData() {
		// Both requests use the same endpoint and differ only in userId: the friend's id from the
		// intent, or the logged-in user's id from AppSession.
		loadFriend();//加载好友的信息
        loadCurrentUser();
	}

    /**
     * 加载当前用户的融云信息
     */
    private void loadCurrentUser(){
        String url = ApiUrls.rongCloudUserUrl;
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", AppSession.getUserId());
        HttpHelpImp httpHelpImp = new HttpHelpImp(context, url);
        httpHelpImp.setPostParams("requestmodel", params);
        HttpManager.httpPost(httpHelpImp,this, new LoadCurrentUserCallback(this));
    }

    /**
     * 把当前用户加入RongYun对象
     */
    ArrayList<UserInfo> userInfos = new ArrayList<UserInfo>();
    /**
     * Adds the current user's entry only when op_flag is "success"; otherwise nothing is added.
     * Entries from this method and from handleFriendInfo land in userInfos in the order the two
     * callbacks run.
     */
    void addUserInfo(String response){
        RongYunUser rongYunUser = JSONObject.parseObject(response,RongYunUser.class);
        if(rongYunUser.getOp_flag().equals("success")){
            UserInfo userInfo = new UserInfo(rongYunUser.getRongCloudUserId(),
                    rongYunUser.getUserName(), Uri.parse(rongYunUser.getUserLogo()));
            userInfos.add(userInfo);
        }
    }
    /**
     * 加载好友的信息
     */
    final void loadFriend(){
        String url = ApiUrls.rongCloudUserUrl;
        Map<String,String> params = new HashMap<String,String>();
        params.put("userId",friendId);
        HttpHelpImp httpHelpImp = new HttpHelpImp(context,url);
        httpHelpImp.setPostParams("requestmodel",params);
        HttpManager.httpPost(httpHelpImp,this,new LoadFriendCallback(this));
    }

    /**
     * 处理好友的融云信息
     */
    final void handleFriendInfo(String json){
        RongYunUser rongYunUser = JSONObject.parseObject(json,RongYunUser.class);
        if(rongYunUser.getOp_flag().equals("success")){
            // rongCloudUserId and userName are set only here, and only on success; until then they
            // stay null.
            rongCloudUserId = rongYunUser.getRongCloudUserId();
            userName = rongYunUser.getUserName();
            UserInfo userInfo = new UserInfo(rongYunUser.getRongCloudUserId(),
                    rongYunUser.getUserName(), Uri.parse( rongYunUser.getUserLogo()));
            userInfos.add(userInfo);
            letterText.setClickable(true);
        }
    }

	/**
	 * 加载网页
	 */
	private void loadWebPage() {
		String requestURL = ApiUrls.friendHomePageUrl;
		friendId = getIntentString("friendid");
		LogUtils.i("DeleteFriendActivity", "@@friendId"+friendId);
		// The friend id goes inside a quoted JSON-like query value; for example, friendId 42 gives
		// ?requestmodel={friendId:'42'}.
		String temUrl = requestURL+"?requestmodel={friendId:'"+friendId+"'}";
		if(!StringUtils.isBlank(AppSession.getAppCookie())){
			String cookie = AppSession.getAppCookie();
			// Takes the text after the first equals sign of the stored cookie: "SID=abc" yields
			// abc, so the URL gains &sessionId=abc. Without a cookie the parameter is left off.
			String sessionId = cookie.split("=")[1];
			temUrl = temUrl+"&sessionId="+sessionId;
		}
		LogUtils.i("DeleteFriendActivity", "@@@URL"+temUrl);
		webView.loadUrl(temUrl);

		webView.setWebViewClient(new FriendWebViewClient(this));
	}
	/**
	 * 删除好友的操作
	 */
	final void deleteFriend(){
		String url = ApiUrls.deleteFriendUrl;
		HttpHelpImp httpHelpImp = new HttpHelpImp(context, url);
		Map<String, String> infos = new HashMap<String, String>();
		// Uses the friendId field read from the intent; the loading dialog is passed to
		// DeleteFriendCallback along with this activity.
		infos.put("friend_id", friendId);
		httpHelpImp.setPostParams("requestmodel", infos);
		Dialog loading = ViewUtils.getLoading(this);
		HttpManager.httpPost(httpHelpImp, this, new DeleteFriendCallback(this, loading));
	}


}
