package cn.lorrolor.api;


import com.pelrevio.www.testing.LocalChat;
import com.pelrevio.www.testing.LocalShop;
import com.pelrevio.www.utils.LoginManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.lorrolor.utils.base.GlobalUtilFactory;

/** J1: the shop's login logs the buyer into the chat (IM connected). */
@RunWith(RobolectricTestRunner.class)
public class ChatLoginTest {

    private static final String PHONE = "13800000001";

    @BeforeClass
    public static void servers() throws Exception {
        LocalChat.configure();
        LocalChat.start();
        LocalShop.start();
    }

    private static boolean chatLoggedIn() {
        return Lorrolor.getInstance().hasLogin("kf_9999", PHONE)
                && GlobalUtilFactory.getGlobalUtil() != null && GlobalUtilFactory.getGlobalUtil().isNIMOK;
    }

    private static void shopLogin() throws Exception {
        final boolean[] done = new boolean[1];
        new LoginManager(null, PHONE, "123456", false, new LoginManager.LoginCallback() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onError(String msg) {
                throw new AssertionError(msg);
            }
        });
        LocalShop.waitFor(() -> done[0], 10000);
    }

    @Test
    public void shopLoginConnectsTheChat() throws Exception {
        shopLogin();
        LocalShop.waitFor(ChatLoginTest::chatLoggedIn, 20000);
    }
}
