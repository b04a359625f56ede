/*
 * Builds MainWeexActivity against the local shop, then calls freshly made module objects that are
 * never handed the activity. The effects are read from the activity's views or from its next
 * started intent. One test checks that the tabs, the cartChange badge and a switchTab push keep
 * pager and tab bar in step; the other checks that a url push starts WXPageActivity.
 */
package com.pelrevio.www.weex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.bean.PushBean;
import com.pelrevio.www.testing.LocalShop;
import com.pelrevio.www.weex.Module.MyNavigatorModule;
import com.pelrevio.www.weex.Module.MyWXGlobalEventModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/**
 * The 优选 mall's native shell. The Weex engine here runs no JS, so the tests call the
 * native modules the way the bundles do: the badge event, a tab switch and a page push.
 */
@RunWith(RobolectricTestRunner.class)
public class MainWeexActivityTest {

    @Test
    public void bottomTabsSwitchThePagesAndTheBadgeEventShowsTheCartCount() throws Exception {
        LocalShop.start();
        MainWeexActivity activity = Robolectric.buildActivity(MainWeexActivity.class).setup().get();
        ViewPager pages = activity.findViewById(R.id.vp);
        BottomNavigationView tabs = activity.findViewById(R.id.bottomNavigationView);

        // Selecting navigation_person must show page 3, which ties tab items to pager indices.
        tabs.setSelectedItemId(R.id.navigation_person);
        assertEquals(3, pages.getCurrentItem());

        Map<String, Object> badge = new HashMap<>();
        badge.put("badge", "3");
        // The badge arrives as the string "3" and is expected verbatim in tv_msg_count, which also
        // becomes visible.
        new MyWXGlobalEventModule().postNotificationName("cartChange", badge);
        TextView count = activity.findViewById(R.id.tv_msg_count);
        assertEquals(View.VISIBLE, count.getVisibility());
        assertEquals("3", count.getText().toString());

        Map<String, String> toCart = new HashMap<>();
        // switchTab "2" must move the pager to page 2 and also select navigation_notifications, so
        // both views follow a push.
        toCart.put("switchTab", "2");
        new MyNavigatorModule().push(toCart, null);
        assertEquals(2, pages.getCurrentItem());
        assertEquals(R.id.navigation_notifications, tabs.getSelectedItemId());
    }

    @Test
    public void aNavigatorPushOpensTheWeexPageWithItsBundle() throws Exception {
        LocalShop.start();
        MainWeexActivity activity = Robolectric.buildActivity(MainWeexActivity.class).setup().get();
        Map<String, String> page = new HashMap<>();
        page.put("url", "goods_goodsDetail.js");
        new MyNavigatorModule().push(page, null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WXPageActivity.class.getName(), next.getComponent().getClassName());
        // The url travels unchanged inside a PushBean, stored as a serializable extra under the
        // key PushBean.
        assertEquals("goods_goodsDetail.js", ((PushBean) next.getSerializableExtra("PushBean")).getUrl());
    }
}
