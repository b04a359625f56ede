/*
 * Contract for request helpers: they store POST parameters under a key, then return them as an
 * OkHttp request body.
 */
package com.pelrevio.www.http;

import com.squareup.okhttp.RequestBody;

import java.util.Map;

public interface HttpHelp {
	void setPostParams(String key, Map<String, String> reqParams);

	RequestBody getPostParams();
}
