/*
 * Contact screen that fetches the service phone number from the server, shows it, and offers to
 * open the dialer with it. fillData posts a request whose requestmodel carries param=ServiceTel,
 * and on a success flag it stores the number in telNumber and the text view. Tapping the number
 * opens a cancel-or-call dialog when telNumber is filled; otherwise it runs reFillData, which
 * repeats the request and opens the dialog itself. Other taps open the online service helper or
 * the common problems page, and leaving by the back icon or back key cancels the pending request
 * by its URL.
 */
package com.pelrevio.www.ui.me;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.config.ApiUrls;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.bean.TelphoneBean;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.utils.AliPayHelper;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.view.dialog.OkCancelDialog;

import java.util.HashMap;
import java.util.Map;

public class CustomerServiceActivity extends BasicActivity {


    private ImageView backButton;
    // 拨打电话
    private TextView telView;
    // 客服
    private TextView customerView;
    // 常见问题
    private LinearLayout questionLayout;
    // 电话号码
    private String telNumber;
    // 是否第一次加载数据
    private boolean firstLoad=true;

    @Override
    public void fillData() {
        // There is no onFail handler here, so a failed first load leaves telNumber null and the
        // number view unchanged; the next tap on the number then goes through reFillData.
        String url = ApiUrls.serviceTelUrl;
        HttpHelpImp mHttpHelpImp = new HttpHelpImp(app, url);
        Map<String, String> params1 = new HashMap<String, String>();
        params1.put("param", "ServiceTel");
        mHttpHelpImp.setPostParams("requestmodel", params1);
        HttpManager.httpPost(mHttpHelpImp, this, new OkHttpListener() {
            @Override
            public void onSuccess(int id, String result) {
                TelphoneBean teBean = JSON.parseObject(result, TelphoneBean.class);
                // A response whose op_flag is not exactly "success" is ignored without any
                // message.
                if ("success".equals(teBean.op_flag)) {
                    telNumber = teBean.result;
                    telView.setText(teBean.result);
                }
            }

        });
    }

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_customer_service);
        backButton = (ImageView) findViewTyped(R.id.iv_left);
        TextView title = (TextView) findViewTyped(R.id.tv_title);
        title.setText("联系客服");
        telView = (TextView) findViewTyped(R.id.tv_tel);
        customerView = (TextView) findViewTyped(R.id.tv_customer);
        questionLayout = (LinearLayout) findViewTyped(R.id.tv_question);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The cancel is keyed by the request URL, so it targets the service-phone request
            // started by fillData or reFillData; the key event still goes on to the default
            // handling.
            HttpManager.httpCancle(ApiUrls.serviceTelUrl);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Retry path used when the number is missing at tap time. Unlike fillData, it shows a toast
     * both on network failure and on a non-success flag, and it skips the success work once the
     * activity is finishing.
     */
    public void reFillData() {
        String url = ApiUrls.serviceTelUrl;
        HttpHelpImp mHttpHelpImp = new HttpHelpImp(app, url);
        Map<String, String> params1 = new HashMap<String, String>();
        params1.put("param", "ServiceTel");
        mHttpHelpImp.setPostParams("requestmodel", params1);
        HttpManager.httpPost(mHttpHelpImp, this, new OkHttpListener() {
            @Override
            public void onFail(int id, String result) {
                CommonUtils.Toast("获取数据失败，请重试");
            }

            @Override
            public void onSuccess(int id, String result) {
                TelphoneBean teBean = JSON.parseObject(result, TelphoneBean.class);
                if ("success".equals(teBean.op_flag) && !isFinishing()) {
                    // 创建一个对话框
                    if(firstLoad){
                        firstLoad = false;
                        telNumber = teBean.result;
                        telView.setText(teBean.result);
                        new OkCancelDialog(CustomerServiceActivity.this, telNumber, null

                                , "取消", "呼叫", new OkCancelDialog.OkCancelListener() {
                            @Override
                            public void clickOk() {
                                // 联系电话
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                // Reads the telNumber field when Call is pressed; ACTION_DIAL only
                                // opens the dialer with the number filled in and does not place
                                // the call.
                                Uri data = Uri.parse("tel:" + telNumber);
                                intent.setData(data);
                                startActivity(intent);
                            }

                            @Override
                            public void clickcancle() {

                            }
                        });
                    }

                } else {
                    CommonUtils.Toast("获取数据失败，请重试");
                }
            }

        });
    }

    @Override
    public void setListener() {
        super.setListener();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each handler in this method returns early whenever CommonUtils.isFastClick
                // reports true, so that tap is dropped.
                if (CommonUtils.isFastClick()) {
                    return;
                }
                // Cancels any pending phone request before finishing, matching the back-key path
                // in onKeyDown.
                HttpManager.httpCancle(ApiUrls.serviceTelUrl);
                finish();
            }
        });

        telView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonUtils.isFastClick()) {
                    return;
                }

                // StringUtils.isBlank decides between the dialog and a refetch, so a number it
                // reports as blank sends the tap to reFillData instead.
                if (!StringUtils.isBlank(telNumber)) {
                    // 创建一个对话框

                    new OkCancelDialog(CustomerServiceActivity.this, telNumber, null

                            , "取消", "呼叫", new OkCancelDialog.OkCancelListener() {
                        @Override
                        public void clickOk() {
                            // 联系电话
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            Uri data = Uri.parse("tel:" + telNumber);
                            intent.setData(data);
                            startActivity(intent);
                        }

                        @Override
                        public void clickcancle() {

                        }
                    });
                } else {
                    // 重新获取数据
                    reFillData();
                }

            }
        });


        customerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonUtils.isFastClick()) {
                    return;
                }
                // Delegates to AliPayHelper.keFu with this activity and a null second argument.
                new AliPayHelper().keFu(CustomerServiceActivity.this, null);
            }
        });

        questionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonUtils.isFastClick()) {
                    return;
                }
                // Opens the common problems web page as a new screen on top of this one.
                Intent intent = new Intent(CustomerServiceActivity.this, CommonProblems.class);
                startActivity(intent);

            }
        });
    }
}
