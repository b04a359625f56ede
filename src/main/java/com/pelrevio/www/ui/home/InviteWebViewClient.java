/*
 * Makes links on the InviteCode page load in the same WebView; returning true tells WebView the
 * app has handled the URL itself.
 */
package com.pelrevio.www.ui.home;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 邀请码页面内的跳转留在本页的 WebView 里打开，而不是交给系统浏览器。
 */
class InviteWebViewClient extends WebViewClient {

	final InviteCode activity;

	InviteWebViewClient(InviteCode activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
