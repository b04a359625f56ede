/*
 * Exercises the address-management screen, opened with from=mine, against the local shop server.
 * The first test clones address 12 into a uniquely marked row and deletes it through the row's
 * delete button and confirm dialog. The second edits address 11 and checks that its area and
 * community survive. The third adds an address by picking a nearby place in LBSActivity, which is
 * fed through system properties. Screens are chained by building each next activity from
 * getNextStartedActivity, and the picker's result is handed back with receiveResult.
 */
package com.pelrevio.www.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelrevio.www.R;
import com.pelrevio.www.testing.LocalShop;
import com.pelrevio.www.ui.other.RedPackActivityTest;
import com.pelrevio.www.testing.BuyerSession;
import com.pelrevio.www.jobs.market.JobSupport;
import com.pelrevio.www.testing.ScreenText;
import com.pelrevio.www.ui.other.AddressActivity;
import com.pelrevio.www.ui.other.LBSActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** My delivery addresses, from the Me grid ("from" = mine): the list, deleting one, editing one, adding one. */
@RunWith(RobolectricTestRunner.class)
public class MangeAddressActivityTest {

    @Test
    public void listsTheAddressesAndDeletesOne() throws Exception {
        ShopServer server = BuyerSession.login();
        // Round-tripping through toJSONString gives a separate object, so the edits below do not
        // touch the stored address 12.
        JSONObject mine = JSON.parseObject(server.store().find("addresses", "addr_id", "12").toJSONString());
        String id = "A" + System.nanoTime();
        mine.put("addr_id", id);
        // acquiescent is set to 0 on the copy, and area_info gets text that contains the unique id
        // so the row can be found by what it shows.
        mine.put("acquiescent", "0");
        mine.put("area_info", "测试" + id);
        server.store().insert("addresses", "addr_id", mine);
        // This count is taken after the insert, so the list must show the copy too before the
        // deletion is attempted.
        int count = server.store().findAll("addresses", "userId", "1").size();

        // location stays denied: while locating, the screen spins its icon without end, which
        // Robolectric's frame loop never leaves
        MangeAddressActivity activity = Robolectric.buildActivity(MangeAddressActivity.class, new Intent().putExtra("from", "mine")).setup().get();
        ListView list = activity.findViewById(R.id.listView);
        // Waiting for the exact count rather than for any rows makes sure the inserted copy is
        // loaded before it is searched for.
        ScreenText.waitFor(() -> RedPackActivityTest.rowsOf(list) == count, 10000);

        View row = JobSupport.rowShowing(list, "测试" + id);
        ScreenText.tap(row.findViewById(R.id.tv_manageaddressada_shanchu));
        Dialog confirm = ShadowDialog.getLatestDialog();
        ScreenText.tap(confirm.findViewById(R.id.tv_commit));
        // The toast marks the server's reply; the stored row and the list size are checked only
        // after it appears.
        LocalShop.waitFor(() -> "删除地址成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertNull(server.store().find("addresses", "addr_id", id));
        // The list itself must also drop the row, leaving count - 1 rows.
        assertEquals(count - 1, RedPackActivityTest.rowsOf(list));
    }

    @Test
    public void editingAnAddressKeepsItsCommunity() throws Exception {
        ShopServer server = BuyerSession.login();
        // address is the object held by the store, not a copy, so the asserts at the end see
        // whatever the server wrote into it.
        JSONObject address = server.store().find("addresses", "addr_id", "11");
        String detail = address.getString("area_info");
        String community = address.getString("xiaoQu");
        String plot = address.getString("area_id");
        MangeAddressActivity activity = Robolectric.buildActivity(MangeAddressActivity.class, new Intent().putExtra("from", "mine")).setup().get();
        ListView list = activity.findViewById(R.id.listView);
        // rowSaying looks only at laid-out children, so this wait also covers the row being on
        // screen.
        ScreenText.waitFor(() -> rowSaying(list, detail) != null, 10000);
        ScreenText.tap(rowSaying(list, detail).findViewById(R.id.tv_manageaddressada_bianji));

        // The edit screen is built from the intent that the tap started, so it receives the same
        // extras the app passed.
        AddressActivity edit = Robolectric.buildActivity(AddressActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        TextView area = edit.findViewById(R.id.address_area_home);
        // Typing starts only once the community is shown, so the save does not go out before the
        // address has loaded.
        ScreenText.waitFor(() -> community.equals(area.getText().toString()), 10000);
        ((EditText) edit.findViewById(R.id.tv_detail_address)).setText(detail + "东门");
        ScreenText.tap(edit.findViewById(R.id.tv_ok));
        ScreenText.waitFor(() -> "修改地址成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(detail + "东门", address.getString("area_info"));
        // area_id and xiaoQu must stay unchanged even though only the detail text was edited.
        assertEquals(plot, address.getString("area_id"));
        assertEquals(community, address.getString("xiaoQu"));
    }

    @Test
    public void addsAnAddressAtANearbyPlacePickedOnTheMap() throws Exception {
        ShopServer server = BuyerSession.login();
        // Counted before adding, so exactly one new row must appear for user 1.
        int count = server.store().findAll("addresses", "userId", "1").size();
        MangeAddressActivity mine = Robolectric.buildActivity(MangeAddressActivity.class, new Intent().putExtra("from", "mine")).setup().get();
        ScreenText.tap(mine.findViewById(R.id.rl_bottom_addAddress));
        AddressActivity add = Robolectric.buildActivity(AddressActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        ScreenText.tap(add.findViewById(R.id.address_area_home));
        // The area tap starts the map picker. The intent is kept both to build LBSActivity and to
        // deliver its result back with the matching request.
        Intent pick = shadowOf(add).getNextStartedActivity();

        // the picker locates the device: beside 阳光小区, with 团结湖小区 among the places near it
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // These properties must be set before LBSActivity is built below. The finally block clears
        // them even if picking fails, so no later test inherits them.
        System.setProperty("baidu.location", "39.9219,116.4436");
        System.setProperty("baidu.places", "[" + place("阳光小区", "阳光小区3号楼", "39.9219", "116.4436") + ","
                + place("团结湖小区", "团结湖路5号", "39.923", "116.440") + "]");
        try {
            LBSActivity lbs = Robolectric.buildActivity(LBSActivity.class, pick).setup().get();
            ScreenText.tap(JobSupport.rowShowing(lbs.findViewById(R.id.listview_chose), "团结湖小区"));
            // Finishing means the picker has set its result. That result is then handed to the add
            // screen by hand, because Robolectric does not route results between separately built
            // activities.
            LocalShop.waitFor(lbs::isFinishing, 10000);
            shadowOf(add).receiveResult(pick, shadowOf(lbs).getResultCode(), shadowOf(lbs).getResultIntent());
        } finally {
            System.clearProperty("baidu.location");
            System.clearProperty("baidu.places");
        }
        assertEquals("团结湖小区", ((TextView) add.findViewById(R.id.address_area_home)).getText().toString());

        EditText detail = add.findViewById(R.id.tv_detail_address);
        // The text is appended to whatever the pick put in the field, so area_info becomes the
        // place address plus 2单元301, giving 团结湖路5号2单元301.
        detail.setText(detail.getText() + "2单元301");
        ((EditText) add.findViewById(R.id.et_addressact_xingming)).setText("李小菜");
        ((EditText) add.findViewById(R.id.et_addressact_shouji)).setText("13900000002");
        // The tap goes to the parent of the text view saying 女士, so the whole choice item in the
        // flow layout receives it.
        ScreenText.tap((View) ScreenText.find(add.findViewById(R.id.sex_flowLayout), "女士").getParent());
        ScreenText.tap(add.findViewById(R.id.tv_ok));
        LocalShop.waitFor(() -> "添加地址成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        java.util.List<JSONObject> all = server.store().findAll("addresses", "userId", "1");
        assertEquals(count + 1, all.size());
        // Taking the last row as the new address assumes findAll keeps insertion order.
        JSONObject added = all.get(all.size() - 1);
        assertEquals("李小菜", added.getString("trueName"));
        // gender is stored as 2 for the 女士 choice tapped above.
        assertEquals("2", added.getString("gender"));
        assertEquals("团结湖小区", added.getString("xiaoQu"));
        assertEquals("团结湖路5号2单元301", added.getString("area_info"));
        assertEquals("110105", added.getString("quId"));
    }

    /**
     * Builds one place as JSON text by concatenation. name and address are not escaped, so they
     * must contain no quotes, and lat and lng are inserted unquoted as numbers.
     */
    private static String place(String name, String address, String lat, String lng) {
        return "{\"name\":\"" + name + "\",\"address\":\"" + address + "\",\"province\":\"北京市\",\"city\":\"北京市\","
                + "\"district\":\"朝阳区\",\"lat\":" + lat + ",\"lng\":" + lng + "}";
    }

    /**
     * Returns the first laid-out child that shows text, or null; rows scrolled off screen are
     * never found.
     */
    private static View rowSaying(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (ScreenText.shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
