package cn.lorrolor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.lorrolor.newchatwindow.ChatActivity;
import com.pelrevio.www.ui.me.CustomerServiceActivity;
import com.pelrevio.www.utils.AliPayHelper;

@RunWith(RobolectricTestRunner.class)
public class ProbeTest {
    @Test
    public void probe() throws Exception {
        CustomerServiceActivity a = Robolectric.buildActivity(CustomerServiceActivity.class).setup().get();
        new AliPayHelper().keFu(a, null);
        Intent next = shadowOf(a).getNextStartedActivity();
        System.out.println("NEXT " + next);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, next).setup().get();
        System.out.println("CHAT " + chat.isFinishing());
    }
}
