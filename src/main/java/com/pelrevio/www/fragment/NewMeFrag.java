/*
 * Builds a user account screen: a pull-to-refresh scroll view holding the user header, wallet
 * figures, four order-status badges and a ten-tile function grid. onCreateView binds the views,
 * creates the grid adapter and wires clicks. onResume then fires independent network requests
 * whose callbacks write straight into those views, and it picks the logged-in or logged-out wallet
 * layout from AppPreferences.getAppIsLogin(). Most clicks open a screen, or open LoginActivity
 * when the user is logged out. Changing the avatar runs through a permission request, a photo
 * popup, onActivityResult and a Base64 JPEG upload, then reloads the user info.
 */
package com.pelrevio.www.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ypy.eventbus.EventBus;
import com.pelrevio.www.R;
import com.pelrevio.www.adapter.layoutManager.NoScrollGridLayoutManager;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.AddressOne;
import com.pelrevio.www.bean.Integralbean;
import com.pelrevio.www.bean.IsShow;
import com.pelrevio.www.bean.ItemStyle;
import com.pelrevio.www.bean.MeOrderCount;
import com.pelrevio.www.bean.MyVipCount;
import com.pelrevio.www.bean.TelphoneBean;
import com.pelrevio.www.bean.User;
import com.pelrevio.www.bean.UserInfo;
import com.pelrevio.www.bean.VipShowBean;
import com.pelrevio.www.bean.ZhangHuyueBean;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.http.OkHttpManager;
import com.pelrevio.www.ui.home.ShareWeiX;
import com.pelrevio.www.ui.me.Collect;
import com.pelrevio.www.ui.me.CommonProblems;
import com.pelrevio.www.ui.me.DisCoutDianpuWodeActivity;
import com.pelrevio.www.ui.me.GameActivity;
import com.pelrevio.www.ui.me.HuoDongDuihuanActivity;
import com.pelrevio.www.ui.me.Integraltwoactivity;
import com.pelrevio.www.ui.me.MangeAddressActivity;
import com.pelrevio.www.ui.me.OrderActivity;
import com.pelrevio.www.ui.me.SettingActivity;
import com.pelrevio.www.ui.me.VIPCenterActivity;
import com.pelrevio.www.ui.me.VipShopActivity;
import com.pelrevio.www.ui.me.ZhangBenActivity;
import com.pelrevio.www.ui.me.ZhangHuYueActivity;
import com.pelrevio.www.ui.other.LoginActivity;
import com.pelrevio.www.ui.other.MessageActivity;
import com.pelrevio.www.ui.other.MyAccountActivity;
import com.pelrevio.www.ui.other.RedPackActivity;
import com.pelrevio.www.utils.AliPayHelper;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.utils.ImageUtils;
import com.pelrevio.www.utils.LoginManager;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.utils.PermissionUtils2;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.view.ImageCountText;
import com.pelrevio.www.view.ImageWithText;
import com.pelrevio.www.view.dialog.OkCancelDialog;
import com.pelrevio.www.view.share.SelectPhotoPopup;
import com.pelrevio.www.widget.CircleImageView;
import com.pelrevio.www.widget.XScrollView;

import app.config.ApiUrls;
import app.config.AppPreferences;
import app.event.AbstractModel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives clicks for the header, wallet, badge and entry views through View.OnClickListener, and
 * refresh and load-more callbacks through XScrollView.XScrollViewListener. Its view fields are
 * bound in onCreateView and later written by asynchronous callbacks, so every callback assumes
 * onCreateView has already run.
 */
public class NewMeFrag extends BasicFragment implements View.OnClickListener, XScrollView.XScrollViewListener {

    /** Set while an avatar upload may show its loading dialog; the upload answer clears it. */
    private boolean isUploading = true;
    //订单状况条目
    private ImageCountText paymentCountText;
    /**
     * Each of the four badges shows the sum of two server counts; see loadOrderStatusCounts.
     */
    private ImageCountText receiptCountText;
    private ImageCountText appraiseCountText;
    private ImageCountText shipmentsCountText;

    /**
     * loadOrderStatusCounts recomputes these flags, and each one is sent as the mIsLeft extra when
     * its badge opens OrderActivity. They start true, so a tap made before the counts arrive still
     * sends true.
     */
    private boolean leftPaymentFlag = true;       //决定待付款的订单点开左边还是右边item
    private boolean leftDeliveryFlag = true;
    private boolean leftAppraiseFlag = true;
    private boolean leftShipmentsFlag = true;
    private XScrollView scrollView;
    private LinearLayout userInfoLayout;
    private CircleImageView logoImage;
    private TextView userNameText;
    private ImageView vipCenterIcon;
    private ImageView integralEntryIcon;
    private ImageView settingImage;//设置
    private LinearLayout walletLoginLayout;//登陆之后显示
    private LinearLayout walletNologinLayout;//未登录显示
    private TextView discountCouponNumberText;
    private TextView discountDianpuNumberText;
    private TextView integralText;
    private TextView accountBalanceText;
    private LinearLayout redPackageLoginLayout;
    private LinearLayout discountDianpuLayout;
    private LinearLayout integralLoginLayout;
    private LinearLayout accountLoginLayout;
    private LinearLayout redPackageNologinView;
    private LinearLayout discountNologinDianpuView;
    private LinearLayout integralNologinLayout;
    private LinearLayout integralAccountView;
    /**
     * Grid of the ten ItemStyle tiles. It is laid out five per row in onCreateView, so the tiles
     * fill two rows.
     */
    private RecyclerView funRecyclerView;   //功能item
    private LinearLayout orderLayout;   //全部订单
    /**
     * Created in initData and redrawn by loadNoticeCount whenever the notice dot changes.
     */
    private BaseQuickAdapter funAdapter;
    private SelectPhotoPopup avatarPopup;
    /**
     * Set only when the camera option is picked in the avatar popup, and read back by
     * handleCameraResult for request 300.
     */
    private File photoFile;
    /**
     * Holds the last balance answer whose flag was success; a failed request or any other flag
     * resets it to null.
     */
    private ZhangHuyueBean balanceBean;
    /**
     * Filled by getTel from the server answer just before the dial dialog is built, and read again
     * when the user confirms.
     */
    private String serviceTelephone;
    /**
     * Picture for the points entry icon; onResume loads it into integralEntryIcon on every resume.
     */
    private String integralShopImageUrl = "http://s3.cn-north-1.amazonaws.com.cn/www.shop.example/img/integralShop/intrgralShop.jpg";
    private View jifenTopLayout;  //充值+积分

    /**
     * Filled once, in the constructor, with ten tiles whose list index equals their position
     * value. loadNoticeCount depends on this, because it reaches the notice tile as index 9.
     */
    private List<ItemStyle> itemStyles;

    /**
     * Builds the tile list before any view exists, so the adapter created in onCreateView already
     * sees all ten tiles.
     */
    public NewMeFrag() {
        itemStyles = new ArrayList<>();
        initItems();
    }

    /**
     * Creates the grid adapter over itemStyles and attaches it to funRecyclerView. It must run
     * after funRecyclerView is bound. Each row gets its own click listener that dispatches on the
     * tile's stored position value, not on the adapter position.
     */
    private void initData() {

        (funAdapter = new BaseQuickAdapter<ItemStyle, BaseViewHolder>(R.layout.item_func_block, itemStyles) {
            @Override
            protected void convert(BaseViewHolder holder, final ItemStyle item) {
                ImageWithText view = holder.getView(R.id.imageWithText);
                view.getTv_title().setText(item.getName());
                view.getImage().setImageResource(item.getResourceId());
                // The notice dot uses INVISIBLE rather than GONE, so a tile keeps the same layout
                // whether or not the dot shows.
                if (item.isShowIcon()) {
                    holder.getView(R.id.notice_circle).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.notice_circle).setVisibility(View.INVISIBLE);
                }
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The intent stays null in branches that start their own screen or do
                        // other work. Only a non-null intent is started after the switch.
                        Intent intent = null;
                        switch (item.getPosition()) {
                            case 0:   //邀请好友
                                // When isFastClick reports a repeated tap the click is dropped.
                                // Tiles 3 and 5 have no such guard.
                                if (CommonUtils.isFastClick()) break;
                                if (AppPreferences.getAppIsLogin()) {
                                    intent = new Intent(getActivity(), ShareWeiX.class);
                                    intent.putExtra("advertUrl", ApiUrls.INVITE_FRIEND_URL);
                                    intent.putExtra("needAddParam", "false");

                                } else {
                                    intent = new Intent(getActivity(), LoginActivity.class);
                                }
                                break;

                            case 1:   //兑换
                                if (CommonUtils.isFastClick()) break;
                                // When logged in, this branch starts the exchange screen itself
                                // with url and title extras and leaves intent null.
                                if (AppPreferences.getAppIsLogin()) {
                                    startActivity(
                                            new Intent(getActivity(), HuoDongDuihuanActivity.class)
                                                    .putExtra("url", ApiUrls.ACTIVITY_EXCHANGE_URL)
                                                    .putExtra("title",
                                                            "活动兑换"));
                                } else {
                                    intent = new Intent(getActivity(), LoginActivity.class);
                                }
                                break;

                            case 2:   //我的地址
                                if (CommonUtils.isFastClick()) break;
                                if (AppPreferences.getAppIsLogin()) {
                                    intent = new Intent(getActivity(), MangeAddressActivity.class).putExtra("from", "mine");
                                } else {
                                    intent = new Intent(getActivity(), LoginActivity.class);
                                }
                                break;

                            case 3:   //企业福利
                                // No login or fast-click check here, so logged-out users can open
                                // this screen too; the from extra is 0.
                                intent = new Intent(getActivity(), GameActivity.class).putExtra("from", 0);
                                break;

                            case 4:   //关注
                                if (CommonUtils.isFastClick()) break;
                                if (AppPreferences.getAppIsLogin()) {
                                    intent = new Intent(getActivity(), Collect.class);
                                } else {
                                    intent = new Intent(getActivity(), LoginActivity.class);
                                }
                                break;

                            case 5:   //联系客服
                                // No login check. The dial dialog only appears once the service
                                // number comes back from the server.
                                getTel();
                                break;

                            case 6:   //在线客服
                                if (CommonUtils.isFastClick()) break;
                                if (AppPreferences.getAppIsLogin()) {
                                    // Logged-in users go through AliPayHelper.keFu with a null
                                    // second argument, and no intent is started here.
                                    new AliPayHelper().keFu(getActivity(), null);
                                } else {
                                    intent = new Intent(getActivity(), LoginActivity.class);
                                }

                                break;

                            case 7:   //常见问题
                                if (CommonUtils.isFastClick()) break;
                                if (AppPreferences.getAppIsLogin()) {
                                    intent = new Intent(getActivity(), CommonProblems.class);
                                } else {
                                    intent = new Intent(getActivity(), LoginActivity.class);
                                }
                                break;

                            case 8:   //账本
                                if (CommonUtils.isFastClick()) break;
                                if (AppPreferences.getAppIsLogin()) {
                                    intent = new Intent(getActivity(), ZhangBenActivity.class);
                                } else {
                                    intent = new Intent(getActivity(), LoginActivity.class);
                                }
                                break;

                            case 9:   //通知
                                if (CommonUtils.isFastClick()) break;
                                if (AppPreferences.getAppIsLogin()) {
                                    intent = new Intent(getActivity(), MessageActivity.class);
                                } else {
                                    intent = new Intent(getActivity(), LoginActivity.class);
                                }
                                break;
                            default:
                                break;
                        }
                        // Single exit point for every branch that built an intent, including the
                        // fall back to LoginActivity.
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                });
            }
        }).openLoadAnimation(new com.pelrevio.www.adapter.animation.ItemLoadAnimation());
        // Attached only after the adapter and its load animation are set, so the first layout pass
        // already animates the tiles.
        funRecyclerView.setAdapter(funAdapter);
    }


    /**
     * Routes every header, wallet, badge and entry view to onClick. Both the logged-in and the
     * logged-out views get listeners, because onResume only switches the visibility of their
     * parent layouts.
     */
    private void setListener() {
        userInfoLayout.setOnClickListener(this);
        logoImage.setOnClickListener(this);
        settingImage.setOnClickListener(this);

        //登陆之后
        redPackageLoginLayout.setOnClickListener(this);
        discountDianpuLayout.setOnClickListener(this);
        integralLoginLayout.setOnClickListener(this);
        accountLoginLayout.setOnClickListener(this);

        redPackageNologinView.setOnClickListener(this);
        discountNologinDianpuView.setOnClickListener(this);
        integralNologinLayout.setOnClickListener(this);
        integralAccountView.setOnClickListener(this);
        orderLayout.setOnClickListener(this);
        paymentCountText.setOnClickListener(this);
        receiptCountText.setOnClickListener(this);
        appraiseCountText.setOnClickListener(this);
        shipmentsCountText.setOnClickListener(this);
        vipCenterIcon.setOnClickListener(this);
        integralEntryIcon.setOnClickListener(this);
    }

    /**
     * Works out the sample factor as the smaller of the two rounded size-to-target ratios. For a
     * 3000-wide, 4000-tall image with a target of 480 by 800, the height ratio is round(5.0)=5 and
     * the width ratio is round(6.25)=6, so it returns 5.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {


        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;


        // An image no larger than the target on either side keeps factor 1, so it decodes at full
        // size.
        if (height > reqHeight || width > reqWidth) {


            // Despite its name, this holds the rounded height ratio, not half the height; the same
            // applies to the width below.
            final int halfHeight = Math.round((float) height / (float) reqHeight);
            final int halfWidth = Math.round((float) width / (float) reqWidth);

            // Picking the smaller ratio keeps the image from being shrunk more than the closer
            // side allows.
            inSampleSize = halfHeight < halfWidth ? halfHeight : halfWidth;

        }
        return inSampleSize;
    }

    /**
     * Only requests the balance, whether or not the user is logged in. It is called from
     * onCreateView and from onRefresh.
     */
    public void fillData() {
        loadBalance();
    }

    /**
     * Decodes in two passes. The first pass reads only the bounds into outWidth and outHeight,
     * then the second decodes with a sample factor aimed at 480 by 800. It returns whatever
     * BitmapFactory gives for an unreadable file.
     */
    public Bitmap getSmallBitmap(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = calculateInSampleSize(options, 480, 800);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    public void getTel() {
        String url = ApiUrls.SYSTEM_PARAM_URL;
        // Posts param=ServiceTel inside requestmodel to fetch the service number.
        HttpHelpImp http = new HttpHelpImp(app, url);
        Map<String, String> params = new HashMap<>();
        params.put("param", "ServiceTel");
        http.setPostParams("requestmodel", params);
        HttpManager.httpPost(http, getActivity(), new OkHttpListener() {
            @Override
            public void onFail(int code, String result) {
                CommonUtils.Toast("获取数据失败，请重试");
            }

            @Override
            public void onSuccess(int code, String result) {
                TelphoneBean parseObject = JSON.parseObject(result, TelphoneBean.class);
                // The isFinishing check stops a dialog from being built on a closing activity. A
                // flag other than success gets the same retry toast as a failed request.
                if ("success".equals(parseObject.op_flag) && !getActivity().isFinishing()) {
                    serviceTelephone = parseObject.result;

                    new OkCancelDialog(getActivity(), serviceTelephone, null, "取消", "呼叫",
                            new OkCancelDialog.OkCancelListener() {
                                @Override
                                public void clickOk() {
                                    // ACTION_DIAL opens the dialer with the number filled in; the
                                    // user still places the call.
                                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + serviceTelephone));
                                    startActivity(intent);
                                }

                                @Override
                                public void clickcancle() {

                                }
                            });
                } else {
                    CommonUtils.Toast("获取数据失败，请重试");
                }
            }
        });
    }

    /**
     * 图片压缩后转为Base64字符串
     */
    public String imageToBase64(String path) {
        // Downscales the image first, then writes it as JPEG at quality 40. The bitmap is recycled
        // once its bytes are in the stream. If the file cannot be decoded, compress throws and
        // callers catch the exception.
        Bitmap bitmap = getSmallBitmap(path);
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, os);
        byte[] stream = os.toByteArray();
        ImageUtils.recycle(bitmap);
        // Base64.DEFAULT breaks the output into lines, and that string is sent as is by
        // uploadAvatar.
        return Base64.encodeToString(stream, Base64.DEFAULT);
    }

    /**
     * Dispatches on the request codes set in showAvatarPopup: 200 for the gallery pick and 300 for
     * the camera. Any other code is only logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.i("MeFrag", "requestCode:" + requestCode);
        switch (requestCode) {
            case 200:           //选择头像
                handlePhotoResult(data);
                break;
            case 300:    //拍照
                handleCameraResult();
                break;
        }
    }

    /**
     * Works like the tile handler: every branch that builds an intent leaves it for the single
     * startActivity at the end. The avatar branch and dropped fast clicks leave intent null.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {

            case R.id.image_setting:   //设置
                if (CommonUtils.isFastClick()) break;
                intent = new Intent(getActivity(), SettingActivity.class);
                break;

            case R.id.ll_dingdan:         //全部订单
                if (CommonUtils.isFastClick()) break;
                if (AppPreferences.getAppIsLogin()) {
                    intent = new Intent(getActivity(), OrderActivity.class);
                    intent.putExtra("from", 0);
                    intent.putExtra("mIsLeft", true);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                }
                break;

            case R.id.ll_userInfo:        //头像/账号
                if (CommonUtils.isFastClick()) break;
                if (AppPreferences.getAppIsLogin()) {
                    intent = new Intent(getActivity(), MyAccountActivity.class);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                }
                break;

            case R.id.me_logo:        //更换头像
                if (CommonUtils.isFastClick()) break;
                if (AppPreferences.getAppIsLogin()) {
                    // 申请相机和读取内存卡权限
                    PermissionUtils2.requestPermissions(getActivity(), false, new PermissionUtils2.PermissionCallback() {
                        @Override
                        public void onRequestPermissionSuccess() {
                            // The popup is created on first use and reused afterwards. It is shown
                            // again only if it is not already on screen.
                            if (avatarPopup == null) {
                                showAvatarPopup();
                            } else if (!avatarPopup.isShowing()) {
                                // The cast assumes the window's root view is a FrameLayout, since
                                // the popup is anchored there.
                                avatarPopup.show((FrameLayout) userNameText.getRootView());
                            }
                        }

                        @Override
                        public void onRequestPermissionFailure(List<String> permissions) {

                        }

                        @Override
                        public void onRequestPermissionFailureWithAskNeverAgain(List<String> permissions) {

                        }
                    }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                }
                break;


            case R.id.ict_daifukuan:       //待付款
                if (CommonUtils.isFastClick()) break;
                // Each status badge opens OrderActivity with its own from value and passes its own
                // left flag as mIsLeft.
                if (AppPreferences.getAppIsLogin()) {
                    intent = new Intent(getActivity(), OrderActivity.class);
                    intent.putExtra("from", 4);
                    intent.putExtra("mIsLeft", leftPaymentFlag);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                }
                break;

            case R.id.ict_daishouhuo:      //待收货
                if (CommonUtils.isFastClick()) break;
                if (AppPreferences.getAppIsLogin()) {
                    intent = new Intent(getActivity(), OrderActivity.class);
                    intent.putExtra("from", 5);
                    intent.putExtra("mIsLeft", leftDeliveryFlag);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                }
                break;

            case R.id.ict_daipingjia:     //待评价
                if (CommonUtils.isFastClick()) break;
                if (AppPreferences.getAppIsLogin()) {
                    intent = new Intent(getActivity(), OrderActivity.class);
                    intent.putExtra("from", 6);
                    intent.putExtra("mIsLeft", leftAppraiseFlag);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                }
                break;

            case R.id.ict_shipments:     //待发货
                if (CommonUtils.isFastClick()) break;
                if (AppPreferences.getAppIsLogin()) {
                    intent = new Intent(getActivity(), OrderActivity.class);
                    intent.putExtra("from", 7);
                    intent.putExtra("mIsLeft", leftShipmentsFlag);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                }
                break;

            // These four views sit only in the logged-out layout, so they go straight to login
            // without checking the login state.
            case R.id.red_package_nologin:     //红包未登录
            case R.id.ll_discount_nologin_dianpu:      //店铺代金券未登录
            case R.id.integral_nologin:     //积分未登录信息
            case R.id.integral_zhanghu:     //账户未登录
                if (CommonUtils.isFastClick()) break;
                intent = new Intent(getActivity(), LoginActivity.class);
                break;

            case R.id.red_package_login:     //红包
                if (CommonUtils.isFastClick()) break;
                if (AppPreferences.getAppIsLogin()) {
                    intent = new Intent(getActivity(), RedPackActivity.class);
                    intent.putExtra("from", "me");
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                }
                break;

            case R.id.ll_discount_dianpu:      //店铺
                if (CommonUtils.isFastClick()) break;
                if (AppPreferences.getAppIsLogin()) {
                    intent = new Intent(getActivity(), DisCoutDianpuWodeActivity.class);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                }
                break;

            case R.id.integral_login:      //积分
                if (CommonUtils.isFastClick()) break;
                // No login check. This view and the balance view below sit in the logged-in
                // layout, which onResume shows only to logged-in users.
                intent = new Intent(getActivity(), Integraltwoactivity.class);
                break;

            case R.id.zhanghu_login:      //余额
                if (CommonUtils.isFastClick()) break;
                intent = new Intent(getActivity(), ZhangHuYueActivity.class);
                break;

            case R.id.vip_center:   //会员中心
                if (CommonUtils.isFastClick()) break;
                if (AppPreferences.getAppIsLogin()) {
                    intent = new Intent(getActivity(), VIPCenterActivity.class);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                }
                break;

            case R.id.jifengrukou:    //积分入口
                if (CommonUtils.isFastClick()) break;
                if (AppPreferences.getAppIsLogin()) {
                    intent = new Intent(getActivity(), VipShopActivity.class);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                }
                break;

        }
        if (intent != null)
            startActivity(intent);
    }


    /**
     * Inflates the outer scroll layout and the content layout separately, then places the content
     * inside the scroll view. Every lookup except scrollView is done on the content view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_me2_houhua, null);

        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.fragment_me_content, null);

        scrollView = (XScrollView) layout.findViewById(R.id.scrollView);

        logoImage = (CircleImageView) view.findViewById(R.id.me_logo);                                  //头像
        userNameText = (TextView) view.findViewById(R.id.user_name);                                  //用户名称
        jifenTopLayout = view.findViewById(R.id.ll_jifen_top);
        discountCouponNumberText = (TextView) view.findViewById(R.id.tv_discount_number);             //红包张数
        discountDianpuNumberText = (TextView) view.findViewById(R.id.tv_discount_dianpu_number);      //店铺代金券张数
        integralText = (TextView) view.findViewById(R.id.tv_jifen);                            //积分
        accountBalanceText = (TextView) view.findViewById(R.id.tv_zhanghu);                   //余额

        settingImage = (ImageView) view.findViewById(R.id.image_setting);                     //设置

        walletNologinLayout = (LinearLayout) view.findViewById(R.id.wallet_nologin);          //未登录显示
        walletLoginLayout = (LinearLayout) view.findViewById(R.id.wallet_login);              //登陆之后显示

        userInfoLayout = (LinearLayout) view.findViewById(R.id.ll_userInfo);                  //用户头像信息布局

        paymentCountText = (ImageCountText) view.findViewById(R.id.ict_daifukuan);            //待付款
        receiptCountText = (ImageCountText) view.findViewById(R.id.ict_daishouhuo);           //待收货
        appraiseCountText = (ImageCountText) view.findViewById(R.id.ict_daipingjia);          //待评价
        shipmentsCountText = (ImageCountText) view.findViewById(R.id.ict_shipments);          //待发货

        redPackageLoginLayout = (LinearLayout) view.findViewById(R.id.red_package_login);      //红包
        discountDianpuLayout = (LinearLayout) view.findViewById(R.id.ll_discount_dianpu);
        integralLoginLayout = (LinearLayout) view.findViewById(R.id.integral_login);
        accountLoginLayout = (LinearLayout) view.findViewById(R.id.zhanghu_login);

        redPackageNologinView = (ImageWithText) view.findViewById(R.id.red_package_nologin);     //红包
        discountNologinDianpuView = (ImageWithText) view.findViewById(R.id.ll_discount_nologin_dianpu);      //店铺代金券
        integralNologinLayout = (LinearLayout) view.findViewById(R.id.integral_nologin);
        integralAccountView = (ImageWithText) view.findViewById(R.id.integral_zhanghu);

        orderLayout = (LinearLayout) view.findViewById(R.id.ll_dingdan);//全部订单
        vipCenterIcon = (ImageView) view.findViewById(R.id.vip_center);                            //会员中心
        integralEntryIcon = (ImageView) view.findViewById(R.id.jifengrukou);

        funRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_fun);
        // Five columns, so the ten tiles form two rows; the decoration draws 1-pixel dividers in
        // the given color.
        funRecyclerView.setLayoutManager(new NoScrollGridLayoutManager(getContext(), 5));
        funRecyclerView.addItemDecoration(
                new com.pelrevio.www.adapter.decoration.GridDividerDecoration(1, ContextCompat.getColor(getActivity(), R.color.c_time0113_f0f0f0), 0));

        // Pull-to-load and auto-load are switched on, but onLoadMore does nothing and the footer
        // is hidden, so only pull-to-refresh has an effect.
        scrollView.setPullRefreshEnable(true);                      //刷新处理
        scrollView.setPullLoadEnable(true);
        scrollView.setAutoLoadEnable(true);
        scrollView.setIXScrollViewListener(this);
        scrollView.setFillViewport(true);
        scrollView.setContentView(view);
        scrollView.setFootGone();

        // The order matters here. initData needs funRecyclerView, fillData's callback writes
        // accountBalanceText, and setListener needs every clickable view, so all of them are bound
        // above first.
        initData();
        fillData();
        setListener();
        return layout;
    }

    // 我的界面 事件处理 判断是否显示 会员中心
    public void onEvent(IsShow showCode) {
        // Runs for each IsShow event sent through EventBus, whatever the event contains. It hides
        // the VIP icon while keeping its space and removes the points entry. The next loadVipShow
        // answer may show them again.
        vipCenterIcon.setVisibility(View.INVISIBLE);
        integralEntryIcon.setVisibility(View.GONE);
    }


    @Override
    public void onLoadMore() {
    }

    /**
     * Stops both indicators and stamps the refresh time. Only the loadVipShow callbacks call it,
     * so a pull-to-refresh ends when that one request answers, with success or failure.
     */
    public void onLoad() {
        scrollView.stopLoadMore();
        scrollView.stopRefresh();
        scrollView.setRefreshTime(CommonUtils.getTime());
    }

    @Override
    public void onRefresh() {
        // Reruns every onResume load directly, then fillData. For a logged-in user this sends the
        // balance request twice.
        onResume();
        fillData();
    }

    /**
     * Runs on every return to the screen. The notice count, entry picture and VIP switch load in
     * every case; the user, order, points, coupon, voucher and balance requests load only when
     * logged in.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadNoticeCount();
        // 加载积分商城入口图片
        GlideUtils.LoadGlideBitmap(getActivity(), integralShopImageUrl, integralEntryIcon);
        loadVipShow();      //加载会员中心布局是否显示
        if (AppPreferences.getAppIsLogin()) {
            loadUserInfo();
            loadOrderStatusCounts();
            loadIntegral();
            loadCouponCount();
            loadVoucherCount();
            loadBalance();

            // Shows the logged-in wallet layout right away, so its figures keep their previous
            // values until the requests above answer.
            walletLoginLayout.setVisibility(View.VISIBLE);
            walletNologinLayout.setVisibility(View.GONE);

        } else {
            // Logged out: shows the login prompt and the default avatar, clears all four badges
            // and hides the VIP icon. The wallet figures are not cleared; they are hidden together
            // with their layout.
            userNameText.setText("登录/注册");
            logoImage.setImageResource(R.drawable.pc_mrtx);
            walletLoginLayout.setVisibility(View.GONE);
            walletNologinLayout.setVisibility(View.VISIBLE);

            paymentCountText.setTextCircle("");
            receiptCountText.setTextCircle("");
            appraiseCountText.setTextCircle("");
            shipmentsCountText.setTextCircle("");
            vipCenterIcon.setVisibility(View.INVISIBLE);
        }
    }

    // 查询用户的余额
    private void loadBalance() {
        // Posts to the balance URL with no parameters and shows the result with a currency sign in
        // front.
        String url = ApiUrls.ACCOUNT_BALANCE_URL;
        HttpHelpImp http = new HttpHelpImp(MyApp.getSingleInstance(), url);
        HttpManager.httpPost(http, getActivity(), new OkHttpListener() {
            @Override
            public void onFail(int code, String result) {
                super.onFail(code, result);
                balanceBean = null;
            }

            @Override
            public void onSuccess(int code, String result) {
                // On any flag other than success the bean is cleared and the shown balance stays
                // as it was.
                balanceBean = JSON.parseObject(result, ZhangHuyueBean.class);
                if ("success".equals(balanceBean.op_flag)) {
                    accountBalanceText.setText("¥" + balanceBean.totalCardBalance);
                } else {
                    balanceBean = null;
                }
            }
        });
    }

    // 可用折扣券
    private void loadCouponCount() {
        String url = ApiUrls.DISCOUNT_COUPON_COUNT_URL;
        HttpHelpImp http = new HttpHelpImp(app, url);
        // Sends two empty key/value pairs inside requestmodel. The count text changes only on
        // success; a failure leaves the old number.
        HttpManager.httpPost2(getActivity(), ApiUrls.DISCOUNT_COUPON_COUNT_URL, "requestmodel", new String[][]{{"", ""}, {"", ""}}, new OkHttpListener() {
            @Override
            public void onFail(int code, String result) {

            }

            @Override
            public void onSuccess(int code, String result) {
                MeOrderCount parseObject = JSON.parseObject(result, MeOrderCount.class);
                if ("success".equals(parseObject.op_flag)) {
                    discountCouponNumberText.setText(parseObject.discountCouponCount);
                }
            }
        });
    }

    // 可用优惠券
    private void loadVoucherCount() {
        // Asks for every voucher type with versionCode2=1. The count is written only when the flag
        // is success.
        HttpManager.httpPost2(getActivity(), ApiUrls.VOUCHER_COUNT_URL, "requestmodel", new String[][]{{"voucherType", "all"}, {"versionCode2", "1"}}, new OkHttpListener() {
            @Override
            public void onFail(int code, String result) {

            }

            @Override
            public void onSuccess(int code, String result) {
                MeOrderCount parseObject = JSON.parseObject(result, MeOrderCount.class);
                if ("success".equals(parseObject.op_flag)) {
                    discountDianpuNumberText.setText(parseObject.moneyOffVoucherNumber);
                }
            }
        });
    }

    /**
     * Reads the points-shop switch and sets the VIP icon, the entry icon and the points and top-up
     * block from it. Both outcomes call onLoad, which ends any running refresh.
     */
    private void loadVipShow() {
        String url = ApiUrls.VIP_SHOW_URL;
        HttpHelpImp http = new HttpHelpImp(app, url);
        HttpManager.httpPost(http, getActivity(), new OkHttpListener() {
            @Override
            public void onFail(int code, String result) {
                super.onFail(code, result);
                onLoad();
            }

            @Override
            public void onSuccess(int code, String result) {
                Log.i("MeFrag", "onSuccess: " + result);
                onLoad();
                VipShowBean vipShowBean = JSON.parseObject(result, VipShowBean.class);
                if (vipShowBean.getOp_flag().equals("success")) {       //code 1开启，code0隐藏

                    // Switch "0" hides both icons and shows the top block. Switch "1" for a
                    // logged-in user does the opposite and loads the level icon. Any other value
                    // changes nothing.
                    if (vipShowBean.getIntegralShopSwitchFlag().equals("0")) {
                        vipCenterIcon.setVisibility(View.INVISIBLE);
                        integralEntryIcon.setVisibility(View.GONE);
                        jifenTopLayout.setVisibility(View.VISIBLE);
                    } else if (vipShowBean.getIntegralShopSwitchFlag().equals("1")) {
                        if (AppPreferences.getAppIsLogin()) {
                            vipCenterIcon.setVisibility(View.VISIBLE);
                            integralEntryIcon.setVisibility(View.VISIBLE);
                            jifenTopLayout.setVisibility(View.GONE);
                            loadVipLevelIcon();         //加载会员等级图标
                        } else {
                            // Logged out with switch "1": only the VIP icon is hidden, and the
                            // entry icon and top block keep whatever state they had.
                            vipCenterIcon.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        });
    }


    // 查询用户的积分
    private void loadIntegral() {
        // A GET with no flag check: the integral value from any successful answer is written
        // straight into the text.
        String url = ApiUrls.USER_INTEGRAL_URL;
        HttpHelpImp http = new HttpHelpImp(app, url);
        HttpManager.httpGet(http, getActivity(), new OkHttpListener() {
            @Override
            public void onFail(int code, String result) {
                super.onFail(code, result);
            }

            @Override
            public void onSuccess(int code, String result) {
                Integralbean integralbean = JSON.parseObject(result, Integralbean.class);
                integralText.setText(integralbean.getIntegral());
            }
        });
    }

    /**
     * Sets the dot on the notice tile, index 9 of itemStyles, from the unread count. A failed
     * request or any flag other than success hides the dot.
     */
    private void loadNoticeCount() {
        String url = ApiUrls.NOTICE_COUNT_URL;
        HttpHelpImp http = new HttpHelpImp(app, url);
        HttpManager.httpGet(http, getActivity(), new OkHttpListener() {
            @Override
            public void onFail(int code, String result) {
                super.onFail(code, result);
                //移除通知图标
                itemStyles.get(9).setShowIcon(false);
                funAdapter.notifyDataSetChanged();
            }

            @Override
            public void onSuccess(int code, String result) {
                Logger.i("MeFrag", "notice number:" + result);

                try {
                    JSONObject object = new JSONObject(result);
                    String op_flag = object.optString("op_flag");
                    String count = object.optString("count");
                    if (op_flag.equals("success")) {
                        // Only an exact count of "0" hides the dot; any other count string shows
                        // it.
                        if ("0".equals(count)) {
                            itemStyles.get(9).setShowIcon(false);
                        } else {
                            itemStyles.get(9).setShowIcon(true);
                        }
                    } else {
                        itemStyles.get(9).setShowIcon(false);
                    }
                } catch (JSONException e) {
                    // A malformed answer leaves the dot as it was, but the grid below is still
                    // redrawn.
                    e.printStackTrace();
                }
                funAdapter.notifyDataSetChanged();

            }
        });
    }

    // 查询订单状态 各个状态的数量
    private void loadOrderStatusCounts() {
        String url = ApiUrls.ORDER_COUNT_URL;
        // Uses OkHttpManager's typed callback, which parses into MeOrderCount, with no post
        // parameters. A null response is ignored.
        OkHttpManager.getInstance(getContext()).post(url, null,
                new OkHttpManager.ResultCallback<MeOrderCount>() {
                    @Override
                    public void onResponse(MeOrderCount response) {
                        if (response == null) return;
                        if ("success".equals(response.op_flag)) {
                            // Each status has two server counts, one from the market fields and
                            // one from the superior fields. A blank count counts as zero.
                            int mpcount = !StringUtils.isBlank(response.marketPaymentOrders) ? Integer.parseInt(response.marketPaymentOrders) : 0;
                            int spcount = !StringUtils.isBlank(response.superiorPaymentOrders) ? Integer.parseInt(response.superiorPaymentOrders) : 0;
                            int dcount = !StringUtils.isBlank(response.marketDeliveryOrder) ? Integer.parseInt(response.marketDeliveryOrder) : 0;
                            int sdcount = !StringUtils.isBlank(response.superiorDeliveryOrder) ? Integer.parseInt(response.superiorDeliveryOrder) : 0;
                            int appcount = !StringUtils.isBlank(response.marketAppraiseOrder) ? Integer.parseInt(response.marketAppraiseOrder) : 0;
                            int sappcount = !StringUtils.isBlank(response.superiorAppraiseOrder) ? Integer.parseInt(response.superiorAppraiseOrder) : 0;
                            int pscount = !StringUtils.isBlank(response.marketPendingDeliveryOrders) ? Integer.parseInt(response.marketPendingDeliveryOrders) : 0;
                            int spscount = !StringUtils.isBlank(response.superiorNeedDeliveryOrder) ? Integer.parseInt(response.superiorNeedDeliveryOrder) : 0;

                            // The int addition runs before the string concatenation, so counts 2
                            // and 1 give "3", not "21".
                            paymentCountText.setTextCircle(mpcount + spcount + "");
                            receiptCountText.setTextCircle(dcount + sdcount + "");
                            appraiseCountText.setTextCircle(appcount + sappcount + "");
                            shipmentsCountText.setTextCircle(pscount + spscount + "");

                            // A flag is false only when the market count is zero or less and the
                            // superior count is above zero. For example, 0 and 3 give false, 2 and
                            // 3 give true, and 0 and 0 give true.
                            leftPaymentFlag = ((mpcount > 0) || (spcount <= 0));
                            leftDeliveryFlag = ((dcount > 0) || (sdcount <= 0));
                            leftAppraiseFlag = ((appcount > 0) || (sappcount <= 0));
                            leftShipmentsFlag = ((pscount > 0) || (spscount <= 0));
                        } else {
                            // A flag other than success clears all four badges; onError below
                            // leaves them unchanged.
                            paymentCountText.setTextCircle("");
                            receiptCountText.setTextCircle("");
                            appraiseCountText.setTextCircle("");
                            shipmentsCountText.setTextCircle("");
                        }
                    }

                    @Override
                    public void onError(Call request, Exception e) {
                    }
                });
    }

    /**
     * 加载会员等级图标
     */
    private void loadVipLevelIcon() {
        // Called only from loadVipShow when the switch is "1" and the user is logged in. The icon
        // is swapped only if it is still visible when the answer arrives. Each of six level names
        // maps to its own drawable, and an unknown name keeps the current image.
        String url = ApiUrls.VIP_LEVEL_URL;
        HttpHelpImp http = new HttpHelpImp(app, url);
        HttpManager.httpPost(http, getActivity(), new OkHttpListener() {
            @Override
            public void onSuccess(int code, String result) {
                MyVipCount myVipCount = JSON.parseObject(result, MyVipCount.class);
                if (myVipCount.getOp_flag().equals("success")) {
                    if (vipCenterIcon.getVisibility() == View.VISIBLE) {
                        if (myVipCount.getGrowthLevelName().equals("稚嫩青铜")) {
                            vipCenterIcon.setImageResource(R.drawable.rkznqt);
                        } else if (myVipCount.getGrowthLevelName().equals("圣洁白银")) {
                            vipCenterIcon.setImageResource(R.drawable.rksjby);
                        } else if (myVipCount.getGrowthLevelName().equals("璀璨黄金")) {
                            vipCenterIcon.setImageResource(R.drawable.rkcchj);
                        } else if (myVipCount.getGrowthLevelName().equals("至尊铂金")) {
                            vipCenterIcon.setImageResource(R.drawable.rkzzbj);
                        } else if (myVipCount.getGrowthLevelName().equals("永恒钻石")) {
                            vipCenterIcon.setImageResource(R.drawable.rkyhzs);
                        } else if (myVipCount.getGrowthLevelName().equals("最强王者")) {
                            vipCenterIcon.setImageResource(R.drawable.rkzqwz);
                        }
                    }
                }
            }
        });
    }

    /**
     * Adds the ten tiles in order. Each tile's position equals its list index, and every notice
     * dot starts off.
     */
    private void initItems() {
        ItemStyle item = new ItemStyle();
        item.setName("邀请好友");
        item.setResourceId(R.drawable.exchange_friend);
        item.setShowIcon(false);
        item.setPosition(0);
        itemStyles.add(item);

        item = new ItemStyle();
        item.setName("兑换");
        item.setResourceId(R.drawable.exchange_ex);
        item.setShowIcon(false);
        item.setPosition(1);
        itemStyles.add(item);

        item = new ItemStyle();
        item.setName("我的地址");
        item.setResourceId(R.drawable.exchange_site);
        item.setShowIcon(false);
        item.setPosition(2);
        itemStyles.add(item);

        item = new ItemStyle();
        item.setName("企业福利");
        item.setResourceId(R.drawable.personal_welfare);
        item.setShowIcon(false);
        item.setPosition(3);
        itemStyles.add(item);

        item = new ItemStyle();
        item.setName("关注");
        item.setResourceId(R.drawable.exchange_collect);
        item.setShowIcon(false);
        item.setPosition(4);
        itemStyles.add(item);

        item = new ItemStyle();
        item.setName("联系客服");
        item.setResourceId(R.drawable.exchange_phone);
        item.setShowIcon(false);
        item.setPosition(5);
        itemStyles.add(item);

        item = new ItemStyle();
        item.setName("在线客服");
        item.setResourceId(R.drawable.exchange_online);
        item.setShowIcon(false);
        item.setPosition(6);
        itemStyles.add(item);

        item = new ItemStyle();
        item.setName("常见问题");
        item.setResourceId(R.drawable.exchange_problem);
        item.setShowIcon(false);
        item.setPosition(7);
        itemStyles.add(item);

        item = new ItemStyle();
        item.setName("账本");
        item.setResourceId(R.drawable.exchange_books);
        item.setShowIcon(false);
        item.setPosition(8);
        itemStyles.add(item);

        item = new ItemStyle();
        item.setName("通知");
        item.setResourceId(R.drawable.exchange_notice);
        item.setShowIcon(false);
        item.setPosition(9);
        itemStyles.add(item);
    }

    /**
     * Loads the profile, then updates the header, the stored photo path and the stored default
     * address, and posts an AbstractModel event. If the user logged in through WeChat, the request
     * also carries isWechat=YES; otherwise ps stays null and no extra parameters are sent.
     */
    private void loadUserInfo() {
        String isWechatLogin = AppPreferences.getWxLogin();
        String[][] ps = null;
        if ("YES".equals(isWechatLogin)) {      // 登录方式
            ps = new String[][]{{"isWechat", "YES"}};
        }
        HttpManager.httpPost2(getActivity(), ApiUrls.USER_INFO_URL, "requestmodel", ps, new OkHttpListener() {           //获取用户个人信息
            @Override
            public void onFail(int code, String result) {
                super.onFail(code, result);
            }

            @Override
            public void onSuccess(int code, String result) {
                try {
                    UserInfo info = JSON.parseObject(result, UserInfo.class);
                    if (info.getOp_flag().equals("success")) {
                        User user = info.getUserInfo();
                        String userName = user.getTrueName();
                        // Loads the avatar with the default picture as placeholder, and stores the
                        // same path in preferences.
                        GlideUtils.LoadGlideMoRenTu(getActivity(), user.getPhotoPath(), logoImage, R.drawable.pc_mrtx);
                        AppPreferences.setphotourl(user.getPhotoPath());
                        AddressOne newAddress = AppPreferences.getDefaultAddress();
                        // With a true name, both the header and the stored address use it, and the
                        // address type and gender are copied when the answer includes addrInfo.
                        if (!StringUtils.isBlank(userName)) {
                            userNameText.setText(userName);
                            newAddress.currentLoginUserName = userName;
                            newAddress.currentLoginUserTelephone = user.getTelephone();

                            if (info.getAddrInfo() != null) {
                                newAddress.setAddrType(info.getAddrInfo().addrType);
                                newAddress.setGender(info.getAddrInfo().gender);
                            }
                        } else {
                            // With a blank true name, the header shows the phone number and the
                            // stored user name becomes a fixed placeholder.
                            userNameText.setText(user.getTelephone());
                            newAddress.currentLoginUserName = "商城用户";
                            newAddress.currentLoginUserTelephone = user.getTelephone();
                        }
                        AppPreferences.setDefaultAddress(newAddress);
                        // Posted after the address is saved, so subscribers that read it get the
                        // new values.
                        EventBus.getDefault().post(new AbstractModel());
                    } else {
                        // The toast shows the flag text itself when it is not empty, otherwise a
                        // fallback message. Login data is cleared afterwards.
                        String toastInfo = TextUtils.isEmpty(info.getOp_flag()) ? "用户信息获取失败" : info.getOp_flag();
                        CommonUtils.Toast(toastInfo);
                        LoginManager.clearUserData();
                    }
                } catch (Exception e) {
                    // Any parsing or null error in the answer is swallowed, and the header keeps
                    // its previous content.
                    e.toString();
                }
            }
        });
    }

    /*拍照*/
    private void handleCameraResult() {
        // Reads the photoFile set by the camera option and sends it under its last path segment as
        // the file name. A null photoFile or an unreadable file throws, and the catch ends the
        // call with nothing uploaded.
        try {
            String path = photoFile.getAbsolutePath();
            String[] strs = path.split("/");
            String imageName = strs[strs.length - 1];
            Logger.i("MeFrag", "cameria file:" + path + "-->" + "imageName:" + imageName);
            String imgBase64 = imageToBase64(path);
            uploadAvatar(imgBase64, imageName);

        } catch (Exception e) {
        }
    }

    /**
     * Builds the photo-source popup with a dimmed backdrop and shows it. The camera choice returns
     * with request 300 and the gallery choice with 200, the codes that onActivityResult dispatches
     * on.
     */
    private void showAvatarPopup() {
        View emptyView = new View(getActivity());
        // The mask leaves 0x70000000, a partly transparent black backdrop.
        emptyView.setBackgroundDrawable(new ColorDrawable(0xFF000000 & 0x70000000));
        avatarPopup = new SelectPhotoPopup(getActivity(), emptyView);
        avatarPopup.setListener(new SelectPhotoPopup.SelectPhotoListener() {
            @Override
            public void selectCameria() {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Each capture gets a new file, passed as a file Uri in EXTRA_OUTPUT so the camera
                // writes the full image there and not into the result intent.
                photoFile = createImageFile();
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                Logger.i("MeFrag", "cameria file:" + photoFile.toString());
                startActivityForResult(intent,
                        300);
            }

            @Override
            public void selectPhone() {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                // Any image type may be picked; the result carries a Uri that handlePhotoResult
                // turns into a path.
                intent.setType("image/*");
                startActivityForResult(intent, 200);
            }
        });
        if (!avatarPopup.isShowing()) {
            avatarPopup.show((FrameLayout) userNameText.getRootView());
        }
    }

    /**
     * Places the capture file directly in the root of external storage.
     */
    private File createImageFile() {
        // 设置拍照文件名字，以日期为文件名
        File file = new File(Environment.getExternalStorageDirectory().getPath(), createImageFileName());
        return file;
    }

    private String createImageFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The quoted IMG part is literal text, followed by the date and time down to seconds. Two
        // captures within the same second therefore get the same name.
        SimpleDateFormat format = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        String dateTimeString = format.format(date);
        return dateTimeString + ".jpg";
    }

    /**
     * Turns the picked Uri into a file path and uploads it, using the last path segment as the
     * file name. A null result intent does nothing.
     */
    private void handlePhotoResult(Intent data) {
        if (data != null) {
            // file:// 地址直接取路径，否则从媒体库查询图片路径
            Uri originalUri = data.getData();
            String uriString = originalUri.toString();
            // The prefix is matched anywhere in the string and removed; the rest is used directly
            // as a file path.
            if (uriString.contains("file://")) {
                uriString = uriString.replaceAll("file://", "");
                try {
                    String[] strs = uriString.split("/");
                    String imageName = strs[strs.length - 1];
                    String imgBase64 = imageToBase64(uriString);
                    uploadAvatar(imgBase64, imageName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Other Uris are resolved through the DATA column. A null cursor or an empty
                // result throws inside the try, so nothing is uploaded and the error is only
                // printed.
                String[] proj = {
                        MediaStore.Images.Media.DATA
                };
                // 获取游标
                ContentResolver cr = activity.getContentResolver();
                Cursor cursor = cr.query(originalUri, proj, null, null, null);

                try {
                    cursor.moveToFirst();
                    String imagePath = cursor.getString(cursor
                            .getColumnIndex(proj[0]));
                    String[] strs = imagePath.split("/");
                    String imageName = strs[strs.length - 1];
                    String imgBase64 = imageToBase64(imagePath);
                    uploadAvatar(imgBase64, imageName);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The cursor is closed on every path.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }
    }

    /**
     * Posts the Base64 image under avater_file and the file name under avatar_file_path, wrapped
     * in buyerAvatarJSON.
     */
    private void uploadAvatar(String base64, String fileName) {

        String url1 = ApiUrls.UPLOAD_AVATAR_URL;
        Map<String, String> map = new HashMap<String, String>();
        map.put("avater_file", base64);
        map.put("avatar_file_path", fileName);
        HttpHelpImp httpHelp1 = new HttpHelpImp(app, url1);
        httpHelp1.setPostParams("buyerAvatarJSON", map);
        //显示加载框  圈圈 ...
        final Dialog loading = isUploading ? CommonUtils.getLoading(getActivity()) : null;
        HttpManager.httpPost(httpHelp1, getActivity(), new OkHttpListener() {
            @Override
            public void onFail(int code, String result) {
                super.onFail(code, result);
                // On failure the flag is cleared and the dialog, if any, is dismissed.
                isUploading = false;
                if (loading != null && loading.isShowing())
                    loading.dismiss();
            }

            @Override
            public void onSuccess(int code, String result) {
                isUploading = false;
                Logger.i("MeFrag", " update photo response:" + result);
                if (loading != null && loading.isShowing())
                    loading.dismiss();
                try {
                    JSONObject object = new JSONObject(result);
                    // On success a toast confirms the upload and loadUserInfo fetches the new
                    // avatar path. Otherwise the server's info text is shown, or a fallback
                    // message when that text is blank.
                    if (object.optString("op_flag").equals("success")) {
                        CommonUtils.Toast("上传成功");
                        loadUserInfo();
                    } else {
                        String msg = object.optString("info");
                        if (!StringUtils.isBlank(msg)) {
                            CommonUtils.Toast(msg);
                        } else {
                            CommonUtils.Toast("上传图像失败");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
