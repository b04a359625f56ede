/*
 * Shows a full-screen popup with a ten-key digit pad for entering a six-digit payment password.
 * The first digit tap asks the server for the current error count, and that digit is appended only
 * if the count is below 5; later taps append locally. The sixth digit either goes straight to the
 * callback when isCommit is true or is posted to the server for checking. passwordBuffer holds the
 * typed digits, and canInput blocks taps while the error-count request is pending. Cancel,
 * collapse and the touch area dismiss the popup, and forget-password opens PayPassWordActivity.
 */
package com.pelrevio.www.view.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.other.PayPassWordActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.widget.PassWordEdit;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.config.ApiUrls;
import app.config.AppPreferences;

public class PayPasswordPopup extends PopupWindow implements View.OnClickListener, View.OnFocusChangeListener {

    private ImageView cancelButton;
    private PassWordEdit passwordEdit;
    /**
     * Slot i holds the key for digit i, and each key appends its own text.
     */
    private TextView[] digitViews;
    private TextView collapseView;
    private TextView forgetPasswordView;
    private LinearLayout deleteLayout;
    PayPasswordCallback callback;
    Context context;
    /**
     * Holds at most six digits; clearET empties it.
     */
    StringBuffer passwordBuffer;
    /**
     * When true, the sixth digit skips the server check and goes straight to the callback.
     */
    boolean isCommit;
    /**
     * Set to false while the first digit's error-count request is in flight, so further taps are
     * dropped until it answers.
     */
    boolean canInput;
    private LinearLayout touchLayout;

    /**
     * context must be an Activity, because both requests cast it to one.
     */
    public PayPasswordPopup(Context context) {
        digitViews = new TextView[10];
        passwordBuffer = new StringBuffer();
        canInput = true;
        isCommit = false;//开始默认是false
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.paypassword_pop, null);
        passwordEdit = (PassWordEdit) view.findViewById(R.id.passWordEdit);
        forgetPasswordView = (TextView) view.findViewById(R.id.tv_wangjimima);
        cancelButton = (ImageView) view.findViewById(R.id.im_cancle);
        bindDigitViews(view);
        touchLayout = (LinearLayout) view.findViewById(R.id.ll_touch);
        // TYPE_NULL keeps the system keyboard from opening, so digits come only from the on-screen
        // keys.
        passwordEdit.setInputType(InputType.TYPE_NULL);

        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置允许在外点击消失
        setOutsideTouchable(true);

        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        //刷新布局
        update();
        //设置视图
        setContentView(view);


        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //背景颜色设置为黑色半透明
        this.setBackgroundDrawable(new ColorDrawable(0x38000000));

        setListeners();

        passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());//设置为密码框形式

    }

    /**
     * Empties the buffer, re-enables input and refreshes the PassWordEdit with the empty string.
     */
    public void clearET() {
        canInput = true;
        passwordBuffer.setLength(0);//数据重置
        passwordEdit.noDataChange(passwordBuffer.toString());
    }


    @Override
    public void onClick(View view) {
        // Only the views registered in setListeners arrive here; forget-password starts
        // PayPassWordActivity and leaves the popup open.
        switch (view.getId()) {
            case R.id.im_cancle:
                //关闭按钮
                this.dismiss();
                break;
            case R.id.tv_shouqi:
                //关闭按钮
                this.dismiss();
                break;
            case R.id.tv_wangjimima:
                //忘记密码
                Intent intent = new Intent(context, PayPassWordActivity.class);
                context.startActivity(intent);
                break;

            case R.id.ll_touch:
                this.dismiss();
                break;

        }

    }


    @Override
    public void onFocusChange(View view, boolean b) {
    }

    public void hideSoftKeyBoard() {

    }

    public void setIsCommit(boolean isCommit) {
        this.isCommit = isCommit;
    }

    /**
     * Must be set before six digits are entered, because onSuccess is called on it without a null
     * check.
     */
    public void setOnSetMimaResultCallback(PayPasswordCallback callback) {

        this.callback = callback;
    }

    public interface PayPasswordCallback {
        void onSuccess(String mima);
    }

    /**
     * Posts the buffered password in a requestmodel form. The reply's errorCount is saved to
     * AppPreferences whatever the outcome, and the popup is dismissed after every reply, including
     * failures.
     */
    private void submitPassword() {
        //校验支付密码
        String smsAddress = ApiUrls.CHECK_PAY_PASSWORD;
        Map<String, String> map = new HashMap<>();
        map.put("password", passwordBuffer.toString());
        HttpHelpImp httpHelp = new HttpHelpImp(MyApp.getSingleInstance(), smsAddress);
        httpHelp.setPostParams("requestmodel", map);
        HttpManager.httpPost(httpHelp, (Activity) context, new OkHttpListener() {

            @Override
            public void onFail(int statusCode, String error_msg) {
                super.onFail(statusCode, error_msg);
                PayPasswordPopup.this.dismiss();
            }

            @Override
            public void onSuccess(int statusCode, String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String op_flag = jsonObject.optString("op_flag");
                    String info = jsonObject.optString("info");
                    int errorCount = jsonObject.optInt("errorCount");
                    // optBoolean returns false when isPasswordCorrect is missing, so a reply
                    // without it takes the wrong-password branch.
                    boolean b = jsonObject.optBoolean("isPasswordCorrect");
                    AppPreferences.setPayPasswordErrorCount(errorCount);
                    if (op_flag.equals("success")) {
                        if (b){
                            callback.onSuccess(passwordBuffer.toString());
                        }else {
                            //密码错误
                            if (errorCount>=5){
                                CommonUtils.Toast("密码错误超过5次，请五分钟后再试或重置密码");
                                //关闭
                                dismiss();
                            }else {
                                CommonUtils.Toast("请输入正确的密码");
                            }
                        }
                    } else {
                        CommonUtils.Toast(StringUtils.isBlank(info) ? "请输入正确的密码" : info);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CommonUtils.Toast("请输入正确的密码");
                }
                // Runs after every branch, so a wrong password also closes the popup instead of
                // leaving it open for another try.
                PayPasswordPopup.this.dismiss();//执行数据  结束
            }
        });
    }

    private void bindDigitViews(View view) {
        digitViews[0] = (TextView) view.findViewById(R.id.tv_zero);
        digitViews[1] = (TextView) view.findViewById(R.id.tv_one);
        digitViews[2] = (TextView) view.findViewById(R.id.tv_two);
        digitViews[3] = (TextView) view.findViewById(R.id.tv_three);
        digitViews[4] = (TextView) view.findViewById(R.id.tv_four);
        digitViews[5] = (TextView) view.findViewById(R.id.tv_five);
        digitViews[6] = (TextView) view.findViewById(R.id.tv_six);
        digitViews[7] = (TextView) view.findViewById(R.id.tv_seven);
        digitViews[8] = (TextView) view.findViewById(R.id.tv_eight);
        digitViews[9] = (TextView) view.findViewById(R.id.tv_nine);
        collapseView = (TextView) view.findViewById(R.id.tv_shouqi);
        deleteLayout = (LinearLayout) view.findViewById(R.id.ll_delete);

        for (int i = 0; i < digitViews.length; i++) {
            final TextView digit = digitViews[i];
            digitViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    if (!canInput) {
                        return;
                    }
                    // The first digit is not appended here; checkPasswordAndAppend adds it only
                    // after the server reports fewer than 5 errors.
                    if (passwordBuffer.length() == 0) {//第一个数字 校验是否可以输入
                        canInput = false;//不可以输入
                        checkPasswordAndAppend(digit);
                    } else {
                        // Once six digits are stored, further taps are ignored.
                        if (passwordBuffer.length() < 6) {
                            passwordBuffer.append(digit.getText());
                            passwordEdit.noDataChange(passwordBuffer.toString());
                        } else {
                            return;
                        }
                        // Example: with five digits stored, the next tap makes six and triggers
                        // either the callback or submitPassword.
                        if (passwordBuffer.length() == 6) {
                            if (isCommit) {//不校验密码，直接回调
                                callback.onSuccess(passwordBuffer.toString());
                                PayPasswordPopup.this.dismiss();//执行数据  结束
                            } else {
                                submitPassword();
                            }
                        }
                    }
                }
            });
        }

        // Removes the last digit and does nothing when the buffer is empty.
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (passwordBuffer.length() > 0) {
                    passwordBuffer.deleteCharAt(passwordBuffer.length() - 1);
                    passwordEdit.noDataChange(passwordBuffer.toString());
                }
            }
        });
    }

    private void setListeners() {
        passwordEdit.setOnFocusChangeListener(this);
        cancelButton.setOnClickListener(this);
        collapseView.setOnClickListener(this);
        touchLayout.setOnClickListener(this);
        forgetPasswordView.setOnClickListener(this);
    }

    /**
     * Posts with no parameters to read the error count. On failure, input is re-enabled but the
     * tapped digit is dropped, so the buffer stays empty.
     */
    private void checkPasswordAndAppend(final TextView digit) {
        //检查密码错误次数
        String smsAddress = ApiUrls.CHECK_PAY_PASSWORD_ERROR_COUNT;
        HttpHelpImp httpHelp = new HttpHelpImp(MyApp.getSingleInstance(), smsAddress);
        HttpManager.httpPost(httpHelp, (Activity) context, new OkHttpListener() {

            @Override
            public void onFail(int statusCode, String error_msg) {
                super.onFail(statusCode, error_msg);
                canInput = true;
            }

            @Override
            public void onSuccess(int statusCode, String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String op_flag = jsonObject.optString("op_flag");
                    String info = jsonObject.optString("info");
                    int errorCount = jsonObject.optInt("errorCount");
                    // canInput is restored before the checks, so after a lockout or a non-success
                    // reply the next tap repeats this check.
                    canInput = true;
                    if (op_flag.equals("success")) {
                        if (errorCount < 5) {
                            if (passwordBuffer.length() < 6) {
                                passwordBuffer.append(digit.getText());
                                passwordEdit.noDataChange(passwordBuffer.toString());
                            }
                            if (passwordBuffer.length() == 6) {
                                submitPassword();
                            }
                        } else {
                            CommonUtils.Toast("密码错误超过5次，请五分钟后再试或重置密码");
                        }
                    } else {
                        // info is shown exactly as returned.
                        CommonUtils.Toast(info);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }
}
