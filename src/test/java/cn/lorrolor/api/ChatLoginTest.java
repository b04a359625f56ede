package cn.lorrolor.api;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.pelrevio.www.R;
import com.pelrevio.www.testing.LocalChat;
import com.pelrevio.www.testing.LocalShop;
import com.pelrevio.www.ui.me.SettingActivity;
import com.pelrevio.www.ui.other.LoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.lorrolor.imfsm.NImLifecycleManager;
import cn.lorrolor.newchatwindow.ChatActivity;
import cn.lorrolor.utils.base.GlobalUtilFactory;

/** J1: the shop's login logs the buyer into the chat (IM connected); the shop's logout logs him out. */
@RunWith(RobolectricTestRunner.class)
public class ChatLoginTest {

    private static final String PHONE = "13800000001";

    @BeforeClass
    public static void servers() throws Exception {
        LocalChat.configure();
        LocalChat.start();
        LocalShop.start();
    }

    /** Logs PHONE in on the shop's login screen, as the buyer does. */
    private static void shopLogin() throws Exception {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        a.findViewById(R.id.rb_mima).performClick();
        ((EditText) a.findViewById(R.id.et_mima_shouji)).setText(PHONE);
        ((EditText) a.findViewById(R.id.et_mima)).setText("123456");
        ((CheckBox) a.findViewById(R.id.cb_agree1)).setChecked(true);
        a.findViewById(R.id.tv_login).performClick();
        LocalShop.waitFor(a::isFinishing, 10000);
    }

    @Test
    public void chatOpenedRightAfterTheShopLoginIsAnswered() throws Exception {
        shopLogin();
        ChatActivity chat = LocalChat.openChat().get();
        LocalChat.send(chat, "刚登录就来问");
        LocalShop.waitFor(() -> LocalChat.shows(LocalChat.messages(chat), "收到您的消息：「刚登录就来问」"), 20000);
        assertTrue(Lorrolor.getInstance().hasLogin("kf_9999", PHONE) && GlobalUtilFactory.getGlobalUtil().isNIMOK);
    }

    @Test
    public void shopLogoutLogsTheBuyerOutOfTheChat() throws Exception {
        shopLogin();
        LocalShop.waitFor(() -> GlobalUtilFactory.getGlobalUtil().isNIMOK, 20000);
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class, new Intent()).setup().get();
        s.findViewById(R.id.tv_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_commit).performClick();
        LocalShop.waitFor(s::isFinishing, 10000);
        assertFalse(Lorrolor.getInstance().hasLogin("kf_9999", null));
        assertFalse("the IM connection is closed", GlobalUtilFactory.getGlobalUtil().isNIMOK || NImLifecycleManager.isImAvaliable());
    }
}
