/*
 * Checks that a PayDiscountView with its listener on and no coupons left shows the 您已经没有可使用的优惠券
 * toast when tapped.
 */
package com.pelrevio.www.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The discount row of a pay screen. */
@RunWith(RobolectricTestRunner.class)
public class PayDiscountViewTest {

    @Test
    public void withItsListenerOnATapWithNoCouponsLeftSaysSo() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        PayDiscountView row = new PayDiscountView(screen);
        screen.setContentView(row);
        row.setListener(true);
        // "0" is the discount count that the no-coupons message is expected for.
        row.setTextDisCount("0");
        row.performClick();
        assertEquals("您已经没有可使用的优惠券", String.valueOf(ShadowToast.getTextOfLatestToast()));
    }
}
