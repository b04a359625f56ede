/*
 * Runs the app's launch screen. It asks for storage and location permissions, plus phone state
 * when AppPreferences.isFirstStart() is false, then starts requests that set up a tourist session
 * and fetch the analytics event config, bulletin, tab icons and new-user campaign data, caching
 * results in AppPreferences and the shared MyApp object. Only a successful tourist login moves on:
 * sendStartMessage picks a step number, the handler plays the splash animation, and
 * SplashAnimatorListener then SplashAlphaListener call navigateByStep, which usually opens the ad
 * screen before the next page. Helpers here also upload analytics events and keep a small on-disk
 * cache of ad images.
 */
package com.pelrevio.www.ui;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.igexin.sdk.PushManager;
import com.pelrevio.www.R;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.CatchMessage;
import com.pelrevio.www.bean.GuangGaoActBean;
import com.pelrevio.www.bean.NewPersonBean;
import com.pelrevio.www.bean.PlayBulletinList;
import com.pelrevio.www.bean.PlayList;
import com.pelrevio.www.bean.User;
import com.pelrevio.www.bean.UserBehaviorBean;
import com.pelrevio.www.bean.UserBehaviorBeanGlobal;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.http.OkHttpManager;
import com.pelrevio.www.service.DemoPushService;
import com.pelrevio.www.service.GTService;
import com.pelrevio.www.ui.other.LBSActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.DateUtils;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.utils.LoginManager;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.utils.PermissionUtils2;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.utils.WxConvTracker;
import com.pelrevio.www.view.dialog.PermissionDialog;
import com.pelrevio.www.view.dialog.WarnDialog;
import com.tendcloud.tenddata.TCAgent;
import app.config.AppPreferences;
import app.config.ApiUrls;
import app.db2.CatchMessageDao;
import app.common.core.testing.IdlingCounter;
import android.support.test.espresso.idling.CountingIdlingResource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import okhttp3.Call;

import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity
{
    /**
     * Package-visible so SplashAnimatorListener can show and hide them around the launch
     * animation.
     */
    ImageView splashImage, logoImage;
    /**
     * Shared application object; holds the analytics config (userBehavior), SIM and sensor values,
     * location state and the ad bean that this screen fills in.
     */
    private MyApp app;
    /**
     * Created while the activity is constructed, so it is bound to the main looper; each message's
     * what is the next step and is passed on to playSplashAnimation.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            playSplashAnimation(msg.what);
        }
    };
    /**
     * Set to 1 by a successful tourist-login response and to 2 when that request fails.
     */
    public int netStatus;// 代表当前网络状态：0都未知 1 正常 2 错误
    /**
     * Public so SplashAnimatorListener can hide it once the animation ends; it is slid left during
     * the animation.
     */
    public ImageView coverImage;

    /** 5.0动画实现图片的放大和缩小 */
    private void playSplashAnimation(final int msg)
    {

        // On API 21 and above the step waits until the animator set ends, with
        // SplashAnimatorListener carrying msg onward; older releases skip the animation and
        // navigate at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            // Quadratic curve from the image's current position, bending through a point four
            // sevenths of 90dp to its left and 42dp down, ending 90dp left of the start at 5dp
            // from the top; the x/y animator below moves the image along it.
            Path pathx = new Path();
            int startx = (int) splashImage.getX();
            int starty = (int) splashImage.getY();
            Logger.info(String.format("startx%d,starty%d", startx, starty));
            pathx.moveTo(startx, starty);
            pathx.quadTo(startx - CommonUtils.dip2px(90f) / 7 * 4, CommonUtils.dip2px(42f), startx - CommonUtils.dip2px(90f), CommonUtils.dip2px(5f));
            Path pathCover = new Path();
            int imageX = (int) coverImage.getX();
            int imageY = (int) coverImage.getY();
            Logger.info(String.format("startx%d,starty%d", startx, starty));
            pathCover.moveTo(startx, starty);
            pathCover.quadTo(coverImage.getX(), 0, coverImage.getX(), 0);
            PathInterpolator pathInterpolator = new PathInterpolator(0.33f, 0, 0.12f, 1);
            AnimatorSet set = new AnimatorSet();
            // The listener keeps msg so the chosen step survives until the animation has finished.
            set.addListener(new SplashAnimatorListener(SplashActivity.this, msg));

            // The image scales 1x to 2x and back while following pathx, and the cover slides 200
            // pixels left from a start value taken from its x position.
            set.playTogether(ObjectAnimator.ofFloat(splashImage, View.SCALE_X, 1.0F, 2.0F, 1.0F),
                ObjectAnimator.ofFloat(splashImage, View.SCALE_Y, 1.0F, 2.0F, 1.0F),
                ObjectAnimator.ofFloat(splashImage, "x", "y", pathx), ObjectAnimator.ofFloat(coverImage, "translationX", imageX, imageX - 200)
            );
            set.setInterpolator(new AccelerateDecelerateInterpolator());
            // With zero duration the set ends almost at once, so the end listener's navigation
            // follows without a visible delay.
            set.setDuration(0);
            set.start();
        }
        else
        {
            // Same final view state as SplashAnimatorListener.onAnimationEnd, but navigation
            // happens directly with no logo fade.
            splashImage.setVisibility(View.GONE);
            logoImage.setVisibility(View.VISIBLE);
            coverImage.setVisibility(View.GONE);
            navigateByStep(msg);
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Written as the string "true" on every launch.
        AppPreferences.setValueWithKey("VERSION_TIPS", "true");
        // Push registration runs before the layout is set, so it still happens if the user later
        // leaves at the permission dialog.
        initPush();
        setContentView(R.layout.activity_splash_layout);
        // Called only for its side effect; the returned value is ignored.
        WxConvTracker.getInstance(this).isFirstRun();
        RelativeLayout rl_aplash = (RelativeLayout) findViewById(R.id.rl_splash);
        coverImage = (ImageView) findViewById(R.id.cover);
        splashImage = (ImageView) findViewById(R.id.iv_splight);
        logoImage = (ImageView) findViewById(R.id.iv_logo1);
        ImageView ivCenter = (ImageView) findViewById(R.id.iv_center);
        app = MyApp.getSingleInstance();
        String[] PERMISSIONS_BREAK;
        // When isFirstStart() is true only storage and location are requested; otherwise
        // READ_PHONE_STATE is added to the list.
        if (AppPreferences.isFirstStart())
        {
            PERMISSIONS_BREAK = new String[] {
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            };
        }
        else
        {
            PERMISSIONS_BREAK = new String[] {
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE
            };
        }
        Logger.info("test",PERMISSIONS_BREAK.toString()+AppPreferences.isFirstStart());
        // Both failure callbacks share one handler; only full success goes straight to
        // onPermissionsGranted.
        PermissionUtils2.requestPermissionsNODialog(this, false, new PermissionUtils2.PermissionCallback()
        {
            @Override public void onRequestPermissionFailure(List<String> deniedPermissions)
            {
                handlePermissionDenied(deniedPermissions);
            }

            @Override public void onRequestPermissionFailureWithAskNeverAgain(List<String> deniedPermissions)
            {
                handlePermissionDenied(deniedPermissions);
            }

            @Override public void onRequestPermissionSuccess()
            {
                onPermissionsGranted();
            }
        }, PERMISSIONS_BREAK);
    }

    /* 处理权限不足 */
    private void handlePermissionDenied(List<String> deniedPermissions)
    {
        Logger.info("MyPermissionUtils",""+PermissionUtils2.getPermissionMsg(deniedPermissions));
        // Startup continues unless the list is null or both storage permissions were denied.
        // Example: denied [ACCESS_FINE_LOCATION] or only [READ_EXTERNAL_STORAGE] proceeds; denied
        // [WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE] shows the dialog.
        if (deniedPermissions!=null&&(!deniedPermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)||!deniedPermissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE)))
        {
            onPermissionsGranted();
        }
        else
        {
                                // Either button closes the splash screen; OK first opens the app's
                                // permission settings, so startup only resumes on a later launch.
                                new PermissionDialog(SplashActivity.this, "需要去设置存储权限,以正常使用示例商城功能！").setOkListener(new PermissionDialog.OkCancelListener()
                                {
                                    @Override public void clickOk(PermissionDialog dialog)
                                    {
                                        if (dialog!=null)
                                        {
                                            dialog.dismiss();
                                        }
                                        PermissionUtils2.gotoPermissionSettings(SplashActivity.this);
                                        finish();
                                    }

                                    @Override public void clickcancle(PermissionDialog dialog)
                                    {
                                        if (dialog!=null)
                                        {
                                            dialog.dismiss();
                                        }
                                        finish();
                                    }
                                }).show();
        }
    }

    /* 权限已经授权 */
    private void onPermissionsGranted()
    {
        // Cache folder also used by cacheAdImage and copyFile; mkdir creates a single level and
        // its result is not checked.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/tcmbuyer");
        if (!file.exists())
        {
            file.mkdir();
        }
        // Starts the startup requests in this order; only the tourist login inside initData leads
        // on to navigation, the rest just fill caches and preferences.
        uploadStartBehavior();
        checkNewPerson();
        initData();
        loadNewPersonImage();
    }

    /** 初始化推送信息 */
    private void initPush()
    {
        PushManager pm = PushManager.getInstance();
        if (getApplicationContext() != null)
        {
            // The push SDK is set up with the application context and DemoPushService and
            // GTService as its service classes; the stored push preference then turns delivery on
            // or off.
            pm.initialize(this.getApplicationContext(), DemoPushService.class);
            pm.registerPushIntentService(this.getApplicationContext(), GTService.class);
            Logger.info("getui", "success");
            if (AppPreferences.getIsPush())
            {
                pm.turnOnPush(SplashActivity.this);
            }
            else
            {
                pm.turnOffPush(SplashActivity.this);
            }
        }
    }

    /* 初始化数据 */
    private void initData()
    {
        // The tourist login drives navigation; the bulletin and tab-icon requests only cache data.
        loginAsTourist();
        fetchPlayList();
        //初始化底Tab图标
        OkHttpManager.getInstance(this).post(ApiUrls.TAB_ICONS, null, new OkHttpManager.ResultCallback<String>()
        {
            @Override
            public void onError(Call call, Exception e)
            {
            }

            @Override
            public void onResponse(String response)
            {
                // Icons are preloaded only when op_flag is "success" and tabIconsFlag is the
                // string "true"; request errors and bad JSON are swallowed so they cannot stop the
                // splash flow.
                try
                {
                    JSONObject json = new JSONObject(response);
                    String op_flag = json.optString("op_flag");
                    if ("success".equals(op_flag))
                    {
                        String info = json.optString("info");
                        String code = json.optString("code");
                        if ("true".equals(json.optString("tabIconsFlag")))
                        {
                            String bgColor = json.optString("bgColor");//背景色
                            String tab1 = json.optString("tab1");
                            String tab1_unCheck = json.optString("tab1_unCheck");
                            String tab2 = json.optString("tab2");
                            String tab2_unCheck = json.optString("tab2_unCheck");
                            String tab3 = json.optString("tab3");
                            String tab3_unCheck = json.optString("tab3_unCheck");
                            String tab4 = json.optString("tab4");
                            String tab4_unCheck = json.optString("tab4_unCheck");
                            String tab5 = json.optString("tab5");
                            String tab5_unCheck = json.optString("tab5_unCheck");
                            // Each call preloads one checked/unchecked pair; blank URLs are
                            // skipped inside loadNetWorkIcon.
                            loadNetWorkIcon(tab1, tab1_unCheck);
                            loadNetWorkIcon(tab2, tab2_unCheck);
                            loadNetWorkIcon(tab3, tab3_unCheck);
                            loadNetWorkIcon(tab4, tab4_unCheck);
                            loadNetWorkIcon(tab5, tab5_unCheck);
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    /* 加载网络的Icon */
    public void loadNetWorkIcon(String icon, String icon_unCheck)
    {
        // The empty target discards the bitmap, so the only effect is that Glide fetches and
        // caches the image; URLs are trimmed first.
        if (!StringUtils.isBlank(icon))
        {
            Glide.with(SplashActivity.this).load(icon.trim()).asBitmap().into(new SimpleTarget<Bitmap>()
            {
                @Override public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation)
                {
                }
            });
        }
        if (!StringUtils.isBlank(icon_unCheck))
        {
            Glide.with(SplashActivity.this).load(icon_unCheck.trim()).asBitmap().into(new SimpleTarget<Bitmap>()
            {
                @Override public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation)
                {
                }
            });
        }
    }

    /* 根据首次启动、版本和登录状态决定下一步 */
    private void sendStartMessage()
    {
        // Step codes: 0 opens the guide, 1 tries auto-login, 3 opens the guide in update mode (see
        // navigateByStep).
        Message msg = new Message();
        String appCookie = AppPreferences.getAppCookie();
        // Logs only whether a cookie exists, never its value.
        Logger.info("SplashActivity", "cookie+++++" + (StringUtils.isBlank(appCookie) ? "empty" : "present"));
        boolean firstStart = AppPreferences.isFirstStart();
        String version = CommonUtils.getVersion();
        // When isFirstStart() is false the current version is stored and step 0 is chosen.
        if (!firstStart)
        {
            msg.what = 0;
            AppPreferences.setVersionInfo(version);
        }
        else if (!AppPreferences.getVersionInfo().equals(version) && ApiUrls.SHOW_GUIDE_ON_UPDATE)
        {
            // Reached when isFirstStart() is true, the stored version differs and
            // SHOW_GUIDE_ON_UPDATE is on; storing the new version first means the update guide
            // shows once per version.
            AppPreferences.setVersionInfo(version);
            msg.what = 3;
        }
        else if (!StringUtils.isBlank(appCookie))
        {
            // Both remaining branches choose step 1, so with or without a cookie the flow goes to
            // auto-login.
            msg.what = 1;
        }
        else if (StringUtils.isBlank(appCookie))
        {
            msg.what = 1;
        }
        // Sent through the handler rather than called directly, so the animation starts from the
        // main looper's queue.
        handler.sendMessage(msg);
    }

    /* 把行为埋点的名称写入对应字段 */
    private void bindBehaviorIdentifiers()
    {
        // Requires app.userBehavior and its allidentifer list to be non-null. Each entry whose
        // identifier matches a known event name copies its display name into the bean field for
        // that event; matching is case-sensitive, a later duplicate overwrites an earlier one, and
        // unknown identifiers are ignored.
        for (int i = 0; i < app.userBehavior.allidentifer.size(); i++)
        {
            UserBehaviorBean bean = app.userBehavior;
            String identifer = bean.allidentifer.get(i).identifer;
            String name = bean.allidentifer.get(i).name;
            if ("Start".equals(identifer))
            {
                bean.Start = name;
            }
            if ("buyAtOnce".equals(identifer))
            {
                bean.buyAtOnce = name;
            }
            if ("sign".equals(identifer))
            {
                bean.sign = name;
            }
            if ("specSwitch".equals(identifer))
            {
                bean.specSwitch = name;
            }
            if ("add".equals(identifer))
            {
                bean.add = name;
            }
            if ("reduce".equals(identifer))
            {
                bean.reduce = name;
            }
            if ("slideToClose".equals(identifer))
            {
                bean.slideToClose = name;
            }
            if ("scrollToClose".equals(identifer))
            {
                bean.scrollToClose = name;
            }
            if ("runBackground".equals(identifer))
            {
                bean.runBackground = name;
            }
            if ("wakeUp".equals(identifer))
            {
                bean.wakeUp = name;
            }
            if ("scrollUp".equals(identifer))
            {
                bean.scrollUp = name;
            }
            if ("scrollDown".equals(identifer))
            {
                bean.scrollDown = name;
            }
            if ("slideToLeft".equals(identifer))
            {
                bean.slideToLeft = name;
            }
            if ("slideToRight".equals(identifer))
            {
                bean.slideToRight = name;
            }
            if ("display".equals(identifer))
            {
                bean.display = name;
            }
            if ("drag".equals(identifer))
            {
                bean.drag = name;
            }
            if ("longPress".equals(identifer))
            {
                bean.longPress = name;
            }
            if ("superior".equals(identifer))
            {
                bean.longPress = name;
            }
            if ("changeClassific".equals(identifer))
            {
                bean.changeClassific = name;
            }
            if ("VoiceSearch".equals(identifer))
            {
                bean.voiceSearch = name;
            }
            if ("dishicon".equals(identifer))
            {
                bean.dishicon = name;
            }
            if ("dishsy".equals(identifer))
            {
                bean.dishsy = name;
            }
            if ("dishslide".equals(identifer))
            {
                bean.dishslide = name;
            }
            if ("goodsdish".equals(identifer))
            {
                bean.goodsdish = name;
            }
            if ("goodsdishslide".equals(identifer))
            {
                bean.goodsdishslide = name;
            }
        }
    }

    public CountingIdlingResource getCountingIdlingResource()
    {
        // Exposes the shared counter that loginAsTourist raises and lowers, so Espresso tests can
        // wait for the login request.
        return IdlingCounter.getIdlingResource();
    }

    public String getPageName(String identifer)
    {
        // Returns the name of the first entry whose identifier equals the argument, or "NA" when
        // the list is null or empty, nothing matches, or the matched name is empty. Example: an
        // entry with identifer "startPage" and name "" gives "NA". The argument must be non-null.
        List<UserBehaviorBean.PageBean> allidentifer = app.userBehavior.allidentifer;
        String defaultName = "NA";
        if (allidentifer != null && allidentifer.size() > 0)
        {
            for (int i = 0; i < app.userBehavior.allidentifer.size(); i++)
            {
                String name = app.userBehavior.allidentifer.get(i).name;
                if (identifer.equals(app.userBehavior.allidentifer.get(i).identifer))
                {
                    return !StringUtils.isEmpty(name) ? name : defaultName;
                }
            }
        }
        return "NA";
    }

    /* 缓存超过10条时批量上传埋点 */
    public void httpCollectPoint()
    {
        // Reads every cached event and uploads only once more than 10 are stored: 10 cached events
        // send nothing, 11 send all 11.
        final CatchMessageDao catchMessageDao = new CatchMessageDao(this);
        List<CatchMessage> list = catchMessageDao.findAll();
        if (list != null)
        {
            int size = list.size();
            if (size > 10)
            {
                // subList(0, size) spans the whole list; the same view is later passed to delete,
                // so exactly the uploaded events are removed.
                final List<CatchMessage> uploadList = list.subList(0, size);
                HttpHelpImp helpImp = new HttpHelpImp(app, ApiUrls.COLLECT_USER_LOG);
                Map<String, Object> map = new HashMap<>();
                map.put("opLogs", uploadList);
                helpImp.setPostObjParams("requestmodel", map);
                HttpManager.httpPost(helpImp, null, helpImp.getPostObjParams(), new OkHttpListener()
                {
                    @Override
                    public void onFail(int code, String error)
                    {
                        Logger.info(error);
                    }

                    @Override
                    public void onSuccess(int code, String response)
                    {
                        Log.e("hehehe success ", response);
                        // Rows are deleted only after a successful response; on failure they stay
                        // cached and go out with a later batch.
                        catchMessageDao.delete(uploadList);
                    }
                });
            }
        }
    }

    /* 立即上传单条埋点 */
    public void httpCollectPointAtOnce(CatchMessage cm)
    {
        // Events without a page code are dropped. Otherwise the single event is sent at once with
        // nothing cached, so a failed upload is not retried.
        if (StringUtils.isEmpty(cm.getPageCode()))
        {
            return;
        }
        if (cm != null)
        {
            List<CatchMessage> list = new ArrayList<>();
            list.add(cm);
            HttpHelpImp helpImp = new HttpHelpImp(app, ApiUrls.COLLECT_USER_LOG);
            Map<String, Object> map = new HashMap<>();
            map.put("opLogs", list);
            helpImp.setPostObjParams("requestmodel", map);
            HttpManager.httpPost(helpImp, null, helpImp.getPostObjParams(), new OkHttpListener()
            {
                @Override
                public void onFail(int code, String error)
                {
                    Logger.info(error);
                }

                @Override
                public void onSuccess(int code, String response)
                {
                    Log.e("hehehe success ", response);
                }
            });
        }
    }

    /* 上传推送clientId与设备信息 */
    public void httpTokingDataVSGeTui()
    {
        String url = ApiUrls.PUSH_CLIENT_ID;
        HttpHelpImp helpImp = new HttpHelpImp(app, url);
        Map<String, String> map = new HashMap<>();
        // Prefers the push SDK's current client id and saves it; if the SDK has none yet, the id
        // saved on an earlier run is sent instead.
        if (!StringUtils.isBlank(PushManager.getInstance().getClientid(app)))
        {
            map.put("clientId", PushManager.getInstance().getClientid(app));
            AppPreferences.setClientId(PushManager.getInstance().getClientid(app));
        }
        else
        {
            map.put("clientId", AppPreferences.getClientId());
        }
        Logger.info("clientId", PushManager.getInstance().getClientid(app));
        // Also sends the platform, the analytics SDK's device id, the Android ID and the app's
        // commit version; the response is only logged.
        map.put("type", "android");
        map.put("tdid", TCAgent.getDeviceId(app));
        map.put("deviceNo", Settings.Secure.getString(getContentResolver(), "android_id"));
        map.put("version", CommonUtils.getCommitVersion());
        helpImp.setPostParams("requestmodel", map);
        HttpManager.httpPost(helpImp, null, new OkHttpListener()
        {
            @Override
            public void onFail(int code, String error)
            {
                Logger.info("SplashActivity", "http_state:" + code + "-->response-->" + error);
            }

            @Override
            public void onSuccess(int code, String response)
            {
                Logger.info("SplashActivity", "http_state:" + code + "-->response-->" + response);
            }
        });
    }

    public boolean isAtOnce(String identifer)
    {
        // Same lookup as getPageName but returns the entry's atonce flag, or false when nothing
        // matches; it decides whether an event is sent immediately or cached for batching.
        List<UserBehaviorBean.PageBean> allidentifer = app.userBehavior.allidentifer;
        if (allidentifer != null && allidentifer.size() > 0)
        {
            for (int i = 0; i < app.userBehavior.allidentifer.size(); i++)
            {
                boolean atonce = app.userBehavior.allidentifer.get(i).atonce;
                if (identifer.equals(app.userBehavior.allidentifer.get(i).identifer))
                {
                    return atonce;
                }
            }
        }
        return false;
    }

    /* 通讯录版本的MD5有变化时记录并返回true */
    public Boolean isContactUpdate()
    {
        // Hashes the joined raw-contact version values and compares with the stored hash; on a
        // change the new hash is stored before returning true, so a second call with no contact
        // edits returns false.
        String contactVersion = AppPreferences.getContactVersion();
        String md5 = StringUtils.MD5(readContactsVersion());
        if (md5.equals(contactVersion))
        {
            return false;
        }
        AppPreferences.setContactVersion(md5);
        return true;
    }

    public boolean isNeedUpLoadUserLog(String identifer)
    {
        // Returns the matched entry's expiryStatus, or false when the list is null or empty or
        // nothing matches.
        List<UserBehaviorBean.PageBean> allidentifer = app.userBehavior.allidentifer;
        if (allidentifer != null && allidentifer.size() > 0)
        {
            for (int i = 0; i < app.userBehavior.allidentifer.size(); i++)
            {
                boolean expiryStatus = app.userBehavior.allidentifer.get(i).expiryStatus;
                if (identifer.equals(app.userBehavior.allidentifer.get(i).identifer))
                {
                    return expiryStatus;
                }
            }
        }
        return false;
    }

    /** 游客模式登录
     * <p/>
     */
    private void loginAsTourist()
    {
        // Marks the app busy for Espresso until the request completes; both callbacks decrement
        // only when the counter is not already idle, which keeps it from going below zero.
        IdlingCounter.increment();
        String url = ApiUrls.TOURIST_LOGIN;
        HttpHelpImp helpImp = new HttpHelpImp(app, url);
        HttpManager.httpGet(helpImp, this, new OkHttpListener()
        {
            @Override
            public void onFail(int code, String error)
            {
                super.onFail(code, error);
                // A failed login ends the splash screen without navigating anywhere.
                netStatus = 2;
                if (!IdlingCounter.getIdlingResource().isIdleNow())
                {
                    IdlingCounter.decrement();
                }
                finish();//登录失败
            }

            @Override
            public void onSuccess(int code, String response)
            {
                try
                {
                    netStatus = 1;
                    if (!IdlingCounter.getIdlingResource().isIdleNow())
                    {
                        IdlingCounter.decrement();
                    }
                    JSONObject touristJson = new JSONObject(response);
                    String op_flag = touristJson.optString("op_flag");
                    if (op_flag.equals("success"))
                    {
                        try
                        {
                            String touristId = touristJson.optString("touristId");
                            // A tourist id is stored only if none is saved or the saved value is
                            // "-1", so an existing id is kept across launches.
                            if ("-1".equals(AppPreferences.getValueByKey("touristId")) || StringUtils.isEmpty(AppPreferences.getValueByKey("touristId")))
                            {
                                AppPreferences.setValueWithKey("touristId", touristId);
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        // Runs on a worker thread because it may sleep: if the push client id is
                        // still blank it waits 10 seconds once and then uploads anyway, falling
                        // back to the saved id.
                        new Thread()
                        {
                            @Override public void run()
                            {
                                try
                                {
                                    if (StringUtils.isBlank(PushManager.getInstance().getClientid(app)))
                                    {
                                        Thread.sleep(10000);
                                    }
                                    httpTokingDataVSGeTui();
                                }
                                catch (InterruptedException e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        }.start();
                        // The only path from the startup requests on to the animation and
                        // navigation.
                        sendStartMessage();//发送登录成功消息,说明游客模式登录成功
                    }
                    else
                    {
                        // An op_flag other than "success" leaves the splash screen open and asks
                        // the server for an error text.
                        showServerError();
                    }
                }
                catch (Exception e)
                {
                    // Any exception above, including bad JSON, ends the splash screen after a
                    // toast.
                    CommonUtils.Toast("很抱歉,服务器连接异常,请稍后再试");
                    finish();//登录失败
                }
            }
        });
    }

    private void fetchPlayList()
    {
        // Failures go to the base listener only; the stored bulletin values stay as they were.
        String url = ApiUrls.BULLETIN_BOARD;
        HttpHelpImp helpImp = new HttpHelpImp(app, url);
        HttpManager.httpGet(helpImp, this, new OkHttpListener()
        {
            @Override
            public void onFail(int code, String error)
            {
                super.onFail(code, error);
            }

            @Override
            public void onSuccess(int code, String response)
            {
                Logger.info("SplashActivity","Palylist"+response);
                savePlayBulletin(response);
            }
        });
    }

    /** 服务器异常的时候,要从另外的接口去探测 */
    private void showServerError()
    {
        final String url = com.pelrevio.www.config.AppConfig.SERVER + "shop/getServerErrorInfo.json";
        HttpHelpImp helpImp = new HttpHelpImp(app, url);
        HttpManager.httpGet(helpImp, this, new OkHttpListener()
        {
            @Override
            public void onFail(int code, String error)
            {
                super.onFail(code, error);
            }

            @Override
            public void onSuccess(int code, String response)
            {
                try
                {
                    JSONObject json = new JSONObject(response);
                    String op_flag = json.optString("op_flag");
                    final String info = json.optString("info");
                    // Only a successful response shows the server's info text, and its OK button
                    // closes the splash screen; a failed or unsuccessful response leaves the
                    // splash screen showing.
                    if (op_flag.equals("success"))
                    {
                        final WarnDialog warnDialog = new WarnDialog(SplashActivity.this, info);
                        warnDialog.show();
                        warnDialog.setOkListener(new WarnDialog.WarnDialogListener()
                        {
                            @Override public void clickOk()
                            {
                                finish();
                            }
                        });
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }
    private void uploadStartBehavior()
    {
        // SIM info is read into the app object first because the start event below copies it.
        app.simCard = app.readSIMCard();
        String userLogInfo = AppPreferences.getUserLogInfo();
        String version;
        // The versionId of the cached config is sent; with no cache or an empty versionId the
        // value "0" is sent.
        if (!StringUtils.isEmpty(userLogInfo))
        {
            UserBehaviorBean bean = JSON.parseObject(userLogInfo, UserBehaviorBean.class);
            version = bean.versionId;
        }
        else
        {
            version = "0";
        }
        if (StringUtils.isEmpty(version))
        {
            version = "0";
        }
        String url = ApiUrls.USER_BEHAVIOR_CONFIG;
        HttpHelpImp helpImp = new HttpHelpImp(app, url);
        Map<String, String> map = new HashMap<String, String>();
        map.put("versionId", version);
        helpImp.setPostParams("requestmodel", map);
        HttpManager.httpPost(helpImp, SplashActivity.this, new OkHttpListener()
        {
            @Override
            public void onFail(int code, String error)
            {
                super.onFail(code, error);
            }

            @Override
            public void onSuccess(int code, String response)
            {
                UserBehaviorBean userBehavior = CommonUtils.jsonToObject(response, UserBehaviorBean.class);
                // Unparseable responses are ignored, keeping any earlier config in
                // app.userBehavior.
                if (userBehavior == null)
                {
                    return;
                }
                if ("success".equals(userBehavior.op_flag))
                {
                    // The new config replaces the in-memory one and its raw JSON is cached so the
                    // next launch sends its versionId; bindBehaviorIdentifiers must follow the
                    // assignment because it reads app.userBehavior.
                    app.userBehavior = userBehavior;
                    AppPreferences.setUserLogInfo(response);
                    bindBehaviorIdentifiers();
                    CatchMessageDao catchMessageDao = new CatchMessageDao(app);

                    // Builds the start-of-app event from device, sensor, network, location, SIM
                    // and channel values.
                    CatchMessage cm = new CatchMessage();
                    cm.setAppointedType(Build.MODEL);
                    cm.setAppointedId(TCAgent.getDeviceId(app));
                    cm.setAppVersion(app.getAppVersion());
                    cm.setBrand(Build.BRAND);
                    cm.setClientName("Android-buyer");

                    cm.setCpu(Build.CPU_ABI);
                    cm.setG_x(String.valueOf(app.accelX));
                    cm.setG_y(String.valueOf(app.accelY));
                    cm.setG_z(String.valueOf(app.accelZ));
                    cm.setInternetEnvironment(app.getNetwork());
                    cm.setD_lng(AppPreferences.getLastLng());
                    cm.setD_lat(AppPreferences.getLastLat());
                    cm.setSim(app.simCard);
                    cm.setChannel(MyApp.getAppMetaData(MyApp.getSingleInstance(), "TD_CHANNEL_ID"));
                    cm.setTimestamp(String.valueOf(System.currentTimeMillis()));
                    cm.setUserName(AppPreferences.getPhone());
                    // Falls back to "NA" when no phone number is stored.
                    if (StringUtils.isEmpty(AppPreferences.getPhone()))
                    {
                        cm.setUserName("NA");
                    }
                    cm.setOsVersion(Build.VERSION.RELEASE);
                    cm.setScreenWidth(app.screenWidth + "");
                    cm.setScreenHeight(app.screenHeight + "");
                    cm.setOsVersion(Build.VERSION.RELEASE);

                    // This formatted local time (hours:minutes:seconds:milliseconds) replaces the
                    // millisecond timestamp set earlier.
                    cm.setTimestamp(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SS").format(new Date()) + "");
                    cm.setPageCode("startPage");
                    cm.setPageName(getPageName("startPage"));
                    cm.setEventCode(UserBehaviorBeanGlobal.UserBehavior_Start);
                    cm.setEventName(app.userBehavior.Start);
                    cm.setEventValue("NA");
                    cm.setPageContent("NA");
                    // The config decides delivery: at-once events are posted alone, others are
                    // cached and sent in a batch once more than 10 are waiting.
                    if (isAtOnce(UserBehaviorBeanGlobal.UserBehavior_Start))
                    {
                        httpCollectPointAtOnce(cm);
                    }
                    else
                    {
                        catchMessageDao.addGood(cm);
                        httpCollectPoint();
                    }
                }
            }
        });
    }


    private void checkNewPerson()
    {
        HttpManager.httpGet2(SplashActivity.this, ApiUrls.NEW_PERSON, new OkHttpListener()
        {
            @Override
            public void onFail(int code, String error)
            {
                super.onFail(code, error);
            }

            @Override
            public void onSuccess(int code, String response)
            {
                // The new-user flag is true only when op_flag is "success" and the campaign
                // reports both canJoin and open; any other response stores false, while a failed
                // request leaves the flag unchanged.
                NewPersonBean newPersonBean = JSON.parseObject(response, NewPersonBean.class);
                Log.i("SplashActivity", "onSuccess: " + response.toString());
                if (newPersonBean.getOp_flag().equals("success"))
                {
                    if (newPersonBean.getInfo().getCanJoin() && newPersonBean.getInfo().isOpen())
                    {
                        AppPreferences.setNewPerson(true);
                    }
                    else
                    {
                        AppPreferences.setNewPerson(false);
                    }
                }
                else
                {
                    AppPreferences.setNewPerson(false);
                }
            }
        });
    }
    /**
     * 获取playID
     * @param string
     */
    private void savePlayBulletin(String string)
    {
        // Only the first bulletin entry is kept: its id, module and reopen count are stored. An
        // empty list clears all three to empty strings; a non-success op_flag leaves them
        // untouched.
        PlayList playList = JSON.parseObject(string, PlayList.class);
        if (playList.getOp_flag().equals("success"))
        {
            List<PlayBulletinList> bulletin_board_list = playList.getBulletin_board_list();
            if (bulletin_board_list.size()>0)
            {
                AppPreferences.setPlayId(bulletin_board_list.get(0).getId());
                AppPreferences.setPlayModule(bulletin_board_list.get(0).getModule());
                AppPreferences.setPlayTime(bulletin_board_list.get(0).getOpen_again_times());
                Logger.info("SplashActivity","PlaylistaaaID:"+AppPreferences.getPlayId()+"time:"+
                        AppPreferences.getPlayTime()+"Mbu:"+
                        AppPreferences.getPlayModule());
            }else
            {
                AppPreferences.setPlayId("");
                AppPreferences.setPlayModule("");
                AppPreferences.setPlayTime("");
            }
        }
    }
    private void loadBigImage(String response)
    {
        // Parses the same new-user response as checkNewPerson; when it succeeds and has a big
        // image URL, the image is preloaded into Glide's cache through an empty target.
        NewPersonBean newPersonBean = JSON.parseObject(response, NewPersonBean.class);
        if (newPersonBean.getOp_flag().equals("success") && newPersonBean.getInfo().getBigImgUrl() !=null)
        {
                GlideUtils.loadBitmapListener(newPersonBean.getInfo().getBigImgUrl().trim(), new SimpleTarget<Bitmap>()
                {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation)
                    {
                    }
                });
        }
    }

    /* 预加载新人活动大图 */
    private void loadNewPersonImage()
    {
        // Makes its own request to NEW_PERSON rather than sharing checkNewPerson's response; only
        // success is handled.
        HttpManager.httpGet2(this, ApiUrls.NEW_PERSON, new OkHttpListener()
        {
            @Override
            public void onSuccess(int code, String response)
            {
                loadBigImage(response);
            }
        });
    }

    void navigateByStep(int msg)
    {
        // Package-visible because SplashAlphaListener calls it. sendStartMessage produces only 0,
        // 1 and 3; a value with no case does nothing.
        switch (msg)
        {
            case 0:// 第一次进入 引导页面，之后就不会有了。
                startActivity(new Intent(SplashActivity.this, Guide.class));
                finish();
                break;
            // Tries to log in with the stored phone and password; success goes to MainActivity
            // through the ad screen.
            case 1:
                String phone = AppPreferences.getPhone();
                User user = AppPreferences.getUserInfo();
                new LoginManager(SplashActivity.this, phone, user.getPassword(), false, new LoginManager.LoginCallback()
                {
                    @Override public void onError(String error)
                    {
                        // Login failed: a saved default address with non-empty lat and lng still
                        // leads to MainActivity via the ad screen; otherwise the same location
                        // check as step 2 runs.
                        if (!"".equals(AppPreferences.getDefaultAddress().lat) && !"".equals(AppPreferences.getDefaultAddress().lng))
                        {
                            startWithAd(new Intent(SplashActivity.this, MainActivity.class));
                        }
                        else
                        {
                            // Located and not logged in goes straight to MainActivity, skipping
                            // the ad; any other case opens the location screen (from=1) via the ad
                            // screen.
                            if (app.isLocated && !AppPreferences.getAppIsLogin())
                            {
                                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                                finish();
                            }
                            else
                            {
                                startWithAd(new Intent(SplashActivity.this, LBSActivity.class).putExtra("from", 1));
                            }
                            // The location helper is released and isLocated reset after the
                            // choice, so neither carries over into the next screen's checks.
                            if (app.locationHelper != null)
                            {
                                app.locationHelper.destroy();
                                app.locationHelper = null;
                            }
                            app.isLocated = false;
                        }
                    }

                    @Override public void onSuccess()
                    {
                        startWithAd(new Intent(SplashActivity.this, MainActivity.class));
                    }
                });
                break;
            case 2:
                if (app.isLocated && !AppPreferences.getAppIsLogin())
                {
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    finish();
                }
                else
                {
                    startWithAd(new Intent(SplashActivity.this, LBSActivity.class).putExtra("from", 1));
                }
                if (app.locationHelper != null)
                {
                    app.locationHelper.destroy();
                    app.locationHelper = null;
                }
                app.isLocated = false;
                break;
            case 3:
                // Same guide screen as step 0, flagged as shown for an app update.
                Intent intent = new Intent(SplashActivity.this, Guide.class);

                intent.putExtra("isUpdate", true);
                startActivity(intent);
                finish();
                break;
        }
    }

    /* 拼接通讯录各条记录的版本号 */
    private String readContactsVersion()
    {
        StringBuilder builder = new StringBuilder();
        Cursor cursor = null;
        try
        {
            // Queries every raw contact and appends its version column; any exception, such as a
            // null cursor, is caught and whatever was collected so far is returned. A non-null
            // cursor is closed in every case.
            cursor = getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI, null, null, null, null);
            while (cursor.moveToNext())
            {
                builder.append(cursor.getString(cursor.getColumnIndex("version")));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return builder.toString();
    }

    /*拷贝图片文件*/
    public void copyFile(String rootDir, String dirPath)
    {
        try
        {
            File file = new File(rootDir);
            File file2 = new File(dirPath);
            // Copies only when the source exists and the target does not, so an existing cached
            // file is never overwritten. A null source path, as from a failed download, throws
            // inside the try and is only printed.
            if (file.exists() && !file2.exists())
            {
                InputStream in = new FileInputStream(rootDir);
                FileOutputStream out = new FileOutputStream(dirPath);
                int bytesum = 0;
                // bytesum keeps a running total that is printed after each chunk of up to 1444
                // bytes.
                byte[] buffer = new byte[1444];
                int byteread = 0; // 读取的字节数
                while ((byteread = in.read(buffer)) != -1)
                {
                    bytesum += byteread; // 字节数 文件大小
                    System.out.println(bytesum);
                    out.write(buffer, 0, byteread);
                }
                in.close();
            }
            // Posted to the main looper to log the cache folder's contents after the copy.
            new Handler(Looper.getMainLooper()).post(new Runnable()
            {
                @Override public void run()
                {
                    File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/tcmbuyer");
                    Log.e("fileHandler", dirPath);
                    for (File file1 : file.listFiles())
                    {
                        Log.e("fileHandler", file1.getName());
                    }
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void showAdThenNext(final Intent nextIntent)
    {
        // 启动广告界面
        Logger.info("guanggaodata");
        String lat = AppPreferences.getLat();
        String lng = AppPreferences.getLng();
        Map<String, Object> map = new HashMap<>();
        map.put("plotarea_lat", lat);
        map.put("plotarea_lng", lng);
        Logger.info(String.format("110%s===%s", lat, lng));
        // Whether the request fails or succeeds, the ad screen opens with nextIntent attached and
        // the splash closes; a response also runs cacheAdImage, after finish has been called.
        OkHttpManager.getInstance(this).post(ApiUrls.AD_PAGE, map, new OkHttpManager.ResultCallback<GuangGaoActBean>()
        {
            @Override public void onError(Call call, Exception e)
            {
                startActivity(new Intent(SplashActivity.this, GuangGaoActivity.class).putExtra("nextIntent", nextIntent));
                finish();
            }

            @Override public void onResponse(GuangGaoActBean response)
            {
                startActivity(new Intent(SplashActivity.this, GuangGaoActivity.class).putExtra("nextIntent", nextIntent));
                finish();
                cacheAdImage(response);
            }
        });
    }

    private void cacheAdImage(GuangGaoActBean bean)
    {
        final GuangGaoActBean.ObjBean responseObj = bean.obj;
        // Only a successful response with an ad object is handled; the chosen ad is published
        // through MyApp.adBean, while the stored ad id and show count limit how often it is
        // published.
        if ("success".equals(bean.op_flag) && responseObj!=null)
        {
            int count = 0;
            File tempo = null;
            File cacheDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/tcmbuyer");
            if (!cacheDir.exists())                                    //准备缓存文件夹
            {
                cacheDir.mkdir();
            }
            //查找广告缓存
            File[] cachedFiles = cacheDir.listFiles();
            // listFiles returns null when the folder cannot be listed, for example when mkdir
            // failed; nothing is cached then.
            if (cachedFiles == null)
            {
                return;
            }
            for (File file : cachedFiles) //有缓存文件夹,查找缓存文件
            {
                Log.e("fileHandler", file.getName());
                String fileName = file.getName();
                if (fileName.endsWith("GuangGao.gif"))
                {
                    // A cached file for this ad already exists, so no download is needed.
                    if (fileName.equals(responseObj.advertPageId + "GuangGao.gif"))
                    {
                        if (AppPreferences.getGuangGaoId().equals(responseObj.advertPageId))
                        {
                            // Same ad as last time: if the file's modification time, formatted
                            // with DateUtils.DATE_FORMAT, equals timeStr and a limit is set, the
                            // count rises and the ad is published until limitShowCount is reached.
                            // Example: limit 3, count 2 gives count 3 and publishes; count 3
                            // publishes nothing. Otherwise the count restarts at 0 and the ad is
                            // published.
                            if (DateUtils.DATE_FORMAT.format(new Date(file.lastModified())).equals(responseObj.timeStr) && responseObj.limitShowCount != 0)
                            {
                                int cunt = AppPreferences.getGuangGaoCunt();
                                if (cunt < responseObj.limitShowCount)
                                {
                                    AppPreferences.setGuangGaoCunt(++cunt);
                                    MyApp.getSingleInstance().adBean = responseObj;
                                }
                            }
                            else
                            {
                                AppPreferences.setGuangGaoCunt(0);
                                MyApp.getSingleInstance().adBean = responseObj;
                            }
                        }
                        else
                        {
                            // A different ad id restarts the count and records the new id.
                            AppPreferences.setGuangGaoCunt(0);
                            AppPreferences.setGuangGaoId(responseObj.advertPageId);
                            MyApp.getSingleInstance().adBean = responseObj;
                        }
                        // Touching the file records this use; both the date check above and the
                        // oldest-file search read lastModified.
                        file.setLastModified(System.currentTimeMillis());                 //更新缓存时间
                        return;
                    }
                    // Counts the other ads' cached files and keeps the least recently touched one
                    // as tempo.
                    count++;
                    if (tempo == null || tempo.lastModified() > file.lastModified())
                    {
                        tempo = file;
                    }
                }
            }
            final String target = Environment.getExternalStorageDirectory().getAbsolutePath() + "/tcmbuyer/" + responseObj.advertPageId + "GuangGao.gif";
            // advertPageId comes from the server, so the target must resolve inside the cache
            // folder; otherwise nothing is downloaded.
            if (!isInsideDir(cacheDir, new File(target)))
            {
                return;
            }
            final File finalTempo = tempo;
            final int finalCount = count;
            // Downloading blocks, so it runs on a new thread.
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    String obj1 = downloadImage(responseObj.adPicBig);
                    copyFile(obj1,target);
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    File temFile =new File(target);
                    Uri uri = Uri.fromFile(temFile);
                    intent.setData(uri);
                    MyApp.getSingleInstance().sendBroadcast(intent);
                    // For a new ad the count restarts and the ad is published only after the file
                    // has been copied.
                    AppPreferences.setGuangGaoCunt(0);
                    AppPreferences.setGuangGaoId(responseObj.advertPageId);
                    MyApp.getSingleInstance().adBean = responseObj;
                    // Caps the cache: with 10 or more other ad files the oldest is deleted, so 10
                    // old files plus the new one end as 10.
                    if (finalCount > 9)                                         //过多的缓存文件,删除最旧的文件
                    {
                        if (finalTempo != null)
                        {
                            finalTempo.delete();
                        }
                    }
                }
            }).start();
        }
    }

    private void startWithAd(Intent intent)
    {
        // Every route through the ad screen passes through here.
        showAdThenNext(intent);
    }

    private static boolean isInsideDir(File dir, File file)
    {
        try
        {
            // Compares canonical paths, which resolve .. and symbolic links; the trailing
            // separator stops a sibling such as tcmbuyer2 from passing the prefix test. Example:
            // tcmbuyer/../x.gif resolves outside the folder and gives false. An IOException also
            // counts as outside.
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        }
        catch (IOException e)
        {
            return false;
        }
    }

    /* 同步下载原图,返回本地缓存路径,失败返回null */
    private String downloadImage(String url)
    {
        // Integer.MIN_VALUE for width and height is Glide's original-size marker; future.get()
        // blocks until the download ends, so this must run off the main thread. An interrupted or
        // failed load returns null.
        Future future = Glide.with(this).load(url).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE);
        String absolutePath;
        try
        {
            absolutePath = ((File) future.get()).getAbsolutePath();
        }
        catch (InterruptedException | ExecutionException e)
        {
            e.printStackTrace();
            absolutePath = null;
        }
        return absolutePath;
    }
}
