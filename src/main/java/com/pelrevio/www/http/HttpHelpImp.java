/*
 * Holds one request's address, an optional form field key with its JSON value, and the dialog
 * flag; HttpManager reads them through the package getters to build the request. Only the last
 * setPostParams or setPostObjParams call counts, since both overwrite key and value.
 */
package com.pelrevio.www.http;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.util.Map;

import okhttp3.FormBody;

/**
 * One request for HttpManager: its address and its form parameter, which is one field (such as
 * "requestmodel") holding the parameters as a JSON text. By default HttpManager shows a loading
 * dialog while the request runs; setIsShowDialog(false) turns that off.
 */
public class HttpHelpImp implements HttpHelp {

	private static final String FORM_TYPE = "application/x-www-form-urlencoded";

	private final Context context;
	private final String url;
	/**
	 * Null until a set method runs; getPostParams, getPostObjParams and HttpManager.httpGet check
	 * it to tell whether a parameter was set.
	 */
	private String key;
	private String value;
	private boolean isShowDialog = true;

	public HttpHelpImp(Context context, String url) {
		this.context = context;
		this.url = url;
	}

	/** Sets the form field key to the JSON text of the parameters. */
	@Override
	public void setPostParams(String key, Map reqParams) {
		this.key = key;
		this.value = JSON.toJSONString(reqParams);
	}

	/** Sets the form field key to the JSON text of the parameters, which may hold lists and objects. */
	public void setPostObjParams(String key, Map<String, Object> reqParams) {
		this.key = key;
		this.value = JSON.toJSONString(reqParams);
	}

	/** The form body (OkHttp 2 type), empty when no parameter was set. */
	@Override
	public RequestBody getPostParams() {
		if (key == null) {
			// With no key, an empty body carrying the form content type is returned instead of a
			// form.
			return RequestBody.create(MediaType.parse(FORM_TYPE), "");
		}
		return new FormEncodingBuilder().add(key, value).build();
	}

	/** The same form body as getPostParams, as an OkHttp 3 body. */
	public okhttp3.RequestBody getPostObjParams() {
		FormBody.Builder builder = new FormBody.Builder();
		// A FormBody.Builder with no fields builds an empty form, so no key means no field.
		if (key != null) {
			builder.add(key, value);
		}
		return builder.build();
	}

	/**
	 * Read by the HttpManager overloads that take this object; the overloads taking a bare address
	 * always ask for the dialog.
	 */
	public void setIsShowDialog(boolean isShowDialog) {
		this.isShowDialog = isShowDialog;
	}

	Context getContext() {
		return context;
	}

	String getUrl() {
		return url;
	}

	String getKey() {
		return key;
	}

	String getValue() {
		return value;
	}

	boolean isShowDialog() {
		return isShowDialog;
	}
}
