/*
 * Binds MainActivity's view fields to views in its layout in the ButterKnife style. Each field is
 * looked up by id and cast when the binding is constructed. unbind clears every field again and
 * can run only once.
 */
package com.pelrevio.www.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrevio.www.R;
import com.pelrevio.www.view.EndImageWithText;
import com.pelrevio.www.view.metieralDesign.DragFloatActionButton;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Binds against the window's decor view, so the activity's content must already be set.
   */
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws when its id is missing from the layout, or when the view does not
   * match the expected type.
   */
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.end_image_chose = Utils.findRequiredViewAsType(source, R.id.end_image_chose, "field 'end_image_chose'", EndImageWithText.class);
    target.end_image_me = Utils.findRequiredViewAsType(source, R.id.end_image_me, "field 'end_image_me'", EndImageWithText.class);
    target.end_image_cook = Utils.findRequiredViewAsType(source, R.id.end_image_cook, "field 'end_image_cook'", EndImageWithText.class);
    target.end_image_my = Utils.findRequiredViewAsType(source, R.id.end_image_my, "field 'end_image_my'", EndImageWithText.class);
    target.end_image_food = Utils.findRequiredViewAsType(source, R.id.end_image_food, "field 'end_image_food'", EndImageWithText.class);
    target.line_homebutton = Utils.findRequiredViewAsType(source, R.id.line_homebutton, "field 'line_homebutton'", LinearLayout.class);
    target.floatingActionButton = Utils.findRequiredViewAsType(source, R.id.floatingActionButton, "field 'floatingActionButton'", DragFloatActionButton.class);
    target.tv_envir = Utils.findRequiredViewAsType(source, R.id.tv_envir, "field 'tv_envir'", TextView.class);
    // put_pop is bound as a plain View, so no cast is checked.
    target.put_pop = Utils.findRequiredView(source, R.id.put_pop, "field 'put_pop'");
  }

  /**
   * Drops the target reference first, so a second call throws instead of clearing again.
   */
  @Override public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.end_image_chose = null;
    target.end_image_me = null;
    target.end_image_cook = null;
    target.end_image_my = null;
    target.end_image_food = null;
    target.line_homebutton = null;
    target.floatingActionButton = null;
    target.tv_envir = null;
    target.put_pop = null;
  }

}
