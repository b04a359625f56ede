/*
 * Reads the server setting once at class load, so a property set later has no effect on SERVER or
 * on anything built from it.
 */
package com.pelrevio.www.config;

/**
 * App settings. SERVER is the one address every ApiUrls value is built on: the Java system
 * property "pelrevio.server" (default http://127.0.0.1:18080/), read once when this class loads.
 * The stored user settings the home page reads are those of app.config.AppPreferences.
 */
public class AppConfig extends app.config.AppPreferences {

	/** The server every request goes to, always ending with "/". */
	public static final String SERVER = withSlash(System.getProperty("pelrevio.server", "http://127.0.0.1:18080/"));

	/**
	 * Adds "/" only when it is missing: "abc" becomes "abc/", and "abc/" stays as it is.
	 */
	private static String withSlash(String address) {
		return address.endsWith("/") ? address : address + "/";
	}
}
