/*
 * Plays a video from a local file, downloading it first when needed. onCreate reads the "videourl"
 * and "localpath" extras. If the local file has content it plays at once; otherwise XNLoadVideo
 * fetches the URL into localPath and the result is played. When the player is prepared, the
 * duration sets the progress scale and a TimerHelper ticking every 20 ms drives the progress bar
 * and a seconds label; on completion the timer restarts and playback begins again, so the video
 * loops. A tap toggles pause through changeStutas, and a long press pauses and opens a bottom
 * dialog whose save action reports the local path.
 */
package cn.lorrolor.video;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import app.util.Md5Util;
import app.util.TimerHelper;
import app.util.ToastUtil;
import app.res.drawable.ResId;
import app.res.drawable.ResLayout;
import app.core.res.ResStyle;
import app.res.drawable.StringResources;

import cn.lorrolor.base.NBaseActivity;
import cn.lorrolor.utils.base.GlobalUtil;
import cn.lorrolor.utils.base.GlobalUtilFactory;

import java.io.File;

public class XNVideoPlayer extends NBaseActivity{

    private VideoView videoView;
    private String path;
    private String localPath;
    private ProgressBar progressVideo;
    //进度每一格对应的毫秒数
    private int PLUSH_PROGRESS = 20;
    //视频总时长（毫秒）
    private int MAX_RECORD_TIME;
    private TimerHelper xnTimer;

    private TextView time;
    private ToastUtil toastUtils;

    private Dialog selectDialog;
    private View selectView;

    /**
     * Set only once a file has been handed to the VideoView; onResume seeks only when it is true.
     */
    private boolean isLoaded = false;

    private Button btn_play;

    /**
     * Toggles on isPause; callers that must end up paused set isPause to false first, so the
     * toggle lands on pause.
     */
    private void changeStutas(){
        if(isPause){
            isPause = false;
            videoView.start();
            btn_play.setVisibility(View.GONE);
        }else{
            isPause = true;
            videoView.pause();
            btn_play.setVisibility(View.VISIBLE);
        }
        // Pauses or resumes the ticker with the player, so the bar and label freeze while the
        // video is paused.
        xnTimer.setIntervalPause(isPause);
    }


    private void initSelect(){
        selectView = LayoutInflater.from(this).inflate(ResLayout.nt_dialog_palyer, null);
        selectDialog = new Dialog(this, ResStyle.XNFullDialog);
        Window dialogWindow = selectDialog.getWindow();
        // Without a window this returns before the dialog buttons get listeners.
        if(dialogWindow == null){
            return;
        }
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.getDecorView().setPadding(0,0,0,0);


        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        selectDialog.getWindow().setAttributes(lp);

        Button save = (Button) selectView.findViewById(ResId.save);
        Button cancel = (Button) selectView.findViewById(ResId.cancel);

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the path only when the downloaded file exists; the dialog closes either
                // way.
                File file = new File(localPath);
                if(file.exists()){
                    toastUtils.showToast(XNVideoPlayer.this, context.getResources().getString(StringResources.xn_tt_savepicture_remind) + localPath);
                }
                selectDialog.cancel();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectDialog.cancel();
            }
        });

    }

    /**
     * 初始化
     */
    private void initView(){
        toastUtils = new ToastUtil();
        xnTimer = new TimerHelper();
        progressVideo = (ProgressBar) findViewById(ResId.pb_loading);

        RelativeLayout lay_back = (RelativeLayout) findViewById(ResId.videoplay_layout);
        time = (TextView) findViewById(ResId.vp_time);
        videoView = (VideoView) findViewById(ResId.vv_videoplayer);

        ImageView back = (ImageView) findViewById(ResId.vp_back);
         btn_play = (Button) findViewById(ResId.btn_play);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                videoView.stopPlayback();
                finish();
            }
        });
        btn_play.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                changeStutas();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Fills the bar to the full tick count, then restarts both the ticker and
                // playback, so the video loops.
                progressVideo.setProgress(MAX_RECORD_TIME / PLUSH_PROGRESS);

                reset();
                videoView.start();
            }
        });


        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mediaPlayer, int i, int i1) {
                // Returning true marks every info event as handled.
                return true;
            }
        });

        lay_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeStutas();
            }
        });

        lay_back.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Forcing isPause false makes the toggle below always pause before the dialog
                // opens.
                isPause = false;
                changeStutas();
                selectDialog.show();
                // The content view is attached on each long press, after show.
                selectDialog.setContentView(selectView);

                return true;
            }
        });

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                MAX_RECORD_TIME = mediaPlayer.getDuration();
                // Max is 90 % of the tick count: a 10000 ms video gives 500 ticks and a max of 500
                // − 50 = 450, so the bar is full after 9 s.
                progressVideo.setMax(MAX_RECORD_TIME / PLUSH_PROGRESS - MAX_RECORD_TIME / PLUSH_PROGRESS / 10);
                startLoop();
            }
        });

    }

    private void loadData(){
        // Downloads path into localPath; a non-empty result is played and marks the video loaded,
        // an empty one leaves it unloaded.
        new XNLoadVideo(localPath, new XNLoadVideo.LoadFinish() {
            @Override
            public void onFininshed(String result) {
                if(!TextUtils.isEmpty(result)){
                    XNVideoPlayer.this.videoView.setVideoPath(result);
                    XNVideoPlayer.this.videoView.start();
                    XNVideoPlayer.this.videoView.requestFocus();
                    isLoaded  = true;
                }else{
                    isLoaded = false;
                }
            }
        }).execute(path);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so audio-service requests go to the application context, while
        // every other service is looked up as usual.
        newBase = new ContextWrapper(newBase){
            @Override
            public Object getSystemService(String name) {
                if(Context.AUDIO_SERVICE.equals(name)){
                    return getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                }
                return super.getSystemService(name);
            }
        };
        super.attachBaseContext(newBase);
    }

    /**
     * Returns the first frame of the file at path and then deletes that file; a missing or empty
     * file gives null.
     */
    public Bitmap getFirstImg(){
        File file = new File(path);

        if (file.length() != 0) {
            Bitmap btp = null;
            MediaMetadataRetriever media = new MediaMetadataRetriever();
            media.setDataSource(path);
            btp = media.getFrameAtTime();
            file.delete();
            return btp;
        }
        return null;

    }

    @Override
    protected int initLayout() {
        return ResLayout.nt_activity_videoplayer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle params = getIntent().getExtras();
        if(params != null){
            path = params.getString("videourl", "");
            localPath = params.getString("localpath", "");
        }

        initView();
        initSelect();
        // A non-empty local file plays directly; otherwise the URL is downloaded, into the given
        // localPath or into a name derived from the URL.
        if(!TextUtils.isEmpty(localPath)){
            if(new File(localPath).length() != 0){
                isLoaded = true;
                play();
            }else{
                if(!TextUtils.isEmpty(path)){
                    loadData();
                }
            }

        }else{
            if(!TextUtils.isEmpty(path)){
                GlobalUtil globalUtil = GlobalUtilFactory.getGlobalUtil();
                if(globalUtil != null){
                    // Each address downloads to its own file, named by the address's hash.
                    localPath = globalUtil.videodir_download + Md5Util.encode(path) + ".mp4";
                    loadData();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The ticker is cancelled before the activity is torn down, so no further ticks reach its
        // views.
        xnTimer.cancel();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(videoView != null && !videoView.isPlaying() && isLoaded){
            // Resumes near the last shown progress: 100 ticks gives 500 + 100 × 20 = 2500 ms.
            videoView.seekTo(500 + progressVideo.getProgress() * PLUSH_PROGRESS);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private boolean isPause = false;

    @Override
    protected void onStop() {
        // Forces the toggle to pause playback and the ticker whenever the activity stops.
        isPause = false;
        changeStutas();
        super.onStop();
    }

    /**
     * 重置定时器
     */
    private void reset(){
        xnTimer.cancel();
        startLoop();
    }


    private void startLoop(){
        // Schedules MAX_RECORD_TIME / 20 ticks of 20 ms each, passing the listener the value shown
        // on the bar.
        xnTimer.intervalTimeEnd(PLUSH_PROGRESS, MAX_RECORD_TIME / PLUSH_PROGRESS, new TimerHelper.OnIntervalListener() {
            @Override
            public void OnIntervalTimeEnd(int intervalTime) {
                progressVideo.setProgress(intervalTime);
                // Converts ticks to whole seconds plus one, capped at 10: 250 ticks gives 250 × 20
                // / 1000 + 1 = 6, shown as "6''".
                int mtime = intervalTime * PLUSH_PROGRESS / 1000 + 1;
                if(mtime > 10){
                    mtime = 10;
                }

                // 每秒 + 1
                time.setText(mtime + "''");
            }
        });
    }

    public void play(){
        // Logs the local file size in kilobytes before playback starts.
        Log.i("lorrolor", "" + new File(localPath).length()/1024);
        videoView.setVideoPath(localPath);
        videoView.start();
        videoView.requestFocus();

    }
}
