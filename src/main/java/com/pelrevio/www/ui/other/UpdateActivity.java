/*
 * Lets the user set a new password. The commit button's background changes once the trimmed input
 * reaches six characters, and a click sends the password as a GET query parameter. When the JSON
 * reply carries op_flag "success", the activity logs in again with the stored phone number and the
 * new password, and it closes only when that login succeeds. Any other reply shows the server's
 * info text or a fixed failure message.
 */
package com.pelrevio.www.ui.other;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.LoginManager;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.widget.SWPasswordText;

import app.config.ApiUrls;
import app.config.AppPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码
 */
public class UpdateActivity extends BasicActivity implements TextWatcher {

    private SWPasswordText passwordEdit;
    private TextView commitView;

    // 修改密码
    private void requestPasswordChange() {
        final Dialog loadingDialog = CommonUtils.getLoading(this);
        // The password is URI-encoded so characters such as & or + stay inside the query value.
        // Both callbacks close the loading dialog.
        HttpManager.httpGet2(this,ApiUrls.updatePasswordUrl + "?password=" + Uri.encode(passwordEdit.getText().toString()), new OkHttpListener() {

            @Override
            public void onSuccess(int code, String responseJson) {
                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();
                handleResponse(responseJson);
            }

            @Override
            public void onFail(int code, String error) {
                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();
                // The dialog is closed first, then the listener's default failure handling runs.
                super.onFail(code, error);
            }
        });
    }

    private void initViews() {
        passwordEdit = (SWPasswordText) findViewById(R.id.et_password);
        commitView = (TextView) findViewById(R.id.tv_commit);
        passwordEdit.addTextChangedListener(this);
        commitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The background colour alone does not block taps, so the length rule is checked
                // again here. A short password makes the click do nothing, with no message.
                if (isMiMa()) {
                    requestPasswordChange();
                }
            }
        });
    }

    /**
     * 登录操作
     */
    private void loginWithPhone() {
        // The login uses the same text that was just sent as the new password, so the stored
        // credentials match the server's.
        new LoginManager(UpdateActivity.this, AppPreferences.getPhone(),
                passwordEdit.getText().toString(), true, new LoginManager.LoginCallback() {

            @Override
            public void onSuccess() {
                finish();
            }

            @Override
            public void onError(String error) {
                CommonUtils.Toast(error);
            }
        });
    }

    private boolean isMiMa() {
        String password = passwordEdit.getText().toString().trim();
        // Leading and trailing spaces are not counted: "12345" fails, while "123456" and " 123456
        // " pass.
        if (password.length() >= 6) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // This runs after every edit, so the button's colour always follows the current input
        // length.
        if (isMiMa()) {
            CommonUtils.setBackgroundDrawable(commitView, ContextCompat.getDrawable(this,
                    R.drawable.rectangle_ff0033_5));
        } else {
            CommonUtils.setBackgroundDrawable(commitView, ContextCompat.getDrawable(this,
                    R.drawable.rectangle_ccc_5));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_updatepassword);
        initViews();
    }

    @Override
    public void setUserLogData() {
        // This page id is the key for the upload flag, the immediate-log flag and the page title
        // below.
        pageId = "passwordEdit";
        isLoading = isNeedUpLoadUserLog(pageId);
        hasLoggedUser = isAtOnce(pageId);
        pageTitle = getPageName(pageId);
    }

    private void handleResponse(String response) {
        try {
            JSONObject json1 = new JSONObject(response);
            // optString returns an empty string for a missing key. A reply without op_flag
            // therefore takes the failure branch, and a missing info field gives the fixed
            // message.
            String opFlag = json1.optString("op_flag");
            String info = json1.optString("info");
            if (opFlag.equals("success")) {
                CommonUtils.Toast("密码修改成功");
                loginWithPhone();
            } else {
                if (StringUtils.isBlank(info))
                    CommonUtils.Toast("密码修改失败");
                else
                    CommonUtils.Toast(info);
            }
        } catch (JSONException e) {
            // A body that is not valid JSON is reported to the user as a failed change.
            e.printStackTrace();
            CommonUtils.Toast("密码修改失败");
        }
    }
}
