package com.pelrevio.www.ui.food;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrevio.www.R;
import com.pelrevio.www.view.CommonViewRight;
import com.pelrevio.www.view.FoodTimeView;
import com.pelrevio.www.view.PayDiscountView;

/**
 * Binding of PayOrderActivity; the activity finds its own views, so this binds none of them.
 */
public class PayOrderActivity_ViewBinding implements Unbinder {
  private PayOrderActivity target;

  public PayOrderActivity_ViewBinding(PayOrderActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public PayOrderActivity_ViewBinding(PayOrderActivity target, View source) {
    this.target = target;

    // PayOrderActivity looks its views up itself (bindViews) under its own names, so nothing is
    // bound here.
  }

  @Override
  public void unbind() {
    PayOrderActivity target = this.target;
    // Unbind may run only once. A second call throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference to the activity is cleared; the activity's own view fields are left to it.
    this.target = null;

  }
}
