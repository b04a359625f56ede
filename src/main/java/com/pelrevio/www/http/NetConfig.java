package com.pelrevio.www.http;

/**
 * Fixed texts of the network layer.
 */
public class NetConfig {

	/** Shown when a request fails: no connection, a timeout, or an error status from the server. */
	public static final String ERROR_MSG = "网络连接失败，请稍后重试";
}
