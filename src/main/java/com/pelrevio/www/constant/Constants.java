package com.pelrevio.www.constant;

import app.config.ApiUrls;

/**
 * Fixed values of the game page.
 */
public class Constants {

	/** The game page; the same page as ApiUrls.GAME_URL. */
	public static final String GAME_DATA_URL = ApiUrls.GAME_URL;
}
