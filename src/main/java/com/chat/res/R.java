package com.chat.res;

/**
 * Resources the chat SDK reads by its own R name.
 */
public final class R {
    public static final class raw {
        public static final int xnsdkconfig = com.pelrevio.www.R.raw.xnsdkconfig;
    }
}
