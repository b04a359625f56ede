/*
 * Entry screen for after-sales. Three entries each start an issue flow with a fixed issuesType,
 * and the progress text opens ServiceList. Every action first checks the login flag in
 * AppPreferences and opens LoginActivity instead when it is false. The activity registers itself
 * with CommonUtils under the key "ServiceOne". The fromOrder extra, read at start, decides whether
 * order selection is skipped.
 */
package com.pelrevio.www.ui.home;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.ui.other.LoginActivity;
import com.pelrevio.www.utils.CommonUtils;

import app.config.AppPreferences;

/**
 * 售后订单首页
 */
public class ServiceOne extends ServiceBasic {
  private ImageView backButton;
  private LinearLayout goodsLayout;// 商品
  private TextView progressText;// 进度
  private LinearLayout deviceLayout;// 设备
  private LinearLayout otherLayout;// 其他
  /**
   * Read from the launch extra "fromOrder"; when true, startIssueFlow goes straight to ServiceTwo
   * with this screen's own orderId extra.
   */
  private boolean fromOrder;

  @Override
  public void clearActivity() {
    // Uses the same "ServiceOne" key that initView registers under, then finishes this instance.
    CommonUtils.finishActivity("ServiceOne");
    finish();
  }

  @Override
  public void fillData() {

  }

  @Override
  public void initView() {
    // ServiceSelectOrder also registers under this same "ServiceOne" key.
    CommonUtils.setActivityList("ServiceOne", this);
    fromOrder = getIntentBoolean("fromOrder");
    setContentView(R.layout.activity_serviceone);
    backButton = findViewById(R.id.image_back);
    progressText = findViewById(R.id.tv_service_progress);
    deviceLayout = findViewById(R.id.line_service_device);
    goodsLayout = findViewById(R.id.line_service_good);
    otherLayout = findViewById(R.id.line_service_other);
  }

  @Override
  public void setListener() {
    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        CommonUtils.finishActivity("ServiceOne");
        finish();
      }
    });
    progressText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (AppPreferences.getAppIsLogin()) {
          startActivity(new Intent(ServiceOne.this, ServiceList.class));
        } else {
          Intent login = new Intent(ServiceOne.this, LoginActivity.class);
          startActivity(login);
        }
      }
    });
    goodsLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The entries map to fixed types: goods to "consultation", device to "complain", other to
        // "backThings".
        startIssueFlow("consultation");
      }
    });
    deviceLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        startIssueFlow("complain");
      }
    });
    otherLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        startIssueFlow("backThings");
      }
    });
  }

  /**
   * 开启售后问题流程(选择订单)
   */
  private void startIssueFlow(String issues) {
    if (AppPreferences.getAppIsLogin()) {
      Intent it;
      // With an order already known, its id is forwarded; otherwise the user picks one in
      // ServiceSelectOrder, which passes issuesType on to ServiceTwo.
      if (fromOrder) {
        it = new Intent(this, ServiceTwo.class);
        it.putExtra("orderId", getIntentString("orderId"));
      } else {
        it = new Intent(this, ServiceSelectOrder.class);
      }
      // Both destinations get FromService set to true along with the issue type.
      it.putExtra("FromService", true);
      it.putExtra("issuesType", issues);
      startActivity(it);
    } else {
      Intent login = new Intent(this, LoginActivity.class);
      startActivity(login);
    }
  }
}
