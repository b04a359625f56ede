/*
 * Checks that two custom label views get a real size under Robolectric. A shown CommodityLabelView
 * widens when given longer text, and a TagTextView inside a horizontal RecyclerView lays out with
 * non-zero width and height. Each test sets the view as the content of a bare Activity and idles
 * the main looper so that measuring and layout actually run before the sizes are read.
 */
package com.pelrevio.www.view;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
        // WRAP_CONTENT lets the label's width follow its text rather than the screen's.
        screen.setContentView(label, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Runs the pending layout pass; without it getWidth would still read 0.
        shadowOf(Looper.getMainLooper()).idle();
        int before = label.getWidth();
        label.setText("已选套餐¥15.00");
        shadowOf(Looper.getMainLooper()).idle();
        // The message prints both widths, so a failure shows how far the label grew.
        assertTrue(before + " then " + label.getWidth(), label.getWidth() > before);
    }

    @Test
    public void aTagInASideScrollingListShowsItsText() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(screen);
        // Horizontal, so the tag is measured inside a parent that scrolls sideways.
        list.setLayoutManager(new LinearLayoutManager(screen, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TagTextView tag = new TagTextView(parent.getContext());
                tag.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new RecyclerView.ViewHolder(tag) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TagTextView) holder.itemView).setText("新品");
            }

            @Override
            public int getItemCount() {
                // One item is enough for child 0 to exist once the list has laid out.
                return 1;
            }
        });
        screen.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        View tag = list.getChildAt(0);
        assertTrue(tag.getWidth() + " x " + tag.getHeight(), tag.getWidth() > 0 && tag.getHeight() > 0);
    }
}
