/*
 * Personal-center screen: tiles for orders, coupons, points, ledger, friends, messages, notices,
 * favorites, settings, hotline and invite, plus an avatar that can be replaced from the camera or
 * the gallery. onResume switches between the logged-in and logged-out layouts. When logged in, it
 * sends four independent GET requests for profile, statistics, coupon count and notice count, each
 * updating its own view or AppSession. Avatar replacement goes from showPhotoDialog to
 * onActivityResult with request code 200 or 300, then to a downscaled, JPEG-compressed,
 * Base64-encoded upload whose returned value reloads the avatar.
 */
package com.pelrevio.www.ui.me;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.dialogplus.DialogPlus;
import com.pelrevio.www.MConstant;
import com.pelrevio.www.R;
import com.pelrevio.www.bean.Coupon;
import com.pelrevio.www.bean.CouponBean;
import com.pelrevio.www.bean.HttpListBean;
import com.pelrevio.www.bean.HttpResultStringBean;
import com.pelrevio.www.bean.Noticed;
import com.pelrevio.www.bean.NoticedBean;
import com.pelrevio.www.bean.Statistics;
import com.pelrevio.www.bean.User;
import com.pelrevio.www.common.ApiUrls;
import com.pelrevio.www.common.AppSession;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.NetConfig;
import com.pelrevio.www.http.OnHttpCallBack;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.ui.other.LoginActivity;
import com.pelrevio.www.ui.other.MessageActivity;
import com.pelrevio.www.utils.ImageLoader;
import com.pelrevio.www.utils.LogUtils;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.utils.ViewUtils;
import com.pelrevio.www.view.ImageWithText;
import com.pelrevio.www.view.TextLineImageView;
import com.pelrevio.www.view.popup.PhotoPopup;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*****************************************************************
 * 个人信息
 */
public class MeActivity extends BasicActivity implements View.OnClickListener {
    // 头像
    CircleImageView logoImage;
    // **************登录态的布局****************//
    // 用户名称
    TextView userNameText;
    // **************登出态的布局****************//
    private TextView loginText;
    // 积分
    private ImageWithText markItem;
    // 优惠券
    private ImageWithText distanceItem;
    // 账本
    private TextLineImageView ledgerItem;
    // 通知
    TextLineImageView noticeItem;
    // 订单
    ImageWithText orderItem;
    // 收藏
    private TextLineImageView collectItem;
    private TextLineImageView friendManagerItem;
    // 消息中心
    private TextLineImageView myMiddleItem;
    // 设置
    private TextLineImageView settingItem;
    // 客服热线
    private TextLineImageView fastCallItem;
    // 邀请好友
    private TextLineImageView shareItem;
    PhotoPopup photoDialog;
    /**
     * Set only when the camera option is chosen and read back in handleCameraResult once the
     * camera returns.
     */
    File cameraFile;

    @Override
    public void initView() {
        setContentView(R.layout.fragment_me2);
        logoImage = (CircleImageView) findViewById(R.id.me_logo);
        userNameText = (TextView) findViewById(R.id.user_name);
        loginText = (TextView) findViewById(R.id.me_login);
        collectItem = (TextLineImageView) findViewById(R.id.imageText_collect);
        orderItem = (ImageWithText) findViewById(R.id.imageText_order);
        markItem = (ImageWithText) findViewById(R.id.imageText_mark);
        noticeItem = (TextLineImageView) findViewById(R.id.imageText_notice);
        distanceItem = (ImageWithText) findViewById(R.id.imageText_distance);
        fastCallItem = (TextLineImageView) findViewById(R.id.imageText_fast_call);
        shareItem = (TextLineImageView) findViewById(R.id.imageText_share);
        settingItem = (TextLineImageView) findViewById(R.id.imageText_setting);
        myMiddleItem = (TextLineImageView) findViewById(R.id.imageText_my_middle);
        friendManagerItem = (TextLineImageView) findViewById(R.id.imageText_friendmanager);
        ledgerItem = (TextLineImageView) findViewById(R.id.tviv_fragementme2_zhangben);
    }

    @Override
    public void setListener() {
        // These eight views share this activity's onClick, which sends a logged-out user to login.
        noticeItem.setOnClickListener(this);
        distanceItem.setOnClickListener(this);
        orderItem.setOnClickListener(this);
        markItem.setOnClickListener(this);
        collectItem.setOnClickListener(this);
        friendManagerItem.setOnClickListener(this);
        myMiddleItem.setOnClickListener(this);
        ledgerItem.setOnClickListener(this);

        // 设置
        settingItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(MeActivity.this, SetActivity.class));
            }
        });
        // 客服热线
        fastCallItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewUtils.showDialog(MeActivity.this, "getPhone", null);
            }
        });
        // 分享
        shareItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Invite needs a logged-in session; otherwise the login screen opens.
                if (AppSession.getAppIsLogin())
                    startActivity(new Intent(MeActivity.this, InviteFrinedActivity.class));
                else
                    startActivity(new Intent(MeActivity.this, LoginActivity.class));
            }
        });
        // 更换头像
        logoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Changing the avatar needs login; a logged-out tap opens the login screen
                // instead.
                if (AppSession.getAppIsLogin()) showPhotoDialog();
                else
                    startActivity(new Intent(MeActivity.this, LoginActivity.class));

            }
        });
    }

    /**********************************************************
     * 选取图片for 头像
     **********************************************************/
    final void showPhotoDialog() {
        // Translucent black backdrop view passed to PhotoPopup, the same way the share popup is
        // built.
        View parent = new View(this);
        parent.setBackgroundDrawable(new ColorDrawable(0x70000000));
        photoDialog = new PhotoPopup(this, parent);
        photoDialog.setListener(new PhotoPopup.onClickPhoto() {
            @Override
            public void onSelect(int options) {
                switch (options) {
                    case PhotoPopup.FROM_CAMERIA:
                        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The camera writes its full-size photo to cameraFile through
                        // EXTRA_OUTPUT. Request code 300 routes the result to handleCameraResult.
                        cameraFile = createCameraFile();
                        camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
                        startActivityForResult(camera, 300);
                        break;
                    case PhotoPopup.FROM_LOCAL:
                        Intent fromLocal = new Intent();
                        fromLocal.setType("image/*");
                        fromLocal.setAction(Intent.ACTION_GET_CONTENT);
                        // Request code 200 routes the picked content URI to handleGalleryResult.
                        startActivityForResult(fromLocal, 200);
                        break;
                }
            }
        });
        photoDialog.show((FrameLayout) userNameText.getRootView());
    }

    /*****************************************************************
     * for 图片相关
     *****************************************************************/
    private String createImageName() {
        // The name is "IMG_" followed by the time as yyyyMMdd_HHmmss and ".jpg". Two shots taken
        // in the same second get the same name.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        String name = format.format(date) + ".jpg";
        return name;
    }

    final File createCameraFile() {
        // The photo is placed at the root of external storage.
        return new File(Environment.getExternalStorageDirectory().getPath(), createImageName());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatch uses the request code alone. A cancelled camera still reaches
        // handleCameraResult, where failures are caught; a cancelled picker that returns a null
        // Intent is skipped.
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.i("MeFrag", "requestCode:" + requestCode);
        switch (requestCode) {
            case 200:
                handleGalleryResult(data);
                break;
            case 300:
                handleCameraResult();
                break;
        }
    }

    private void handleCameraResult() {
        try {
            // The part after the last "/" becomes the upload name; for example, /a/b/IMG_x.jpg
            // gives IMG_x.jpg.
            String picPath = cameraFile.getAbsolutePath();
            String[] temps = picPath.split("/");
            String imageName = temps[temps.length - 1];
            LogUtils.i("MeFrag", "cameria file:" + picPath + "-->imageName:" + imageName);
            uploadAvatar(imageToBase64(picPath), imageName);
        } catch (Exception e) {
            e.toString();
        }
    }

    private void handleGalleryResult(Intent data) {
        if (data != null) {
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            // Queries the MediaStore DATA column of the picked URI to get a file path. A null
            // cursor fails inside the try, so nothing is uploaded.
            Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            try {
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String picPath = cursor.getString(columnIndex);
                String[] temps = picPath.split("/");
                String imageName = temps[temps.length - 1];
                LogUtils.i("MeFrag", "picPath:" + picPath + "imageName:" + imageName);
                cursor.close();
                uploadAvatar(imageToBase64(picPath), imageName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Decodes in two passes. The first pass, with inJustDecodeBounds set, only reads the size into
     * options. The second pass decodes with the computed inSampleSize, so large photos are decoded
     * already reduced.
     */
    public Bitmap getSmallBitmap(String filePath) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = calculateInSampleSize(options, 480, 800);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * Picks the smaller of the rounded height and width ratios so that neither side drops far
     * below the target. For example, 3000 wide by 4000 high against 480x800 gives
     * round(4000/800)=5 and round(3000/480)=6, so 5. An image within both bounds gives 1.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);

            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    public String imageToBase64(String picPath) {
        Bitmap bm = getSmallBitmap(picPath);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // JPEG quality 40 of 100 shrinks the upload further after the downscale.
        bm.compress(Bitmap.CompressFormat.JPEG, 40, stream);
        byte[] byteArray = stream.toByteArray();
        // Base64.DEFAULT wraps the output with line breaks.
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }

    /*****************************************************************
     * for 加载数据
     *****************************************************************/
    /**
     * 上传图片
     * 
     * @param avatarBase64
     * @param name
     */
    private void uploadAvatar(String avatarBase64, String name) {
        String url = ApiUrls.UPLOAD_AVATAR;
        Map<String, String> map = new HashMap<String, String>();
        map.put("avater_file", avatarBase64);
        map.put("avatar_file_path", name);
        HttpHelpImp helpImp = new HttpHelpImp(context, url);
        // The two fields are sent wrapped under the buyerAvatarJSON parameter.
        helpImp.setPostParams("buyerAvatarJSON", map);
        final DialogPlus plus = ViewUtils.getProgress(this);
        HttpManager.httpPost(helpImp, this, new OnHttpCallBack() {

            @Override
            public void onStart() {
                plus.show();
            }

            @Override
            public void onHttpError(int errorNo, String strMsg) {
                plus.dismiss();
                ViewUtils.Toast(NetConfig.ERROR_MSG);
            }

            @Override
            public void onHttpReqSuccess(JSONObject json) {
                plus.dismiss();
                String msg = json.toString();
                LogUtils.i("MeFrag", msg);
                HttpResultStringBean bean = JSON.parseObject(msg, HttpResultStringBean.class);
                // The server's info text is toasted on every response. Only on success is the
                // returned obj loaded into the avatar view as given, without the headUrl prefix
                // that loadUserInfo adds.
                ViewUtils.Toast(bean.getInfo());
                if (bean.getOp_flag().equals("success")) ImageLoader.loadSrcImage(bean.getObj(), logoImage);
            }
        });
    }

    @Override
    public void fillData() {
        super.fillData();
    }

    @Override
    protected void onResume() {
        // Runs on every return to this screen, so the profile and counts refresh after login or
        // after coming back from any sub-screen.
        super.onResume();
        if (AppSession.getAppIsLogin()) {
            userNameText.setVisibility(View.VISIBLE);
            loginText.setVisibility(View.GONE);
            loadUserInfo();
            loadStatistics();
            loadDistanceInfo();
            loadNoticeInfo();
        } else {
            loginText.setVisibility(View.VISIBLE);
            userNameText.setVisibility(View.GONE);
            // Logged-out state: default avatar, login prompt, and cleared notice and order badges.
            logoImage.setImageResource(R.drawable.default_user);
            loginText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    startActivity(new Intent(MeActivity.this, LoginActivity.class));
                }
            });
            noticeItem.setTextCircle("");
            orderItem.setTextCircle("");
        }
    }

    /** 获取用户信息：头像/手机号 */
    private void loadUserInfo() {
        String url = ApiUrls.USER_INFO;
        HttpHelpImp helpImp = new HttpHelpImp(context, url);
        HttpManager.httpGet(helpImp, this, new OnHttpCallBack() {
            @Override
            public void onHttpError(int errorNo, String strMsg) {
                ViewUtils.Toast(NetConfig.ERROR_MSG);
            }

            @Override
            public void onHttpReqSuccess(JSONObject json) {
                // 加载个人头像信息出来:name,avatar
                String msg = json.toString();
                try {
                    User userBean = JSONObject.parseObject(msg, User.class);
                    String name = userBean.getUserName();
                    // A blank user name falls back to the mobile number.
                    if (StringUtils.isBlank(name)) name = userBean.getUserMobile();
                    userNameText.setText(name);
                    String avatar = userBean.getUserAvatar();
                    if (!StringUtils.isBlank(avatar)) {
                        // The stored avatar is a path that is joined to MConstant.headUrl before
                        // loading.
                        ImageLoader.loadAvatarImage(MConstant.headUrl + avatar, logoImage);
                    } else logoImage.setImageResource(R.drawable.default_user);
                } catch (Exception e) {
                    // A parse failure is shown the same way as a logged-out session: the login
                    // prompt replaces the name.
                    userNameText.setVisibility(View.GONE);
                    loginText.setVisibility(View.VISIBLE);
                    logoImage.setImageResource(R.drawable.default_user);
                    loginText.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(MeActivity.this, LoginActivity.class));
                        }
                    });
                }
            }
        });
    }

    /** 获取：积分/订单数量 */
    final void loadStatistics() {
        String url = ApiUrls.USER_STATISTICS;
        HttpHelpImp helpImp = new HttpHelpImp(context, url);
        HttpManager.httpGet(helpImp, this, new OnHttpCallBack() {
            @Override
            public void onHttpError(int errorNo, String strMsg) {
                ViewUtils.Toast(NetConfig.ERROR_MSG);
            }

            @Override
            public void onHttpReqSuccess(JSONObject json) {
                HttpListBean bean = JSONObject.parseObject(json.toString(), HttpListBean.class);
                if (bean.getOp_flag().equals("success")) {
                    List<Statistics> list = bean.getList();
                    // Handles entries by name. "integral" sets the points tile, and "order" is
                    // parsed to an int and stored in AppSession; parseInt throws on a non-numeric
                    // value. Other names are ignored.
                    for (Statistics statistics : list) {
                        if (statistics.getName().equals("integral")) {
                            markItem.setText(statistics.getValue());
                        } else if (statistics.getName().equals("order")) {
                            AppSession.setOrdiNum(Integer.parseInt(statistics.getValue()));
                        }
                    }
                }
            }
        });
    }

    /** 优惠券数量 */
    private void loadDistanceInfo() {
        String url = ApiUrls.COUPON_COUNT;
        HttpHelpImp helpImp = new HttpHelpImp(context, url);
        HttpManager.httpGet(helpImp, this, new OnHttpCallBack() {
            @Override
            public void onHttpError(int errorNo, String strMsg) {
                ViewUtils.Toast(NetConfig.ERROR_MSG);
            }

            @Override
            public void onHttpReqSuccess(JSONObject json) {
                // Looks through the returned list for the couponNum entry and parses its value to
                // an int.
                CouponBean bean = JSON.parseObject(json.toString(), CouponBean.class);
                if (bean.getOp_flag().equals("success")) {
                    List<Coupon> list = bean.getList();
                    for (Coupon coupon : list) {
                        if (coupon.getName().equals("couponNum")) {
                            int number = Integer.parseInt(coupon.getValue());
                        }
                    }
                }
            }
        });
    }

    /** 通知数量 */
    private void loadNoticeInfo() {
        String url = ApiUrls.NOTICE_COUNT;
        HttpHelpImp helpImp = new HttpHelpImp(context, url);
        HttpManager.httpGet(helpImp, this, new OnHttpCallBack() {
            @Override
            public void onHttpError(int errorNo, String strMsg) {
                ViewUtils.Toast(NetConfig.ERROR_MSG);
            }

            @Override
            public void onHttpReqSuccess(JSONObject json) {
                NoticedBean noticedbean = JSON.parseObject(json.toString(), NoticedBean.class);
                // {"op_flag":"success","list":[{"name":"notices","value":"2"}]}
                if (noticedbean.getOp_flag().equals("success")) {
                    List<Noticed> dbean = noticedbean.getList();
                    // Each entry not named "notices" writes "0" to AppSession, so the entry
                    // processed last decides the stored value. For example, [notices=2, other]
                    // ends at "0" while the badge still shows 2.
                    for (Noticed noticed : dbean) {
                        if (noticed.getName().equals("notices")) {
                            AppSession.setNoticeOri(noticed.getValue());
                            noticeItem.setTextCircle(noticed.getValue());
                        } else {
                            AppSession.setNoticeOri("0");
                        }
                    }
                } else {
                    // A failed response resets the stored notice count to "0" but leaves the badge
                    // as it was.
                    AppSession.setNoticeOri("0");
                }
            }
        });
    }

    /**
     * Shared handler for the eight tiles registered in setListener. A logged-out tap opens login;
     * a logged-in tap maps the view id to its screen. Every registered id has a case, so intent is
     * set before startActivity. settingItem has its own listener, so its case here is not reached
     * through setListener.
     */
    @Override
    public void onClick(View v) {
        // 判断是否是登录态
        if (!AppSession.getAppIsLogin()) startActivity(new Intent(this, LoginActivity.class));
        else {
            Intent intent = null;
            switch (v.getId()) {
                case R.id.imageText_order: // 订单
                    intent = new Intent(this, OrderActivity.class);
                    break;
                case R.id.imageText_distance: // 优惠券
                    intent = new Intent(this, DisCountActivity.class);
                    break;
                case R.id.imageText_mark: // 积分
                    intent = new Intent(this, Integral.class);
                    break;
                case R.id.tviv_fragementme2_zhangben: // 账本
                    intent = new Intent(this, ZhangBenActivity.class);
                    break;
                case R.id.imageText_friendmanager: // 好友管理
                    intent = new Intent(MeActivity.this, FriendManagerActivity.class);
                    break;
                case R.id.imageText_my_middle: // 消息中心
                    intent = new Intent(this, MessageActivity.class);
                    break;
                case R.id.imageText_notice: // 通知
                    intent = new Intent(this, Notice.class);
                    break;
                case R.id.imageText_collect: // 收藏
                    intent = new Intent(this, Collect.class);
                    break;
                case R.id.imageText_setting: // 设置
                    intent = new Intent(this, SetActivity.class);
                    break;
            }
            startActivity(intent);
        }
    }
}
