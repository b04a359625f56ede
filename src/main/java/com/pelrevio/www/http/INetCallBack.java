/*
 * Callbacks a caller implements to learn a request's outcome; the three cases are separate
 * methods, so each must be implemented even if left empty.
 */
package com.pelrevio.www.http;

/**
 * Result of a request made through HttpManager, called on the main thread: onSuccess with the
 * response text, onError when the server answered with an error status, onNetError when the
 * server could not be reached.
 */
public interface INetCallBack {

	void onSuccess(String result);

	void onError(AppException e);

	void onNetError();
}
