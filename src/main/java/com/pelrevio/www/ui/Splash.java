/*
 * Launch screen that prepares the app and then routes to the main screen or the location screen.
 * initView starts the push SDK, clears user data when AppSession asks for it, and stores the
 * screen size on MyApp. fillData fires two GETs, one for server info and one for the startup
 * bulletin, and their callbacks receive this activity. decideStartPage picks a message code that
 * the handler turns into a delayed navigation. parsePlayList, isContactUpdate and
 * httpTokingDataVSGeTui store bulletin data, detect contact changes by hash, and send the push
 * client id to the server.
 */
package com.pelrevio.www.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Window;

import com.alibaba.fastjson.JSONObject;
import com.igexin.sdk.PushManager;
import com.pelrevio.www.R;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.config.ApiUrls;
import com.pelrevio.www.config.AppSession;
import com.pelrevio.www.bean.FriendChild;
import com.pelrevio.www.bean.PlayBulletinList;
import com.pelrevio.www.bean.PlayList;
import com.pelrevio.www.data.contacts.ContactsHelper;
import com.pelrevio.www.utils.LogUtils;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.utils.UserUtils;
import com.pelrevio.www.utils.ViewUtils;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.ui.other.LBSActivity;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Splash extends BasicActivity {

    private ContactsHelper contactsHelper = new ContactsHelper(this);
    private ArrayList<FriendChild> friendList = new ArrayList<FriendChild>();
    MyApp app;
    private ArrayList<FriendChild> friendListBackup = new ArrayList<FriendChild>();

    /**
     * Codes 0 and 3 open the location screen, and codes 1 and 2 open the main screen. Both targets
     * finish this activity.
     */
    private Handler handler = new Handler() {
        @Override public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    goToLbs();
                    break;
                case 1:
                    goToMain();
                    break;
                case 2:
                    goToMain();
                    break;
                case 3:
                    goToLbs();
                    break;
            }
        }
    };

    @Override protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, "APP_Start");
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        TCAgent.onPageEnd(this, "APP_Start");
    }

    /**跳转到主页面*/
    final void goToMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**更新版本*/
    final void goToLbs() { //跳转到选择地址的界面
        startActivity(new Intent(this, LBSActivity.class).putExtra("from", 1));
        finish();
    }

    @Override public void initView() {
        // requestWindowFeature must run before setContentView below, because Android rejects it
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
        app = MyApp.getSingleInstance();
        // Build.VERSION.SDK is the API level as a string. Below 15, only a warning toast is shown
        // and startup continues.
        if (Integer.parseInt(android.os.Build.VERSION.SDK) < 15) {
            ViewUtils.Toast("您的手机系统版本较低，可能会出现不稳定情况！");
        }
        setContentView(R.layout.activity_splash);
        PushManager pushManager = PushManager.getInstance();
        // The push SDK gets the application context, falling back to the activity when that
        // context is null.
        if (getApplicationContext() != null) {
            pushManager.initialize(getApplicationContext());
        } else {
            pushManager.initialize(this);
        }
        pushManager.turnOnPush(this);
        if (AppSession.getIsDuanXin()) {
            UserUtils.clearUserData();
        }
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Screen width and height in pixels are written to the MyApp singleton.
        app.screenWidth = dm.widthPixels;
        app.screenHeight = dm.heightPixels;
        TCAgent.onEvent(this, "APP_Start");
    }

    @Override
    public void setListener() {
    }

    @Override public void fillData() {
        fetchServerInfo(); //获取服务器信息
        fetchBulletin();
    }

    private void fetchBulletin() {  //获取开机启动页面的广告
        String api = ApiUrls.bulletinBoardUrl;
        HttpHelpImp http = new HttpHelpImp(app, api);
        HttpManager.httpGet(http, this, new SplashBulletinCallback(this));
    }

    void parsePlayList(String playIF) {
        PlayList playList = JSONObject.parseObject(playIF, PlayList.class);
        // Only a success response touches AppSession. The first bulletin's id, module and reopen
        // count are saved. An empty bulletin list resets all three to empty strings, overwriting
        // values from an earlier launch.
        if (playList.getOp_flag().equals("success")) {
            List<PlayBulletinList> bulletin_board = playList.getBulletin_board_list();
            if (bulletin_board.size() > 0) {
                AppSession.setPlayId(bulletin_board.get(0).getId());
                AppSession.setPlayModule(bulletin_board.get(0).getModule());
                AppSession.setPlayTime(bulletin_board.get(0).getOpen_again_times());
                LogUtils.i("Splash", "PlaylistaaaID:" + AppSession.getPlayId() + "time:" + AppSession.getPlayTime() + "Mbu:" + AppSession.getPlayModule());
            } else {
                AppSession.setPlayId("");
                AppSession.setPlayModule("");
                AppSession.setPlayTime("");
            }
        }
    }

    private void fetchServerInfo() {
        String api = ApiUrls.serverInfoUrl; //获取服务器的信息
        HttpHelpImp http = new HttpHelpImp(app, api);
        HttpManager.httpGet(http, Splash.this, new SplashServerInfoCallback(this));
    }

    public void huanJing() {
        String isslash = "2";
        if ("1".equals(isslash)) {
            int element = AppSession.getElement();
            int wlhuan = element + (element != 2 ? 1 : 2);
            int huan = wlhuan % 5;
            AppSession.setElement(huan);
        }
    }

    /**获取服务器异常信息*/
    final void fetchErrorInfo() {
        // The URL is built from AppConfig.SERVER instead of ApiUrls, and the response goes to
        // SplashErrorInfoCallback.
        String api = com.pelrevio.www.config.AppConfig.SERVER + "shop/getServerErrorInfo.json";
        HttpHelpImp http = new HttpHelpImp(app, api);
        HttpManager.httpGet(http, this, new SplashErrorInfoCallback(this));
    }

    /**判断应该来到哪一个页面*/
    final void decideStartPage() {
        Message msg = new Message();
        String appCookie = AppSession.getAppCookie();//获取cookies
        LogUtils.i("Splash", "cookie+++++" + appCookie);
        boolean firstStart = AppSession.isFirstStart(); //是否是第一次启动
        String version = ViewUtils.getVersion();//获取版本信息
        // With the first-start flag set, a changed version plus showGuideOnUpgrade gives code 3
        // and saves the new version. Otherwise a non-blank cookie gives 1 and a blank one gives 2.
        // With the flag clear, the code is 0 and the version is saved. Example: flag set, same
        // version, cookie present gives code 1, which opens the main screen.
        if (firstStart) {
            if (!AppSession.getVersionInfo().equals(version) && ApiUrls.showGuideOnUpgrade) {
                AppSession.setVersionInfo(version);
                msg.what = 3;
            } else {
                if (!StringUtils.isBlank(appCookie)) {
                    msg.what = 1;
                } else if (StringUtils.isBlank(appCookie)) {
                    msg.what = 2;
                }
            }
        } else {
            msg.what = 0;
            AppSession.setVersionInfo(version);
        }
        // Navigation is posted 2000 ms later. It is removed in onDestroy.
        handler.sendMessageDelayed(msg, 2000);  //2秒后跳转界面
    }

    private String readContactVersion() {
        StringBuffer ver = new StringBuffer();
        Cursor cursor = null;
        try {
            // Every raw contact row is read and its version column appended in query order. Any
            // exception is only printed, so the string may be partial. The cursor is closed in
            // finally either way.
            cursor = getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI, null, null, null, null);
            while (cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndex("version"));  //获取每条联系人的版本号
                ver.append(id);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ver.toString();
    }

    /**判断通讯录是否发生了变化*/
    public Boolean isContactUpdate() {
        // The concatenated versions are hashed with MD5 and compared with the stored hash. A
        // different hash is saved before returning true, so the next call with unchanged contacts
        // returns false.
        String oldMd5 = AppSession.getContactVersion();
        String newMd5 = StringUtils.MD5(readContactVersion());
        if (newMd5.equals(oldMd5)) {
            return false;
        }
        AppSession.setContactVersion(newMd5);
        return true;
    }

    // 下面是验证 token   data   and   个推 cliendID
    public void httpTokingDataVSGeTui() {
        String api = ApiUrls.pushClientUrl;
        HttpHelpImp http = new HttpHelpImp(app, api);
        Map<String, String> map = new HashMap<String, String>();
        // The push SDK's current client id is used when it is non-blank, and otherwise the one
        // kept in AppSession.
        if (!StringUtils.isBlank(PushManager.getInstance().getClientid(app)))
            map.put("clientId", PushManager.getInstance().getClientid(app));
        else
            map.put("clientId", AppSession.getClientId());
        map.put("type", "android");
        String deviceId = TCAgent.getDeviceId(app);
        String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        map.put("tdid", deviceId);
        map.put("deviceNo", android_id);
        map.put("version", ViewUtils.getCommitVersion());
        http.setPostParams("requestmodel", map);
        // Unlike the other requests here, this one passes null where the activity normally goes,
        // while SplashPushClientCallback receives this activity.
        HttpManager.httpPost(http, null, new SplashPushClientCallback(this));
    }
}
