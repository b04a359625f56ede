/*
 * Settings screen with rows for user info, address management, password change and about, plus a
 * logout button that initView hides when no one is logged in. The three account rows go through
 * onClick, which opens their screen for a logged-in user and the login screen otherwise. Back,
 * about and logout each use a listener class of their own.
 */
package com.pelrevio.www.ui.me;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.config.AppSession;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.ui.other.LoginActivity;
import com.pelrevio.www.view.TitleView;

public class SetActivity extends BasicActivity implements View.OnClickListener {

    private TitleView userInfoView;
    private TitleView addressView;
    private TitleView passwordView;
    private TitleView aboutView;
    private ImageView backView;
    private TextView logoutView;

    @Override public void initView() {
        setActivity(this);
        setContentView(R.layout.activity_set);
        logoutView = (TextView) findViewById(R.id.tv_logout);
        userInfoView = (TitleView) findViewById(R.id.title_user_info);
        addressView = (TitleView) findViewById(R.id.title_manage_address);
        passwordView = (TitleView) findViewById(R.id.title_update_password);
        aboutView = (TitleView) findViewById(R.id.title_about_me);
        backView = (ImageView) findViewById(R.id.image_back);
        ((TextView) findViewById(R.id.tv_title)).setText("设置");

        // Login state is checked only when the view is built.
        if (!AppSession.getAppIsLogin())
            logoutView.setVisibility(View.GONE);
    }

    @Override public void setListener() {
        addressView.setOnClickListener(this);
        passwordView.setOnClickListener(this);
        userInfoView.setOnClickListener(this);
        backView.setOnClickListener(new SetBackClickListener(this));
        aboutView.setOnClickListener(new AboutClickListener(this));
        logoutView.setOnClickListener(new LogoutClickListener(this));
    }

    @Override public void onClick(View v) {
        Intent intent = null;
        // Only the three account rows register this listener, so each logged-in click matches one
        // of the cases. When logged out, every such click opens LoginActivity instead.
        if(AppSession.getAppIsLogin()){
            switch (v.getId()) {
                case R.id.title_user_info:
                    intent = new Intent(this, UserInfo.class);
                    break;
                case R.id.title_manage_address:
                    intent = new Intent(this, MangeAddressActivity.class);
                    // Address management is opened with "from" set to "set"; the other two screens
                    // get no extras.
                    intent.putExtra("from", "set");
                    break;
                case R.id.title_update_password:
                    intent = new Intent(this, PassWord.class);
                    break;

                default:
                    break;
            }
        }else {
            intent = new Intent(this, LoginActivity.class);
        }
        startActivity(intent);

    }
}
