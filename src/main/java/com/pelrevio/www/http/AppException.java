/*
 * HttpManager builds one for an INetCallBack when a reply arrives with a non-2xx status; getCode
 * returns that status.
 */
package com.pelrevio.www.http;

/**
 * A request that reached the server but did not succeed: the HTTP status and the body it sent.
 */
public class AppException extends Exception {

	private final int code;

	public AppException(int code, String message) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
