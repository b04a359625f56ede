package cn.lorrolor.imfsm;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.testing.LocalChat;
import com.pelrevio.www.testing.LocalShop;
import com.pelrevio.www.ui.me.CustomerServiceActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.res.drawable.ResId;
import cn.lorrolor.newchatwindow.ChatActivity;
import cn.lorrolor.utils.base.GlobalUtil;
import cn.lorrolor.utils.base.GlobalUtilFactory;

/** J11: the app going to the background leaves the conversation, and after the background countdown the IM is dropped. */
@RunWith(RobolectricTestRunner.class)
public class ImLifecycleTest {

    @BeforeClass
    public static void servers() throws Exception {
        LocalChat.configure();
        LocalChat.start();
    }

    @Test
    public void backgroundLeavesTheConversationThenDropsTheIm() throws Exception {
        LocalChat.loggedIn();
        ActivityController<CustomerServiceActivity> cs = Robolectric.buildActivity(CustomerServiceActivity.class).setup();
        cs.get().findViewById(R.id.tv_customer).performClick();
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class,
                shadowOf(cs.get()).getNextStartedActivity()).setup();
        cs.pause().stop();
        final TextView name = chat.get().findViewById(ResId.nt_tv_newchatwindow_kfname_detail);
        LocalShop.waitFor(() -> name.getText().toString().matches("小美|小王|小李"), 20000);
        final GlobalUtil util = GlobalUtilFactory.getGlobalUtil();
        final String conv = util.converId;

        chat.pause().stop(); // the home button: no screen of the app is started
        LocalShop.waitFor(() -> LocalChat.agentServer("conversations/" + conv).contains("\"status\":0"), 10000);
        assertTrue("the IM stays up during the countdown", util.isNIMOK);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(NBusinessConditionQuerier.BACKGROUND_IM_COUNTDOWN));
        LocalShop.waitFor(() -> !util.isNIMOK && !NImLifecycleManager.isImAvaliable(), 5000);
    }
}
