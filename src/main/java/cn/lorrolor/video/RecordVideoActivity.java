/*
 * Shows a camera preview on a TextureView and lets the user either hold the shoot button to record
 * a short video or press it to take a photo, chosen by the "isSupportRecord" intent extra. Touch
 * events move a small state machine kept in videoType, and setButtonState shows or hides the
 * controls for each state. A finished recording is checked for size and length in endRecord, then
 * replayed in a loop through MediaPlayerManager while TimerHelper ticks drive a progress bar. A
 * photo is written on a pool thread from onPictureTaken. send passes the photo, or the video with
 * a first-frame thumbnail, to NSDKMsgUtils and closes the screen, while onResume and onPause
 * reopen or release the camera and player around the activity lifecycle.
 */
package cn.lorrolor.video;

import android.Manifest;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.res.drawable.DrawableResources;
import app.res.drawable.ResId;
import app.res.drawable.ResLayout;
import app.res.drawable.StringResources;
import app.util.TimerHelper;
import app.util.ToastUtil;

import cn.lorrolor.base.NBaseActivity;
import cn.lorrolor.chatuicore.NSDKMsgUtils;
import cn.lorrolor.http.NtThreadPools;
import cn.lorrolor.network.imInf.utils.NLogger.NLogger;
import cn.lorrolor.utils.base.GlobalUtil;
import cn.lorrolor.utils.base.GlobalUtilFactory;
import cn.lorrolor.utils.common.ObserverTools;
import cn.lorrolor.utils.entity.ObMsgBean;
import cn.lorrolor.utils.imageutil.BitmapUtil;
import cn.lorrolor.utils.permisions.PermissionUtils;
import cn.lorrolor.video.camera.CameraManager;
import cn.lorrolor.video.camera.CameraView;
import cn.lorrolor.video.camera.FileUtils;
import cn.lorrolor.video.camera.MediaPlayerManager;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * @brief 录制视频主页面
 */
public class RecordVideoActivity extends NBaseActivity implements View.OnTouchListener, Camera.PictureCallback, MediaPlayer.OnCompletionListener, OnMediaplayerPrepared {
    /**
     * Result code passed to setResult only after a video has been sent.
     */
    private final int RES_CODE = 111;
    private TextureView mTextureView;
    private CameraManager cameraManager;
    private CameraView mCameraView;
    private MediaPlayerManager playerManager;
    private Button buttonShoot;
    private ProgressBar progressVideo;
    private File recordFile;
    /**
     * Drives the looping playback progress, and send also uses it as a 5000 ms gate, so the two
     * uses share one timer.
     */
    private TimerHelper xnTimer;
    /**
     * Gates camera switching, starting a recording and sending a photo, each with its own
     * interval.
     */
    private TimerHelper clickTimer;
    /**
     * Drives the recording progress bar and triggers the automatic stop at the maximum length.
     */
    private TimerHelper xnLoadingTimer;
    private TextView textViewCountDown;
    //系统录制器录制的视频地址
    private String recorderPath;
    //系统录制器录制的照片地址
    private String photoPath;
    /**
     * Its mOrientation quadrant is passed to FileUtils.savePhoto when a photo is written.
     */
    private MySensorHelper mySensorHelper;
    /**
     * True only between a successful startMediaRecord and stopRecorder, and onResume resets it to
     * false.
     */
    private boolean isRecording;
    //录制时长（毫秒），结束录制时记下
    private int recordTime;
    /**
     * endRecord starts playback only while this is true; otherwise playback waits for onResume,
     * which sees recorderPath.
     */
    private boolean isResume;
    private ImageView btn_exit, tv_changevideo;
    private TextView tv_shoot, tv_time_remind;
    private Button btn_re, btn_send;
    public final int REQUEST_PHOTO = 1;
    public final int REQUEST_VIDEO = 2;
    /**
     * State 4 is set only by the recording timer when the maximum length is reached; the next
     * ACTION_UP turns it into 3.
     */
    private int videoType;//1是photo，2是recording，3是phototook，4是recordfinish
    private View pb_time;
    /**
     * Minimum accepted length in ms; at 20 ms per tick this is tick 75.
     */
    private final int MIN_RECORD_TIME = 1500;
    /**
     * Maximum length in ms; 10000 / 20 gives the 500-tick ceiling used by the progress bar and the
     * auto-stop.
     */
    private final int MAX_RECORD_TIME = 10000;
    /**
     * Length of one timer tick in ms, and progress values throughout are counted in these ticks.
     */
    private final int PLUSH_PROGRESS = 20;
    /**
     * Set to true by the pool thread once the photo file is written, and photo-mode send waits for
     * it.
     */
    private boolean saveFinish;
    /**
     * True means video mode and false means photo mode; initView overwrites the default from the
     * intent.
     */
    private boolean isSupportRecord = true;

    /**
     * Keeps the latest device orientation as a quadrant 0 to 3 for rotating saved photos. The
     * listener is enabled in the constructor and must be switched off with disable, which
     * onDestroy does.
     */
    public static class MySensorHelper {
        /**
         * 日志打印TAG
         */
        private String DEBUG_TAG = "MySensorHelper";

        /**
         * 手机方向：0、1、2、3
         */
        public int mOrientation = -1;

        /**
         * 监听屏幕方向变换
         */
        private final OrientationEventListener mOrientationListener;

        public MySensorHelper(Activity context) {

            // Readings arrive as degrees clockwise from natural orientation and are bucketed into
            // 90-degree sectors centred on 0, 90, 180 and 270.
            mOrientationListener = new OrientationEventListener(context, SensorManager.SENSOR_DELAY_NORMAL) {
                @Override
                public void onOrientationChanged(int rotation) {
                    Log.v(DEBUG_TAG, "Orientation changed to " + rotation);

                    // Angles that fall in no branch, such as exactly 0 or the unknown
                    // value -1, leave mOrientation at its previous reading. For example, 100 maps
                    // to 3 and 200 maps to 2.
                    if (rotation > 0 && rotation <= 45 || rotation > 315 && rotation <= 360) {
                        mOrientation = 0;
                    } else if (45 < rotation && rotation <= 135) {
                        mOrientation = 3;
                    } else if (225 >= rotation &&
                            rotation > 135) {
                        mOrientation = 2;
                    } else if (225 < rotation &&
                            rotation <= 315) {
                        mOrientation = 1;
                    }
                }
            };

            // When the device cannot report orientation the listener stays off and mOrientation
            // keeps -1, which is then what savePhoto receives.
            if (mOrientationListener.canDetectOrientation()) {
                mOrientationListener.enable();
            } else {
                mOrientationListener.disable();
            }
        }

        /**
         * Stops the sensor callbacks, and it is called once from onDestroy.
         */
        public void disable() {
            mOrientationListener.disable();
        }

    }


    /**
     * Depends on initView having run first, because it reads mTextureView, mCameraView and the
     * isSupportRecord value taken from the intent.
     */
    protected void initDatas() {
        cameraManager = new CameraManager(getApplication());
        cameraManager.setTextureView(mTextureView);
        playerManager = MediaPlayerManager.getInstance();
        // Camera type 1 is chosen for video mode and 0 for photo mode.
        cameraManager.setCameraType(isSupportRecord ? 1 : 0);
        // Focus taps are ignored, while pinch zoom is forwarded to the camera manager.
        mCameraView.setOnViewTouchListener(new CameraView.OnViewTouchListener() {
            @Override
            public void handleFocus(float x, float y) {
            }

            @Override
            public void handleZoom(boolean isZoomIn) {
                cameraManager.handleZoom(isZoomIn);
            }
        });
    }

    @Override
    protected int initLayout() {
        return ResLayout.nt_activity_record_video_2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the sensor helper is created before the views, initDatas needs the views,
        // and check only warns about storage without stopping the screen.
        super.onCreate(savedInstanceState);
        initOri();
        initView();
        initDatas();
        check();
    }

    private void initOri() {
        mySensorHelper = new MySensorHelper(this);
    }

    /**
     * Only shows a toast when free space is short; capture is still allowed.
     */
    private void check() {
        XNVideoConfig config = new XNVideoConfig();
        if (!config.checkFreeSpace()) {
            //内存不足
            Toast.makeText(this, context.getResources().getString(StringResources.nt_camera_fail_3), Toast.LENGTH_SHORT).show();
        }
    }

    private void initView() {

        // Read before anything else because setButtonState, the send handler and initDatas all
        // branch on it, and only video mode is locked to portrait.
        isSupportRecord = getIntent().getBooleanExtra("isSupportRecord", true);
        if (isSupportRecord) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        mTextureView = (TextureView) findViewById(ResId.mTextureView);
        mCameraView = (CameraView) findViewById(ResId.mCameraView);
        buttonShoot = (Button) findViewById(ResId.btn_shoot);
        buttonShoot.setOnTouchListener(this);
        // 设置进度条最大时间
        progressVideo = (ProgressBar) findViewById(ResId.pb_loading);
        // The bar counts 20 ms ticks, so 10000 / 20 gives a maximum of 500.
        progressVideo.setMax(MAX_RECORD_TIME / PLUSH_PROGRESS);
        pb_time = findViewById(ResId.pb_time);
        tv_time_remind = (TextView) findViewById(ResId.tv_time_remind);
        // Places pb_time at 1.5 tenths of the screen width; for a 1080 px screen, width / 10 is
        // integer-divided to 108 and the position is 162.
        int width = getApplicationContext().getResources().getDisplayMetrics().widthPixels;
        float distance = width / 10;
        float position = distance * 1.5f;
        setLayoutX(pb_time, (int) position);
        // getViewHeight with false returns the measured width, so the hint is shifted left by a
        // quarter of its own width, for example 162 - 200 / 4 = 112.
        setLayoutX(tv_time_remind, (int) (position - getViewHeight(tv_time_remind, false)/4));
        textViewCountDown = (TextView) findViewById(ResId.tv_count_down);
        xnTimer = new TimerHelper();
        clickTimer = new TimerHelper();
        xnLoadingTimer = new TimerHelper();


        tv_changevideo = (ImageView) findViewById(ResId.tv_changevideo);
        tv_changevideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches camera facing only when clickTimer.doOnceTime allows it for the 1000 ms
                // interval, otherwise the failure text is passed along.
                if (clickTimer.doOnceTime(context, 1000, context.getResources().getString(StringResources.nt_camera_fail_2))) {
                    cameraManager.changeCameraFacing(mTextureView.getSurfaceTexture(), mTextureView.getWidth(), mTextureView.getHeight());
                }
            }
        });
        btn_exit = (ImageView) findViewById(ResId.btn_exit);
        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        btn_re = (Button) findViewById(ResId.btn_re);
        btn_re.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retake discards the recording or photo through backClose and returns to the live
                // preview.
                backClose();

            }
        });
        btn_send = (Button) findViewById(ResId.btn_send);
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only state 3 can send; photo mode also waits until the background save has
                // finished and is gated for 2000 ms.
                if (isSupportRecord) {
                    if (videoType == 3) {
                        send();
                    }
                } else {
                    if (videoType == 3) {
                        if (saveFinish) {
                            if (clickTimer.doOnceTime(context, 2000, context.getResources().getString(StringResources.nt_camera_remind_3))) {
                                send();
                            }
                        }
                    }
                }
            }
        });
        tv_shoot = (TextView) findViewById(ResId.tv_shoot);
    }

    // 设置控件与父布局左边的距离(此处子控件以实际项目实际情况而定)
    private void setLayoutX(View view, int x) {
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(
                view.getLayoutParams());
        margin.setMargins(x, margin.topMargin, x + margin.width,
                margin.bottomMargin);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                margin);
        view.setLayoutParams(layoutParams);
    }

    /**
     * 获取控件 指定方向的尺寸
     *
     * @param view 控件
     * @param flag true 获取高度、false  获取宽度
     * @return 测量得到的尺寸
     */
    public int getViewHeight(View view, boolean flag) {
        // Both measure arguments evaluate to an unspecified spec of size 0, so the view reports
        // its natural size; false returns the width, not the height.
        if (view == null) {
            return 0;
        }
        if (flag) {
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.UNSPECIFIED);
            return view.getMeasuredHeight();
        } else {
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            return view.getMeasuredWidth();
        }
    }

    /**
     * Only the path reference is dropped here, not the file. With checkOrigin false it also
     * restarts the preview and returns to state 1. The return value tells whether a photo was
     * pending.
     */
    private boolean deletePhoto(boolean checkOrigin) {
        if (photoPath != null) {
            photoPath = null;
            if (!checkOrigin) {
                cameraManager.restartPreview();
                setButtonState(REQUEST_PHOTO);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Stores the state in videoType and then sets control visibility for it; state 1 also resets
     * the progress bar and cancels the playback timer.
     */
    private void setButtonState(int type) {
        videoType = type;
        switch (type) {
            case REQUEST_PHOTO:
                if (isSupportRecord) {
                    tv_time_remind.setVisibility(View.VISIBLE);
                    tv_shoot.setText(context.getResources().getString(StringResources.nt_recording));
                } else {
                    tv_shoot.setText(context.getResources().getString(StringResources.nt_photograph));
                    tv_time_remind.setVisibility(View.GONE);
                    pb_time.setVisibility(View.GONE);
                }
                buttonShoot.setVisibility(View.VISIBLE);
                btn_send.setVisibility(View.GONE);
                tv_shoot.setVisibility(View.VISIBLE);
                textViewCountDown.setVisibility(View.GONE);
                buttonShoot.setBackgroundResource(DrawableResources.start_record);
                btn_exit.setVisibility(View.VISIBLE);
                btn_re.setVisibility(View.GONE);
                tv_changevideo.setVisibility(View.VISIBLE);
                progressVideo.setVisibility(View.GONE);
                progressVideo.setProgress(0);
                xnTimer.cancel();
                break;
            // Recording state leaves btn_send and buttonShoot visibility untouched, since it is
            // entered only from state 1 where they are already set.
            case REQUEST_VIDEO:
                buttonShoot.setBackgroundResource(DrawableResources.recording);
                tv_shoot.setText("");
                btn_exit.setVisibility(View.GONE);
                btn_re.setVisibility(View.GONE);
                tv_changevideo.setVisibility(View.GONE);
                progressVideo.setVisibility(View.VISIBLE);
                textViewCountDown.setVisibility(View.VISIBLE);
                break;
            // Captured (3) and auto-stopped (4) share one layout: the shoot button is hidden and
            // send plus retake are shown.
            case 3:
            case 4:
                btn_send.setVisibility(View.VISIBLE);
                buttonShoot.setVisibility(View.GONE);
                tv_shoot.setVisibility(View.GONE);
                btn_exit.setVisibility(View.VISIBLE);
                btn_re.setVisibility(View.VISIBLE);
                tv_changevideo.setVisibility(View.GONE);
                progressVideo.setVisibility(isSupportRecord ? View.VISIBLE : View.GONE);
                textViewCountDown.setVisibility(isSupportRecord ? View.VISIBLE : View.GONE);
                break;
        }
    }

    @Override
    public void onDuration(int duration) {
        // Called by the media player manager once the clip is prepared, with its length in ms.
        startPlay(duration);
    }

    private void startPlay(int duration) {
        xnTimer.cancel();
        progressVideo.setProgress(0);
        // One tick per 20 ms after trimming 500 ms; for a 5000 ms clip, (5000 - 500) / 20 + 1 =
        // 226 ticks.
        int maxCount = (duration - 500) / PLUSH_PROGRESS + 1;
        progressVideo.setMax(maxCount);
        xnTimer.intervalTimeEndSchedule(PLUSH_PROGRESS, 0, maxCount,
                new TimerHelper.OnIntervalListener() {
                    @Override
                    public void OnIntervalTimeEnd(int counts) {
                        // counts + 1 so that the first tick already shows progress and the last
                        // tick fills the bar.
                        progressVideo.setProgress(counts+1);

                        // The seconds shown are rounded up and capped at 10. For example, tick 60
                        // gives 60 * 20 / 1000 + 1 = 2.
                        int second = counts * PLUSH_PROGRESS / 1000 + 1;
                        second = second > 10 ? 10 : second;
                        Log.i("录制视频", " 百分比 :  " + counts);
                        textViewCountDown.setText(second + "''");
                    }
                });
    }

    /**
     * A recording takes priority over a photo: the recorder or player is stopped, the file
     * deleted, the path cleared and the camera reopened, which resets to state 1. It returns true
     * if something was discarded.
     */
    private boolean backClose() {
        if (recorderPath != null) {
            if (isRecording) {
                stopRecorder();
                progressVideo.setProgress(0);
                recordFile.delete();
                recorderPath = null;
                if (mTextureView != null &&
                        mTextureView.isAvailable()) {
                    openCamera(mTextureView.getSurfaceTexture(), mTextureView.getWidth(), mTextureView.getHeight());
                }
            } else {
                playerManager.stopMedia();
                recordFile.delete();
                recorderPath = null;
                if (mTextureView != null &&
                        mTextureView.isAvailable()) {
                    openCamera(mTextureView.getSurfaceTexture(), mTextureView.getWidth(), mTextureView.getHeight());
                }
            }
            return true;
        }
        return deletePhoto(false);
    }

    /**
     * Creates the video directory if needed and an empty file named from the current time in ms.
     * If GlobalUtil is null, recordFile is left as it was, and startRecorder then reads it.
     */
    private void createRecordDir() {
        GlobalUtil globalUtil = GlobalUtilFactory.getGlobalUtil();
        if (globalUtil == null) {
            return;
        }
        final String fileDir = globalUtil.videodir;
        File sampleDir = new File(fileDir);
        if (!sampleDir.exists()) {
            sampleDir.mkdirs();
        }
        try {
            recordFile = new File(sampleDir, System.currentTimeMillis() + ".mp4");
            recordFile.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) { //启动录像
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (isSupportRecord && videoType == REQUEST_PHOTO) {
                if (clickTimer.doOnceTime(this, 1000, context.getResources().getString(StringResources.nt_camera_fail_2))) {
                    startRecorder();
                    if (isRecording) {
                        setButtonState(REQUEST_VIDEO);
                    }
                } else {
                    return true;
                }
            } else {
                if (videoType == REQUEST_PHOTO) {
                    cameraManager.takePhoto(this);
                }
            }
        } else if (isSupportRecord && event.getAction() == MotionEvent.ACTION_UP) {   //停止录像
            if (videoType == REQUEST_VIDEO && isRecording) {
                // State 3 is set before endRecord, which may then fall back to state 1 through
                // restore when the clip is rejected.
                setButtonState(3);
                endRecord();
            } else if (videoType == 4) {
                setButtonState(3);
            }
        }
        return true;
    }

    /**
     * 开启相机
     */
    private void openCamera(SurfaceTexture surface, int width, int height) {
        // The UI moves to state 1 before the camera opens, and a RuntimeException from opening is
        // swallowed, so the screen stays in that state.
        setButtonState(REQUEST_PHOTO);
        try {
            cameraManager.openCamera(surface, width, height);
        } catch (RuntimeException e) {
        }

    }

    /**
     * Installed by onResume only when the surface is not ready yet, and it then chooses between
     * replay and preview the same way onResume does.
     */
    private TextureView.SurfaceTextureListener listener = new TextureView.SurfaceTextureListener() { //surface监听器
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {

            if (recorderPath != null) { //如果存在录像文件，开启mediaplayer播放。

                setButtonState(3);
                playerManager.playMedia(new Surface(surface), recorderPath, RecordVideoActivity.this, RecordVideoActivity.this);
            } else {
                openCamera(surface, width, height);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // Returning true lets the TextureView release the SurfaceTexture itself.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // A recording cannot survive a pause, because onPause stops it, so the flag is reset here.
        isResume = true;
        isRecording = false;

        if (mTextureView.isAvailable()) {   //判断surface是否创建成功

            // A kept recording is replayed first; otherwise the camera opens only when no photo is
            // pending, so a taken photo keeps its stopped preview.
            if (recorderPath != null) {
                setButtonState(3);
                playerManager.playMedia(new Surface(mTextureView.getSurfaceTexture()), recorderPath, this, this);
            } else if (photoPath == null) {
                setButtonState(REQUEST_PHOTO);
                openCamera(mTextureView.getSurfaceTexture(), mTextureView.getWidth(), mTextureView.getHeight());
            }
        } else {
            mTextureView.setSurfaceTextureListener(listener);
        }
    }

    /**
     * 取消录制
     */
    private void restore() {
        // Deletes the rejected file and clears the path so that resume and retake see no
        // recording, then returns to state 1.
        if (recorderPath != null) {
            recordFile.delete();
            recorderPath = null;
        }
        setButtonState(REQUEST_PHOTO);
    }

    /**
     * 结束录制
     */
    private void endRecord() {
        // Stopping first also cancels the tick timer, so the progress read next is final.
        stopRecorder();  //摄像头

        // Length is taken from progress ticks; progress 100 gives 2000 ms, and the value is kept
        // in recordTime for send.
        int useTime = (progressVideo.getProgress()) * PLUSH_PROGRESS;  //录制时长
        recordTime = useTime;

        // Files under 10000 bytes are rejected before the length check.
        if (recordFile.length() < 10000) { //如果文件太小

            toast(context.getResources().getString(StringResources.nt_camera_fail_4));
            restore();
        } else if (useTime < MIN_RECORD_TIME) {  //如果时长不足1.5秒

            Toast.makeText(context, context.getResources().getString(StringResources.nt_camera_fail_5) + (MIN_RECORD_TIME / 1000)
                    + context.getResources().getString(StringResources.nt_second), Toast.LENGTH_SHORT).show();

            restore();
        } else if (isResume) { //可以开始播放
            if (mTextureView != null && mTextureView.isAvailable()) {
                setButtonState(3);
                // The camera is closed so that the same surface can be handed to the media player.
                cameraManager.closeCamera();
                playerManager.playMedia(new Surface(mTextureView.getSurfaceTexture()), recorderPath, this, this);
            }
        }
    }

    @Override
    public void onPictureTaken(final byte[] data, Camera camera) {
        // 切换大图预览模式
        saveFinish = false;
        camera.stopPreview();
        setButtonState(3);
        NtThreadPools.getInstance().getThread().execute(new Runnable() {
            @Override
            public void run() {
                photoPath = FileUtils.getUploadPhotoFile(context);
                FileUtils.savePhoto(photoPath, data, cameraManager.isCameraFrontFacing(), mySensorHelper.mOrientation);
                saveFinish = true;
            }
        });
    }

    /**
     * 开始录制
     */
    private void startRecorder() {
        try {
            createRecordDir();                  //创建新的视频文件

            recorderPath = recordFile.getAbsolutePath();

            if (!cameraManager.startMediaRecord(recorderPath)) {  //开始录制
                toast(context.getResources().getString(StringResources.nt_camera_fail_6));

                return;
            }
            isRecording = true;
            progressVideo.setProgress(0);
            // The timer fires every 20 ms after a 500 ms delay for up to 500 ticks, and the bar
            // max matches that count.
            progressVideo.setMax(500);
            xnLoadingTimer.cancel();
            xnLoadingTimer.intervalTimeEndSchedule(PLUSH_PROGRESS, 500, 500, new TimerHelper.OnIntervalListener() {  //进度条计时任务
                @Override
                public void OnIntervalTimeEnd(int counts) {
                    // Whole seconds elapsed, rounded down; tick 149 gives 149 * 20 / 1000 = 2.
                    int second = counts * PLUSH_PROGRESS / 1000;
                    textViewCountDown.setText(second + "''");
                    progressVideo.setProgress(counts);

                    // At tick 75, which is 1500 ms, the minimum-length hint is hidden.
                    if (MIN_RECORD_TIME / PLUSH_PROGRESS == counts) {
                        tv_time_remind.setVisibility(View.GONE);
                    }
                    // At tick 500 the recording ends by itself. videoType 4 makes the user's later
                    // ACTION_UP only switch to state 3 instead of ending the recording again.
                    if (counts >= MAX_RECORD_TIME/ PLUSH_PROGRESS) {
                        // 录制完成
                        endRecord();
                        videoType = 4;
                    }
                }
            });
        } catch (Exception e) {
            // Any failure while starting the recording closes the activity.
            finish();
        }
    }

    /**
     * 停止录制
     */
    private void stopRecorder() {
        // The timer is cancelled before the recorder stops, so no tick can call endRecord during
        // the stop.
        xnLoadingTimer.cancel();
        cameraManager.stopMediaRecord();
        isRecording = false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) { //播放完成后重新开始播放

        // Loops playback: it returns early if the player is already playing, otherwise it restarts
        // the progress bar with the clip duration and starts the player again.
        if (mp.isPlaying()) {
            return;
        }
        startPlay(mp.getDuration());
        mp.start();
    }

    @Override
    protected void onPause() {
        // A recording still in progress is stopped and its path forgotten, though the file stays
        // on disk, so onResume opens the camera rather than replaying. The camera and player are
        // always released.
        isResume = false;
        if (isRecording) {
            stopRecorder();
            recorderPath = null;
        }
        cameraManager.closeCamera();
        playerManager.stopMedia();
        super.onPause();
    }

    /**
     * 发送照片和视频
     */
    private void send() {
        try {
            // Photo mode sends the saved picture path with an empty string and 0, then leaves.
            if (!isSupportRecord) {
                String data = "";
                NSDKMsgUtils.getInstance().sendPicMsg(photoPath, data, 0);
                onBackPressed();
            } else {
                // Gated by xnTimer for 5000 ms; the same timer runs the playback progress.
                if (xnTimer.doOnceTime(context, 5000, "")) {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(recorderPath);
                    // The frame is taken from the recorded file as a thumbnail; if saving it
                    // fails, url stays null and is still passed on.
                    Bitmap bitmap = retriever.getFrameAtTime();
                    String url = null;
                    try {
                        url = BitmapUtil.saveImg(bitmap, System.currentTimeMillis() + "v");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The length is the recorded time in whole seconds. Any failure along this
                    // path closes the activity and shows the permission toast.
                    float voiceLength = recordTime / 1000;
                    NSDKMsgUtils.getInstance().sendVideoMsg(url, recorderPath, voiceLength);
                    setResult(RES_CODE);
                    onBackPressed();
                }
            }
        } catch (Exception e) {
            finish();
            ToastUtil.getInstance().showToast(getApplicationContext(), getApplicationContext().getResources().getString(StringResources.xn_toast_videoauthority));

        }
    }

    @Override
    protected void onDestroy() {
        mCameraView.removeOnZoomListener();
        cameraManager.closeCamera();
        xnTimer.cancel();
        mySensorHelper.disable();
        // The photo is added to the system gallery on a pool thread. The finally block posts the
        // CHAT_PHOTO_CHANGE notice to the UI thread even when the insert throws.
        if (photoPath != null) { //加入本地照片库，然后通知更新照片列表。
            NtThreadPools.getInstance().getThread().execute(new Runnable() {
                @Override
                public void run() {

                    String dirString = photoPath.substring(0, photoPath.lastIndexOf("/") + 1);
                    // The file name after the last slash is used as the gallery title.
                    String fileString = photoPath.substring(photoPath.lastIndexOf("/") + 1, photoPath.length());
                    try {

                        MediaStore.Images.Media.insertImage(getContentResolver(), photoPath, fileString, "description");
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } finally {
                        RecordVideoActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ObserverTools.getInstance(ObMsgBean.CHAT_PHOTO_CHANGE).setMsg(ObMsgBean.CHAT_PHOTO_CHANGE);
                            }
                        });
                    }
                }
            });
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first result is checked, and a denial closes the activity.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        } else {
            NLogger.i("请求权限，requestCode5=" + requestCode + ";permissions=" + (permissions.length > 0 ? permissions[0] : "") + ";permissions.length=" + permissions.length);
            finish();
        }
    }


    /**
     * Requests record-audio, storage and phone-state permissions with request code 2. In video
     * mode it warns when the camera is unusable, when the status is anything other than 50003, or
     * when checkAudioPermission returns true. Photo mode checks the camera only, and each branch's
     * ternary always yields the one message for that mode.
     */
    private void checkPermission() {
        String[] perms = {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
        int permsRequestCode = 2;
        int s = PermissionUtils.checkPermissions(this, permsRequestCode, perms[0], perms[1], perms[2]);
        if (isSupportRecord) {
            if (!PermissionUtils.cameraIsCanUse() || s != 50003 || PermissionUtils.checkAudioPermission(context)) {
                // 被禁用摄像头或者录音
                ToastUtil.getInstance().showToast(getApplicationContext(), getApplicationContext().getResources().getString(isSupportRecord ?
                        StringResources.xn_toast_videoauthority :
                        StringResources.xn_toast_storecamauthority));

            }
        } else {
            if (!PermissionUtils.cameraIsCanUse()) {
                // 被禁用摄像头或者录音
                ToastUtil.getInstance().showToast(getApplicationContext(), getApplicationContext().getResources().getString(isSupportRecord ?
                        StringResources.xn_toast_videoauthority :
                        StringResources.xn_toast_storecamauthority));

            }
        }
    }
}
