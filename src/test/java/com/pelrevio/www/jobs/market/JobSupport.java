package com.pelrevio.www.jobs.market;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.pelrevio.www.testing.LocalShop;

import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/**
 * Base of the job tests, with their shared steps: start the shop stand-in, open a screen, read a
 * toast, look up or drop what the stand-in stored.
 */
abstract class JobSupport {

    static ShopServer server;

    @BeforeClass
    public static void startShop() throws Exception {
        server = LocalShop.start();
    }

    static Intent intent(Class<? extends Activity> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static String toast() {
        CharSequence t = ShadowToast.getTextOfLatestToast();
        return t == null ? null : t.toString();
    }

    static boolean hasCoupon(String userId, String ruleId) {
        for (JSONObject c : server.store().findAll("coupons", "userId", userId)) {
            if (ruleId.equals(c.getString("ruleId"))) {
                return true;
            }
        }
        return false;
    }

    static boolean isFavourite(String userId, String kind, String targetId) {
        for (JSONObject f : server.store().findAll("favourites", "userId", userId)) {
            if (kind.equals(f.getString("kind")) && targetId.equals(f.getString("targetId"))) {
                return true;
            }
        }
        return false;
    }

    /** Removes from the stand-in's table the rows of this user whose field holds value. */
    static void drop(String table, String userId, String field, String value) {
        synchronized (server.store()) {
            server.store().table(table).removeIf(r -> userId.equals(r.getString("userId")) && value.equals(r.getString(field)));
        }
    }
}
