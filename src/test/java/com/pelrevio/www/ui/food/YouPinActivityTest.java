package com.pelrevio.www.ui.food;

import static org.junit.Assert.assertTrue;

import com.pelrevio.www.testing.LocalShop;
import com.ypy.eventbus.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The old 优品 store list: YouPinActivity hosting YouPinStoreFragment. */
@RunWith(RobolectricTestRunner.class)
public class YouPinActivityTest {

    @Test
    public void storeListViewCanBeRecreated() throws Exception {
        LocalShop.start();
        YouPinActivity activity = Robolectric.buildActivity(YouPinActivity.class).setup().get();
        // detach and attach again, as a back-stack return does: a new view, the same fragment
        activity.fragmentManager.beginTransaction().detach(activity.storeFragment).commitNow();
        activity.fragmentManager.beginTransaction().attach(activity.storeFragment).commitNow();
        assertTrue(activity.storeFragment.getView() != null && EventBus.getDefault().isRegistered(activity.storeFragment));
    }
}
