package cn.lorrolor.transfer;

import android.widget.TextView;

import com.pelrevio.www.testing.LocalChat;
import com.pelrevio.www.testing.LocalShop;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.res.drawable.ResId;

/**
 * J15 (visitor side): in a reception group where the robot answers first, the transfer button
 * queues the visitor for a human agent, who then takes the conversation over.
 */
@RunWith(RobolectricTestRunner.class)
public class RobotTransferTest extends LocalChat.WindowTest {

    @After
    public void close() {
        System.clearProperty("lorrolor.templateid");
    }

    @Test
    public void transferButtonHandsTheVisitorFromTheRobotToAnAgent() throws Exception {
        // the app's setting of the reception group (AliPayHelper.keFu reads it)
        System.setProperty("lorrolor.templateid", "kf_9999_template_robot");
        chat = LocalChat.openChat();
        final TextView name = chat.get().findViewById(ResId.nt_tv_newchatwindow_kfname_detail);
        LocalShop.waitFor(() -> "智能助手".contentEquals(name.getText()), 20000);
        chat.get().findViewById(ResId.btn_transfer).performClick();
        LocalShop.waitFor(() -> name.getText().toString().matches("小美|小王"), 20000);
    }
}
