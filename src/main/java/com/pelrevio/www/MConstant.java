package com.pelrevio.www;

import com.pelrevio.www.config.AppConfig;

/**
 * Fixed values of the older "me" page.
 */
public class MConstant {

	/** Avatar paths the server sends are relative to the server address. */
	public static final String headUrl = AppConfig.SERVER;
}
