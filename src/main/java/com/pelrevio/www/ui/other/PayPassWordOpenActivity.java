/*
 * Lets the user turn the balance payment password on or off. initView sets the layout, then
 * findViews binds the views, draws the switch from the stored preference, fetches the account
 * state from the server and wires the click handlers. Tapping the switch first asks the server for
 * the password error count. Under five errors, turning on sends the switch request directly, while
 * turning off first needs the password entered in a PayPasswordPopup. The shared state is the
 * stored AppPreferences flag: server replies write it, and refreshCheckbox reads it to redraw the
 * views and set passwordOpened.
 */
package com.pelrevio.www.ui.other;

import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import app.config.ApiUrls;
import app.config.AppPreferences;
import app.event.StubModel;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.ZhangHuyueBean;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.view.share.PayPasswordPopup;
import com.ypy.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayPassWordOpenActivity extends BasicActivity implements OnClickListener {
    /**
     * Set from the account balance reply in httpData.
     */
    boolean                    hasPassword;
    /**
     * Built lazily on the first turn-off attempt and reused afterwards, so its result callback is
     * registered only once.
     */
    private PayPasswordPopup   passwordPopup;
    /**
     * Mirrors the stored preference and is rewritten by every refreshCheckbox call;
     * checkErrorCount reads it to decide whether a tap turns the password off or on.
     */
    boolean                    passwordOpened=false;
    private TextView           titleView;

    private TextView           descriptionView;
    private TextView           promptView;
    private TextView           forgotPasswordView;
    private ImageView          cbOpen;
    /**
     * Every switch tap passes through here, and nothing changes until the server reports the error
     * count. An op_flag other than success shows the server's info text and stops; a failed
     * request goes only to the base listener.
     */
    private void checkErrorCount(){
        String url = ApiUrls.PAY_PASSWORD_ERROR_COUNT_URL;
        HttpHelpImp helpImp = new HttpHelpImp(MyApp.getSingleInstance(),url );
        HttpManager.httpPost(helpImp, PayPassWordOpenActivity.this, new OkHttpListener() {
            @Override
            public void onFail(int code, String msg) {
                super.onFail(code, msg);
            }
            @Override
            public void onSuccess(int code, String data) {
                try {
                    JSONObject object   = new JSONObject(data);
                    String op_flag      = object.optString("op_flag");
                    String info         = object.optString("info");
                    int errorCount      = object.optInt("errorCount");
                    if(op_flag.equals("success")){
                        // Five or more recorded errors block both directions: errorCount 5 shows
                        // the toast, while 4 goes on to the switch logic.
                        if (errorCount >= 5) {
                            CommonUtils.Toast("\u5bc6\u7801\u9519\u8bef\u8d85\u8fc75\u6b21\uff0c\u8bf7\u4e94\u5206\u949f\u540e\u518d\u8bd5\u6216\u91cd\u7f6e\u5bc6\u7801");
                        } else {
                            // The branch follows the state currently shown, so a tap always asks
                            // for the opposite of what is displayed.
                            if(passwordOpened) {
                                //验证支付密码
                                if (passwordPopup == null) {
                                    passwordPopup = new PayPasswordPopup(PayPassWordOpenActivity.this);
                                    // This runs only after the popup accepts a password; the
                                    // entered value is not sent by this class, only the close
                                    // request.
                                    passwordPopup.setOnSetMimaResultCallback(new PayPasswordPopup.PayPasswordCallback() {
                                        @Override
                                        public void onSuccess(String password) {

                                            //调用关闭通道
                                            switchPayPassword(false);
                                        }
                                    });
                                    passwordPopup.showAtLocation(promptView.getRootView(), Gravity.BOTTOM, 0, 0);
                                }else{
                                    // On reuse the input is cleared so digits from an earlier
                                    // attempt are dropped, and a popup already on screen is not
                                    // shown a second time.
                                    if(!passwordPopup.isShowing()) {
                                        passwordPopup.clearET();
                                        passwordPopup.showAtLocation(promptView.getRootView(), Gravity.BOTTOM, 0, 0);
                                    }
                                }
                            } else {
                                //开启
                                switchPayPassword(true);
                            }
                        }
                    }else{
                        CommonUtils.Toast(info);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }
    /**
     * 初始化控件
     */
    private void findViews(){
        // These lookups need the layout, which initView sets before calling findViews.
        titleView = (TextView) findViewById(R.id.tv_title);
        descriptionView = (TextView) findViewById(R.id.tv_password_descrition);
        promptView = (TextView) findViewById(R.id.tv_prompt);
        forgotPasswordView = (TextView) findViewById(R.id.tv_wangjimima);
        cbOpen = (ImageView) findViewById(R.id.cb_open);

        titleView.setText("\u8bbe\u7f6e\u652f\u4ed8\u5bc6\u7801");
        // Drawing from the stored preference before httpData shows the last known state at once;
        // the server reply redraws it later.
        refreshCheckbox();
        httpData();
        setMyListener();
    }
    private void httpData() {
        String url = ApiUrls.ACCOUNT_BALANCE_URL;
        HttpHelpImp helpImp = new HttpHelpImp(MyApp.getSingleInstance(), url);
        // Both callbacks dismiss this dialog before doing anything else, so it closes whether the
        // request succeeds or fails.
        final Dialog loading = CommonUtils.getLoading(this, "\u6b63\u5728\u52a0\u8f7d..");

        HttpManager.httpPost(helpImp, PayPassWordOpenActivity.this, new OkHttpListener() {
            @Override
            public void onFail(int code, String msg) {
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                super.onFail(code, msg);
            }

            @Override
            public void onSuccess(int code, String data) {
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }

                ZhangHuyueBean zhangHuyueBean = JSON.parseObject(data, ZhangHuyueBean.class);
                if ("success".equals(zhangHuyueBean.op_flag)) {
                    // Assigns hasPassword and tests it in one step. When the account has no
                    // password, the stored flag is left as it was, but refreshCheckbox still runs
                    // and redraws from that stored value.
                    if (hasPassword = zhangHuyueBean.hasPassword) {


                        if (zhangHuyueBean.opened) {
                            AppPreferences.setPayPasswordIsOpen(true);
                        } else {
                            AppPreferences.setPayPasswordIsOpen(false);
                        }
                    }
                    refreshCheckbox();
                }
            }
        });

    }
    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_pay_password_open);
        findViews();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // The forgotten-password link is the only view in setMyListener that uses this
            // activity as its click listener.
            case R.id.tv_wangjimima:
                startActivity(new Intent(this, PayPassWordActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 跟新视图
     */
    public void refreshCheckbox() {
        // Besides the image and texts, this keeps passwordOpened in step with the preference,
        // which is why each server update calls it right after writing the preference.
        if (AppPreferences.getPayPasswordIsOpen()) {

            passwordOpened = true;
            cbOpen.setImageResource(R.drawable.exchange_open);

            descriptionView.setText("\u4f59\u989d\u652f\u4ed8\u5bc6\u7801\u5df2\u5f00\u542f");
            promptView.setText("\u4e3a\u4e86\u60a8\u7684\u8d26\u6237\u5b89\u5168\uff0c\u63d0\u4ea4\u8ba2\u5355\u65f6\u9700\u8f93\u5165\u8be5\u652f\u4ed8\u5bc6\u7801");


        } else {
            cbOpen.setImageResource(R.drawable.exchange_close);
            passwordOpened=false;

            descriptionView.setText("\u4f59\u989d\u652f\u4ed8\u5bc6\u7801\u5df2\u5173\u95ed");
            promptView.setText("\u4f59\u989d\u5145\u8db3\u65f6\u65e0\u9700\u5bc6\u7801\u76f4\u63a5\u652f\u4ed8\uff0c\u53ef\u80fd\u5b58\u5728\u4e00\u5b9a\u7684\u98ce\u9669");



        }
    }

    public void setMyListener() {
        // iv_left closes the screen through its own listener rather than through onClick.
        findViewById(R.id.iv_left).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
        forgotPasswordView.setOnClickListener(this);
        // A tap never flips the switch locally; it starts the server check, and the image changes
        // only after a successful switch reply.
        cbOpen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                checkErrorCount();
            }
        });

    }


    /**
     * Sends the request model with opType open or close. The reply, not the requested value,
     * decides the new state.
     */
    private void switchPayPassword(boolean open) {
        String url = ApiUrls.SWITCH_PAY_PASSWORD_URL;
        Map<String,String> map = new HashMap<>();
        if(open) {
            map.put("opType","open");

        }else {

            map.put("opType","close");
        }

        HttpHelpImp helpImp = new HttpHelpImp(MyApp.getSingleInstance(),url );
        helpImp.setPostParams("requestmodel", map);


        HttpManager.httpPost(helpImp, PayPassWordOpenActivity.this, new OkHttpListener() {
            @Override
            public void onFail(int code, String msg) {
                super.onFail(code, msg);
            }

            @Override
            public void onSuccess(int code, String data) {
                try {
                    JSONObject object   = new JSONObject(data);
                    String op_flag      = object.optString("op_flag");
                    String info         = object.optString("info");


                    // When op_flag is not success, the preference and the views are left as they
                    // were.
                    if(op_flag.equals("success")){

                        // optBoolean yields false when payPasswordOpened is missing, so such a
                        // reply stores the password as off.
                        AppPreferences.setPayPasswordIsOpen(object.optBoolean("payPasswordOpened"));
                        // A StubModel on the default EventBus lets subscribers elsewhere learn
                        // that the setting changed.
                        EventBus.getDefault().post(new StubModel());
                        refreshCheckbox();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }




            }
        });
    }


}
