/*
 * Base activity for older screens. It adds helpers for typed view lookup, intent extras, colours
 * and logging, and sets up a toolbar whose back button hides the keyboard and finishes. The
 * lifecycle hooks from OldBasicRoot are left empty for subclasses.
 */
package com.pelrevio.www.ui;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.utils.Logger;

public class OldBasicActivity extends OldBasicRoot {
  /**
   * Uses this class's own name, so every subclass logs under the same tag.
   */
  protected final String tag= OldBasicActivity.class.getSimpleName();
  /**
   * Unchecked cast chosen by the caller's target type; a wrong type fails with ClassCastException
   * where the result is assigned.
   */
  public <T extends View> T findView(int resId)
  {
    return (T) super.findViewById(resId);
  }
  /**
   * Hides the soft keyboard first, only when a view has focus, so it does not stay open after the
   * screen closes.
   */
  protected void hideKeyboardAndFinish()
  {
    View view = getCurrentFocus();
    //隐藏软键盘
    if (view != null) {
      InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(view.getWindowToken(),
          InputMethodManager.HIDE_NOT_ALWAYS);
    }
    finish();
  }
  public int getColorc(int colorRes)
  {
    return ContextCompat.getColor(this, colorRes);
  }
  /**
   * Returns false when the extra is absent; Guide reads "isUpdate" this way.
   */
  public boolean getIntentBoolean(String key){
    return getIntent().getBooleanExtra(key,false);
  }
  /**
   * Returns null when the extra is absent.
   */
  public String getIntentString(String key){
    return getIntent().getStringExtra(key);
  }
  //统一初始化toolbar的方法
  public void initToolbar(String title) {
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    TextView tvTitle = (TextView) findViewById(R.id.toolbar_title);
    ///替换为自己的文字
    tvTitle.setText(title);
    //设置Toolbar
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayShowTitleEnabled(false);
    // The navigation icon acts as back, closing the screen via hideKeyboardAndFinish.
    toolbar.setNavigationIcon(R.drawable.supermarkets_fh);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        hideKeyboardAndFinish();
      }
    });
  }

  @Override public void setListener() {

  }

  @Override public void fillData() {
  }

  @Override public void initView() {
  }

  public void toLog(String msg) {
    Logger.i(tag, msg);
  }

}
