/*
 * One callback carries both outcomes, told apart only by the flag string.
 */
package com.pelrevio.www.http;

/**
 * Result of a request made by a helper (such as the login helper): a flag ("success" or "fail")
 * and the response text.
 */
public interface RequestListener {

	void callBack(String flag, String result);
}
