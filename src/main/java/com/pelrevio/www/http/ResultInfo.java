/*
 * Immutable holder of one string, set in the constructor; the same field carries success data or
 * error text.
 */
package com.pelrevio.www.http;

/**
 * What HttpManager.ResultListener gets: the response text, or the error text on failure.
 */
public class ResultInfo {

	private final String data;

	public ResultInfo(String data) {
		this.data = data;
	}

	public String getData() {
		return data;
	}
}
