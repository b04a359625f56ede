/*
 * Drives the user's "me" screen. On each resume it either fires four GETs (order stats, profile,
 * member info and account info) when logged in, or shows a login prompt and resets the avatar and
 * badges. Menu taps go through onClick, which sends logged-out users to LoginActivity before
 * choosing a target activity. Avatar changes go from showAvatarDialog to onActivityResult: a
 * gallery result (request 200) is resolved to a file path through MediaStore, and a camera result
 * (300) uses cameraFile. Both are then downsampled, JPEG-compressed, Base64-encoded and posted by
 * uploadAvatar. An environment panel stores a chosen environment index and then ends the process.
 */
package com.pelrevio.www.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.orhanobut.dialogplus.DialogPlus;
import com.pelrevio.www.R;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.common.AppSession;
import com.pelrevio.www.common.ApiUrls;
import com.pelrevio.www.utils.BitmapUtils;
import com.pelrevio.www.utils.LogUtils;
import com.pelrevio.www.utils.ViewUtils;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.ui.me.Collect;
import com.pelrevio.www.ui.me.CustomerServiceActivity;
import com.pelrevio.www.ui.me.DisCountActivity;
import com.pelrevio.www.ui.me.FriendManagerActivity;
import com.pelrevio.www.ui.me.Integraltwoactivity;
import com.pelrevio.www.ui.me.Notice;
import com.pelrevio.www.ui.me.OrderActivity;
import com.pelrevio.www.ui.me.SetActivity;
import com.pelrevio.www.ui.me.VIPCenterActivity;
import com.pelrevio.www.ui.me.ZhangBenActivity;
import com.pelrevio.www.ui.other.LoginActivity;
import com.pelrevio.www.ui.other.MessageActivity;
import com.pelrevio.www.view.ImageWithText;
import com.pelrevio.www.view.TextLineImageView;
import com.pelrevio.www.view.popup.AvatarPickDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MeFrag extends BasicFragment implements View.OnClickListener {

    TextLineImageView noticeItem;// 消息通知
    CircleImageView avatarImage;// 头像
    TextView userNameText;// 用户名
    private TextLineImageView collectItem;// 收藏
    ImageWithText orderItem;// 订单
    private ImageWithText markItem;// 积分专区
    private ImageWithText distanceItem;// 优惠
    private TextLineImageView fastCallItem;// 快速呼叫
    private TextLineImageView shareItem;// 分享好友
    private TextLineImageView settingItem;// 设置
    private TextLineImageView zhangbenItem;// 账本
    private TextLineImageView friendManagerItem;// 好友管理
    private TextLineImageView myMiddleItem;// 我的消息中转
    private TextView loginText;// 未登录提示字样

    /**
     * Buttons of the environment panel; setListeners gives each one its own listener whether or
     * not the panel is visible.
     */
    private Button formalButton;
    private Button devButton;
    private Button testButton;
    private Button preReleaseButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated with no parent, so the layout root's layout_ attributes are not applied here.
        View view = inflater.inflate(R.layout.fragment_me2, null);
        avatarImage = (CircleImageView) view.findViewById(R.id.me_logo);
        userNameText = (TextView) view.findViewById(R.id.user_name);
        loginText = (TextView) view.findViewById(R.id.me_login);// 登录按钮
        collectItem = (TextLineImageView) view.findViewById(R.id.imageText_collect);// 收藏
        orderItem = (ImageWithText) view.findViewById(R.id.imageText_order);// 商品订单
        markItem = (ImageWithText) view.findViewById(R.id.imageText_mark);// 积分
        noticeItem = (TextLineImageView) view.findViewById(R.id.imageText_notice);// 消息
        distanceItem = (ImageWithText) view.findViewById(R.id.imageText_distance);// 优惠
        fastCallItem = (TextLineImageView) view.findViewById(R.id.imageText_fast_call);// 客服
        shareItem = (TextLineImageView) view.findViewById(R.id.imageText_share);// 分享
        settingItem = (TextLineImageView) view.findViewById(R.id.imageText_setting);// 设置
        myMiddleItem = (TextLineImageView) view.findViewById(R.id.imageText_my_middle);// 我的信息
        friendManagerItem = (TextLineImageView) view.findViewById(R.id.imageText_friendmanager);// 好友管理
        zhangbenItem = (TextLineImageView) view.findViewById(R.id.tviv_fragementme2_zhangben);// 账本
        view.findViewById(R.id.tv_mefrag_vipcenter).setOnClickListener(this);

        devButton = (Button) view.findViewById(R.id.bt_kaifa);
        testButton = (Button) view.findViewById(R.id.bt_cesi);
        formalButton = (Button) view.findViewById(R.id.bt_zengsi);// 正式
        preReleaseButton = (Button) view.findViewById(R.id.bt_yufabu);

        // 环境切换面板，条件恒不成立
        if ("1".equals("2")) {
            view.findViewById(R.id.ll_huanjing).setVisibility(View.VISIBLE);
            // Only the button for the stored index gets a new label. Indexes 0, 1, 2 and 4 are
            // handled, and any other index changes nothing.
            switch (AppSession.getElement()) {
                case 0:
                    ViewUtils.Toast("开发环境");
                    devButton.setText("正在开发中");
                    break;
                case 1:
                    ViewUtils.Toast("测试环境");
                    testButton.setText("正在测试中");
                    break;
                case 2:
                    ViewUtils.Toast("正式环境");
                    formalButton.setText("正在正式中");
                    break;
                case 4:
                    ViewUtils.Toast("预发布环境");
                    preReleaseButton.setText("正在预发布中");
                    break;
            }
        }
        // 初始化
        setListeners();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so returning to this screen after logging in refreshes it. The
        // four requests are independent, and their callbacks can finish in any order.
        if(AppSession.getAppIsLogin()){
            userNameText.setVisibility(View.VISIBLE);
            loginText.setVisibility(View.GONE);
            // 初始化数据
            loadOrderStats();// 加载订单状态
            loadProfile();// 加载用户信息
            loadMemberInfo();// 加载会员信息
            loadAccountInfo();// 加载账户信息
        } else {
            loginText.setVisibility(View.VISIBLE);

            userNameText.setVisibility(View.GONE);
            // Logged-out state restores the default avatar, and the empty strings below clear the
            // notice and order badges.
            avatarImage.setImageResource(R.drawable.default_user);
            // 转登录界面
            loginText.setOnClickListener(new LoginClickListener(this));

            noticeItem.setTextCircle("");
            orderItem.setTextCircle("");
        }
    }

    private void loadAccountInfo() {
        String accountUrl = ApiUrls.ACCOUNT_INFO;
        HttpHelpImp helpImp = new HttpHelpImp(app, accountUrl);
        HttpManager.httpGet(helpImp, getActivity(), new AccountInfoCallback(this));
    }

    private void loadMemberInfo() {
        String url = ApiUrls.MEMBER_INFO;
        HttpHelpImp helpImp = new HttpHelpImp(app, url);
        HttpManager.httpGet(helpImp, getActivity(), new MemberInfoCallback(this));
    }

    /** 设置监听器 **/
    private void setListeners() {
        // shareItem gets this fragment here but ShareClickListener further down. A view keeps only
        // its last click listener, so share taps never reach onClick.
        shareItem.setOnClickListener(this);
        fastCallItem.setOnClickListener(this);
        noticeItem.setOnClickListener(this);
        distanceItem.setOnClickListener(this);
        orderItem.setOnClickListener(this);
        markItem.setOnClickListener(this);
        collectItem.setOnClickListener(this);
        friendManagerItem.setOnClickListener(this);
        myMiddleItem.setOnClickListener(this);
        zhangbenItem.setOnClickListener(this);
        devButton.setOnClickListener(new DevEnvClickListener(this));
        testButton.setOnClickListener(new TestEnvClickListener(this));
        formalButton.setOnClickListener(new FormalEnvClickListener(this));
        preReleaseButton.setOnClickListener(new PreReleaseEnvClickListener(this));
        settingItem.setOnClickListener(this);
        shareItem.setOnClickListener(new ShareClickListener(this));
        // The avatar opens the picker through AvatarClickListener, not through onClick, so it
        // skips the login check done there.
        avatarImage.setOnClickListener(new AvatarClickListener(this));
    }

    /** 切换环境 **/
    public void huanJing(int pos) {
        // 设置应用环境
        AppSession.setElement(pos);
        // Stores the index, finishes the main activity held by MyApp, then ends the whole process
        // with System.exit(0).
        MyApp.getSingleInstance().mainActivity.finish();
        System.exit(0);
    }

    /**
     * Holds the picker opened most recently; each showAvatarDialog call replaces it.
     */
    AvatarPickDialog avatarDialog;

    /** 弹出dialog供用户选择 **/
    final void showAvatarDialog() {
        View view = new View(getActivity());
        // Backdrop view painted a translucent black, passed to the picker as its background view.
        view.setBackgroundDrawable(new ColorDrawable(0x70000000));
        avatarDialog = new AvatarPickDialog(getActivity(), view);
        avatarDialog.setListener(new AvatarPickListener(this));
        // The picker is attached to the root of userNameText's view tree, cast to FrameLayout; a
        // root of any other type throws ClassCastException.
        avatarDialog.show((FrameLayout) userNameText.getRootView());
    }

    /**
     * 创建文件名称
     * 
     * @return
     */
    private String createImageFileName() {
        // IMG is quoted, so it is literal text; a time of 15:04:05 gives a name ending in
        // "_150405.jpg", and two shots in the same second get the same name.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat formatter = new SimpleDateFormat(
                "'IMG'_yyyyMMdd_HHmmss");
        return formatter.format(date) + ".jpg";
    }

    /** 拍照文件 **/
    File cameraFile;

    final File createImageFile() {
        // Points at the external storage root; only the File object is made here, and nothing is
        // written to disk.
        File file = new File(Environment.getExternalStorageDirectory().getPath(), createImageFileName());
        return file;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.i("MeFrag", "requestCode:" + requestCode);
        // 200 is the gallery pick and 300 the camera result; resultCode is not read. The 300 case
        // has no break, but it only falls into default, which does nothing.
        switch (requestCode) {
            case 200:
                handlePickedImage(data);
                break;
            case 300:
                handleCameraResult();
            default:
                break;
        }

    }

    /** 处理拍照结果 **/
    private void handleCameraResult() {
        // 拍照结果处理
        try {
            String picPath = cameraFile.getAbsolutePath();
            // The file name is the last '/' segment: "/a/b/IMG_1.jpg" gives "IMG_1.jpg".
            String[] split = picPath.split("/");
            String name = split[split.length - 1];
            LogUtils.i("MeFrag", "cameria file:" + picPath + "-->imageName:" + name);
            // A null cameraFile, an unreadable file or a failed encode throws here, and the catch
            // discards it.
            String base64 = imageToBase64(picPath);
            uploadAvatar(base64, name);
        } catch (Exception e) {
            e.toString();
        }
    }

    /** 处理相册选取的图片 **/
    private void handlePickedImage(Intent data) {
        // A null intent, which a cancelled pick can give, is ignored.
        if (data != null) {
            // 结束图库调取，处理图片
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            // The path is read from the MediaStore DATA column. Content from providers without
            // that column or without a row fails inside the try.
            Cursor cursor = getActivity().getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            try {
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String picPath = cursor.getString(columnIndex);
                // 根据图片路径取文件名
                String[] split = picPath.split("/");
                String name = split[split.length - 1];
                LogUtils.i("MeFrag", "picPath:" + picPath + "imageName:" + name);
                cursor.close();
                String base64 = imageToBase64(picPath);
                uploadAvatar(base64, name);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** 把图片串成base64字符串 **/
    public String imageToBase64(String picPath) {
        // Downsampled toward 480x800 first, then compressed as JPEG at quality 40. The bitmap is
        // recycled once its bytes are copied out. Base64.DEFAULT inserts line breaks every 76
        // characters. If decodeFile returns null, compress throws, and both callers catch that.
        Bitmap bitmap = getSmallBitmap(picPath);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, outputStream);
        byte[] bs = outputStream.toByteArray();
        BitmapUtils.recycle(bitmap);
        return Base64.encodeToString(bs, Base64.DEFAULT);
    }

    public Bitmap getSmallBitmap(String filePath) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // 解码边界
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = calculateInSampleSize(options, 480, 800);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    public int calculateInSampleSize(BitmapFactory.Options options,
            int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // Picks the smaller of the two rounded ratios, so the larger side is cut least. Example: a
        // 3000 wide by 4000 high image against 480x800 gives a width ratio of round(6.25)=6 and a
        // height ratio of 5, so 5; BitmapFactory rounds that down to the power of two 4. A 500x100
        // image gives round(1.04)=1 and round(0.125)=0, so 0, which BitmapFactory treats as 1.
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;

    }

    /** 上传头像 **/
    private void uploadAvatar(String base64, String name) {
        String url = ApiUrls.UPLOAD_AVATAR;
        Map<String, String> mPost = new HashMap<String, String>();
        // The Base64 data and the file name go under these two keys, and the whole map is wrapped
        // as buyerAvatarJSON.
        mPost.put("avater_file", base64);
        mPost.put("avatar_file_path", name);

        HttpHelpImp helpImp = new HttpHelpImp(app, url);
        helpImp.setPostParams("buyerAvatarJSON", mPost);
        // The progress dialog is handed to AvatarUploadCallback along with this fragment.
        DialogPlus dialogPlus = ViewUtils.getProgress(getActivity());
        HttpManager.httpPost(helpImp, getActivity(), new AvatarUploadCallback(this, dialogPlus));

    }

    /** 加载用户profile **/
    final void loadProfile() {
        String url = ApiUrls.USER_PROFILE;
        HttpHelpImp helpImp = new HttpHelpImp(app, url);
        HttpManager.httpGet(helpImp, getActivity(), new ProfileCallback(this));
    }

    /** 加载订单状态 **/
    private void loadOrderStats() {
        String url = ApiUrls.ORDER_STATUS;
        HttpHelpImp helpImp = new HttpHelpImp(app, url);
        HttpManager.httpGet(helpImp, getActivity(), new OrderStatsCallback(this));
    }

    @Override
    public void onClick(View v) {
        // When logged out, any tap on a listened item opens LoginActivity and returns before the
        // switch.
        if (!AppSession.getAppIsLogin()) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
            return;
        }
        Intent intent = null;
        // Each case maps one item id to its target activity; tv_mefrag_vipcenter is bound to this
        // listener directly in onCreateView.
        switch (v.getId()) {
            case R.id.imageText_notice:
                intent = new Intent(getActivity(), Notice.class);// 我的消息
                break;
            case R.id.imageText_collect:
                intent = new Intent(getActivity(), Collect.class);// 收藏
                break;
            case R.id.imageText_order:
                intent = new Intent(getActivity(), OrderActivity.class);// 我的订单
                break;
            case R.id.imageText_distance:
                intent = new Intent(getActivity(), DisCountActivity.class);
                break;
            case R.id.imageText_mark:
                intent = new Intent(getActivity(), Integraltwoactivity.class);// 积分专区
                break;
            case R.id.imageText_fast_call:
                intent = new Intent(getActivity(), CustomerServiceActivity.class);// 客服中心
                break;
            case R.id.imageText_friendmanager:
                intent = new Intent(getActivity(), FriendManagerActivity.class);// 好友管理
                break;
            case R.id.imageText_my_middle:
                intent = new Intent(getActivity(), MessageActivity.class);// 我的消息中转
                break;
            case R.id.tviv_fragementme2_zhangben:
                intent = new Intent(getActivity(), ZhangBenActivity.class);// 账本详情
                break;
            case R.id.imageText_setting:
                intent = new Intent(getActivity(), SetActivity.class);// 设置
                break;
            case R.id.tv_mefrag_vipcenter:
                intent = new Intent(getActivity(), VIPCenterActivity.class);// vip中心
                break;
            default:
                break;
        }
        startActivity(intent);
    }

}
