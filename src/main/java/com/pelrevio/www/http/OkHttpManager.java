/*
 * Sends form POST and GET requests through one shared OkHttpClient and hands the results to
 * ResultCallback subclasses on the main thread through a Handler. Each successful response body is
 * written to a CacheDao row keyed by the MD5 of the URL plus any form fields. When
 * CommonUtils.isNetWork() reports no network, post, post1 and get read that row instead of calling
 * the server. The callback's type argument, captured when the callback is constructed, decides
 * whether the body is delivered as a raw String or parsed with Gson. getInstance must be called
 * first, because it builds the client, Handler and Gson that every other method relies on,
 * including the static postError.
 */
package com.pelrevio.www.http;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.config.AppPreferences;
import app.db2.CacheDao;
import app.util.Md5Util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.internal.$Gson$Types;
import com.pelrevio.www.bean.Cache;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.StringUtils;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 使用okhttp做网络请求
 */
public class OkHttpManager {

	private static final String TAG = "OkHttpManager";
	private static final int maxAge = 10;

	private static Context mContext;

	private static Gson mGson;

	private static OkHttpManager okHttpManager;

	private static Handler mDelivery;

	private OkHttpClient okHttpClient = null;
	private final static MediaType MEDIA_TYPE_JSON = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");

	private OkHttpManager() {
		// Connects and writes time out after 10 s and reads after 30 s;
		// retryOnConnectionFailure(false) sends a failed connection straight to onFailure instead
		// of letting OkHttp retry it.
		try {
			OkHttpClient.Builder builder = new OkHttpClient.Builder();
			builder.connectTimeout(10, TimeUnit.SECONDS);
			builder.writeTimeout(10, TimeUnit.SECONDS);
			builder.readTimeout(30, TimeUnit.SECONDS);
			builder.retryOnConnectionFailure(false);

			okHttpClient = builder.build();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Bound to the main looper, so every callback posted through mDelivery runs on the UI
		// thread, whatever thread OkHttp or the caller was on.
		mDelivery = new Handler(Looper.getMainLooper());
		mGson = new Gson();
	}

	/**
	 * Runs the request asynchronously. On success the response body is cached under the MD5 of
	 * cacheKey. Callbacks always get onDone before onResponse or onError.
	 */
	private void doRequest(final ResultCallback resultCallback, final Request request) {
		// Captured at enqueue time because a later getInstance call can replace mContext before
		// the response arrives.
		final Context ctx = mContext;
		/* 异步请求 */
		okHttpClient.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, final IOException e) {
				// Transport failures such as timeouts or refused connections arrive here on an
				// OkHttp thread and are relayed to the main thread; nothing is cached for them.
				mDelivery.post(new Runnable() {
					@Override
					public void run() {
						resultCallback.onDone();
						resultCallback.onError(call, e);
					}
				});
			}

			@Override
			public void onResponse(final Call call, final Response response) {

				// Both stamps are wall-clock milliseconds from OkHttp, so the difference is the
				// round trip stored with the cache row: sent at 1000 and received at 1350 gives
				// 350.
				final long sendTime = response.sentRequestAtMillis();
				final long requestTime = response.receivedResponseAtMillis() - sendTime;
				try {
					// string() reads the whole body into memory and closes it, so it can be read
					// only once; a read failure is caught as IOException below.
					final String responseBody = response.body().string();
					Logger.i(call.request().url().toString(), responseBody);
					// The key holds the URL and a form body's fields, so requests to the same URL
					// with other parameters keep their own cache rows.
					String md5_url = Md5Util.encode(cacheKey(call.request().url().toString(), request.body()));
					CacheDao cacheDao = new CacheDao(mContext);

					// The row's request parameter is the header block as text, not the form body.
					String requestBody = request.headers().toString();
					// Update-or-insert: an existing row gets the new content, time and headers,
					// otherwise a new row is added. If findById reports a row but find returns
					// null, nothing is written.
					boolean findById = cacheDao.findById(md5_url);
					if (findById) {
						Cache one = cacheDao.find(md5_url);
						if (one != null) {
							one.setContent(responseBody);
							one.setRequestTime(requestTime);
							one.setRequestParam(requestBody);
							cacheDao.update(one);
						}
					} else {
						cacheDao.addGood(new Cache(md5_url, responseBody, call.request().url().toString(), requestBody, requestTime));
					}

					// Gson canonicalized mType, and for String that leaves String.class itself, so
					// this identity check works; the body is then delivered unparsed.
					if (resultCallback.mType == String.class) {
						mDelivery.post(new Runnable() {
							@Override
							public void run() {
								// For an Activity that is already destroyed, neither onDone nor
								// onResponse runs; an Application or any other context always gets
								// both.
								if (ctx instanceof Activity) {
									try {
										if (!((Activity) ctx).isDestroyed()) {
											resultCallback.onDone();
											resultCallback.onResponse(responseBody);
										}
									} catch (Exception e) { e.printStackTrace(); }
								} else if (ctx instanceof Application) {
									resultCallback.onDone();
									resultCallback.onResponse(responseBody);
								} else {
									resultCallback.onDone();
									resultCallback.onResponse(responseBody);
								}

							}
						});
					} else {
						// Parsed on the OkHttp thread so the main thread only delivers; malformed
						// JSON throws JsonParseException, which is routed to onError below.
						final Object o = mGson.fromJson(responseBody, resultCallback.mType);
						mDelivery.post(new Runnable() {
							@Override
							public void run() {
								// Gson returns null for an empty body, and in that case no
								// callback is posted at all.
								if (o != null && resultCallback != null) {
									if (ctx instanceof Activity) {
										try {
											if (!((Activity) ctx).isDestroyed()) { /*判断Activity是否被销毁*/
												resultCallback.onDone();
												resultCallback.onResponse(o);
											}
										} catch (Exception e) { e.printStackTrace();
										}
									} else if (ctx instanceof Application) {
										resultCallback.onDone();
										resultCallback.onResponse(o);
									} else {
										resultCallback.onDone();
										resultCallback.onResponse(o);
									}

								}
							}
						});
					}
				} catch (JsonParseException e) {
					// Error paths in onResponse are posted too, so onDone and onError run on the
					// main thread.
					e.printStackTrace();
					postError(resultCallback, call, e);
				}catch (IOException e) {
					e.printStackTrace();
					postError(resultCallback, call, e);
				}

			}
		});
	}

	/**
	 * Every call replaces the shared context. Caching and request tags use whichever context was
	 * passed most recently; the destroyed check uses the one current when the request started.
	 */
	public static synchronized OkHttpManager getInstance(Context ctx) {
		mContext = ctx;
		if (okHttpManager == null) {
			okHttpManager = new OkHttpManager();
		}
		return okHttpManager;
	}

	public static void cancelRequest(Context tag) {
	}

	/**
	 * The text whose MD5 keys the cache: the URL, followed by each field of a form body.
	 */
	private static String cacheKey(String url, RequestBody body) {
		// Example: URL u with one form field requestmodel gives u, a newline, then requestmodel=
		// and the percent-encoded value. A non-form body, or no body as for GET, leaves just the
		// URL, which is why get can look up its rows with the MD5 of the URL alone.
		StringBuilder key = new StringBuilder(url);
		if (body instanceof FormBody) {
			FormBody form = (FormBody) body;
			for (int i = 0; i < form.size(); i++) {
				key.append('\n').append(form.encodedName(i)).append('=').append(form.encodedValue(i));
			}
		}
		return key.toString();
	}

	/**
	 * Static, so it depends on mDelivery having been created by the constructor through
	 * getInstance; it always posts onDone before onError.
	 */
	private static void postError(final ResultCallback resultCallback, final Call call, final Exception e) {
		mDelivery.post(new Runnable() {
			@Override
			public void run() {
				resultCallback.onDone();
				resultCallback.onError(call, e);
			}
		});
	}

	/**
	 * Meant to be subclassed with a concrete type argument, for example new
	 * ResultCallback<SomeBean>() {...}, so the constructor can read that argument back through
	 * reflection.
	 */
	public static abstract class ResultCallback<T> {
		Type mType;

		public ResultCallback() {
			// getClass() is the runtime subclass, so the type comes from whatever that subclass
			// declared in its extends clause.
			mType = getSuperclassTypeParameter(getClass());
		}

		/**
		 * 获取泛型的Type
		 */
		static Type getSuperclassTypeParameter(Class<?> subclass) {
			Type superclass = subclass.getGenericSuperclass();
			// A raw subclass has a plain Class as its superclass and fails here. So does a class
			// that extends a typed subclass, because its direct superclass is then that subclass
			// and not ResultCallback<T>.
			if (superclass instanceof Class) {
				throw new RuntimeException("Missing type parameter.");
			}
			ParameterizedType parameterized = (ParameterizedType) superclass;
			// The first type argument is the one used for parsing; canonicalizing turns it into
			// the Type form Gson works with.
			return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
		}

		/**
		 * 请求成功回调
		 */
		public abstract void onResponse(T response);

		/**
		 * 请求失败回调
		 */
		public abstract void onError(Call call, Exception e);

		public void onFail(Request request, Exception e) {
			Logger.i("网络错误");
		}

		/**
		 * 请求完成之后的回调,无论成功或者失败都会调用
		 */
		public void onDone(){

    }
	}

	public void post(String url, Map<String, Object> params, final ResultCallback resultCallback) {
		FormBody requestBody = null;
		if (params != null) {
			// Params travel as a single form field: {page=1} becomes requestmodel={"page":1}. Null
			// params send a fixed value instead, so all such calls to one URL share one cache key.
			requestBody = new FormBody.Builder().add("requestmodel", mGson.toJson(params)).build();
		} else {
			requestBody = new FormBody.Builder().add("requestmodel", "examplestore").build();
		}
		// When offline, the last cached response for this URL and these params is served. If there
		// is no cached entry, onDone and onError are posted.
		if (!CommonUtils.isNetWork()) {
			// Built from the same form body that is sent online, so it matches the key doRequest
			// wrote for this URL and these params.
			final String md5_url = Md5Util.encode(cacheKey(url, requestBody));
			final CacheDao cacheDao = new CacheDao(mContext);
			boolean findById = cacheDao.findById(md5_url);
			if (findById) {
				Cache one = cacheDao.find(md5_url);
				// If the row disappears between findById and find, an empty string is delivered;
				// for a typed callback Gson turns it into null, and onResponse receives that null.
				String r = "";
				if (one != null) {
					r = one.getContent();
				}
				if (resultCallback.mType == String.class) {
					final String finalR = r;
					mDelivery.post(new Runnable() {
						@Override
						public void run() {
							resultCallback.onDone();
							resultCallback.onResponse(finalR);
						}
					});
				} else {
					final Object o = mGson.fromJson(r, resultCallback.mType);
					mDelivery.post(new Runnable() {
						@Override
						public void run() {
							resultCallback.onDone();
							resultCallback.onResponse(o);
						}
					});
				}

			} else {
				// This Call is built only so onError gets a request carrying the URL; it is never
				// executed.
				postError(resultCallback, okHttpClient.newCall(new Request.Builder().url(url).build()), new IOException("No network"));
			}
			return;
		}
		final Request.Builder builder = new Request.Builder();
		// The Cookie header is sent only when a cookie is stored; TouristId, appVersionNo and
		// app_name are added on every online post.
		String cookes = AppPreferences.getAppCookie();
		if (!StringUtils.isBlank(cookes)) {
			builder.addHeader("Cookie", cookes);
		}
		builder.addHeader("TouristId", AppPreferences.getValueByKey("touristId"));
		builder.addHeader("appVersionNo", CommonUtils.getVersion());
		builder.addHeader("app_name", "android_buyer");
		doRequest(resultCallback, builder.url(url).tag(mContext).post(requestBody).build());
	}
	/**
	 * Sends a caller-built body without the cookie and app headers that post and get add. Offline
	 * with no cached row, it returns without any callback, unlike post.
	 */
	public void post1(String url,  RequestBody requestBody,final ResultCallback resultCallback){
		if (!CommonUtils.isNetWork()) {
			// Only a FormBody adds its fields to the key; with any other body the key is the URL
			// alone, so different bodies sent to one URL share a row.
			final String md5_url = Md5Util.encode(cacheKey(url, requestBody));
			final CacheDao cacheDao = new CacheDao(mContext);
			boolean findById = cacheDao.findById(md5_url);
			if (findById) {
				Cache one = cacheDao.find(md5_url);
				String r = "";
				if (one != null) {
					r = one.getContent();
				}
				if (resultCallback.mType == String.class) {
					final String finalR = r;
					mDelivery.post(new Runnable() {
						@Override
						public void run() {
							resultCallback.onDone();
							resultCallback.onResponse(finalR);
						}
					});
				} else {
					final Object o = mGson.fromJson(r, resultCallback.mType);
					mDelivery.post(new Runnable() {
						@Override
						public void run() {
							resultCallback.onDone();
							resultCallback.onResponse(o);
						}
					});
				}

			}
			return;
		}

		doRequest(resultCallback, new Request.Builder()
				.url(url)
				.post(requestBody)
				.build());
	}


	/**
	 * Delegates with null params, so the URL is sent and cached unchanged.
	 */
	@Deprecated
	public void get(String url, final ResultCallback resultCallback) {
		get(url, null, resultCallback);
	}

	public void get(String url, Map<String, Object> params, final ResultCallback resultCallback) {
		if (params != null) {
			// All params travel as one JSON string in the query field "requestmodel".
			url = HttpUrl.get(url).newBuilder().addQueryParameter("requestmodel", mGson.toJson(params)).build().toString();
		}
		if (!CommonUtils.isNetWork()) {
			// GET requests have no body, so doRequest's key also reduces to the URL; the query
			// added above is part of it, so each params map gets its own row.
			final String md5_url = Md5Util.encode(url);
			final CacheDao cacheDao = new CacheDao(mContext);
			boolean findById = cacheDao.findById(md5_url);
			if (findById) {
				Cache one = cacheDao.find(md5_url);
				String r = "";
				if (one != null) {
					r = one.getContent();
				}
				if (resultCallback.mType == String.class) {
					final String finalR = r;
					mDelivery.post(new Runnable() {
						@Override
						public void run() {
							resultCallback.onDone();
							resultCallback.onResponse(finalR);
						}
					});
				} else {
					final Object o = mGson.fromJson(r, resultCallback.mType);
					mDelivery.post(new Runnable() {
						@Override
						public void run() {
							resultCallback.onDone();
							resultCallback.onResponse(o);
						}
					});
				}

			}
			// With no network and no cached row, the method returns without any callback.
			return;
		}

		Request.Builder builder = new Request.Builder();

		String cookes = AppPreferences.getAppCookie();
		if (!StringUtils.isBlank(cookes)) {
			// Only a placeholder is logged, so the cookie value stays out of the log.
			Logger.i(OkHttpManager.class.getSimpleName(), "cookes: <hidden>");
			builder.addHeader("Cookie", cookes);
		}
		builder.addHeader("app_name", "android_buyer");
		builder.addHeader("appVersionNo", CommonUtils.getVersion());
		builder.addHeader("TouristId", AppPreferences.getValueByKey("touristId"));
		doRequest(resultCallback, builder.get().url(url).tag(mContext).build());
	}
}
