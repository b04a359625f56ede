package cn.lorrolor.api;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.pelrevio.www.R;
import com.pelrevio.www.testing.LocalChat;
import com.pelrevio.www.testing.LocalShop;
import com.pelrevio.www.ui.me.SettingActivity;
import com.pelrevio.www.utils.LoginManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.lorrolor.utils.base.GlobalUtilFactory;

/** J1: the shop's login logs the buyer into the chat (IM connected); logging out in settings ends it. */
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

    @Test
    public void logoutInSettingsEndsTheChatLogin() throws Exception {
        shopLogin();
        LocalShop.waitFor(ChatLoginTest::chatLoggedIn, 20000);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.tv_logout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_commit).performClick();
        LocalShop.waitFor(settings::isFinishing, 10000);
        assertFalse(Lorrolor.getInstance().hasLogin("kf_9999", PHONE));
        LocalShop.waitFor(() -> !GlobalUtilFactory.getGlobalUtil().isNIMOK, 10000);
    }
}
