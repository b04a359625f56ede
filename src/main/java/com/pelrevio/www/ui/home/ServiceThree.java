package com.pelrevio.www.ui.home;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.bean.Advice;
import com.pelrevio.www.bean.BeanList;
import com.pelrevio.www.bean.Images;
import com.pelrevio.www.bean.ServiceBean;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.photoselector.utils.ImageItem;
import com.pelrevio.www.photoselector.utils.PhotoSelection;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.DateUtils;
import com.pelrevio.www.utils.BitmapUtils;
import com.pelrevio.www.utils.ImageUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.view.dialog.ServiceCommitDialog;
import com.pelrevio.www.view.share.ServiceTimePopup;

import app.config.ApiUrls;
import app.config.AppPreferences;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

/**
 * Last of the three after-sales steps: collects contact details, description and a handling time,
 * then posts them with any images carried over from ServiceTwo.
 */
public class ServiceThree extends ServiceBasic {
    private ImageView              backButton; //返回
    private TextView               timeText, commitButton; //时间选择器（时分）、提交
    private EditText               nameEdit, phoneEdit, contentEdit; //姓名、电话、描述
    private ServiceTimePopup 				   timePicker; //时间选择器（时分）
    /**
     * dealTime holds the readable "date time" text for the confirm dialog; dealTimeMillis holds
     * the same choice as epoch milliseconds for the request.
     */
    private String                dealTimeMillis, dealTime, orderId, issuesType; //处理时间、订单id、问题类型
    private List<ImageItem>       selectedImages; //选图集合
    private InputMethodManager    inputMethodManager; //软键盘管理
    /**
     * Starts true so the wrong-phone toast from the description box appears at most once per
     * screen.
     */
    private boolean               phoneWarned = true; //手机号提示只弹一次

    @Override
    public void clearActivity() {
        CommonUtils.finishActivity("ServiceThree");
        finish();
    }

    @Override
    public void fillData() {

    }

    /**
     * Returns null if ImageUtils throws an IOException, so callers must cope with a null bitmap.
     */
    public Bitmap getBitmap(String path) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapUtils.revitionImageSize(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Returns null for a null bitmap, so that photo entry is sent without file data rather than
     * failing the whole request.
     */
    public String imageToBase64(Bitmap bitmap) {
        if (bitmap == null)
            return null;
        // Compresses in two passes: ImageUtils first, then JPEG at quality 40, before Base64
        // encoding for the JSON body.
        Bitmap img = ImageUtils.compressImage(bitmap, 500);
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        img.compress(Bitmap.CompressFormat.JPEG, 40, bout);
        byte[] byteat = bout.toByteArray();
        return Base64.encodeToString(byteat, Base64.DEFAULT);
    }

    @Override
    public void initView() {
        // Registers this screen under "ServiceThree" so the finishActivity and clerActivityList
        // calls on CommonUtils can close it by name.
        CommonUtils.setActivityList("ServiceThree", this);
        orderId = getIntentString("orderId");
        issuesType = getIntentString("issuesType");
        // May be null when no images were picked; buildParams checks for that.
        selectedImages = (List<ImageItem>)getIntent().getSerializableExtra("selectList");
        Logger.i("ServiceThree", "orderId:type-->" + orderId + "-->" + issuesType);
        setContentView(R.layout.activity_servicethree);
        backButton = (ImageView)findViewById(R.id.iv_left);
        ((TextView)findViewById(R.id.tv_title)).setText("输入联系方式和所遇到的问题");
        nameEdit = (EditText)findViewById(R.id.edit_name);
        phoneEdit = (EditText)findViewById(R.id.edit_phone);
        contentEdit = (EditText)findViewById(R.id.edit_content);
        timeText = (TextView)findViewById(R.id.tv_chose_time);
        commitButton = (TextView)findViewById(R.id.tv_ok);
        nameEdit.setText(AppPreferences.getDefaultName());
        phoneEdit.setText(AppPreferences.getPhone());
        // Focuses the description box since name and phone are prefilled from AppPreferences.
        contentEdit.requestFocus();
    }

    @Override
    public void setListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.finishActivity("ServiceThree");
                finish();
            }
        });
        timeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
                // Reuses an existing popup that is hidden; otherwise calls showTimePicker, which
                // builds a new popup and listener.
                if(timePicker != null && !timePicker.isShowing())
                    timePicker.show(commitButton.getRootView());
                else
                    showTimePicker();
            }
        });
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores rapid repeat taps so the confirm dialog and upload are not started
                // twice.
                if(CommonUtils.isFastClick())
                    return;
                submitForm();
            }
        });
        nameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus) {
                    String name = nameEdit.getText().toString().trim();
                    if(StringUtils.chinaLength(name) > 10)
                        CommonUtils.Toast("姓名请输入1-10个字符");
                }
            }
        });
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override
            public void afterTextChanged(Editable s) {
                // Warns when the length reaches exactly 10, so typing past 10 gives no further
                // toast; the over-10 case is caught on focus loss and at submit.
                if(s != null)
                    if(StringUtils.chinaLength(s.toString()) == 10)
                        CommonUtils.Toast("姓名请输入1-10个字符");
            }
        });
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override
            public void afterTextChanged(Editable s) {
                if(s != null) {
                    // Cuts anything past 11 characters back to 11 and puts the cursor at the end.
                    // The setText call runs this watcher again, but by then the length is 11, so
                    // there is no loop.
                    if(s.length() > 11) {
                        CommonUtils.Toast("请输入正确的手机号");
                        phoneEdit.setText(s.subSequence(0, 11));
                        phoneEdit.setSelection(11);
                    }
                }
            }
        });
        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus) {
                    String phone = phoneEdit.getText().toString();
                    if(phone.contains(" "))
                        CommonUtils.Toast("手机号不能包含空格");
                }
            }
        });
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Runs before each edit of the description, so the phone check happens as soon as
                // the user starts typing there.
                if(phoneWarned)
                    if(phoneEdit.getText().length() != 11) {
                        CommonUtils.Toast("请输入正确的手机号");
                        phoneWarned = false;
                    }
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override
            public void afterTextChanged(Editable s) {
                // Only warns at 150 or more characters; it does not cut the text.
                if(contentEdit.getText().length() > 149)
                    CommonUtils.Toast("您最多能输入150字");
            }
        });
    }

    /**
     * Only the hour is used for the millisecond value. For example, time "14:30" on "2020-01-05"
     * gives forTime "2020-01-05 14:00:00 000". The full time is kept in dealTime for display.
     */
    public void setTimeToLong(String date, String time) {
        if(StringUtils.isEmpty(time))
            return;
        // Times shorter than 3 characters are ignored, so both time fields keep their previous
        // values.
        if(time.length() >= 3) {
            String childTime = time.substring(0, 2) + ":00:00 000";
            String forTime = date + " " + childTime;
            dealTime = date + " " + time;
            Logger.i("ServiceThree", "forTime:" + forTime);
            dealTimeMillis = DateUtils.getLongTime(forTime) + "";
            Logger.i("ServiceThree", "long time-->" + dealTimeMillis);
            timeText.setText(time);
        }
	}

    /**
     * Each check shows one toast in turn. The description may be empty, but if it is given it must
     * be at least 10 characters.
     */
    private void submitForm() {
        final String name = nameEdit.getText().toString();
        final String phone = phoneEdit.getText().toString();
        final String content = contentEdit.getText().toString().trim();
        if(StringUtils.isBlank(name) || StringUtils.isBlank(phone))
            CommonUtils.Toast("姓名或手机号不能为空");
        else if(!StringUtils.isBlank(content) && StringUtils.chinaLength(content) < 10)
            CommonUtils.Toast("请输入超过10个字的问题描述");
        else if(!StringUtils.isMobile(phone)) {
            CommonUtils.Toast("请输入正确的手机号");
            // Clears the invalid phone so the user has to type it again; the name is cleared the
            // same way when it is too long.
            phoneEdit.setText("");
        } else if(StringUtils.chinaLength(name) > 10) {
            CommonUtils.Toast("您输入的姓名过长");
            nameEdit.setText("");
        } else if(StringUtils.isBlank(dealTime))
            CommonUtils.Toast("请选择处理时间");
        else {
            String nowTime = DateUtils.getCurrentTimeInString(new SimpleDateFormat("yyyy-MM-dd HH:mm"));
            ServiceBean bean = new ServiceBean();
            bean.setAddTime(nowTime);
            bean.setTrueName(name);
            bean.setTelephone(phone);
            bean.setIssuesInfo(content);
            bean.setDealTime(dealTime);
            ServiceCommitDialog dialog = new ServiceCommitDialog(ServiceThree.this, bean);
            dialog.show();
            // Parameters are built only after the user confirms. Building them encodes every
            // image, which can take time on the UI thread.
            dialog.setServiceCommitListener(new ServiceCommitDialog.OnServiceCommitListener() {
                @Override
                public void commitOk() {
                    String params = buildParams(name, phone, content);
                    postAdvice(params);
                }
            });
        }
    }

    /**
     * The half-transparent view is given to ServiceTimePopup, which presumably uses it as a dimmed
     * background.
     */
    private void showTimePicker() {
        View view = new View(this);
        ColorDrawable cd = new ColorDrawable(0x70000000);
        view.setBackgroundDrawable(cd);
        timePicker = new ServiceTimePopup(ServiceThree.this, view);
        timePicker.show(commitButton.getRootView());
        timePicker.setListener(new ServiceTimePopup.ServiceTimeListener() {
            @Override
            public void selectOk(String date, String time) {
                setTimeToLong(date, time);
            }
        });
    }

    /**
     * 处理问题上传返回的数据
     */
    private void handleCommitResult(String result) {
        try {
            BeanList bean = JSON.parseObject(result, BeanList.class);
            String flag = bean.getOp_flag();
            // A missing op_flag throws here, and the catch shows the failure toast. Any other flag
            // value does nothing.
            if(flag.equals("success")) {
                CommonUtils.Toast("提交成功");
                // Clears the shared photo selection and closes every registered service screen,
                // ending the flow after a successful submit.
                PhotoSelection.selected.clear();
                CommonUtils.clerActivityList();
            }
        } catch (Exception e) {
            CommonUtils.Toast("请求失败");
        }
    }

    /**
     * 上传问题
     */
    private void postAdvice(String params) {
        String url = ApiUrls.SERVICE_ADVICE;
        HttpHelpImp helper = new HttpHelpImp(context, url);
        // The whole Advice JSON is sent as the single form field "requestmodel".
        FormBody body = new FormBody.Builder().add("requestmodel", params).build();
        final Dialog dialog = CommonUtils.getLoading(this);
        HttpManager.httpPost(helper, this, body, new OkHttpListener() {
            @Override
            public void onSuccess(int op_code, String op_msg) {
                Logger.i("ServiceThree", "commit response-->" + op_msg);
                // Closes the loading dialog on both success and failure before the result is
                // handled.
                if(dialog != null && dialog.isShowing())
                    dialog.dismiss();
                handleCommitResult(op_msg);
            }

            @Override
            public void onFail(int op_code, String error_msg) {
                Logger.i("ServiceThree", "commit response-->" + error_msg);
                if(dialog != null && dialog.isShowing())
                    dialog.dismiss();
                super.onFail(op_code, error_msg);
            }
        });
    }

    /**
     * Builds the Advice JSON, with each selected image as a Base64 JPEG plus its file name. The
     * photos field is left unset when there are no images.
     */
    private String buildParams(String name, String phone, String content) {
        Advice bean = new Advice();
        bean.setOrderId(orderId);
        bean.setDealTime(dealTimeMillis);
        bean.setIssuesType(issuesType);
        bean.setTrueName(name);
        bean.setTelephone(phone);
        bean.setIssuesInfo(content);
        if(selectedImages != null && selectedImages.size() > 0) {
            Logger.i("ServiceThree", "bitmap size:" + selectedImages.size());
            ArrayList<Images> list = new ArrayList<Images>();
            for(int i = 0; i < selectedImages.size(); i++) {
                Images photo = new Images();
                ImageItem item = selectedImages.get(i);
                Bitmap b = getBitmap(item.getImagePath());
                String each = imageToBase64(b);
                photo.setPhotoFile(each);
                photo.setPhotoFileName(item.getName());
                list.add(photo);
            }
            bean.setPhotos(list);
        }
        String params = JSON.toJSONString(bean);
        Logger.i("ServiceThree", "params-->" + params);
        return params;
    }

}
