package com.pelrevio.www.view;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The bordered text labels of goods and sets. */
@RunWith(RobolectricTestRunner.class)
public class LabelViewTest {

    @Test
    public void aLongerTextWidensAShownLabel() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        CommodityLabelView label = new CommodityLabelView(screen);
        label.setText("¥5.00");
        screen.setContentView(label, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        shadowOf(Looper.getMainLooper()).idle();
        int before = label.getWidth();
        label.setText("已选套餐¥15.00");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(before + " then " + label.getWidth(), label.getWidth() > before);
    }
}
