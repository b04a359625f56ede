/*
 * Builds every request with the same headers through request(), sends it through send() on one
 * shared client, and hands the outcome to deliver(), which posts to the main thread and dispatches
 * on the listener's type. The public methods differ only in how they form the address and the
 * body.
 */
package com.pelrevio.www.http;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.androidquery.callback.AjaxStatus;
import com.pelrevio.www.config.AppConfig;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.utils.StringUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.config.AppPreferences;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

/**
 * Sends the app's requests with OkHttp. Every request carries the session cookie
 * ("JSESSIONID=..." when logged in), the tourist id, the app version and the app name as
 * headers. POST bodies are form-encoded: usually one field ("requestmodel" and the like) holding
 * the parameters as JSON. The listener is called on the main thread with the response text or
 * the failure; it may be an OkHttpListener, OnHttpCallBack, INetCallBack, HttpCallback,
 * JsonHttpHandler or ResultListener. When the context is an Activity that is destroyed by then,
 * the listener is not called. Requests are tagged with their address, so httpCancle(url) cancels
 * them.
 */
public class HttpManager {

	private static final String TAG = "HttpManager";
	/**
	 * Code passed to deliver when no reply arrived; INetCallBack listeners get onNetError for it
	 * instead of an AppException.
	 */
	private static final int NETWORK_ERROR = -1;

	private static OkHttpClient client;
	/**
	 * Created with the client on the first client() call; deliver posts through it, so every path
	 * to deliver must pass client() first, as send does.
	 */
	private static Handler delivery;

	private static synchronized OkHttpClient client() {
		if (client == null) {
			// Connect and write time out after 10 s, reads after 30 s, and a failed connection is
			// not retried.
			client = new OkHttpClient.Builder()
					.connectTimeout(10, TimeUnit.SECONDS)
					.writeTimeout(10, TimeUnit.SECONDS)
					.readTimeout(30, TimeUnit.SECONDS)
					.retryOnConnectionFailure(false)
					.build();
			delivery = new Handler(Looper.getMainLooper());
		}
		return client;
	}

	/** Listener of a request whose result comes as a ResultInfo. */
	public abstract static class ResultListener {

		public abstract void onSuccess(ResultInfo response);

		/** Shows the network error message. */
		public void onFailed(ResultInfo error) {
			Logger.i(TAG, "request failed: " + error.getData());
			CommonUtils.Toast(NetConfig.ERROR_MSG);
		}
	}

	/** POSTs the parameter set on help (an empty form when none is set). */
	public static void httpPost(HttpHelpImp help, Context context, Object listener) {
		// getPostObjParams gives an empty form when help has no key, so the POST still has a body.
		httpPost(help, context, help.getPostObjParams(), listener);
	}

	/** POSTs the given body to help's address. */
	public static void httpPost(HttpHelpImp help, Context context, RequestBody body, Object listener) {
		send(context, post(help.getUrl(), body), help.isShowDialog(), listener);
	}

	/** POSTs the given OkHttp 2 body (such as one from FormEncodingBuilder) to help's address. */
	public static void httpPost(HttpHelpImp help, Context context, com.squareup.okhttp.RequestBody body, Object listener) {
		// The OkHttp 2 body's bytes and content type are copied into an OkHttp 3 body, so both go
		// through one sending path.
		Buffer buffer = new Buffer();
		try {
			body.writeTo(buffer);
		} catch (IOException e) {
			// An IOException here is rethrown unchecked to the caller instead of reaching the
			// listener.
			throw new IllegalStateException(e);
		}
		com.squareup.okhttp.MediaType type = body.contentType();
		RequestBody converted = RequestBody.create(type == null ? null : MediaType.parse(type.toString()), buffer.readByteArray());
		httpPost(help, context, converted, listener);
	}

	/** POSTs one form field key holding value (a JSON text) to url. */
	public static void httpPost(Context context, String url, String key, String value, Object listener) {
		send(context, post(url, new FormBody.Builder().add(key, value).build()), true, listener);
	}

	/**
	 * POSTs the pairs {name, value} to url: as one form field key holding them as a JSON object,
	 * or as plain form fields when key is null.
	 */
	public static void httpPost2(Context context, String url, String key, String[][] params, Object listener) {
		// The LinkedHashMap keeps the pairs' order; a repeated name keeps the later value, and
		// {{"page","1"},{"size"}} gives {"page":"1","size":null}.
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		if (params != null) {
			for (String[] pair : params) {
				map.put(pair[0], pair.length > 1 ? pair[1] : null);
			}
		}
		httpPost2(context, url, key, map, listener);
	}

	/**
	 * POSTs params to url: as one form field key holding them as a JSON object, or as plain form
	 * fields when key is null.
	 */
	public static void httpPost2(Context context, String url, String key, Map<String, ?> params, Object listener) {
		FormBody.Builder form = new FormBody.Builder();
		// With a key, the whole map becomes one field holding JSON, such as key requestmodel with
		// value {"page":1}.
		if (key != null) {
			form.add(key, JSON.toJSONString(params));
		} else if (params != null) {
			for (Map.Entry<String, ?> entry : params.entrySet()) {
				// A null value is sent as an empty field, not as the text "null" that
				// String.valueOf would give.
				form.add(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
			}
		}
		send(context, post(url, form.build()), true, listener);
	}

	/** GETs help's address; a parameter set on help goes into the query. */
	public static void httpGet(HttpHelpImp help, Context context, Object listener) {
		String url = help.getUrl();
		// The parameter becomes one query pair, joined with & when the address already has a
		// query: "a?x=1" becomes "a?x=1&key=value", both sides URL-encoded.
		if (help.getKey() != null) {
			url = url + (url.contains("?") ? "&" : "?") + encode(help.getKey()) + "=" + encode(help.getValue());
		}
		send(context, request(url).get().build(), help.isShowDialog(), listener);
	}

	/** GETs url. */
	public static void httpGet2(Context context, String url, Object listener) {
		send(context, request(url).get().build(), true, listener);
	}

	/** Cancels the requests to url that are waiting or running; their listeners are not called. */
	public static void httpCancle(String url) {
		// Both queues are searched, matching the tag that request() set: the address as passed in,
		// not the resolved URL.
		for (Call call : client().dispatcher().queuedCalls()) {
			if (url.equals(call.request().tag())) {
				call.cancel();
			}
		}
		for (Call call : client().dispatcher().runningCalls()) {
			if (url.equals(call.request().tag())) {
				call.cancel();
			}
		}
	}

	private static String encode(String text) {
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Request post(String url, RequestBody body) {
		return request(url).post(body).build();
	}

	/** The request with the session and app headers. */
	private static Request.Builder request(String url) {
		// an address that is no http(s) URL (VIPCenterActivity posts to "xxx") is a path on the shop server
		Request.Builder builder = new Request.Builder().url(HttpUrl.parse(url) != null ? url : AppConfig.SERVER + url).tag(url);
		// The stored cookie is sent as the whole header value; a blank one sends no Cookie header.
		String cookie = AppPreferences.getAppCookie();
		if (!StringUtils.isBlank(cookie)) {
			builder.addHeader("Cookie", cookie);
		}
		builder.addHeader("TouristId", AppPreferences.getValueByKey("touristId"));
		String version = CommonUtils.getVersion();
		builder.addHeader("appVersionNo", version == null ? "" : version);
		builder.addHeader("app_name", "android_buyer");
		return builder;
	}

	private static void send(final Context context, final Request request, boolean showDialog, final Object listener) {
		// Checked before anything is queued or shown, so a wrong listener type fails at the call
		// site.
		if (!(listener instanceof OkHttpListener || listener instanceof OnHttpCallBack || listener instanceof INetCallBack
				|| listener instanceof HttpCallback || listener instanceof JsonHttpHandler || listener instanceof ResultListener)) {
			throw new IllegalArgumentException("not a request listener: " + listener);
		}
		final OkHttpClient okHttpClient = client();
		if (listener instanceof OnHttpCallBack) {
			((OnHttpCallBack) listener).onStart();
		}
		// No dialog for a non-Activity context or a finishing activity; deliver gets the same
		// reference to close it.
		final Dialog loading = showDialog && context instanceof Activity && !((Activity) context).isFinishing()
				? CommonUtils.getLoading(context) : null;
		okHttpClient.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				Logger.i(request.url().toString(), "failed: " + e);
				// Reported as NETWORK_ERROR with the shared error message and no body; a cancelled
				// call also ends here.
				deliver(context, loading, call, request, listener, NETWORK_ERROR, null, NetConfig.ERROR_MSG);
			}

			@Override
			public void onResponse(Call call, Response response) {
				String body;
				try {
					// The body is read fully on OkHttp's thread, and the finally closes the
					// response whether or not reading worked.
					body = response.body().string();
				} catch (IOException e) {
					// A failed read is treated as a network failure, so the listener sees
					// NETWORK_ERROR rather than the HTTP code.
					onFailure(call, e);
					return;
				} finally {
					response.close();
				}
				Logger.i(request.url().toString(), body);
				// For a non-2xx code the body text goes on as the error text and body stays null,
				// which is how deliver tells the outcomes apart.
				if (response.isSuccessful()) {
					deliver(context, loading, call, request, listener, response.code(), body, null);
				} else {
					deliver(context, loading, call, request, listener, response.code(), null, body);
				}
			}
		});
	}

	/** Calls the listener on the main thread: body on success, else error. */
	private static void deliver(final Context context, final Dialog loading, final Call call, final Request request,
	                            final Object listener, final int code, final String body, final String error) {
		// Runs on the main thread through the Handler that client() created before the request was
		// queued.
		delivery.post(new Runnable() {
			@Override
			public void run() {
				// The dialog is closed first, even for cancelled calls and destroyed activities; a
				// failing dismiss is only printed.
				if (loading != null && loading.isShowing()) {
					try {
						loading.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (call.isCanceled()) {
					return;
				}
				// An Activity context destroyed in the meantime gets no call; other contexts
				// always do.
				if (context instanceof Activity && ((Activity) context).isDestroyed()) {
					return;
				}
				// A non-null body is the only success signal; a 2xx reply with an empty body
				// counts, its text being "".
				boolean ok = body != null;
				if (listener instanceof OkHttpListener) {
					OkHttpListener l = (OkHttpListener) listener;
					if (ok) {
						l.onSuccess(code, body);
					} else {
						l.onFail(code, error);
					}
					l.onDone();
				} else if (listener instanceof OnHttpCallBack) {
					OnHttpCallBack l = (OnHttpCallBack) listener;
					JSONObject json = null;
					if (ok) {
						try {
							// This type needs a JSON object: 2xx text that fails to parse, or
							// parses to null, goes to onHttpError with the raw text.
							json = JSON.parseObject(body);
						} catch (RuntimeException e) {
							json = null;
						}
					}
					if (json != null) {
						l.onHttpReqSuccess(json);
					} else {
						l.onHttpError(code, ok ? body : error);
					}
				} else if (listener instanceof INetCallBack) {
					INetCallBack l = (INetCallBack) listener;
					if (ok) {
						l.onSuccess(body);
					} else if (code == NETWORK_ERROR) {
						l.onNetError();
					} else {
						l.onError(new AppException(code, error));
					}
				} else if (listener instanceof HttpCallback) {
					((HttpCallback) listener).httpCallback(request.url().toString(), body,
							new AjaxStatus(code, ok ? "OK" : error));
				} else if (listener instanceof JsonHttpHandler) {
					((JsonHttpHandler) listener).finish(ok, body);
				} else {
					ResultListener l = (ResultListener) listener;
					if (ok) {
						l.onSuccess(new ResultInfo(body));
					} else {
						l.onFailed(new ResultInfo(error));
					}
				}
			}
		});
	}
}
