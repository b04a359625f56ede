package cn.lorrolor.api;

import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.pelrevio.www.R;
import com.pelrevio.www.testing.LocalChat;
import com.pelrevio.www.testing.LocalShop;
import com.pelrevio.www.ui.me.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.lorrolor.imfsm.NImLifecycleManager;
import cn.lorrolor.utils.base.GlobalUtilFactory;

/** J1: the shop's logout (settings) logs the buyer out of the chat and closes the IM connection. */
@RunWith(RobolectricTestRunner.class)
public class ChatLogoutTest extends LocalChat.WindowTest {

    @Test
    public void shopLogoutLogsTheBuyerOutOfTheChat() throws Exception {
        LocalChat.shopLogin("13800000001", "123456");
        LocalShop.waitFor(() -> GlobalUtilFactory.getGlobalUtil().isNIMOK, 20000);
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class, new Intent()).setup().get();
        s.findViewById(R.id.tv_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_commit).performClick();
        LocalShop.waitFor(s::isFinishing, 10000);
        assertFalse(Lorrolor.getInstance().hasLogin("kf_9999", null));
        assertFalse("the IM connection is closed", GlobalUtilFactory.getGlobalUtil().isNIMOK || NImLifecycleManager.isImAvaliable());
    }
}
