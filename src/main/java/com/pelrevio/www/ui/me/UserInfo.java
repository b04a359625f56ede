/*
 * Loads the user's profile, lets the user edit nickname, sex and birthday, and saves it back.
 * fillData fetches the profile, and fillUserFields copies it into the views. Checking a sex box
 * there fires the same listeners the user triggers, and those listeners store the choice in the
 * sex field. The two checkboxes act as a radio pair that cannot be cleared. The birthday row opens
 * a reusable date popup seeded with the loaded birthday. Save validates nickname and birthday,
 * then posts them with sex as one map under userInfoJSON.
 */
package com.pelrevio.www.ui.me;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.bean.User;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.JsonResultUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.view.share.DatePickerPopup;

import app.config.ApiUrls;

import java.util.HashMap;
import java.util.Map;

public class UserInfo extends BasicActivity implements DatePickerPopup.DatePickerListener
{
    /**
     * Pair acting as a single choice. Once either has been chosen, their listeners keep exactly
     * one checked.
     */
    private CheckBox maleCheckBox, femaleCheckBox;
    private ImageView backView;
    private EditText nicknameInput;
    private LinearLayout birthdayLayout;
    private TextView birthdayView;
    private TextView saveView;
    private InputMethodManager inputMethodManager;
    /**
     * sex holds "1" or "0" as set by the checkbox listeners. birthday holds the loaded value and
     * seeds the date popup; selectOk does not update it.
     */
    private String sex, birthday;
    /**
     * Starts true and is cleared when the loaded nickname already measures 20, so filling it in
     * does not raise the limit warning. Nothing sets it back to true.
     */
    private boolean nicknameWarned = true;
    private DatePickerPopup birthdayPopup;

    @Override
    public void fillData()
    {
        String urls = ApiUrls.userInfoUrl;
        HttpHelpImp httpHelpImp = new HttpHelpImp(app, urls);
        final Dialog loadingDialog = CommonUtils.getLoading(this);
        HttpManager.httpGet(httpHelpImp, this, new OkHttpListener()
        {
            @Override
            public void onSuccess(int id, String object)
            {
                if (null != loadingDialog && loadingDialog.isShowing())
                {
                    loadingDialog.dismiss();
                }
                handleUserInfoResponse(object);
            }

            @Override
            public void onFail(int id, String error)
            {
                if (null != loadingDialog && loadingDialog.isShowing())
                {
                    loadingDialog.dismiss();
                }
                super.onFail(id, error);
                Logger.i("UserInfo", "userinfo error:" + error);
            }
        });
    }

    @Override
    public void initView()
    {
        setContentView(R.layout.activity_userinfo);
        ((TextView) findViewById(R.id.tv_title)).setText("个人信息");
        backView = (ImageView) findViewById(R.id.image_back);
        birthdayView = (TextView) findViewById(R.id.tv_birthday);
        saveView = (TextView) findViewById(R.id.tv_save);
        birthdayLayout = (LinearLayout) findViewById(R.id.line_birthday);
        maleCheckBox = (CheckBox) findViewById(R.id.checkbox_man);
        femaleCheckBox = (CheckBox) findViewById(R.id.checkbox_woman);
        nicknameInput = (EditText) findViewById(R.id.edit_nickname);
    }

    @Override
    public void selectOk(String date)
    {
        // A blank selection leaves the displayed birthday unchanged. Only the text is updated, and
        // that text is what saveUserInfo reads.
        if (!StringUtils.isBlank(date))
        {
            birthdayView.setText(date);
        }
    }

    @Override
    public void setListener()
    {
        backView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                UserInfo.this.finish();
            }
        });
        nicknameInput.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Warns when the measured length reaches exactly 20, at the limit rather than past
                // it. Saving itself refuses only lengths over 20.
                if (nicknameWarned && s != null && StringUtils.chinaLength(s.toString()) == 20)
                {
                    CommonUtils.Toast("请输入20个以内字符");
                }
            }
        });
        maleCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    // sex is set before the other box is unchecked, so the other box's listener
                    // sees the new value and does not re-check itself.
                    sex = "1";
                    maleCheckBox.setChecked(true);
                    femaleCheckBox.setChecked(false);
                } else
                {
                    // Unchecking the box that holds the current choice re-checks it, so the
                    // selection cannot be cleared. It can only be replaced by checking the other
                    // box.
                    if (sex.equals("1"))
                    {
                        maleCheckBox.setChecked(true);
                    }
                }
            }
        });
        femaleCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    sex = "0";
                    maleCheckBox.setChecked(false);
                    femaleCheckBox.setChecked(true);
                } else
                {
                    if (sex.equals("0"))
                    {
                        femaleCheckBox.setChecked(true);
                    }
                }
            }
        });
        birthdayLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The keyboard is hidden first so it does not cover the date popup.
                inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(UserInfo.this.nicknameInput.getWindowToken(), 0);
                showDataPopwind();
            }
        });
        saveView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // When CommonUtils.isFastClick reports a fast click, the tap is ignored before any
                // validation or request.
                if (CommonUtils.isFastClick())
                {
                    return;
                }
                saveUserInfo();
            }
        });
    }

    public void showDataPopwind()
    {

        // The popup and its backdrop view are created once and reused. Both branches pass the
        // loaded birthday as the starting date.
        if (null == birthdayPopup)
        {
            //第一次显示
            View view = new View(this);
            view.setBackgroundDrawable(new ColorDrawable(0x70000000));
            this.birthdayPopup = new DatePickerPopup(this, view);
            birthdayPopup.show((FrameLayout) saveView.getRootView(), birthday);
            // The listener is attached after the first show, and selectOk then receives each
            // chosen date.
            birthdayPopup.setListener(this);
        } else
            birthdayPopup.show((FrameLayout) saveView.getRootView(), birthday);
    }


    private void saveUserInfo()
    {
        String nickname = nicknameInput.getText().toString().trim();
        String brithday = birthdayView.getText().toString().trim();
        // Checks run in order and stop at the first failure: blank nickname, blank birthday text,
        // then a nickname measuring over 20. For example, 20 passes and 21 is refused.
        if (StringUtils.isBlank(nickname))
        {
            CommonUtils.Toast("请填写昵称");
            return;
        }
        if (StringUtils.isBlank(brithday))
        {
            CommonUtils.Toast("请选择生日");
            return;
        }
        Logger.i("UserInfo", "NameLength-->" + StringUtils.chinaLength(nickname));
        if (StringUtils.chinaLength(nickname) > 20)
        {
            CommonUtils.Toast("请输入1-20个字符的昵称");
            return;
        }
        postUserInfo(nickname, brithday);
    }

    private void postUserInfo(String nickname, String brithday)
    {
        String urls = ApiUrls.updateUserInfoUrl;
        Map<String, String> parmas = new HashMap<>();
        parmas.put("birthday", brithday);
        parmas.put("sex", sex);
        parmas.put("trueName", nickname);
        HttpHelpImp httpHelpImp = new HttpHelpImp(app, urls);
        // The three values are sent together as one parameter, userInfoJSON, built from this map.
        httpHelpImp.setPostParams("userInfoJSON", parmas);
        final Dialog loadingDialog = CommonUtils.getLoading(this, "正在更新");
        HttpManager.httpPost(httpHelpImp, this, new OkHttpListener()
        {
            @Override
            public void onSuccess(int id, String object)
            {
                if (null != loadingDialog && loadingDialog.isShowing())
                {
                    loadingDialog.dismiss();
                }
                // The parsed result is compared with "success". Any other string is shown directly
                // as the toast text and the screen stays open.
                String result = JsonResultUtils.parseTextUtils(object);
                if (result.equals("success"))
                {
                    CommonUtils.Toast("更新个人信息成功");
                    finish();
                } else
                {
                    CommonUtils.Toast(result);
                }
            }

            @Override
            public void onFail(int id, String error)
            {
                if (null != loadingDialog && loadingDialog.isShowing())
                {
                    loadingDialog.dismiss();
                }
                super.onFail(id, error);
            }
        });
    }

    private void handleUserInfoResponse(String content)
    {
        try
        {
            com.pelrevio.www.bean.UserInfo userInfo = JSON.parseObject(content, com.pelrevio.www.bean.UserInfo.class);
            // A non-success op_flag and any parse error both show the same toast and leave the
            // fields unfilled.
            if (userInfo.getOp_flag().equals("success"))
            {
                User user = userInfo.getUserInfo();
                fillUserFields(user);
            } else
            {
                CommonUtils.Toast("请求失败");
            }
        } catch (Exception e)
        {
            e.toString();
            CommonUtils.Toast("请求失败");
        }
    }

    /***
     * 显示用户信息
     *
     * @param user 用户实体
     */
    private void fillUserFields(User user)
    {
        String trueName = user.getTrueName();
        if (!StringUtils.isBlank(trueName))
        {
            // A stored nickname already measuring 20 turns off the limit warning before setText,
            // because setting the text fires the watcher.
            if (StringUtils.chinaLength(trueName) == 20)
            {
                nicknameWarned = false;
            }
            nicknameInput.setText(trueName);
        }
        // Assigns the birthday field as well as the view, so the popup opens on the stored date.
        if (!StringUtils.isBlank((birthday = user.getBirthday())))
        {
            birthdayView.setText(birthday);
        }
        // This local shadows the field. The field is set by the checkbox listener that setChecked
        // triggers.
        String sex = user.getSex();
        if (!StringUtils.isBlank(sex))
        {
            // "0" checks the female box and any other non-blank value checks the male box. A blank
            // value leaves both unchecked and the field unset.
            if (sex.equals("0"))
            {
                femaleCheckBox.setChecked(true);
            } else
            {
                maleCheckBox.setChecked(true);
            }
        }
    }
}
