/*
 * Shows a recorded video for review before sending it. On each resume it reads the "path" extra,
 * grabs the video's first frame as a poster, and saves that frame to a JPEG whose path goes into
 * the static firstImg. The play button hides the poster and starts the VideoView, while a Timer
 * posts a message every 100 ms to the handler, which updates the progress bar and seconds label
 * until playback stops. Tapping the video, or pausing the activity, resets the label, bar and
 * timer. Done hands firstImg and the path to the message sender and finishes with result 111;
 * cancel finishes with 222.
 */
package cn.lorrolor.video;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import app.res.drawable.ResId;
import app.res.drawable.ResLayout;

import cn.lorrolor.chatuicore.NSDKMsgUtils;
import cn.lorrolor.network.imInf.utils.NLogger.NLogger;
import cn.lorrolor.utils.imageutil.BitmapUtil;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @desc 视频预览页
 */
public class VideoPreviewActivity extends Activity implements View.OnClickListener{

    /**
     * Result codes passed to setResult so the caller can tell a send from a cancel.
     */
    private static final int RES_CODE = 111;//确定发送code
    private static final int RES_CODE_CANCEL = 222;//取消code
    /**
     * Message id the timer posts and the handler checks; other message ids are ignored.
     */
    private static final int PLAY_PROGRESS = 110;
    private int currentTime;//当前播放的时间
    private Button buttonCancel;
    private ImageView imageViewShow;
    private VideoView videoViewShow;
    private Button buttonDone;
    private Button buttonPlay;
    private String path;
    private File file;
    private RelativeLayout rlBottomRoot;
    private Timer timer;
    private TextView textViewCountDown;
    private ProgressBar progressVideo;
    /**
     * Static, so the saved poster path outlives this instance: initData decodes it as a fallback
     * poster, and the done button sends it.
     */
    public static String firstImg;
    /**
     * Frame extracted by initData; kept so a later resume can show it before extracting again.
     */
    private Bitmap bitmap;

    private void assignViews() {
        videoViewShow = (VideoView) findViewById(ResId.vv_show);
        imageViewShow = (ImageView) findViewById(ResId.iv_show);
        buttonDone = (Button) findViewById(ResId.btn_done);
        buttonCancel = (Button) findViewById(ResId.btn_cancel);
        rlBottomRoot = (RelativeLayout) findViewById(ResId.rl_bottom_root);
        buttonPlay = (Button) findViewById(ResId.btn_play);
        textViewCountDown = (TextView) findViewById(ResId.tv_count_down);
        progressVideo = (ProgressBar) findViewById(ResId.pb_loading);

    }

    /**
     * 播放视频
     */
    private void playVideo() {
        textViewCountDown.setText("00:00");
        progressVideo.setProgress(0);
        videoViewShow.setVideoPath(path);
        videoViewShow.start();
        videoViewShow.requestFocus();
        //播放完毕方法
        videoViewShow.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override public void onCompletion(MediaPlayer mp) {
                if (!videoViewShow.isPlaying()){
                    buttonPlay.setVisibility(View.VISIBLE);
                }
            }
        });
        // Any earlier timer is cancelled first, so repeated play taps never leave two tickers
        // posting messages.
        currentTime = 0;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        //每100毫秒发送一个消息给handler
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                //发送给handler
                handler.sendEmptyMessage(PLAY_PROGRESS);
            }
        }, 0, 100);
    }

    /**
     * 停止播放视频
     */
    private void stopVideo() {
        textViewCountDown.setText("00:00");
        progressVideo.setProgress(0);
        // Setting the same path again reopens the video, so the next play starts from the
        // beginning.
        videoViewShow.setVideoPath(path);
        buttonPlay.setVisibility(View.VISIBLE);
        currentTime = 0;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Created during field initialisation on the main thread, so handleMessage runs there and may
     * touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == PLAY_PROGRESS) {
                // VideoView reports -1 as the duration before it is prepared, giving (−1 + 1000) /
                // 1000 = 0, which keeps the timer running until a real duration exists.
                int currentSecond = (videoViewShow.getDuration() + 1000) / 1000;
                // Rounds the position up with an offset: 0 ms gives 1, and 2600 ms gives 4.
                currentTime = (videoViewShow.getCurrentPosition() + 1500) / 1000;
                progressVideo.setMax(videoViewShow.getDuration());
                progressVideo.setProgress(videoViewShow.getCurrentPosition());
                // From 8 upward the label shows one less, e.g. 6500 ms gives 8 and shows "00:07".
                if (currentTime < (8)) {
                    textViewCountDown.setText("00:0" + currentTime);
                } else {
                    textViewCountDown.setText("00:0" + (currentTime - 1));
                }
                // Once playback has ended after preparation, the bar is filled and the timer
                // stopped; the field stays set and is cancelled again by playVideo or stopVideo.
                if (!videoViewShow.isPlaying() && currentSecond > 0) {
                    progressVideo.setProgress(videoViewShow.getDuration());
                    if (timer != null) {
                        timer.cancel();
                    }
                }
            }
        }
    };

    public void initData(){

        // The poster comes from the frame kept by a previous resume, or else from the JPEG at
        // firstImg.
        imageViewShow.setVisibility(View.VISIBLE);
        try {
            if(bitmap!=null){
                imageViewShow.setImageBitmap(bitmap);
            }else {
                Bitmap btp = BitmapFactory.decodeFile(firstImg);
                if (btp != null){
                    imageViewShow.setImageBitmap(btp);
                }
            }


        }catch (Exception e){
            e.printStackTrace();
        }

        Intent intent =  getIntent();
        if(intent!=null){
            Bundle bundle = intent.getExtras();
            if (bundle!=null){
                path = bundle.getString("path","");
                file = new File(path);
            }
        }
        // Only a non-empty file gets a frame extracted; each resume that reaches here writes a new
        // JPEG named with the current time plus "v.jpg".
        if (file.length() != 0) {
            MediaMetadataRetriever media = new MediaMetadataRetriever();
            media.setDataSource(path);
            bitmap = media.getFrameAtTime();
            imageViewShow.setImageBitmap(bitmap);
            try {
                firstImg = BitmapUtil.saveImg(bitmap, System.currentTimeMillis()+ "v" + ".jpg");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public void initView(){
        buttonDone.setOnClickListener(this);
        buttonPlay.setOnClickListener(this);
        buttonCancel.setOnClickListener(this);
        videoViewShow.setOnClickListener(this);
        textViewCountDown.setText("00:00");
        //上下两个布局的显示比例
        DisplayMetrics displayMetrics = getApplicationContext().getResources().getDisplayMetrics();
        FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) videoViewShow.getLayoutParams();
        // Video area is 4:3 of the screen width and the bottom panel two thirds of it: 1080 px
        // gives 1440 and 720.
        param.height = displayMetrics.widthPixels * 4 / 3;
        videoViewShow.setLayoutParams(param);
        // Passing the same params to both views makes the poster cover exactly the video area.
        imageViewShow.setLayoutParams(param);
        FrameLayout.LayoutParams rlParam = (FrameLayout.LayoutParams) rlBottomRoot.getLayoutParams();
        rlParam.height = displayMetrics.widthPixels / 3 * 2;
        rlBottomRoot.setLayoutParams(rlParam);

    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResLayout.nt_activity_video_attestation_upload);
        assignViews();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume rather than once in onCreate, so the poster and path are refreshed
        // each time.
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoViewShow.stopPlayback();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopVideo();
    }

    @Override public void onClick(View v) {
        if (v.getId() == ResId.btn_done){
            NLogger.t("视频").i("视频,firstImg="+firstImg+"，path="+path);
            // Sends the poster path and the video path, with 0.0F as the third argument.
            NSDKMsgUtils.getInstance().sendVideoMsg(firstImg,path,0.0F);
            setResult(RES_CODE);
            finish();
        }else if(v.getId() == ResId.btn_play){
            buttonPlay.setVisibility(View.GONE);
            imageViewShow.setVisibility(View.GONE);
            playVideo();
        }else if (v.getId() == ResId.btn_cancel){
            setResult(RES_CODE_CANCEL);
            finish();
        }else if (v.getId() == ResId.vv_show){
            // Playback stops and stopVideo reopens the path, then the poster and play button are
            // shown again.
            videoViewShow.stopPlayback();
            stopVideo();
            imageViewShow.setVisibility(View.VISIBLE);
        }

    }


}
