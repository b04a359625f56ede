/*
 * Builds the about screen: initView binds the labels and shows the app version, and setListener
 * gives each row its action. Tapping the update row runs checkUpdate, which posts the platform and
 * current version to the version endpoint behind a loading dialog. On reply it opens the upgrade
 * dialog, or toasts that the app is current, or toasts the server's message. The other rows close
 * the screen, open the guide, the help screen or an in-app web page, or show a share popup for the
 * download address held in url.
 */
package com.pelrevio.www.ui.me;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import app.config.ApiUrls;
import com.pelrevio.www.R;
import com.pelrevio.www.bean.User;
import com.pelrevio.www.bean.WebShare;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.ui.Guide;
import com.pelrevio.www.ui.home.WebActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.view.dialog.VersionUpdateDialog;
import com.pelrevio.www.view.share.WebSharePopup;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的页面的关于我们
 */
public class AboutMe extends BasicActivity {
	private ImageView back;
	private TextView welcome;
	private TextView help;
	private TextView update;
	private TextView tv_version;
	private TextView webLink;
	private TextView latestVesion;// 分享最新版本
	/**
	 * Download address passed as the share URL when the share row is tapped.
	 */
	private String url = "https://downloads.example/client/buyer.apk";

	@Override
	public void fillData() {

	}

	// 获取最新的版本号,跟当前版本对比
	private void checkUpdate() {
		String requestUrl = ApiUrls.checkVersionUrl;
		HttpHelpImp helpImp = new HttpHelpImp(c, requestUrl);
		// 查询最新的版本信息,查询最新的版本
		final String version = CommonUtils.getCommitVersion();
		Logger.i("AboutMe", "current version-->" + version);
		Map<String, String> map = new HashMap<String, String>();
		map.put("os_flag", "android");
		map.put("app_version", version);
		// Both parameters travel together under the single key requestmodel, the same wrapper
		// loadDetail uses on the account book screen.
		helpImp.setPostParams("requestmodel", map);
		// The dialog is dismissed on both the failure and the success path, and on success before
		// the body is parsed, so a parse error cannot leave it showing.
		final Dialog loading = CommonUtils.getLoading(this);
		HttpManager.httpPost(helpImp, this, new OkHttpListener() {

			@Override
			public void onFail(int statusCode, String error) {
				super.onFail(statusCode, error);
				if (loading != null) {
					loading.dismiss();
				}
			}

			public void onSuccess(int statusCode, String t) {
				if (loading != null) {
					loading.dismiss();
				}
				Logger.i("AboutMe", "update response:" + t);
				try {
					User user = JSON.parseObject(t, User.class);
					if ("success".equals(user.getOp_flag())) {
						// 有新版本时弹出升级对话框
						boolean checkAndShow = VersionUpdateDialog.checkAndShow(AboutMe.this, user.getVersionInfo());
						if (!checkAndShow) {
							CommonUtils.Toast("当前已是最新版本");
						}
					} else {
						// On any other op_flag the server's info text is shown, falling back to a
						// generic failure toast when it is blank.
						String info = user.getInfo();
						if (!StringUtils.isBlank(info)) {
							CommonUtils.Toast(info);
						} else {
							CommonUtils.Toast("获取数据失败");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_aboutme);
		back = (ImageView) findViewById(R.id.iv_left);
		tv_version = (TextView) findViewById(R.id.tv_version);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("关于我们");

		welcome = (TextView) findViewById(R.id.tv_welcome);
		help = (TextView) findViewById(R.id.tv_help);
		update = (TextView) findViewById(R.id.tv_update);
		latestVesion = (TextView) findViewById(R.id.tv_share_lastedversion);
		webLink = (TextView) findViewById(R.id.tv_web);

		tv_version.setText("优鲜集 v" + CommonUtils.getVersion());
		// The share row starts hidden, though setListener still attaches its click handler.
		latestVesion.setVisibility(View.GONE);
	}

	@Override
	public void setListener() {
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		welcome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 欢迎界面
				Intent intent = new Intent(AboutMe.this, Guide.class);
				// Guide is opened with the boolean extra first set to true.
				intent.putExtra("first", true);
				startActivity(intent);
			}
		});

		// 版本更新
		update.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				checkUpdate();

			}
		});

		// 跳转帮助中心
		help.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(AboutMe.this, Help.class));
			}
		});

		// 网站链接
		webLink.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(AboutMe.this, WebActivity.class)
						.putExtra("url", "http://www.shop.example").putExtra("title", "网 站"));
			}
		});

		// 分享最新版本
		latestVesion.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 分享功能

				WebShare share = new WebShare();
				share.setImageUrl("https://static.example/webResources/activity/inviteFriends/images/shareImg.png");
				share.setShareContent("现在就下载安装优鲜集！测试包包");
				share.setShareTitle("现在就下载安装优鲜集！测试包包");
				share.setShareUrl(url);

				WebSharePopup popup = new WebSharePopup(AboutMe.this, share.getShareTitle(), share.getShareContent(),
						share.getShareUrl(), share.getImageUrl());
				// The popup is shown through showAtWindowBotm, anchored to the back button.
				popup.showAtWindowBotm(AboutMe.this.back);
			}
		});
	}
}
