package com.pelrevio.www.config;

/**
 * The settings as the older cook-market page reads them; the same values as AppSession.
 */
public class AppPreferences extends AppSession {
}
