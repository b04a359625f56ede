package com.pelrevio.www.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.testing.LocalShop;
import android.support.v4.app.FragmentActivity;
import com.pelrevio.www.ui.me.MeSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import shopserver.ShopServer;

/** J1 Me dashboard and J8 customer service (online chat, phone), from the Me tab. */
@RunWith(RobolectricTestRunner.class)
public class NewMeFragTest {

    /** The Me tab as MainActivity.showFrag(4) adds it: a new NewMeFrag in the activity's fragment manager. */
    private FragmentActivity openMeTab() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NewMeFrag()).commitNow();
        LocalShop.waitFor(() -> activity.findViewById(R.id.recycler_view_fun) != null, 5000);
        return activity;
    }

    private static View gridItem(FragmentActivity activity, int position) throws Exception {
        RecyclerView grid = activity.findViewById(R.id.recycler_view_fun);
        LocalShop.waitFor(() -> grid.findViewHolderForAdapterPosition(position) != null, 5000);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void dashboardShowsTheUsersNameAndBalance() throws Exception {
        ShopServer server = MeSession.loginUser1();
        FragmentActivity activity = openMeTab();
        TextView name = activity.findViewById(R.id.user_name);
        TextView balance = activity.findViewById(R.id.tv_zhanghu);
        LocalShop.waitFor(() -> "张小菜".contentEquals(name.getText()) && balance.getText().toString().startsWith("¥"), 10000);
        assertEquals("¥" + server.store().find("users", "userId", "1").getString("balance"), balance.getText().toString());
    }

    @Test
    public void onlineServiceOpensTheChatWindow() throws Exception {
        MeSession.loginUser1();
        FragmentActivity activity = openMeTab();
        gridItem(activity, 6).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("cn.lorrolor.newchatwindow.ChatActivity", next.getComponent().getClassName());
    }

    @Test
    public void onlineServiceWithoutLoginOpensTheLoginScreen() throws Exception {
        LocalShop.start();
        FragmentActivity activity = openMeTab();
        gridItem(activity, 6).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.pelrevio.www.ui.other.LoginActivity", next.getComponent().getClassName());
    }

    @Test
    public void servicePhoneOffersToDialTheNumberFromTheServer() throws Exception {
        ShopServer server = MeSession.loginUser1();
        FragmentActivity activity = openMeTab();
        gridItem(activity, 5).performClick();
        LocalShop.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_commit) != null, 10000);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_commit).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + server.store().param("serviceTel"), dial.getDataString());
    }
}
