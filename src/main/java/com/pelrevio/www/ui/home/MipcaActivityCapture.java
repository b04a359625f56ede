/*
 * Scans a QR code with the camera and routes the decoded text. The camera opens only once the
 * preview surface exists: onResume opens it directly if the surface survived, or else registers
 * for surfaceCreated. onPause stops the decode handler and closes the driver, so the next resume
 * starts fresh. When a result reaches handleDecode, the activity beeps and vibrates, then picks a
 * target by content: a Weex template page, a goods lookup by sku, an order page, a store payment
 * page or a plain web page. Text that matches none of these leaves the result layout shown, and
 * tapping the viewfinder then restarts the scanner.
 */
package com.pelrevio.www.ui.home;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.config.ApiUrls;
import lib.core.app.zxing.camera.CameraManager;

import com.alibaba.fastjson.JSON;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.pelrevio.www.R;
import com.pelrevio.www.bean.MipcaBean;
import com.pelrevio.www.bean.PushBean;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.ui.other.CommonFoodActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.weex.WXPageActivity;
import com.pelrevio.www.zxingjava.decoding.ActivityTimer;
import com.pelrevio.www.zxingjava.decoding.CaptureActivityHandler;
import com.pelrevio.www.zxingjava.view.ViewfinderView;

import java.io.IOException;
import java.util.Vector;

public class MipcaActivityCapture extends BasicActivity implements SurfaceHolder.Callback, View.OnClickListener {
    private CaptureActivityHandler handler;
    private ViewfinderView viewfinderView;
    /**
     * True between surfaceCreated and surfaceDestroyed; it tells onResume whether to open the
     * camera now or wait for the callback.
     */
    private boolean hasSurface;
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private ActivityTimer activityTimer;
    private MediaPlayer mediaPlayer;
    /**
     * Beeping is on only when the ringer mode is normal, and this is checked again on every
     * resume.
     */
    private boolean playBeep;
    private boolean vibrate;
    private LinearLayout resultLayout;

    /**
     * Rewinds the player after each beep so that the next start plays from the beginning.
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    @Override
    public void initView() {
        setContentView(R.layout.activity_capture);
        // 初始化 CameraManager
        CameraManager.init(getApplication());
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        viewfinderView.setOnClickListener(this);
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.toolbar);
        layout.setBackgroundResource(R.color.c_time0113_88000000);
        findViewById(R.id.iv_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("二维码");
        findViewById(R.id.view_line).setVisibility(View.GONE);
        resultLayout = (LinearLayout) findViewById(R.id.ll_mipcaactivity_yicang);
        hasSurface = false;
        // 对应用进程进行计时处理类
        activityTimer = new ActivityTimer(this);

    }

    protected void onDestroy() {
        activityTimer.shutdown();
        super.onDestroy();
    }

    protected void onPause() {
        super.onPause();
        // The handler is nulled so that initCamera builds a new one on the next resume.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        // 关闭摄像头
        CameraManager.get().closeDriver();
    }

    protected void onResume() {
        super.onResume();
        // 获取界面布局中的SurfaceView控件
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder holder = surfaceView.getHolder();
        if (hasSurface) {
            // Activity从后台恢复时调用initCamera()
            initCamera(holder);
        } else {
            // 添加一个SurfaceHolder.Callback回调接口
            holder.addCallback(this);
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        // Both stay null, so the handler is always built with null formats and a null character
        // set.
        decodeFormats = null;
        characterSet = null;

        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Silent and vibrate ringer modes turn the beep off; vibration stays on either way.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;

    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Guards against opening the camera twice if the callback repeats.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }


    /**
     * @function 处理扫描结果
     */
    public void handleDecode(Result result, Bitmap barcode) {
        //扫描成功之后的振动与声音提示
        Logger.i("", "handleDecode **************************************");
        activityTimer.onActivity();
        playBeepAndVibrate();
        String resultString = result.getText();// 编码内容
        Logger.i("resultString", resultString);
        // Weex case, e.g. "a/b/page.js?_wx_tpl=1": the query is cut off to give "a/b/page.js",
        // realUrl becomes "page.js", and the prefix "a/b/" is the candidate base.
        if (resultString != null && resultString.contains("_wx_tpl")) {
            int q = resultString.indexOf("?");
            String wxTplUrl = q >= 0 ? resultString.substring(0, q) : resultString;
            int i = wxTplUrl.lastIndexOf("/");
            i = i + 1;
            String realUrl = wxTplUrl.substring(i, wxTplUrl.length());
            // The shared ApiUrls base and its four page URLs are rebuilt from the scanned prefix
            // only when the scanned page lies under the current Weex base; the change holds for
            // the rest of the app.
            if (ApiUrls.weexBaseUrl != null && wxTplUrl.startsWith(ApiUrls.weexBaseUrl)) {
                ApiUrls.weexBaseUrl = wxTplUrl.substring(0, i);
                ApiUrls.weexHomepageUrl = ApiUrls.weexBaseUrl + "homepage_index.js";
                ApiUrls.weexBrandStoryUrl = ApiUrls.weexBaseUrl + "brandstory_index.js";
                ApiUrls.weexShoppingUrl = ApiUrls.weexBaseUrl + "shopping_index.js";
                ApiUrls.weexPersonalUrl = ApiUrls.weexBaseUrl + "personal_index.js";
            }
            // Only the file name is passed on in the PushBean.
            PushBean pushBean = new PushBean();
            pushBean.setUrl(realUrl);
            startActivity(new Intent(this, WXPageActivity.class).putExtra("PushBean", pushBean));
        } else if (resultString.contains(ApiUrls.goodsQrCodeUrl.substring(25))) {//处理商品的URL
            HttpManager.httpPost2(this, ApiUrls.goodsBySkuUrl, "requestmodel", new String[][]{{"sku_id", resultString.split("=")[1]}}, new OkHttpListener() {
                @Override
                public void onSuccess(int statusCode, String response) {
                    MipcaBean bean = JSON.parseObject(response, MipcaBean.class);
                    // The scanner finishes after the reply whether or not the goods were found.
                    if ("success".equals(bean.op_flag)) {
                        startActivity(new Intent(MipcaActivityCapture.this, CommonFoodActivity.class).putExtra("foodId", bean.goods_id));
                    } else {
                        CommonUtils.Toast("二维码信息错误!");
                    }
                    finish();
                }
            });
        } else if (resultString.contains("http://m.market.example/market/s.htm?")) {
            Intent intent = new Intent(MipcaActivityCapture.this, ZuiShuChengDingDanActivity.class);
            intent.putExtra("resultString", resultString);
            startActivity(intent);
            finish();
        } else {
            // The layout is shown before the sub-checks; the branches that start another screen
            // also finish, except the plain web branch, which leaves the scanner and this layout
            // behind the web page.
            resultLayout.setVisibility(View.VISIBLE);
            // The payment check has to come before the plain storeId check, because every payment
            // code also contains "storeId=".
            if (resultString.contains("storeId=") && resultString.contains("pelrevio=saasPay")) {
                startActivity(new Intent(this, ShanHuiZhiFuActivity.class).putExtra("url", resultString).putExtra("title", "闪惠订单"));
                finish();
            } else if (resultString.contains("storeId=")) {
                // Store codes open in the in-app web view with "&tag=inapp" appended, which relies
                // on the text already carrying a query string.
                startActivity(new Intent(this, WebActivity.class).putExtra("url", resultString + "&tag=inapp").putExtra("from", 1).putExtra("title", "扫码结果"));
                finish();
            } else if (resultString.startsWith("http") || resultString.startsWith("www.")) {// 扫码结果的网页打开
                startActivity(new Intent(this, WebActivity.class).putExtra("url", resultString).putExtra("title", "扫码结果"));
            }
        }
    }

    /**
     * @function 初始化相机设置
     * @param surfaceHolder
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        // An IOException leaves the camera unopened, with no decode handler and no message; any
        // RuntimeException shows a toast asking for camera permission and closes the activity.
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            CommonUtils.Toast("请在权限管理或应用管理中允许使用相机权限");
            finish();
            return;
        }
        // 启动解码线程
        if (handler == null) {
            handler = new CaptureActivityHandler(this, decodeFormats, characterSet);
        }
    }

    /**
     * @function 设置声音
     */
    private void initBeepSound() {
        // The player is built only once, and only if beeping is wanted; on IOException it stays
        // null and playBeepAndVibrate plays nothing.
        if (playBeep && mediaPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);
            AssetFileDescriptor file = getResources().openRawResourceFd( R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                // The beep plays at a low fixed volume on the music stream, which
                // setVolumeControlStream also ties to the hardware volume keys.
                mediaPlayer.setVolume(0.10f, 0.10f);
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer = null;
            }
        }
    }

    private void playBeepAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            // Vibrates for 200 ms after every successful decode.
            vibrator.vibrate(200);
        }
    }

    /**
     * 点击viewfinderView时重新打开扫码界面
     */
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.viewfinder_view:
                    // Rescanning works only after an unmatched result: the activity relaunches
                    // itself with no transition and closes this instance, so the camera and
                    // handler start fresh.
                    if (resultLayout.getVisibility() == View.VISIBLE) {
                        resultLayout.setVisibility(View.GONE);
                        Intent intent = new Intent(this, MipcaActivityCapture.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finish();
                    }
                    break;
                case R.id.iv_left:
                    finish();
                    break;
            }
        }
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();

    }

    /**
     * Null while paused and until the camera opens, so callers must expect null.
     */
    public Handler getHandler() {
        return handler;
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }


}
