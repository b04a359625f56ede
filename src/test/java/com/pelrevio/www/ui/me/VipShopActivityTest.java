package com.pelrevio.www.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelrevio.www.R;
import com.pelrevio.www.testing.LocalShop;
import com.pelrevio.www.testing.BuyerSession;
import com.pelrevio.www.testing.ScreenText;
import com.pelrevio.www.ui.home.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import shopserver.ShopServer;

/** I7: the points mall shows my points and my member level; a goods my points reach opens its page. */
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

        // 立即兑换 opens the goods' page, which names it
        View root = activity.getWindow().getDecorView();
        ScreenText.waitFor(() -> ScreenText.of(root).contains("立即兑换"), 10000);
        ScreenText.tap(root, "立即兑换");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        String url = next.getStringExtra("url");
        JSONObject goods = server.store().find("youpinGoods", "supGoodsId", url.substring(url.indexOf("goodsId=") + 8));
        try (InputStream page = new URL(url).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains(goods.getString("supGoodsName")));
        }
    }
}
