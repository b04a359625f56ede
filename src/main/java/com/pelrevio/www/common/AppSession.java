package com.pelrevio.www.common;

/**
 * The session as the older pages under this package name it; the same as
 * com.pelrevio.www.config.AppSession.
 */
public class AppSession extends com.pelrevio.www.config.AppSession {
}
