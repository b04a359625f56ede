package com.pelrevio.www.ui.me;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelrevio.www.R;
import com.pelrevio.www.testing.LocalShop;
import com.pelrevio.www.testing.ScreenText;
import com.pelrevio.www.testing.BuyerSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** I4: the account balance screen: password state, redeeming a 16-character card code. */
@RunWith(RobolectricTestRunner.class)
public class ZhangHuYueActivityTest {

    private ZhangHuYueActivity open() throws Exception {
        ZhangHuYueActivity activity = Robolectric.buildActivity(ZhangHuYueActivity.class).setup().get();
        TextView password = activity.findViewById(R.id.tv_add_mima);
        LocalShop.waitFor(() -> password.getText().length() > 0, 10000);
        return activity;
    }

    @Test
    public void redeemingACardCodeCreditsTheBalance() throws Exception {
        ShopServer server = BuyerSession.login();
        String code = "CARD" + System.nanoTime() % 1000000000000L;
        while (code.length() < 16) {
            code += "0";
        }
        server.store().insert("exchangeCodes", null, new JSONObject().fluentPut("code", code).fluentPut("amount", "25.00").fluentPut("used", "0"));
        JSONObject user = server.store().find("users", "userId", "1");
        double before = Double.parseDouble(user.getString("balance"));

        ZhangHuYueActivity activity = open();
        assertEquals("支付密码已开启 >", ((TextView) activity.findViewById(R.id.tv_add_mima)).getText().toString());
        ((EditText) activity.findViewById(R.id.edt_convet_code)).setText(code);
        ScreenText.tap(activity.findViewById(R.id.tv_convert));
        TextView total = activity.findViewById(R.id.tv_totalMoney);
        LocalShop.waitFor(() -> total.getText().toString().startsWith("已经兑换"), 10000);

        assertEquals("已经兑换25.00元", total.getText().toString());
        assertEquals(before + 25, Double.parseDouble(user.getString("balance")), 0.001);
    }

    @Test
    public void aWrongCodeShowsTheServersMessage() throws Exception {
        BuyerSession.login();
        ZhangHuYueActivity activity = open();
        ((EditText) activity.findViewById(R.id.edt_convet_code)).setText("NOSUCHCODE000000");
        ScreenText.tap(activity.findViewById(R.id.tv_convert));
        LocalShop.waitFor(() -> "兑换码无效".equals(ShadowToast.getTextOfLatestToast()), 10000);
    }
}
