/*
 * Re-exports one shared address under the name the older page uses.
 */
package com.pelrevio.www.config;

/**
 * Addresses the older cook-market page names; the same values as in ApiUrls.
 */
public class UrlConstants {

	public static final String storeListUrl = app.config.ApiUrls.storeListUrl;
}
