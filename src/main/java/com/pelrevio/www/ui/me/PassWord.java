/*
 * Changes the signed-in user's password using three fields: old, new and confirm. Tapping ok runs
 * validateInputs, which either shows a message or calls postPasswordChange, and the server reply
 * goes to handlePasswordResult. On success the user is signed in again with the stored phone and
 * the new password, and the screen closes once that sign-in answers.
 */
package com.pelrevio.www.ui.me;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.config.ApiUrls;
import com.pelrevio.www.config.AppSession;
import com.pelrevio.www.http.AppException;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.INetCallBack;
import com.pelrevio.www.http.RequestListener;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.utils.UserUtils;
import com.pelrevio.www.utils.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PassWord extends BasicActivity {

	private ImageView backImageView;
	private TextView titleView;
    private TextView okView;
	
	EditText newPasswordEdit;
	EditText confirmPasswordEdit;
	EditText oldPasswordEdit;
	
	
	@Override
	public void initView() {
		setActivity(this); 
		setContentView(R.layout.activity_password);
		backImageView = (ImageView) findViewById(R.id.image_back);  
		titleView =  (TextView)findViewById(R.id.tv_title);
		titleView.setText("修改密码");
		newPasswordEdit = (EditText) findViewById(R.id.edit_new_password);
		oldPasswordEdit=(EditText) findViewById(R.id.edit_old_password);
		confirmPasswordEdit = (EditText) findViewById(R.id.edit_ok_password);
		okView = (TextView) findViewById(R.id.tv_ok);

	}

	@Override
	public void setListener() {
		
		// Each field switches to the password background selector when it gains focus; losing
		// focus leaves the background as it is.
		newPasswordEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			
			@Override 
			public void onFocusChange(View arg0, boolean arg1) { 
				if(arg1){
					newPasswordEdit.setBackgroundResource(R.drawable.password_bg_selector);
				}
			}
		});
		
		confirmPasswordEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					confirmPasswordEdit.setBackgroundResource(R.drawable.password_bg_selector);
				}				
			}
		});
		
		oldPasswordEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					oldPasswordEdit.setBackgroundResource(R.drawable.password_bg_selector);
				}				
			}
		});
		
		
		backImageView.setOnClickListener(new OnClickListener() { 

					@Override
					public void onClick(View v) {
						PassWord.this.finish();
					}
				});

		okView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				validateInputs();
			}
		});

	}

	/**
	 * Checks run in a fixed order and the first failure wins: a space in any field, then a blank
	 * old password, then new and confirm differing, then old or new outside 6 to 18 in length.
	 * Example: old "abc123" with new and confirm "pass word" stops at the space check.
	 */
	final void validateInputs() {
		
		String oldPassword = oldPasswordEdit.getText().toString();
		String newPassword = newPasswordEdit.getText().toString();
		String confirmPassword = confirmPasswordEdit.getText().toString();
		
		
		if(oldPassword.contains(" ") || newPassword.contains(" ") || confirmPassword.contains(" ")){
			ViewUtils.Toast("密码中不能包含空格");
			return;
		}
		if (StringUtils.isBlank(oldPassword)) {
			ViewUtils.showMessage(PassWord.this, "请输入原密码");
		} else if (!newPassword.equals(confirmPassword)) {
			ViewUtils.showMessage(PassWord.this, "密码不一致，请重新输入");
		} else if(StringUtils.length(oldPassword)>18 || StringUtils.length(oldPassword)<6
				|| StringUtils.length(newPassword)>18 || StringUtils.length(newPassword)<6){
			ViewUtils.showMessage(PassWord.this, "请输入6到18位密码");
		} else { 
			postPasswordChange(oldPassword, newPassword);
		} 
	}

	private void postPasswordChange(String oldPassword, String newPassword) {

		String url = ApiUrls.changePassword;

		// Sent as two name/value pairs under the wrapper name passwords.
		String[][] params = { { "old_password", oldPassword },{ "new_password", newPassword } };
		// Final copy so the anonymous callback can pass the new password on.
		final String newPwd = newPassword;
		final Dialog dialog = ViewUtils.getLoading(this);
		HttpManager.httpPost2(this, url, "passwords", params, new INetCallBack() {

					@Override
					public void onSuccess(String result) {
						dialog.dismiss();
						handlePasswordResult(result, newPwd);
					}

					@Override
					public void onNetError() {
						dialog.dismiss();
						ViewUtils.Toast("密码修改失败");
					}

					@Override
					public void onError(AppException e) {
						dialog.dismiss();
						ViewUtils.Toast("密码修改失败");
					}
				});

	}

	/**
	 * Parses op_flag; anything other than "success" shows the server's info text or a default
	 * failure message, and JSON that does not parse shows the same default.
	 */
	final void handlePasswordResult(String result, String newPassword) {

		try {
			JSONObject json = new JSONObject(result);
			String flag = json.optString("op_flag");
			if (flag.equals("success")) {
				ViewUtils.Toast("密码修改成功");
				final String phone = AppSession.getPhone();
				// sign in again with the new password
				new UserUtils(PassWord.this, phone, newPassword, true, new RequestListener() { 
					@Override
					public void callBack(String flag, String result) {
						// Finishes whatever flag the sign-in returns, so a failed re-login still
						// closes the screen.
						finish();
					}
				});

			} else {
				String info = json.optString("info");
				ViewUtils.Toast(TextUtils.isEmpty(info) ? "密码修改失败" : info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			ViewUtils.Toast("密码修改失败");
		}

	}


}
