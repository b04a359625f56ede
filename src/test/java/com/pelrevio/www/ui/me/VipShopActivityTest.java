package com.pelrevio.www.ui.me;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelrevio.www.R;
import com.pelrevio.www.testing.LocalShop;
import com.pelrevio.www.testing.BuyerSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import shopserver.ShopServer;

/** I7: the points mall shows my points and my member level. */
@RunWith(RobolectricTestRunner.class)
public class VipShopActivityTest {

    @Test
    public void showsMyPointsAndLevel() throws Exception {
        ShopServer server = BuyerSession.login();
        JSONObject user = server.store().find("users", "userId", "1");
        VipShopActivity activity = Robolectric.buildActivity(VipShopActivity.class).setup().get();
        TextView points = activity.findViewById(R.id.btn_jifen);
        TextView level = activity.findViewById(R.id.btn_level);
        LocalShop.waitFor(() -> points.getText().toString().startsWith("积分：") && level.getText().length() > 0, 10000);
        assertEquals("积分：" + user.getIntValue("integral"), points.getText().toString());
        assertEquals("璀璨黄金V2", level.getText().toString());
    }
}
