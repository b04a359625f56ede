package com.pelrevio.www.ui.me;

import com.pelrevio.www.testing.BuyerSession;

import shopserver.ShopServer;

/** Test support for the Me-tab, wallet, evaluation and mall tests: logs in as {@link BuyerSession} does. */
public final class MeSession {

    private MeSession() {
    }

    public static ShopServer login(String phone, String password) throws Exception {
        return BuyerSession.login(phone, password);
    }

    public static ShopServer loginUser1() throws Exception {
        return BuyerSession.login();
    }
}
