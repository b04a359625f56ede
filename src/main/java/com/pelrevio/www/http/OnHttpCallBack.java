/*
 * Base for listeners that want the answer as a parsed JSON object; every method has an empty or
 * logging default, so subclasses override only what they need.
 */
package com.pelrevio.www.http;

import com.alibaba.fastjson.JSONObject;
import com.pelrevio.www.utils.Logger;

/**
 * Listener of a request made through HttpManager whose answer is read as one JSON object.
 * onStart runs when the request is sent; onHttpReqSuccess or onHttpError run on the main thread
 * when it ends. A response that is not a JSON object counts as an error.
 */
public abstract class OnHttpCallBack {

	private static final String TAG = "OnHttpCallBack";

	public void onStart() {
	}

	public void onHttpReqSuccess(JSONObject json) {
	}

	/**
	 * Only logs; unlike OkHttpListener.onFail it shows no toast, so the user sees nothing unless a
	 * subclass overrides this.
	 */
	public void onHttpError(int errorNo, String strMsg) {
		Logger.i(TAG, "request failed: " + errorNo + " " + strMsg);
	}
}
