package com.pelrevio.www.jobs.market;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.pelrevio.www.R;
import com.pelrevio.www.testing.BuyerSession;
import com.pelrevio.www.testing.LocalShop;
import com.pelrevio.www.testing.ScreenText;
import com.pelrevio.www.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** C1: the home feed (tab 0); D1: the category tab with the nearest market. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest extends JobSupport {

    @Before
    public void permissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
    }

    @Test
    public void theHomeFeedShowsTheFlashSaleGoods() throws Exception {
        MainActivity a = JobSupport.open(MainActivity.class, JobSupport.intent(MainActivity.class));
        final ViewGroup seckill = a.findViewById(R.id.ll_miaosha_shouye_contain);
        LocalShop.waitFor(() -> seckill.getChildCount() > 0, 10000);
    }

    @Test
    public void theCategoryTabShowsTheNearestMarketsClassesAndGoods() throws Exception {
        // logging in stores the user's default address, whose place picks the nearest market
        BuyerSession.login();
        final MainActivity a = JobSupport.open(MainActivity.class, JobSupport.intent(MainActivity.class));
        ScreenText.tap(a.findViewById(R.id.end_image_food));
        rowShowing((RecyclerView) a.findViewById(R.id.recycler_view_left), "蔬菜");
        rowShowing((RecyclerView) a.findViewById(R.id.recycler_view_right), "本地小青菜");
    }
}
