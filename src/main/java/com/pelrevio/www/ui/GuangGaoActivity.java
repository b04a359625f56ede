/*
 * Shows a splash advert and then forwards to the next screen. fillData runs a three-second
 * countdown on the skip label and loads the advert image. When the countdown ends or the label is
 * tapped, toNext picks the destination, releases the shared location helper and finishes. Tapping
 * the image instead reports the click to the server and opens ShareWeiX with the advert's share
 * data, handing nextIntent on so that screen can continue to the same destination. The activity
 * reads and resets the app-wide adBean, isLocated and locationHelper fields.
 */
package com.pelrevio.www.ui;

import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.pelrevio.www.R;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.GuangGaoActBean;
import com.pelrevio.www.http.OkHttpManager;
import com.pelrevio.www.ui.home.ShareWeiX;
import com.pelrevio.www.ui.other.LBSActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.utils.Logger;

import app.config.AppPreferences;
import app.config.ApiUrls;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Splash advert screen. It shows app.adBean for a three-second countdown, then forwards
 * to nextIntent, MainActivity or LBSActivity.
 */
public class GuangGaoActivity extends BasicActivity implements View.OnClickListener {
  /**
   * Advert image; tapping it opens the advert link.
   */
  private ImageView         imageview;
  /**
   * Skip label that also shows the seconds left, and ends the splash when tapped.
   */
  private TextView          djs;
  /**
   * Destination passed in by the caller under "nextIntent"; null means toNext chooses the screen
   * itself.
   */
  private Intent            nextIntent;

  /**
   * Starts the countdown and loads the advert image; it depends on initView having already found
   * both views.
   */
  @Override public void fillData() {
    ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.c_time0113_ff0033));
    // "跳过 3" is four chars, so the digit is at index 3.
    SpannableStringBuilder ssb = new SpannableStringBuilder("跳过 3");
    // End-inclusive span, so text replaced at index 3 keeps the colour each tick.
    ssb.setSpan(span, 3, 4, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
    djs.setText(ssb);
    // Ticks every second over three seconds; each tick rewrites only the digit in the same
    // builder.
    new CountDownTimer(3000, 1000) {
      @Override public void onTick(long millisUntilFinished) {
        // Stops the timer when the screen is already closing, such as after a tap on skip, so
        // toNext is not run twice.
        if (isFinishing()) {
          cancel();
          return;
        }
        // Rounds down to whole seconds, e.g. 2400 ms left shows "2"; a one-digit value always fits
        // the one-char slot being replaced.
        long remain = millisUntilFinished / 1000;
        ssb.replace(3, 4, String.valueOf(remain));
        djs.setText(ssb);
      }

      @Override public void onFinish() {
        if (isFinishing()) return;
        // Shows 0 before leaving, because the last tick may still show 1.
        ssb.replace(3, 4, String.valueOf(0));
        djs.setText(ssb);
        toNext();
      }
    }.start();
    // No image is loaded without an advert; initView has already forwarded in that case.
    GuangGaoActBean.ObjBean bean = app.adBean;
    if (bean != null) GlideUtils.loadGifOrPicToImageVIew(this, bean.adPicBig, imageview);
  }

  @Override public void initView() {
    overridePendingTransition(R.anim.anim_show, R.anim.anim_dismiss);
    nextIntent = getIntent().getParcelableExtra("nextIntent");
    // With no advert there is nothing to show, so it forwards at once.
    if (app.adBean == null) {
      toNext();
    }
    setContentView(R.layout.activity_guang_gao);
    imageview = (ImageView) findViewById(R.id.iv_guanggaoact_iv);
    djs = (TextView) findViewById(R.id.tv_guanggaoact_daojishi);
  }

  @Override public void onClick(View v) {
    // isFastClick filters repeated taps so the server call and screen start happen once.
    if (v == null || CommonUtils.isFastClick()) return;
    switch (v.getId()) {
      case R.id.tv_guanggaoact_daojishi:
        toNext();
        break;
      case R.id.iv_guanggaoact_iv:
        GuangGaoActBean.ObjBean bean = app.adBean;
        // Only an advert with a link reacts to a tap; otherwise the countdown keeps running.
        if (!TextUtils.isEmpty(bean.linkUrl)) {
          Map<String, Object> params = new HashMap<>();
          params.put("id", bean.advertPageId);
          // The push client id goes with the advert id so the server can record who clicked.
          params.put("clientId", PushManager.getInstance().getClientid(MyApp.getSingleInstance()));
          Logger.i(String.format("110%s===%s", bean.advertPageId,
              PushManager.getInstance().getClientid(MyApp.getSingleInstance())));
          // The click report runs in the background; its result is only logged, and navigation
          // does not wait for it.
          OkHttpManager.getInstance(this).post(ApiUrls.advertClick, params, new OkHttpManager.ResultCallback<String>() {
            @Override public void onError(Call call, Exception e) {

            }

            @Override public void onResponse(String response) {
              Logger.i(String.format("110%s", response));
            }
          });
          // Forwards nextIntent so ShareWeiX can go on to the same destination once the advert
          // page is closed.
          startActivity(new Intent(this, ShareWeiX.class).putExtra("shareUrl", bean.shareUrl)
              .putExtra("advertUrl", bean.linkUrl)
              .putExtra("needLogin", "0")
              .putExtra("shareUrlable", "1")
              .putExtra("shareHalfTitle", bean.seconeAdName)
              .putExtra("shareTitle", bean.name)
              .putExtra("shareImageUrl", bean.shareIcon)
              .putExtra("activityTitle", bean.name)
              .putExtra("nextIntent", nextIntent));
          finish();
        }
        break;
    }
  }

  @Override public void setListener() {
    djs.setOnClickListener(this);
    imageview.setOnClickListener(this);
  }

  /**
   * Goes to MainActivity when a location is known and the user is not logged in; otherwise it goes
   * to nextIntent, or to LBSActivity with from=1 when there is none.
   */
  public void toNext() {
    if (app.isLocated && !AppPreferences.getAppIsLogin()) {
      startActivity(new Intent(GuangGaoActivity.this, MainActivity.class));
    } else {
      startActivity(nextIntent != null ? nextIntent : new Intent(GuangGaoActivity.this, LBSActivity.class).putExtra("from", 1));
    }
    // Releases the shared location helper and clears the flag so the next screen starts fresh.
    if (app.locationHelper != null) {
      app.locationHelper.destroy();
      app.locationHelper = null;
    }
    app.isLocated = false;
    finish();
  }
}
