/*
 * Lets the user view and edit their account: nickname, gender, birthday and avatar. fillData loads
 * the profile, and showUserInfo fills the views and sets the sex, telephone and birthdayValue
 * fields. The listeners from setListener toggle gender, open the date picker, or start a camera
 * capture (request 300) or a gallery pick (request 200). Both image handlers store imageName and
 * imageBase64. Save checks the inputs, then either posts the profile update directly or uploads
 * the avatar first and chains to the update, closing the screen when the update succeeds.
 */
package com.pelrevio.www.ui.other;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.config.ApiUrls;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.bean.User;
import com.pelrevio.www.bean.UserInfo;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.utils.ImageUtils;
import com.pelrevio.www.utils.JsonResultUtils;
import com.pelrevio.www.utils.PermissionUtils2;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.view.share.DatePickerPopup;
import com.pelrevio.www.view.share.SelectPhotoPopup;
import com.pelrevio.www.widget.CircleImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的账户界面
 */

public class MyAccountActivity extends BasicActivity implements DatePickerPopup.DatePickerListener{

    private CircleImageView avatarView;
    private LinearLayout iconLayout,boyLayout,girlLayout,timeLayout,updatePasswordLayout;
    private EditText petnameEdit;
    private TextView nameText,birthdayText;
    private TextView saveButton; // 保存按钮
    /**
     * "-1" means no gender chosen. The boy row sets "1" and the girl row sets "0". The value is
     * sent unchanged in the update request.
     */
    private String sex = "-1";
    private LinearLayout parentLayout; // 最外层布局,为了收回键盘
    private CheckBox boyCheck,girlCheck;
    /**
     * Birthday as loaded from the server, passed to the date picker as its starting value. Picking
     * a new date only changes birthdayText, not this field.
     */
    private String birthdayValue;

    private SelectPhotoPopup cameraPopup; // 头像上传
    /**
     * Set by selectCameria just before the camera starts and read back in handleCameraResult. It
     * stays null until the camera option has been chosen.
     */
    private File imageFile; // 本地文件
    private String imageName; // 图片名
    /**
     * Filled by either image handler. When both this and imageName are non-blank, saving uploads
     * the avatar before updating the profile.
     */
    private String imageBase64; // 图片的Base64

    private DatePickerPopup datePopup;
    /**
     * trueName and birthday are captured by saveUserInfo so the upload callback can pass them on
     * to updateUserInfo later.
     */
    private String trueName; // 昵称
    private String birthday; // 生日
    private InputMethodManager inputMethodManager; // 隐藏键盘
    /**
     * Copied from the loaded profile and echoed back in the update request. It is null until a
     * profile load has succeeded.
     */
    private String telephone;
    @Override
    public void fillData() {
        super.fillData();
        // The loading dialog is dismissed in both callbacks before the JSON goes to showUserInfo
        // or to the base failure handling.
        String url = ApiUrls.readUserInfoUrl;
        HttpHelpImp http = new HttpHelpImp(context,url);
        final Dialog loading = CommonUtils.getLoading(MyAccountActivity.this);
        HttpManager.httpGet(http, this, new OkHttpListener() {
            @Override
            public void onSuccess(int flag, String json) {
                if(loading != null && loading.isShowing()){
                    loading.dismiss();
                }
                showUserInfo(json);
            }

            @Override
            public void onFail(int flag, String errorMsg) {
                if(loading != null && loading.isShowing()){
                    loading.dismiss();
                }
                super.onFail(flag, errorMsg);
            }
        });
    }

    @Override
    public void initToolbar(String data) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView text = (TextView) findViewById(R.id.toolbar_title);
        text.setText(data);
        // The toolbar's assist text view becomes the save button. setListener attaches its click
        // handler, so initToolbar has to run first.
        saveButton = (TextView) findViewById(R.id.tv_assist);
        saveButton.setVisibility(View.VISIBLE);
        saveButton.setText("保存");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.drawable.supermarkets_fh);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        // The layout must be set before initToolbar and the findViewById lookups below, or they
        // find nothing.
        setContentView(R.layout.activity_myaccount);
        initToolbar("我的账户");

        iconLayout = (LinearLayout)findViewById(R.id.ll_icon);
        avatarView = (CircleImageView)findViewById(R.id.me_logo);
        nameText = (TextView)findViewById(R.id.tv_name);
        petnameEdit = (EditText)findViewById(R.id.et_petname);
        boyCheck = (CheckBox)findViewById(R.id.cb_boy);
        girlCheck = (CheckBox)findViewById(R.id.cb_girl);
        timeLayout = (LinearLayout)findViewById(R.id.ll_time);
        parentLayout = (LinearLayout)findViewById(R.id.ll_parent);
        boyLayout = (LinearLayout)findViewById(R.id.ll_boy);
        girlLayout = (LinearLayout)findViewById(R.id.ll_girl);
        updatePasswordLayout = (LinearLayout)findViewById(R.id.ll_update_password);
        birthdayText = (TextView)findViewById(R.id.tv_birthday);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request codes match those used in showCameraPopup: 200 is a gallery pick and 300 is
        // a camera capture.
        switch (requestCode){
            case 200:
                handleSelectedImage(data);
            break;
            case 300:
                handleCameraResult();
            break;
        }
    }

    /**
     * 日期选择返回,显示选择的日期
     */
    @Override
    public void selectOk(String result) {
        // A blank result leaves the previous text in place.
        if(!StringUtils.isBlank(result)){
            birthdayText.setText(result);
        }
    }

    @Override
    public void setListener() {
        super.setListener();

        // Tapping empty space in the outer layout dismisses the keyboard.
        parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard2();
            }
        });
        // 头像
        iconLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard2();
                if(CommonUtils.isFastClick())return;
                // 动态获取相机和读写文件权限
                PermissionUtils2.requestPermissions(MyAccountActivity.this, false, new PermissionUtils2.PermissionCallback() {
                    @Override
                    public void onRequestPermissionSuccess() {
                        // 显示照相界面
                        if (cameraPopup == null) {
                            showCameraPopup();
                        } else {
                            cameraPopup.show((FrameLayout)nameText.getRootView());
                        }
                    }

                    @Override
                    public void onRequestPermissionFailure(List<String> permissions) {

                    }

                    @Override
                    public void onRequestPermissionFailureWithAskNeverAgain(List<String> permissions) {

                    }
                },Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        });
        // 男
        boyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard2();
                // The two rows act as a radio pair that can also be cleared. Tapping the checked
                // row unchecks it and resets sex to "-1"; tapping the other row checks it and
                // unchecks its partner. Example: girl checked (sex "0"), tap boy → sex "1", boy
                // checked, girl unchecked.
                if(boyCheck.isChecked()){
                    boyCheck.setChecked(false);
                    sex =  "-1";
                }else{
                    sex = "1";
                    boyCheck.setChecked(true);
                    girlCheck.setChecked(false);
                }
            }
        });
        // 女
        girlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard2();
                if(girlCheck.isChecked()){
                    girlCheck.setChecked(false);
                    sex =  "-1";
                }else{
                    sex = "0";
                    girlCheck.setChecked(true);
                    boyCheck.setChecked(false);
                }
            }
        });
        // 时间
        timeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard2();
                if(CommonUtils.isFastClick())return;
                showDataPopwind();
            }
        });
        // 更新密码
        updatePasswordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyAccountActivity.this,UpdateActivity.class));
            }
        });
        // 保存
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveUserInfo();
            }
        });
    }

    /**
     * 装载生日时间
     */
    public void showDataPopwind() {
        // The popup is built once, and its listener is attached after the first show. Both
        // branches open it at birthdayValue, which may be null if the profile had no birthday.
        if(datePopup == null){
            View view = new View(MyAccountActivity.this);
            // The backdrop is black with alpha 0x70, so it is semi-transparent.
            view.setBackgroundDrawable(new ColorDrawable(0x70000000));
            datePopup = new DatePickerPopup(MyAccountActivity.this, view);
            datePopup.show((FrameLayout)nameText.getRootView(),birthdayValue);
            datePopup.setListener(this);
        }else{
           datePopup.show((FrameLayout)nameText.getRootView(),birthdayValue);
        }
    }

    private void saveUserInfo(){
        // Checks run in order: blank nickname, birthday still showing the prompt, then nickname
        // too long. The first failure shows a toast and stops the save.
        trueName = petnameEdit.getText().toString().trim();
        birthday = birthdayText.getText().toString().trim();
        if(StringUtils.isBlank(trueName)){
            CommonUtils.Toast("请填写昵称");
            return;
        }
        // A birthday text equal to the prompt is treated as no date loaded or chosen.
        if(birthday.equals("请选择您的出生日期")){
            CommonUtils.Toast("请选择生日");
            return;
        }
        // Length is measured with StringUtils.chinaLength rather than String.length(), and
        // anything over 20 is rejected.
        if(StringUtils.chinaLength(trueName) > 20){
            CommonUtils.Toast("请输入1-20个字符的昵称");
            return;
        }
        // With no new image, the profile is updated directly. Otherwise the avatar is uploaded
        // first and its callback performs the update.
        if(StringUtils.isBlank(imageBase64) || StringUtils.isBlank(imageName)){
            updateUserInfo(trueName,birthday);
        }else{
            uploadAvatar(imageBase64,imageName);
        }
    }

    // 相机选择
    private void showCameraPopup(){
        View view = new View(MyAccountActivity.this);
        view.setBackgroundDrawable(new ColorDrawable(0x70000000));
        cameraPopup = new SelectPhotoPopup(MyAccountActivity.this, view);
        cameraPopup.setListener(new SelectPhotoPopup.SelectPhotoListener() {
            @Override
            public void selectCameria() {
                // 拍照获取
                Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Each capture gets a fresh timestamped file in the external storage root. The
                // camera writes into it through EXTRA_OUTPUT, and handleCameraResult reads the
                // same field.
                imageFile = createImageFile();
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
                startActivityForResult(openCameraIntent, 300);
            }

            @Override
            public void selectPhone() {
                Intent pickIntent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(pickIntent,200);
            }
        });
        cameraPopup.show((FrameLayout)iconLayout.getRootView());
    }

    private File createImageFile(){
        return new File(Environment.getExternalStorageDirectory().getPath(), createImageName());
    }

    private String createImageName(){
        long times = System.currentTimeMillis();
        Date date = new Date(times);
        // 'IMG' is quoted, so it is literal. A capture at 14:05:09 gives a name of the form
        // IMG_<yyyyMMdd>_140509.jpg. Two captures in the same second get the same name and
        // therefore the same file.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        String timeStr = simpleDateFormat.format(date);
        timeStr += ".jpg";
        return timeStr;
    }

    /**
     * 收回键盘
     */
    private void hideKeyboard2() {
        // The input manager is fetched again on every call. The nickname field supplies the window
        // token, which hides the keyboard whichever field has focus.
        inputMethodManager = (InputMethodManager) MyAccountActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(petnameEdit.getWindowToken(), 0);
    }

    // 处理相机回来的动作
    private void handleCameraResult() {
        // Any exception here is caught and ignored, so a failed read leaves the avatar view
        // unchanged.
        try {
            String imagePath = imageFile.getAbsolutePath();
            // The stored name is the last path segment; for example, "/sdcard/IMG_x.jpg" gives
            // "IMG_x.jpg".
            String[] images = imagePath.split("/");
            imageName = images[images.length - 1];
            imageBase64 = ImageUtils.imageToBase64(imagePath);
            // 显示头像
            GlideUtils.LoadGlide(MyAccountActivity.this,Uri.fromFile(imageFile).toString(),avatarView);
        }catch (Exception e){e.toString();}
    }

    // 上传头像
    private void uploadAvatar(String avanterBase64,String avanterName) {
        // The Base64 image and its file name are sent wrapped under the buyerAvatarJSON parameter.
        String url = ApiUrls.uploadAvatar;
        Map<String,String>  paramMap = new HashMap<>();
        paramMap.put("avater_file",avanterBase64);
        paramMap.put("avatar_file_path",avanterName);
        HttpHelpImp http = new HttpHelpImp(context,url);
        http.setPostParams("buyerAvatarJSON",paramMap);
        final Dialog loading = CommonUtils.getLoading(MyAccountActivity.this);
        HttpManager.httpPost(http, this, new OkHttpListener() {
            @Override
            public void onSuccess(int flag, String json) {
                if(loading != null && loading.isShowing()){
                    loading.dismiss();
                }
                JSONObject result = null;
                try {
                    result = new JSONObject(json);
                    String status = result.optString("op_flag");
                    // A rejected upload still continues to updateUserInfo after showing the
                    // server's info text or a default message, so the profile is saved without the
                    // new avatar. Only a JSON parse error ends the chain, and it shows no toast.
                    if(status.equals("success")){
                        updateUserInfo(trueName,birthday);
                    }else{
                        String info = result.optString("info");
                        if(!StringUtils.isBlank(info)){
                            CommonUtils.Toast(info);
                        }else{
                            CommonUtils.Toast("上传图像失败");
                        }
                        updateUserInfo(trueName,birthday);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int flag, String error) {
                if(loading != null && loading.isShowing()){
                    loading.dismiss();
                }
                super.onFail(flag, error);
            }
        });
    }

    private void showUserInfo(String json){
        // Only op_flag "success" fills the views. Any other flag shows the server's info text, or
        // a connection-failure message when that text is blank.
        UserInfo user = JSON.parseObject(json,UserInfo.class);
        if("success".equals(user.getOp_flag())){
            // 显示头像
            User info = user.getUserInfo();
            if(!StringUtils.isBlank(info.getPhotoPath())){
                GlideUtils.LoadGlideBitmap(MyAccountActivity.this,info.getPhotoPath(),avatarView);
            }
            // The display name falls back to the telephone number when the user name is blank.
            if(StringUtils.isBlank(info.getUserName())){
                nameText.setText(info.getTelephone());
            }else{
                nameText.setText(info.getUserName());
            }
            petnameEdit.setText(user.getUserInfo().getTrueName());
            if(!StringUtils.isBlank(user.getUserInfo().getTrueName())){
                // Places the cursor at the end of the loaded nickname.
                petnameEdit.setSelection(user.getUserInfo().getTrueName().length());
            }
            String sex = user.getUserInfo().getSex(); //用户性别
            telephone = user.getUserInfo().getTelephone(); // 电话也要保存
            // Only "0" and "1" check a box and update this.sex; any other value leaves both boxes
            // unchecked and the field as it was. The local sex variable hides the field, which is
            // why this.sex is written out.
            if(!StringUtils.isBlank(sex)){
                if(sex.equals("0")){ // 女
                    girlCheck.setChecked(true);
                    this.sex = "0";
                }else if(sex.equals("1")){
                    boyCheck.setChecked(true);
                    this.sex = "1";
                }
            }
            // 日期生日
            if(!StringUtils.isBlank(info.getBirthday())){
                birthdayText.setText(user.getUserInfo().getBirthday());
                // Keeps the server's birthday as the date picker's starting value.
                this.birthdayValue = info.getBirthday();
            }
        }else{
            String msg = user.getInfo();
            if(StringUtils.isBlank(msg)){
                msg = "服务器连接失败";
            }
            CommonUtils.Toast(msg);
        }
    }

    // 保存用户基本信息
    private void updateUserInfo(String trueName,String birthday) {
        String url = ApiUrls.updateUserInfoUrl;
        Map<String,String> map = new HashMap<>();
        // The request carries the current sex field and the telephone from the loaded profile,
        // along with the given name and birthday, all wrapped under userInfoJSON.
        map.put("birthday",birthday);
        map.put("sex",sex);
        map.put("trueName",trueName);
        map.put("telephone",telephone);
        HttpHelpImp http = new HttpHelpImp(context,url);
        http.setPostParams("userInfoJSON",map);
        final Dialog loading = CommonUtils.getLoading(MyAccountActivity.this,"正在更新");
        HttpManager.httpPost(http, this, new OkHttpListener() {
            @Override
            public void onSuccess(int flag, String json) {
                if(loading != null && loading.isShowing()){
                    loading.dismiss();
                }
                // A "success" result closes the screen. Any other string is shown unchanged as the
                // toast text.
                String result = JsonResultUtils.parseTextUtils(json);
                if(result.equals("success")){
                    CommonUtils.Toast("更新个人信息成功");
                    finish();
                }else{
                    CommonUtils.Toast(result);
                }
            }

            @Override
            public void onFail(int flag, String errorMsg) {
                if(loading != null && loading.isShowing()){
                    loading.dismiss();
                }
                super.onFail(flag, errorMsg);
            }
        });
    }

    // 系统相册返回
    private void handleSelectedImage(Intent  data) {
        String headImagePath;
        // Null data leaves the image fields and the avatar untouched.
        if(data != null){
            Uri uri = data.getData();
            // A file URI gives the path directly. Other URIs are resolved through the MediaStore
            // DATA column, giving null when the cursor is empty or the column is absent.
            if("file".equals(uri.getScheme())){
                headImagePath = uri.getPath();
            }else{
                String[] proj = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(uri,proj,null,null,null);
                int column_index = cursor.getColumnIndex(proj[0]);
                headImagePath = cursor.moveToFirst() && column_index >= 0 ? cursor.getString(column_index) : null;
                cursor.close();
            }
            // With no path, the method returns before any image field changes.
            if(StringUtils.isBlank(headImagePath)) return;
            String[] images = headImagePath.split("/");
            imageName = images[images.length - 1];
            imageBase64 = ImageUtils.imageToBase64(headImagePath);
            // 显示头像
            Log.e(">>>>>>>>>>>>>>","file://"+headImagePath);
            // The avatar is displayed from the URI string the picker returned, not from the
            // resolved path.
            GlideUtils.LoadGlide(MyAccountActivity.this,data.getDataString(),avatarView);
        }
    }
}
